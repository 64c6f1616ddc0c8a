/*
 * Wraps another SupportSQLiteOpenHelper so that, before the first database handle is returned, the
 * database file on disk is created or replaced from a prepackaged source: an asset path or, if
 * that is null, a file. getWritableDatabase and getReadableDatabase run prepareDatabase once per
 * open cycle, guarded by the opened flag, and close resets that flag so the next access prepares
 * again. prepareDatabase holds a CopyLock keyed by the database name while it reads the existing
 * file's version and decides whether to keep it or copy over it. copyDatabaseFile does the copy
 * through a temporary file. setMigrationContainer must be called before the first open for the
 * version checks to run.
 */
package app.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.CopyLock;
import androidx.room.util.DBUtil;
import androidx.room.util.FileUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class DatabaseCopyHelper implements SupportSQLiteOpenHelper {
    /**
     * True once prepareDatabase has run for the current open cycle; it is read and written only
     * inside the synchronized accessors and close.
     */
    public boolean opened;
    public final String copyFromAssetPath;
    public final int version;
    public final Context context;
    public final SupportSQLiteOpenHelper delegate;
    /**
     * Supplies the migration rules and the multi-instance setting; while it is null, an existing
     * file is always kept as it is.
     */
    @Nullable
    public DatabaseConfiguration migrationContainer;
    public final File copyFromFile;



    /**
     * At least one of copyFromAssetPath and copyFromFile must be non-null by the time a copy is
     * needed, or copyDatabaseFile throws.
     */
    public DatabaseCopyHelper(@NonNull Context context, @Nullable String copyFromAssetPath, @Nullable File copyFromFile, int version, @NonNull SupportSQLiteOpenHelper delegate) {
        this.context = context;
        this.copyFromAssetPath = copyFromAssetPath;
        this.copyFromFile = copyFromFile;
        this.version = version;
        this.delegate = delegate;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }


    public void setMigrationContainer(@NonNull DatabaseConfiguration migrationContainer) {
        this.migrationContainer = migrationContainer;
    }

    public final void prepareDatabase() {
        final String databaseName = getDatabaseName();
        final File databaseFile = context.getDatabasePath(databaseName);

        // Passed as the lock's third argument; true when no configuration is set or when the
        // configuration enables multi-instance invalidation.
        boolean shouldMigrate = migrationContainer == null || migrationContainer.multiInstanceInvalidation;
        // Guards the file against concurrent preparation while it is checked or copied.
        final CopyLock databaseMigrationDialog = new CopyLock(
                databaseName, context.getFilesDir(), shouldMigrate);
        try {
            databaseMigrationDialog.lock();
            if (databaseFile.exists()) {
                // Without a configuration there is no way to judge the existing file, so it is
                // kept.
                if (migrationContainer == null) return;

                int currentVersion;
                try {
                    currentVersion = DBUtil.readVersion(databaseFile);
                } catch (IOException e) {
                    // An unreadable header leaves the file untouched, and opening then proceeds
                    // through the delegate as usual.
                    Log.w("ROOM", "Unable to read database version.", e);
                    return;
                }

                if (currentVersion == version) {
                    return;
                }

                // When the configuration reports that a migration from the file's version to the
                // target version is required, the file is kept so the delegate's open path can
                // upgrade it; only otherwise is the file discarded and replaced by a fresh copy.
                if (migrationContainer.isMigrationRequired(currentVersion, version)) {
                    return;
                }

                // The old database is deleted first because the copy ends with a rename onto this
                // path. If the copy then fails, the failure is only logged and no file is left at
                // this path.
                if (context.deleteDatabase(databaseName)) {
                    try {
                        copyDatabaseFile(databaseFile);
                    } catch (IOException e) {
                        Log.w("ROOM", "Unable to copy database file.", e);
                    }
                } else {
                    Log.w("ROOM", "Failed to delete database file (" +
                            databaseName + ") for a copy destructive migration.");
                }
            } else {
                // With no existing file, a failed copy is fatal and surfaces as an unchecked
                // exception from the accessor.
                try {
                    copyDatabaseFile(databaseFile);
                } catch (IOException e) {
                    throw new RuntimeException("Unable to copy database file.", e);
                }
            }
        } finally {
            // Released in finally so that an exception while checking or copying does not leave
            // the lock held.
            databaseMigrationDialog.unlock();
        }
    }

    @Override
    public synchronized void close() {
        delegate.close();
        opened = false;
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    public final void copyDatabaseFile(File destinationFile) throws IOException {
        ReadableByteChannel input;
        // The asset path takes priority; the source file is used only when no asset path was
        // given, and having neither is a state error.
        if (copyFromAssetPath != null) {
            input = Channels.newChannel(context.getAssets().open(copyFromAssetPath));
        } else if (copyFromFile != null) {
            input = new FileInputStream(copyFromFile).getChannel();
        } else {
            throw new IllegalStateException("copyFromAssetPath and copyFromFile == null!");
        }
        // Copying into a temporary file in the cache directory first means the database path
        // receives the file only after the whole copy has finished, through the rename at the end.
        File intermediateFile = File.createTempFile("room-copy-helper", ".tmp", context.getCacheDir());
        intermediateFile.deleteOnExit();
        FileChannel output = new FileOutputStream(intermediateFile).getChannel();
        FileUtil.copy(input, output);
        File parent = destinationFile.getParentFile();
        // The rename needs the destination's parent directory to exist, so it is created when
        // missing.
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                throw new IOException("Failed to create directories for " + destinationFile.getAbsolutePath());
            }
        }

        if (!intermediateFile.renameTo(destinationFile)) {
            throw new IOException("Failed to move intermediate file (" +
                    intermediateFile.getAbsolutePath() +
                    ") to destination (" +
                    destinationFile.getAbsolutePath() +
                    ").");
        }
    }

    @Override
    public synchronized SupportSQLiteDatabase getWritableDatabase() {
        if (!opened) {
            prepareDatabase();
            opened = true;
        }
        return delegate.getWritableDatabase();
    }

    @Override
    public synchronized SupportSQLiteDatabase getReadableDatabase() {
        // Prepared the same way as the writable database.
        if (!opened) {
            prepareDatabase();
            opened = true;
        }
        return delegate.getReadableDatabase();
    }
}
