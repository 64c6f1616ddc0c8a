/*
 * A single-method callback that hands back one String result.
 */
package ru.dalsanix.khd.app.Helpers;

public interface AsyncResponse {
    void processFinish(String output);
}
