/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
