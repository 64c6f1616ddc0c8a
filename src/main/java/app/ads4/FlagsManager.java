/*
 * Serves config flag values from three sources: the app's manifest metadata bundle, a JSON string
 * stored under flag_configuration in the flag preferences, and the preferences themselves.
 * initialize must run before get. It picks a context, loads metadata, opens the preferences,
 * registers for changes and parses the JSON, then opens a latch that get waits on. Later changes
 * to flag_configuration reparse the JSON. Until initialization succeeds, get returns each flag's
 * default value.
 */
package app.ads4;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ConditionVariable;

import org.json.JSONException;
import org.json.JSONObject;

import adclient.ClientRegistry;
import app.ads.env.PackageHelperProvider;
import remote.RemoteContextProvider;

public final class FlagsManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Context context;
    public final Object lock = new Object();
    public final ConditionVariable initializedLatch = new ConditionVariable();
    /**
     * Set only after a fully successful initialize; get falls back to defaults while it is false.
     */
    public volatile boolean isInitialized = false;
    /**
     * True only while initialize runs, which lets get tell a slow initialization from one that
     * never started.
     */
    public volatile boolean initializing = false;
    public SharedPreferences preferences = null;
    public Bundle metaData = new Bundle();
    public JSONObject flagsJson = new JSONObject();

    public final Object get(ConfigFlag configFlag) {
        // Waits up to five seconds for initialize to finish. On timeout with no initialization in
        // progress it throws; if initialization is still running, get goes on.
        if (!this.initializedLatch.block(5000L)) {
            synchronized (this.lock) {
                if (!this.initializing) {
                    throw new IllegalStateException("Flags.initialize() was not called!");
                }
            }
        }
        // initialize holds the lock for its whole run, so the recheck inside the lock waits for it
        // and then sees its final result.
        if (!this.isInitialized || this.preferences == null) {
            synchronized (this.lock) {
                if (!this.isInitialized || this.preferences == null) {
                    return configFlag.getDefaultValue();
                }
            }
        }
        // Flags with index 2 are read from the manifest metadata. Flags with index 1 use the JSON
        // when it has their key. Every other flag, and any index 1 flag missing from the JSON, is
        // read from preferences on each call.
        if (configFlag.getIndex() == 2) {
            if (this.metaData == null) {
                return configFlag.getDefaultValue();
            }
            return configFlag.readFromBundle(this.metaData);
        }
        return (configFlag.getIndex() == 1 && this.flagsJson.has(configFlag.getKey())) ? configFlag.readFromJson(this.flagsJson) : ThreadPolicyRunner.call(() -> configFlag.readFromPrefs(this.preferences));
    }

    public final void initialize(Context context) {
        // Lock-free fast path; the check is repeated under the lock so concurrent callers
        // initialize only once.
        if (this.isInitialized) {
            return;
        }
        synchronized (this.lock) {
            if (this.isInitialized) {
                return;
            }
            if (!this.initializing) {
                this.initializing = true;
            }
            this.context = context;
            if (context.getApplicationContext() != null) {
                this.context = this.context.getApplicationContext();
            }
            try {
                // If the package info cannot be read, the previous metadata stays, which is an
                // empty Bundle on first run. A null metaData sets the field to null, and get
                // handles that case.
                this.metaData = PackageHelperProvider.getPackageHelper(this.context).getApplicationInfo(this.context.getPackageName(), 128).metaData;
            } catch (PackageManager.NameNotFoundException | NullPointerException unused) {
            }
            try {
                Context appContext = this.context;
                Context remoteContext = RemoteContextProvider.getRemoteContext(appContext);
                // Prefers the remote context, then the application context, and keeps the original
                // context only when the application context is null. If everything is null,
                // initialize returns without marking success, so get keeps returning defaults.
                if (remoteContext != null || appContext == null || (remoteContext = appContext.getApplicationContext()) != null) {
                    appContext = remoteContext;
                }
                if (appContext == null) {
                    return;
                }
                ClientRegistry.getClientUtil();
                SharedPreferences flagPreferences = FlagPreferences.get(appContext);
                this.preferences = flagPreferences;
                if (flagPreferences != null) {
                    flagPreferences.registerOnSharedPreferenceChangeListener(this);
                }
                SharedPreferences sharedPreferences = this.preferences;
                GlobalRefs.setPrimary(new FlagPreferencesUpdater(this, sharedPreferences));
                loadFlags(this.preferences);
                this.isInitialized = true;
            } finally {
                // Runs even on an early return or exception, so waiters in get are released and a
                // later initialize can try again.
                this.initializing = false;
                this.initializedLatch.open();
            }
        }
    }

    public final void loadFlags(SharedPreferences sharedPreferences) {
        // Without preferences, the previous JSON stays in place; it is empty at start.
        if (sharedPreferences == null) {
            return;
        }
        try {
            String str = (String) ThreadPolicyRunner.call(new FlagConfigurationReader(sharedPreferences));
            // Invalid JSON is ignored and the previous flags stay. Valid JSON replaces the object
            // as a whole rather than merging into it.
            this.flagsJson = new JSONObject(str);
        } catch (JSONException unused) {
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Only this key triggers a reparse. Flags stored as plain preferences are read fresh by
        // get on every call.
        if ("flag_configuration".equals(str)) {
            loadFlags(sharedPreferences);
        }
    }
}
