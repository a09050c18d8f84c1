/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows a query found.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        // A snapshot: unlike Realm's live results, later writes never change it.
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Deletes these rows from the store; only inside a write transaction. True when any was deleted.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = realm.store().delete(clazz, rows);
        rows.clear();
        return deleted;
    }
}
