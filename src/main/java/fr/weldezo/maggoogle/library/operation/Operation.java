/*
 * Base for library work that runs once. start claims the operation, registers it with its owner,
 * then runs doWork on the executor; whatever happens, the owner is told of completion and then the
 * removed signal fires. Failures are kept as the error rather than thrown to the caller. cancel
 * only sets a flag, which start's runnable checks and doWork may check.
 */
package fr.weldezo.maggoogle.library.operation;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.ModificationKey;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Work that runs once on an executor, registered with its owner while it runs.
 */
public abstract class Operation<T> {
	/**
	 * A random id, distinct per instance.
	 */
	private final String _id = UUID.randomUUID().toString();
	private final OperationOwner _owner;
	private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
	/**
	 * Volatile because provideKey may set it on one thread while doWork reads it on the executor's
	 * thread.
	 */
	protected volatile ModificationKey _modificationKey = null;
	private boolean _started = false;
	private volatile boolean _cancelled = false;
	private volatile Exception _error = null;

	protected Operation(OperationOwner owner) {
		_owner = owner;
	}

	public String getId() {
		return _id;
	}

	/**
	 * A state-changing operation is handed the owner's modification key, and only one runs at a time.
	 */
	public abstract boolean isStateChanging();

	public void provideKey(ModificationKey modificationKey) {
		_modificationKey = modificationKey;
	}

	/**
	 * Registers with the owner and runs on the executor. When the work is done, or failed, the owner
	 * is told and then the removed signal is dispatched.
	 */
	public void start(Executor executor) throws DoubleStartException {
		// The check and the set share the lock, so of two racing calls only one starts and the
		// other throws.
		synchronized (this) {
			if (_started) {
				throw new DoubleStartException();
			}
			_started = true;
		}
		// Registered before the work is queued, so the owner knows the operation before
		// operationComplete can arrive.
		_owner.registerOperation(this);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A cancel before the run skips doWork, yet the owner is still told and the
					// signal still fires.
					if (!_cancelled) {
						doWork();
					}
				} catch (Exception e) {
					DpsLog.w(DpsLogCategory.LIBRARY, e, "%s failed", getClass().getSimpleName());
					_error = e;
				} finally {
					// The owner hears first, so it has already been told by the time any
					// removed-signal listener runs.
					_owner.operationComplete(Operation.this);
					_removedSignal.dispatch(Operation.this);
				}
			}
		});
	}

	/**
	 * Asks the operation to stop; it stops at its next check.
	 */
	public void cancel() {
		_cancelled = true;
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	/**
	 * @return why the operation failed, or null
	 */
	public Exception getError() {
		return _error;
	}

	public Signal<Operation<T>> getRemovedSignal() {
		return _removedSignal;
	}

	protected abstract void doWork() throws Exception;

	public static class DoubleStartException extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
