/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm.exceptions;

/**
 * Thrown when a store's schema differs from the classes; the in-memory store never differs.
 */
public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
