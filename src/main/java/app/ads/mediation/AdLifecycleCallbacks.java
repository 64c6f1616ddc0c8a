/*
 * Interface that forwards destroy, pause and resume lifecycle events.
 */
package app.ads.mediation;

@Deprecated
public interface AdLifecycleCallbacks {

  void onDestroy();

  void onPause();

  void onResume();
}
