/*
 * Finds which of a fixed set of casting apps are installed and hands a video URL to the one chosen
 * in DefaultCastPlayerPrefs. getCastDevices turns installed package names into display labels.
 * castVideo maps the stored label back to its package to target a view intent, and isCastAvailable
 * checks that the stored label is among the installed ones. Labels must match exactly across the
 * three methods, because the switch and the comparison use string equality.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

import ru.dalsanix.khd.app.R;

public class CastDevices {
    /**
     * Each package is probed on its own. getPackageInfo throws when the package is missing, and
     * the empty catch just skips that label. The result therefore holds only installed apps, in
     * this fixed order, and may be empty.
     */
    public static ArrayList<String> getCastDevices(Context context){
        ArrayList<String> cast_ = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        try {
            if (pm.getPackageInfo("tv.airwire",0) != null)
                cast_.add("AirWire");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("com.koushikdutta.cast",0) != null)
                cast_.add("AllCast");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("com.tuxera.streambels",0) != null)
                cast_.add("AllConnect");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("com.fs.anycast",0) != null)
                cast_.add("Any Cast");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("com.toxic.apps.chrome",0) != null)
                cast_.add("All Screen");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("com.mega.cast",0) != null)
                cast_.add("MegaCast");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("dkc.video.vcast",0) != null)
                cast_.add("VEGA Cast");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("com.bubblesoft.android.bubbleupnp",0) != null)
                cast_.add("BubbleUPnP");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("de.stefanpledl.localcast",0) != null)
                cast_.add("LocalCast");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("org.videolan.vlc",0) != null)
                cast_.add("VLC");
        }catch (Exception ce){ }
        try {
            if (pm.getPackageInfo("com.instantbits.cast.webvideo",0) != null)
                cast_.add("Web Video Cast");
        }catch (Exception ce){ }
        return cast_;
    }
    public static void castVideo(Context context, String url, String title){
        try {
            // The URL goes in as data with a generic video MIME type. The title is copied into
            // several extra keys so that players reading different keys all see it.
            Intent intentMXP = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
            intentMXP.putExtra("title", title).putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TITLE, title).putExtra(Intent.EXTRA_TEXT, title);
            intentMXP.putExtra("filename", title);
            intentMXP.putExtra("file", title);
            intentMXP.putExtra("name", title);
            String client = DefaultCastPlayerPrefs.getDefaultCastPlayer(context);
            // A stored label with no matching case, for example "no", leaves the package unset, so
            // the system resolves any handler for the intent.
            switch (client) {
                case "AirWire":intentMXP.setPackage("tv.airwire"); break;
                case "AllCast":intentMXP.setPackage("com.koushikdutta.cast"); break;
                case "AllConnect":intentMXP.setPackage("com.tuxera.streambels"); break;
                case "Any Cast":intentMXP.setPackage("com.fs.anycast"); break;
                case "All Screen":intentMXP.setPackage("com.toxic.apps.chrome"); break;
                case "MegaCast":intentMXP.setPackage("com.mega.cast"); break;
                case "VEGA Cast":intentMXP.setPackage("dkc.video.vcast"); break;
                case "BubbleUPnP":intentMXP.setPackage("com.bubblesoft.android.bubbleupnp"); break;
                case "LocalCast":intentMXP.setPackage("de.stefanpledl.localcast"); break;
                case "VLC":intentMXP.setPackage("org.videolan.vlc"); break;
                case "Web Video Cast":intentMXP.setPackage("com.instantbits.cast.webvideo"); break;
            }
            context.startActivity(intentMXP);
        }catch (Exception ex){
            Toast.makeText(context, R.string.cast_player_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isCastAvailable(Context context){
        boolean s = false;
        // The stored value "no" means no cast player was chosen, so the result stays false without
        // probing packages.
        if(DefaultCastPlayerPrefs.getDefaultCastPlayer(context).equals("no")){
            s = false;
        }
        else {
            // getCastDevices is rebuilt on every loop test and every comparison, so each step
            // queries the package manager again. The result is true when any installed label
            // equals the stored one.
            for(int i = 0; i < getCastDevices(context).size(); i++){
                if(DefaultCastPlayerPrefs.getDefaultCastPlayer(context).equals(getCastDevices(context).get(i))){
                    s = true;
                }
            }
        }

        return s;
    }

}
