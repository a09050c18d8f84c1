/*
 * Stand-in for the Realm database library (io.realm), not the real library: a small in-memory
 * object store with only the members this project calls.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

/**
 * A handle on the store of a configuration. Writes happen inside a write transaction, one at a time.
 * executeTransactionAsync runs the transaction at once on the calling thread and hands its outcome
 * to the callbacks through the calling thread's looper (directly when the thread has none).
 */
public class Realm {
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(configuration.getName());
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("No default RealmConfiguration was set");
        }
        // A new handle on every call; Realm returns the thread's cached instance and counts
        // references for close.
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    RealmStore store() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        return store;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        store();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store().beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commitWrite();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.cancelWrite();
    }

    /**
     * Stores a copy of object, replacing the row with the same @PrimaryKey value; returns the
     * stored row.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // The returned row is the stored object itself, so changing it alters the store with no
        // transaction check, where Realm throws.
        return store.put(object);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs transaction in a write transaction, committed when it returns and cancelled when it
     * throws; then onSuccess or onError (with the throwable) is called.
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Runnable outcome;
        Realm bgRealm = new Realm(configuration);
        bgRealm.beginTransaction();
        try {
            transaction.execute(bgRealm);
            bgRealm.commitTransaction();
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                }
            };
        } catch (final Throwable e) {
            if (bgRealm.inTransaction) {
                bgRealm.cancelTransaction();
            }
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (onError != null) {
                        onError.onError(e);
                    }
                }
            };
        } finally {
            bgRealm.close();
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(outcome);
        } else {
            outcome.run();
        }
    }

    /**
     * Closes this handle; an open write transaction is cancelled.
     */
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
