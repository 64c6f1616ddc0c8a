/*
 * Flag whose value is worked out lazily and cached against a global configVersion. init sets the
 * shared FlagsContext, preferring the application context, resets the backing stores and bumps the
 * version. get resolves the value in this order: content-URI store or service lookup, then
 * preferences, then defaultValue. A hermetic file override, when its Optional is present, replaces
 * that result. Store callbacks call incrementVersion, which makes every flag resolve again on its
 * next get.
 */
package app.analytics;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PhenotypeFlag {

  /**
   * Guards creation of flagsContext in init.
   */
  public static final Object LOCK = new Object();

  public static final AtomicReference contextRef = new AtomicReference();

  public static final DefaultValueSource defaultValueSource =
          new DefaultValueSource(DefaultFlags.INSTANCE);

  /**
   * Each flag compares its cachedVersion against this counter; bumping it invalidates every cached
   * flag value at once.
   */
  public static final AtomicInteger configVersion = new AtomicInteger();

  public static volatile FlagsContextBase flagsContext;

  public final FlagDescriptor descriptor;
  public final String name;
  public final Object defaultValue;
  public volatile int cachedVersion;
  public volatile Object cachedValue;

  public static void init(Context context) {
    if (flagsContext == null && context != null) {
      synchronized (LOCK) {
        if (flagsContext == null) {
          synchronized (LOCK) {
            FlagsContextBase oldContext = flagsContext;
            // Falls back to the passed context only when it has no application context.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
              context = applicationContext;
            }
            // The stores are reset and the version bumped only when the context really changes, so
            // calling init again with the same context does nothing.
            if (oldContext == null || oldContext.getContext() != context) {
              ConfigStore.reset();
              ServiceLookup.reset();
              PrefsStore.reset();
              Supplier hermeticFileOverrides =
                      Suppliers.wrap(new ContextSupplier(context));
              flagsContext = new FlagsContext(context, hermeticFileOverrides);
              configVersion.incrementAndGet();
            }
          }
        }
      }
    }
  }

  public abstract Object parseValue(Object value);

  public PhenotypeFlag(FlagDescriptor descriptor, String name, Object defaultValue, boolean someBoolean, EmptyHolder2 ignored) {
    // Starts at -1 while configVersion starts at 0, so the first get always resolves the value.
    this.cachedVersion = -1;
    if (descriptor.uri == null) {
      throw new IllegalArgumentException("Must pass a valid SharedPreferences file name or ContentProvider URI");
    }
    this.descriptor = descriptor;
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public final Object get() {
    int version = configVersion.get();
    // Fast path without locking: a current cachedVersion returns the cached value directly. The
    // check is repeated under the lock because another thread may have resolved the value
    // meanwhile.
    if (cachedVersion < version) {
      synchronized (this) {
        if (cachedVersion >= version) {
          return cachedValue;
        }
        final FlagsContextBase flagsContext = PhenotypeFlag.flagsContext;
        Optional hermeticFileOverrides = Optional.absent();
        String hermeticFileOverride = null;
        // The null check comes first, so a missing context reaches the IllegalStateException below
        // and not a NullPointerException.
        if (flagsContext != null
                && (hermeticFileOverrides = (Optional) flagsContext.getHermeticFileOverrides().get()).isPresent()) {
          UriParamResolver homeParamResolver = (UriParamResolver) hermeticFileOverrides.get();
          final FlagDescriptor descriptor = this.descriptor;
          hermeticFileOverride = homeParamResolver.resolveParam(descriptor.uri, null, descriptor.prefix, name);
        }
        if (flagsContext == null) {
          throw new IllegalStateException("Must call PhenotypeFlag.init() first");
        } else {
          final FlagDescriptor descriptor = this.descriptor;
          final Uri uri = descriptor.uri;
          ManagedService object = null;
          if (uri != null) {
            // An inaccessible URI leaves object null, so the value comes from preferences or the
            // default.
            if (UriCheck.isAccessible(flagsContext.getContext(), uri)) {
              final ContentResolver contentResolver = flagsContext.getContext().getContentResolver();
              object = ConfigStore.forContentUri(contentResolver, descriptor.uri, PhenotypeFlag::incrementVersion);
            }
          } else {
            object = ServiceLookup.forContext(flagsContext.getContext(), null, PhenotypeFlag::incrementVersion);
          }
          Object parsed = null;
          if (object != null) {
            Object rawValue = object.lookup(name);
            if (rawValue != null) {
              parsed = parseValue(rawValue);
            }
          }
          Object value = parsed;
          // Example: the store has no entry and preferences hold "true", so the value is
          // parseValue("true"); if both are missing, it is defaultValue.
          if (parsed == null) {
            if (!descriptor.skipPrefs) {
              final PrefsStore prefs = PrefsStore.forContext(flagsContext.getContext());
              String key = descriptor.skipPrefs ? null : name;
              String prefValue = prefs.read(key);
              if (prefValue != null) {
                parsed = parseValue(prefValue);
              }
            }
            value = parsed;
            if (parsed == null) {
              value = defaultValue;
            }
          }
          // A present override Optional wins over every other source: a missing override gives
          // defaultValue even when the store has a value.
          if (hermeticFileOverrides.isPresent()) {
            if (hermeticFileOverride == null) {
              value = defaultValue;
            } else {
              value = parseValue(hermeticFileOverride);
            }
          }
          // The value is written before the version; since both are volatile, a thread on the fast
          // path that sees the new version also sees the new value.
          cachedValue = value;
          cachedVersion = version;
        }
      }
    }

    return this.cachedValue;
  }

  /**
   * Passed as the change callback to ConfigStore and ServiceLookup, so a store change makes all
   * flags resolve again.
   */
  public static void incrementVersion() {
    configVersion.incrementAndGet();
  }
}
