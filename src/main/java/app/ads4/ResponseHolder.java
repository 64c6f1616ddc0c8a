/*
 * Read access to an AdResponse2 together with its status code and readiness.
 */
package app.ads4;

public interface ResponseHolder {
  public AdResponse2 getResponse();

  public int getStatusCode();

  public boolean isReady();
}
