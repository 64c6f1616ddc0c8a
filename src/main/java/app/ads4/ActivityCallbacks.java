/*
 * Declares two callbacks, one for when an activity resumes and one for when it pauses.
 */
package app.ads4;

public interface ActivityCallbacks {
   void onResumed();

   void onPaused();
}
