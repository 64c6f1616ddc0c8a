/*
 * Builds the list of video player choices. A fixed always-ask entry comes first, then a built-in
 * player entry only on armeabi-v7a, then a label for each known external player package that is
 * installed, in fixed order. getMxPlayerPackage works out which of two variants of one player is
 * present. findPlayerIndex locates the stored PlayerPrefs choice in such a list.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class VideoPlayerList {
    public static ArrayList<String> getPlayerList(Context context){
        ArrayList<String> playerList = new ArrayList<>();
        try {
            playerList.add("Всегда спрашивать");
            // Because this entry depends on the ABI, on other devices every later label sits one
            // position earlier.
            if (ArmV7Check.isArmV7()) {
                playerList.add("Встроенный плеер");
            }
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws for a missing package, so each probe has its own empty catch
            // and a missing player simply leaves its label out. When getMxPlayerPackage yields
            // "0", this lookup fails the same way.
            try {
                if (pm.getPackageInfo(getMxPlayerPackage(context), 0) != null)
                    playerList.add("MX Player");
            } catch (Exception cex) { }
            try {
                if (pm.getPackageInfo("org.videolan.vlc", 0) != null)
                    playerList.add("VLC Player");
            }catch (Exception cex){ }
            try {
                if (pm.getPackageInfo("net.gtvbox.videoplayer", 0) != null)
                    playerList.add("ViMu Player");
            } catch (Exception cex) { }
            try {
                if (pm.getPackageInfo("com.kmplayer", 0) != null)
                    playerList.add("KMPlayer");
            }catch (Exception cex) { }
            try {
                if (pm.getPackageInfo("my.bhul.video.player", 0) != null)
                    playerList.add("321 Player");
            }catch (Exception cex) { }
            try {
                if (pm.getPackageInfo("com.bsplayer.bspandroid.free", 0) != null)
                    playerList.add("BSPlayer");
            }catch (Exception cex) { }
            try {
                if (pm.getPackageInfo("com.clov4r.android.nil.noplug", 0) != null)
                    playerList.add("MoboPlayer");
            }catch (Exception cex){ }
            try {
                if (pm.getPackageInfo("com.gretech.gomplayerko", 0) != null)
                    playerList.add("GOM Player");
            }catch (Exception cex){ }
            try {
                if (pm.getPackageInfo("com.google.android.apps.photos", 0) != null)
                    playerList.add("Google Фото");
            }catch (Exception cex){ }
            try {
                if (pm.getPackageInfo("com.miui.videoplayer", 0) != null)
                    playerList.add("Mi Видео");
            }catch (Exception cex){ }
            try {
                if (pm.getPackageInfo("com.wiseplay", 0) != null)
                    playerList.add("Wiseplay");
            }catch (Exception cex){ }
            try {
                if (pm.getPackageInfo("com.newin.nplayer.pro", 0) != null)
                    playerList.add("nPlayer");
            }catch (Exception cex){ }
            try {
                if (pm.getPackageInfo("com.rz.night.player", 0) != null)
                    playerList.add("Night Player");
            }catch (Exception cex){ }
        }catch (Exception ex){

        }

        return playerList;
    }

    public static String getMxPlayerPackage(Context context){
        // Returns "0" when neither variant is installed. The second probe runs after the first, so
        // when both are present the pro package wins.
        String pack = "0";
        try {
            PackageManager pm = context.getPackageManager();
            try {
                if (pm.getPackageInfo("com.mxtech.videoplayer.ad", 0) != null)
                    pack = "com.mxtech.videoplayer.ad";
            } catch (Exception cex) { }
            try {
                if (pm.getPackageInfo("com.mxtech.videoplayer.pro", 0) != null)
                    pack = "com.mxtech.videoplayer.pro";
            }catch (Exception cex){ }
        }catch (Exception ex){ }
        return pack;
    }

    /**
     * indexOf gives -1 when the stored player label is not in the list, for example after that app
     * was uninstalled. The starting value 1 is returned only if the lookup throws.
     */
    public static Integer findPlayerIndex(ArrayList<String> list, Context context){
        Integer s = 1;
        try {
            s = list.indexOf(PlayerPrefs.getPlayer(context));
        }catch (Exception e){
        }

        return s;
    }
}
