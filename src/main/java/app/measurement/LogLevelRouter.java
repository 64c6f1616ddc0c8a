/*
 * Adapts LogHandler calls to AppLogger. It picks one of the app logger's logger objects from the
 * numeric level and two flags. It then forwards the message with as many list items as arguments
 * as the list holds, up to three.
 */
package app.measurement;

import java.util.List;

import app.analytics.LogHandler;

public final class LogLevelRouter implements LogHandler {
   public final ConfigStore owner;

   public LogLevelRouter(ConfigStore owner) {
      this.owner = owner;
   }

   @Override
   public final void log(int level, String message, List args, boolean redacted, boolean persistOnly) {
      // After the decrement, an incoming level of 1 gives debug, 2 the error loggers, 4 verbose
      // and 5 the warn loggers. A level of 3 or any other value falls through to info.
      level--;
      Logger2 logger;
      if (level != 0) {
         if (level != 1) {
            if (level != 3) {
               if (level != 4) {
                  logger = ((AppComponent) this.owner).app.getLogger().getInfoLogger();
               } else {
                  AppLogger appLogger = ((AppComponent) this.owner).app.getLogger();
                  // Within the warn or error group, redacted takes priority. Otherwise persistOnly
                  // false picks the exception variant and true picks the plain one; for example,
                  // level 5, not redacted, with persistOnly true uses the warn logger.
                  if (redacted) {
                     logger = appLogger.getRedactedWarnLogger();
                  } else if (!persistOnly) {
                     logger = appLogger.getExceptionWarnLogger();
                  } else {
                     logger = appLogger.getWarnLogger();
                  }
               }
            } else {
               logger = ((AppComponent) this.owner).app.getLogger().getVerboseLogger();
            }
         } else {
            AppLogger appLogger = ((AppComponent) this.owner).app.getLogger();
            if (redacted) {
               logger = appLogger.getRedactedErrorLogger();
            } else if (!persistOnly) {
               logger = appLogger.getExceptionErrorLogger();
            } else {
               logger = appLogger.getErrorLogger();
            }
         }
      } else {
         logger = ((AppComponent) this.owner).app.getLogger().getDebugLogger();
      }

      // Lists of one to three items are passed as separate arguments. An empty list, or one with
      // more than three items, logs the message alone without any of its items.
      int size = args.size();
      if (size != 1) {
         if (size != 2) {
            if (size != 3) {
               logger.log(message);
            } else {
               logger.log(message, args.get(0), args.get(1), args.get(2));
            }
         } else {
            logger.log(message, args.get(0), args.get(1));
         }
      } else {
         logger.log(message, args.get(0));
      }
   }
}
