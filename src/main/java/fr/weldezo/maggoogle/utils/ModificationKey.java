package fr.weldezo.maggoogle.utils;

/**
 * A key handed to the operation allowed to modify a model. Keys are compared by identity.
 */
public final class ModificationKey {
}
