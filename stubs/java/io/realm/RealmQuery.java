/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Conditions on the rows of one class, all of which a row must meet.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<List<?>> allowed = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, Arrays.asList(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, Arrays.asList(value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        // An empty array matches no row here; Realm throws IllegalArgumentException for it.
        return condition(fieldName, Arrays.asList(values));
    }

    private RealmQuery<E> condition(String fieldName, List<?> values) {
        fields.add(RealmStore.field(clazz, fieldName));
        allowed.add(values);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : realm.store().rows(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    /**
     * The first matching row in insertion order, or null.
     */
    public E findFirst() {
        for (E row : realm.store().rows(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = RealmStore.value(row, fields.get(i));
            boolean found = false;
            for (Object candidate : allowed.get(i)) {
                if (Objects.equals(value, candidate)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
