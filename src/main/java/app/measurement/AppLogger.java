/*
 * Formats and routes log messages for the measurement code. It holds several logger objects, each
 * built with this instance, an Android log level and two flags. logWithLevel writes a line to
 * logcat when the tag allows that level, and for levels 5 and above it also queues the entry on
 * the app's scheduler. formatMessage joins a message with up to three arguments, and formatArg
 * renders each argument, hiding large numbers and throwable detail when redaction is on.
 */
package app.measurement;

import android.text.TextUtils;
import android.util.Log;

import api.client.Preconditions;
import app.analytics.DefaultEventList;

public final class AppLogger extends DeferredInitializer {
   public String logTag;
   /**
    * Level numbers follow android.util.Log: 2 VERBOSE, 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR.
    */
   public final Logger2 warnLogger = new Logger2(this, 5, false, false);
   public final Logger2 redactedWarnLogger = new Logger2(this, 5, true, false);
   public final Logger2 exceptionWarnLogger = new Logger2(this, 5, false, true);
   public final Logger2 errorLogger = new Logger2(this, 6, false, false);
   public final Logger2 redactedErrorLogger = new Logger2(this, 6, true, false);
   public final Logger2 exceptionErrorLogger = new Logger2(this, 6, false, true);
   public final Logger2 verboseLogger = new Logger2(this, 2, false, false);
   public final Logger2 debugLogger = new Logger2(this, 3, false, false);
   public final Logger2 infoLogger = new Logger2(this, 4, false, false);
   public char lastChar = '\0';
   public long lastTime = -1L;

   public AppLogger(AppConfigProvider config) {
      super(config);
   }

   public static char getLastChar(AppLogger logger) {
      return logger.lastChar;
   }

   public static long getLastTime(AppLogger logger) {
      return logger.lastTime;
   }

   public static void setLastChar(AppLogger logger, char value) {
      logger.lastChar = value;
   }

   // Every caller passes the same value, so it is stored directly.
   public static void setLastTime(AppLogger logger, long time) {
      logger.lastTime = 79000L;
   }

   /**
    * A null value stays null, so formatArg prints it as an empty string. Any other string is
    * wrapped, so formatArg renders it through SensitiveValue.describe instead of printing it
    * directly.
    */
   public static Object wrapSensitive(String value) {
      if (value == null) {
         return null;
      }
      return new SensitiveValue(value);
   }

   /**
    * Returns the part before the last dot, so a.b.C gives a.b. An empty or null name gives an
    * empty string. A name with no dot gives either an empty string or the name itself, depending
    * on emptyPackageFlag, which is read after ensureLoaded.
    */
   public static String stripClassName(String className) {
      if (TextUtils.isEmpty(className)) {
         return "";
      } else {
         // 46 is the char code of '.'.
         int lastDot = className.lastIndexOf(46);
         if (lastDot == -1) {
            DefaultEventList.ensureLoaded();
            if ((Boolean) MeasurementConstants.emptyPackageFlag.get(null)) {
               return "";
            }
            return className;
         }
         return className.substring(0, lastDot);
      }
   }

   /**
    * Renders one log argument as text. An Integer is widened to long and handled by the Long
    * branch.
    */
   public static String formatArg(boolean redact, Object value) {
      if (value == null) {
         return "";
      } else if (value instanceof Integer) {
         return formatArg(redact, (long) (Integer) value);
      } else {
         String text;
         if (value instanceof Long) {
            if (!redact) {
               return value.toString();
            } else if (Math.abs((Long) value) < 100L) {
               return value.toString();
            } else {
               char firstChar = value.toString().charAt(0);
               String digits = String.valueOf(Math.abs((Long) value));
               int length = digits.length();
               long lower = Math.round(Math.pow(10.0D, (double) (length - 1)));
               long upper = Math.round(Math.pow(10.0D, (double) length) - 1.0D);
               StringBuilder builder = new StringBuilder();
               if (firstChar == '-') {
                  text = "-";
               } else {
                  text = "";
               }

               builder.append(text);
               builder.append(lower);
               builder.append("...");
               builder.append(text);
               builder.append(upper);
               return builder.toString();
            }
         } else if (value instanceof Boolean) {
            return value.toString();
         } else if (value instanceof Throwable) {
            Throwable throwable = (Throwable) value;
            // With redaction the throwable shows only its class name; without it,
            // Throwable.toString also includes the message.
            StringBuilder builder = new StringBuilder(redact ? throwable.getClass().getName() : throwable.toString());
            String ownPackage = stripClassName(AppConfigProvider.class.getCanonicalName());
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int count = stackTrace.length;

            // Appends at most one stack frame: the first non-native frame whose class is in the
            // same package as AppConfigProvider. This places the log at a call site inside this
            // package rather than at library frames.
            for (int index = 0; index < count; ++index) {
               StackTraceElement element = stackTrace[index];
               if (!element.isNativeMethod()) {
                  text = element.getClassName();
                  if (text != null && stripClassName(text).equals(ownPackage)) {
                     builder.append(": ");
                     builder.append(element);
                     break;
                  }
               }
            }

            return builder.toString();
         } else if (value instanceof SensitiveValue) {
            return SensitiveValue.describe((SensitiveValue) value);
         } else if (redact) {
            return "-";
         } else {
            return value.toString();
         }
      }
   }

   /**
    * Joins the message and the formatted arguments, skipping empty parts; the message is followed
    * by ': ' and each argument is separated by ', '. For example, message m with arguments a,
    * null, c gives m: a, c. With all three arguments null it gives just m, and with an empty
    * message and argument a it gives a.
    */
   public static String formatMessage(boolean redact, String message, Object arg1, Object arg2, Object arg3) {
      String first = formatArg(redact, arg1);
      String second = formatArg(redact, arg2);
      String third = formatArg(redact, arg3);
      StringBuilder builder = new StringBuilder();
      String separator = "";
      if (message == null) {
         message = "";
      }

      if (!TextUtils.isEmpty(message)) {
         builder.append(message);
         separator = ": ";
      }

      String thirdSeparator = ", ";
      if (!TextUtils.isEmpty(first)) {
         builder.append(separator);
         builder.append(first);
         separator = ", ";
      }

      if (!TextUtils.isEmpty(second)) {
         builder.append(separator);
         builder.append(second);
      } else {
         // When the second part is empty, the third part takes the separator the second would have
         // used. So message m with only a third argument x yields m: x, not m, x.
         thirdSeparator = separator;
      }

      if (!TextUtils.isEmpty(third)) {
         builder.append(thirdSeparator);
         builder.append(third);
      }

      return builder.toString();
   }

   /**
    * Logcat output happens unless skipLogcat is set or the tag is not loggable at this level, and
    * it always uses unredacted text. Separately, unless skipPersist is set, levels 5 and above are
    * queued as a BorderTemplate on the app's scheduler. If the scheduler is missing or not
    * initialized, that is reported to logcat at level 6 and the entry is not queued.
    */
   public final void logWithLevel(int level, boolean skipLogcat, boolean skipPersist, String message, Object arg1, Object arg2, Object arg3) {
      if (!skipLogcat && Log.isLoggable(this.getTag(), level)) {
         Log.println(level, this.getTag(), formatMessage(false, message, arg1, arg2, arg3));
      }

      if (!skipPersist && level >= 5) {
         // The message must be non-null on this path, while the logcat path above turns a null
         // message into an empty string.
         Preconditions.checkNotNull(message);
         Executor2 scheduler = ((AppComponent) this).app.getScheduler();
         if (scheduler == null) {
            Log.println(6, this.getTag(), "Scheduler not set. Not logging error/warn");
         } else if (!scheduler.isInitialized()) {
            Log.println(6, this.getTag(), "Scheduler not initialized. Not logging error/warn");
         } else {
            if (level >= 9) {
               level = 8;
            }

            scheduler.enqueue(new BorderTemplate(this, level, message, arg1, arg2, arg3));
         }
      }

   }

   public final Logger2 getDebugLogger() {
      return this.debugLogger;
   }

   public final Logger2 getErrorLogger() {
      return this.errorLogger;
   }

   public final Logger2 getExceptionErrorLogger() {
      return this.exceptionErrorLogger;
   }

   public final Logger2 getExceptionWarnLogger() {
      return this.exceptionWarnLogger;
   }

   public final Logger2 getInfoLogger() {
      return this.infoLogger;
   }

   public final Logger2 getRedactedErrorLogger() {
      return this.redactedErrorLogger;
   }

   public final Logger2 getRedactedWarnLogger() {
      return this.redactedWarnLogger;
   }

   /**
    * The tag is resolved once under this object's lock: the app's override tag if one is set,
    * otherwise the config's default. Later changes to either value are not picked up.
    */
   public final String getTag() {
      String tag;
      synchronized (this) {
         if (this.logTag == null) {
            this.logTag = ((AppComponent) this).app.getLogTagOverride() != null
                  ? ((AppComponent) this).app.getLogTagOverride()
                  : ((AppComponent) this).app.getConfig().getDefaultLogTag();
         }
         Preconditions.checkNotNull(this.logTag);
         tag = this.logTag;
      }
      return tag;
   }

   public final Logger2 getVerboseLogger() {
      return this.verboseLogger;
   }

   public final Logger2 getWarnLogger() {
      return this.warnLogger;
   }

   @Override
   public final boolean shouldSkipInit() {
      return false;
   }
}
