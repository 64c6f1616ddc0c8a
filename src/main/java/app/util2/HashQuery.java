/*
 * Holds the query fragment "&hash=" plus the stored key, built once at class initialisation, so
 * later changes to the stored key are not picked up.
 */
package app.util2;

import com.pellato.global.frameworks.App;

import app.settings.UstHashKeyPrefs;

public class HashQuery {
  public final static String hashParam = "&hash=" + UstHashKeyPrefs.getUstHashKey(App.getPellatoContext());
}
