/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

/**
 * The store as handed to a migration.
 */
public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }
}
