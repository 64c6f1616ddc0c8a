/*
 * Builds the list of player labels offered to the user and finds which one is selected. GetPlayers
 * starts with an always-present first entry and adds a built-in player entry on armeabi-v7a
 * devices. It then probes a fixed series of packages and adds a label for each one installed.
 * GetSelectedItem maps the stored player setting to its index in that list, and MXPLAYER_PACKAGE
 * resolves which of two variants of one player is installed.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class PlayerHelper {
    public static String MXPLAYER_PACKAGE(Context c)
    {
        // "0" is the result when neither variant is installed.
        String result = "0";
        String MX_PACKAGE_AD = "com.mxtech.videoplayer.ad";
        String MX_PACKAGE_PRO = "com.mxtech.videoplayer.pro";
        try
        {
            PackageManager pm = c.getPackageManager();
            // The first variant is probed in its own try, so its absence does not skip the second
            // probe.
            try{
                PackageInfo info = pm.getPackageInfo(MX_PACKAGE_AD, 0);
                if (info != null) {
                    result = MX_PACKAGE_AD;
                }
            }
            catch (Exception e)
            {

            }

            // The second variant is checked last and overwrites the first, so it wins when both
            // are installed. If it is absent, the outer catch keeps the earlier result: with only
            // the first variant installed, that name is returned.
            PackageInfo info = pm.getPackageInfo(MX_PACKAGE_PRO, 0);
            if (info != null) {
                result = MX_PACKAGE_PRO;
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }
    public static  String PLAYER_PACKAGE(Context c){
        String packet = "";
        return packet;
    }
    public static ArrayList<String> GetPlayers(Context c)
    {
        ArrayList<String> list = new ArrayList<>();
        try {
            // Labels are added in this fixed order, and GetSelectedItem only finds the stored
            // setting if it equals one of these exact strings.
            list.add("Всегда спрашивать");
            if (ProcessorHelper.isARMV7()) list.add("Встроенный плеер");
            PackageManager pm = c.getPackageManager();
            // Each probe has its own try, so one missing package does not stop the rest.
            try{
                // When MXPLAYER_PACKAGE returns "0", looking up "0" throws and this label is
                // skipped.
                PackageInfo info = pm.getPackageInfo(MXPLAYER_PACKAGE(c), 0);
                if (info != null) list.add("MX Player");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("org.videolan.vlc", 0);
                if (info != null) list.add("VLC Player");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("net.gtvbox.videoplayer", 0);
                if (info != null) list.add("ViMu Player");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("com.kmplayer", 0);
                if (info != null) list.add("KMPlayer");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("my.bhul.video.player", 0);
                if (info != null) list.add("321 Player");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("com.bsplayer.bspandroid.free", 0);
                if (info != null) list.add("BSPlayer");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("com.clov4r.android.nil.noplug", 0);
                if (info != null) list.add("MoboPlayer");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("com.gretech.gomplayerko", 0);
                if (info != null) list.add("GOM Player");
            }
            catch (Exception e)
            {

            }
            try{
                PackageInfo info = pm.getPackageInfo("com.google.android.apps.photos", 0);
                if (info != null) list.add("Google Фото");
            }
            catch (Exception e)
            {
            }
            try{
                PackageInfo info = pm.getPackageInfo("com.miui.videoplayer", 0);
                if (info != null) list.add("Mi Видео");
            }
            catch (Exception e)
            {
            }
            // This last probe has no inner try. A missing package jumps to the outer catch, and
            // the list built so far is still returned.
            PackageInfo info = pm.getPackageInfo("com.wiseplay", 0);
            if (info != null) list.add("Wiseplay");
        }
        catch (Exception e)
        {

        }
        return list;
    }
    public static Integer GetSelectedItem(ArrayList<String> list, Context c)
    {
        String p = "";
        // The value 1 is kept only if reading the setting throws; otherwise indexOf decides and
        // returns -1 for a label not in the list. With list ["A", "B", "C"] and setting "C", the
        // result is 2.
        Integer selected_id = 1;
        try{
            p = Settings.Player.Get(c);
            selected_id = list.indexOf(p);
        }
        catch (Exception e){

        }
        return selected_id;
    }
}
