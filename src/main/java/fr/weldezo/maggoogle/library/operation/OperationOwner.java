/*
 * Callbacks an operation makes on its owner: on start, and on completion or failure.
 */
package fr.weldezo.maggoogle.library.operation;

/**
 * Owns operations while they run.
 */
public interface OperationOwner {
	void registerOperation(Operation<?> operation);

	void operationComplete(Operation<?> operation);
}
