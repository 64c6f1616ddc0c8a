package app.domain;

import android.content.Context;
import android.net.Uri;

import app.settings.FxDomainPrefs;
import app.settings.FxDomainPrefs2;
import app.settings.RezkaDomainSettings;
import app.settings.ZonaDomain;

/**
 * The hosts of the catalogs, as the domain settings hold them (the diagnosis screens and the
 * start-up mirror check write them):
 * Filmix site (FxDomainPrefs2) for the web API and pages, Filmix app mirror (FxDomainPrefs) for
 * /api/v2 and android.php, HDRezka (RezkaDomainSettings), Zona (ZonaDomain).
 */
public class DomainUpdater {

    /** The Filmix site domain without a trailing slash, so paths starting with "/" append. */
    public static String getTrimmedDomain(Context context) {
        return trim(FxDomainPrefs2.getFxDomain(context));
    }

    /** The Filmix site domain as stored. */
    public static String getSecondaryDomain(Context context) {
        // Unlike getTrimmedDomain, this keeps any trailing slash the setting holds.
        return FxDomainPrefs2.getFxDomain(context);
    }

    /** The Filmix app-API mirror. */
    public static String getMirrorDomain(Context context) {
        return trim(FxDomainPrefs.getFxDomain(context));
    }

    /** The host (and port) of the mirror, for the Host header of Filmix requests. */
    public static String getFilmixDomain(Context context) {
        Uri uri = Uri.parse(getMirrorDomain(context));
        return uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
    }

    /** The HDRezka domain (stored without a trailing slash). */
    public static String getAltDomain(Context context) {
        return RezkaDomainSettings.getRezkaDomain6(context);
    }

    /** The Zona domain. */
    public static String getPrimaryDomain(Context context) {
        return ZonaDomain.getZonaDomain(context);
    }

    /** The Zona domain, whose /ajax/suggest answers the title search. */
    public static String getZonaSearchDomain(Context context) {
        return trim(ZonaDomain.getZonaDomain(context));
    }

    private static String trim(String domain) {
        // Only one trailing slash is removed: "a.com//" becomes "a.com/". A null domain throws
        // here.
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }
}
