/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The classes that have rows in a store.
 */
public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public Set<RealmObjectSchema> getAll() {
        Set<RealmObjectSchema> all = new LinkedHashSet<>();
        // Lists only classes a row was stored for; Realm lists every model class.
        for (Class<?> clazz : store.classes()) {
            all.add(new RealmObjectSchema(clazz.getSimpleName()));
        }
        return all;
    }
}
