/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

/**
 * Base class of the stored classes. They need a no-argument constructor.
 */
public abstract class RealmObject {
}
