/*
 * Starts film and torrent downloads, either through the platform DownloadManager or by handing the
 * link to an installed external download app. Film.Get picks the route from the downloader
 * setting: "0" is built-in, and "1" and "2" each name a family of external packages.
 * Downloaders.Check finds which package of a family is installed; when none is, it resets the
 * setting to "0", so the retry in Film.Get takes the built-in route. Each built-in path registers
 * a one-shot completion receiver tied to the id that enqueue returns, and shows a toast when that
 * download ends.
 */
package ru.dalsanix.khd.app.Helpers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import ru.dalsanix.khd.app.R;

public class Download {
    public static class Film {
        public static void Get (Context context, String url)
        {
            PackageManager pm = context.getPackageManager();
            String name = url.substring(url.lastIndexOf("/"));
            name = name.substring(1);
            // The setting is read again before each branch, which matters after a recursive call:
            // by then Check has stored "0", so the later "2" test no longer matches.
            if(Settings.DownloadMaster.GetDownloader(context).equals("0")) {
                Uri filmUrl = Uri.parse(url);
                // A new receiver is registered on every call and unregistered once its own
                // download finishes.
                final long[] downloadId = {-1};
                BroadcastReceiver onComplete = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent arg1) {
                        // Completion broadcasts for all downloads arrive here. Only the one
                        // matching this call's id unregisters the receiver and shows the toast.
                        if (arg1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId[0])
                            return;
                        context.unregisterReceiver(this);
                        Toast.makeText(context, R.string.f_load_completed, Toast.LENGTH_SHORT).show();
                    }
                };
                context.registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(filmUrl);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(name);
                request.setDescription(context.getString(R.string.film_downloading));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                request.setVisibleInDownloadsUi(true);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                downloadId[0] = downloadManager.enqueue(request);
            }
            if (Settings.DownloadMaster.GetDownloader(context).equals("1")) {
                // Check returns "" when no package of the family is installed, so length() > 1
                // separates a found package name from that empty result.
                if (Downloaders.Check.DVGet(context).length() > 1) {
                    Intent intent = pm.getLaunchIntentForPackage(Downloaders.Check.DVGet(context));
                    // The launch intent's component is replaced by the ".AEditor" activity inside
                    // the found package, and the url is passed in EXTRA_TEXT.
                    intent.setClassName(Downloaders.Check.DVGet(context), Downloaders.Check.DVGet(context) + ".AEditor");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    context.startActivity(intent);
                }
                else{
                    // Check has already switched the setting to "0", so this call takes the
                    // DownloadManager branch instead of recursing again.
                    Film.Get(context, url);
                }
            }
            if (Settings.DownloadMaster.GetDownloader(context).equals("2")){
                if (Downloaders.Check.ADM(context).length() > 1) {
                    Intent intent = pm.getLaunchIntentForPackage(Downloaders.Check.ADM(context));
                    intent.setClassName(Downloaders.Check.ADM(context), Downloaders.Check.ADM(context) + ".AEditor");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    context.startActivity(intent);
                }
                else{
                    Film.Get(context, url);
                }
            }
        }
    }
    public static class Torrent{
        public static void Get(Context context, Uri torrentlink, String torrentname)
        {
            // Uses the same one-shot receiver pattern as Film.Get; it is registered before the
            // permission check.
            final long[] downloadId = {-1};
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent arg1) {
                    if (arg1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId[0])
                        return;
                    context.unregisterReceiver(this);
                    Toast.makeText(context, R.string.t_load_completed, Toast.LENGTH_SHORT).show();
                }
            };
            context.registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(torrentlink);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.addRequestHeader("Referer", torrentlink.toString());
            request.setTitle(torrentname);
            request.setDescription(context.getString(R.string.torrent_downloading));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, torrentname);
            request.setVisibleInDownloadsUi(true);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // Without storage permission nothing is enqueued, so the receiver registered above is
            // removed here instead of on completion.
            if (Storage.haveStoragePermission(context))
                downloadId[0] = downloadManager.enqueue(request);
            else
            {
                context.unregisterReceiver(onComplete);
                Toast.makeText(context, R.string.add_write_permisson_toast, Toast.LENGTH_SHORT).show();
            }
        }}
    public static class Downloaders{
        public static class Check{
            /**
             * Probes three package names in a fixed order and returns the first that has a launch
             * intent. When none has one, it writes "0" to the downloader setting as a side effect
             * and returns "".
             */
            public static String DVGet(Context context){
                PackageManager pm = context.getPackageManager();
                Intent dvgm = pm.getLaunchIntentForPackage("com.dv.get");
                if (dvgm != null) {
                    return "com.dv.get";
                }
                dvgm = pm.getLaunchIntentForPackage("com.dv.get.old");
                if (dvgm != null) {
                    return "com.dv.get.old";
                }
                dvgm = pm.getLaunchIntentForPackage("com.dv.get.pro");
                if (dvgm != null) {
                    return "com.dv.get.pro";
                }
                Settings.DownloadMaster.SetDownloader(context, "0");
                return ("");
            }
            /**
             * Runs the same probe for the second family, with the same reset of the setting when
             * nothing is found.
             */
            public static String ADM(Context context){
                PackageManager pm = context.getPackageManager();
                Intent dvgm = pm.getLaunchIntentForPackage("com.dv.adm");
                if (dvgm != null) {
                    return "com.dv.adm";
                }
                dvgm = pm.getLaunchIntentForPackage("com.dv.adm.old");
                if (dvgm != null) {
                    return "com.dv.adm.old";
                }
                dvgm = pm.getLaunchIntentForPackage("com.dv.adm.pay");
                if (dvgm != null) {
                    return "com.dv.adm.pay";
                }
                Settings.DownloadMaster.SetDownloader(context, "0");
                return ("");
            }
        }
    }
}
