/*
 * Interface for objects that can supply a VideoController.
 */
package app.ads.mediation;

import video.VideoController;

public interface VideoControllerProvider {


  /** 
   * @return the VideoController
   */
  VideoController getVideoController();
}
