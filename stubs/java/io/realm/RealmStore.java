/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The rows of one named store, kept in memory for the life of the process: per class, the rows by
 * primary key in insertion order. One write transaction at a time; a cancelled transaction puts
 * the rows back as they were when it began.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> beforeTransaction;

    static synchronized RealmStore get(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    void beginWrite() {
        writeLock.lock();
        if (writeLock.getHoldCount() > 1) {
            writeLock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        synchronized (this) {
            // The snapshot copies only the maps, so field changes made to stored rows during the
            // transaction stay after a cancel, whereas Realm rolls them back.
            beforeTransaction = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : tables.entrySet()) {
                beforeTransaction.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
            }
        }
    }

    void commitWrite() {
        synchronized (this) {
            beforeTransaction = null;
        }
        writeLock.unlock();
    }

    void cancelWrite() {
        synchronized (this) {
            tables.clear();
            tables.putAll(beforeTransaction);
            beforeTransaction = null;
        }
        writeLock.unlock();
    }

    /**
     * Only classes that have had a row stored here appear, while Realm's schema names every model
     * class.
     */
    synchronized Set<Class<?>> classes() {
        return new LinkedHashMap<>(tables).keySet();
    }

    synchronized <E> List<E> rows(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject row : table.values()) {
                rows.add(clazz.cast(row));
            }
        }
        return rows;
    }

    /**
     * Stores a copy of object under its primary key, replacing the row with the same key, and
     * returns the stored copy.
     */
    synchronized <E extends RealmObject> E put(E object) {
        // Fields are copied by reference, so linked objects and lists stay shared with the
        // argument, and the returned row can be changed outside a transaction; Realm copies linked
        // objects in and throws on such changes.
        Class<?> clazz = object.getClass();
        Field primaryKey = null;
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field;
            }
        }
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        E copy = copy(object);
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        table.put(value(copy, primaryKey), copy);
        return copy;
    }

    synchronized boolean delete(Class<?> clazz, List<?> rows) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        boolean deleted = false;
        if (table != null) {
            for (Iterator<RealmObject> it = table.values().iterator(); it.hasNext(); ) {
                RealmObject row = it.next();
                for (Object r : rows) {
                    if (r == row) {
                        it.remove();
                        deleted = true;
                        break;
                    }
                }
            }
        }
        return deleted;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + object.getClass(), e);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object value(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
