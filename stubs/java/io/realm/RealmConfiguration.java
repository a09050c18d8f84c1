/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

import android.content.Context;

/**
 * Names the store (default.realm); the migration is taken and not run.
 */
public class RealmConfiguration {
    static final String DEFAULT_NAME = "default.realm";

    private final String name;

    private RealmConfiguration(Builder builder) {
        this.name = DEFAULT_NAME;
    }

    String getName() {
        return name;
    }

    public static class Builder {
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
