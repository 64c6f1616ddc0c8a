/*
 * One call that produces a video controller or throws RequestException.
 */
package app.ads4;

import ads.loader.VideoController;

public interface AdCallable {
    VideoController call() throws RequestException;
}
