package app.database;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.SqliteStatement;

/**
 * Hands out compiled statements. One cached instance is reused while no caller holds it;
 * concurrent callers get fresh ones.
 */
public abstract class LazyDatabaseHolder {
    public final AtomicBoolean inUse;
    public volatile SqliteStatement cachedDatabase;
    public final BaseDatabase factory;

    public LazyDatabaseHolder(BaseDatabase factory) {
        this.inUse = new AtomicBoolean(false);
        this.factory = factory;
    }

    public abstract String getDatabaseName();

    public void beforeAcquire() {
        factory.checkAccess();
    }

    public SqliteStatement getDatabase() {
        beforeAcquire();
        // Only the first caller that is not yet holding it gets the cached instance.
        boolean reuseCache = inUse.compareAndSet(false, true);
        return obtainDatabase(reuseCache);
    }

    public final SqliteStatement obtainDatabase(boolean reuseCache) {
        SqliteStatement database;
        if (reuseCache) {
            // Filled lazily. Only the caller that won inUse reaches this branch, so the cache is
            // built by one thread at a time.
            if (cachedDatabase == null) {
                cachedDatabase = createDatabase();
            }
            database = cachedDatabase;
        } else {
            database = createDatabase();
        }
        return database;
    }

    public final SqliteStatement createDatabase() {
        String db_name = getDatabaseName();
        SqliteStatement i_database = factory.compileStatement(db_name);
        return i_database;
    }

    public void release(SqliteStatement database) {
        // Returning the cached instance frees it; fresh instances are simply dropped.
        if (database == cachedDatabase) {
            inUse.set(false);
        }
    }
}
