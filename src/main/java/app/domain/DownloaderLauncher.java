/*
 * Hands a video link to the download app chosen in DownloaderServicePrefs, and falls back to the
 * platform DownloadManager when that app is missing or cannot be launched. launchDownloader first
 * builds a file name from the link's extension and zero-pads season-by-episode markers, then
 * switches on the saved downloader label. getInstalledDownloaders lists the labels of the options
 * present on the device, and getDownloaderIndex finds the saved label in that list. The labels are
 * plain strings shared by the switch and the list, so any label added to one must appear in the
 * other with identical spelling. downloadWithSystemManager enqueues the download itself and shows
 * a message when it completes.
 */
package app.domain;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import app.settings.DownloaderServicePrefs;

import ru.dalsanix.khd.app.R;

public class DownloaderLauncher {
    /**
     * The link goes to the saved downloader through one ACTION_VIEW intent. Cases that break out
     * of the switch share the launch at the end, other cases start or fall back on their own, and
     * every failure path ends in downloadWithSystemManager with the same padded name.
     */
    public static void launchDownloader(Activity activity, String link, String fileName) {
        // The extension comes only from the link's suffix. For example, a link ending in ".m3u8"
        // adds ".m3u8", and any other link, including one with a query string after ".m3u8", adds
        // ".mp4".
        fileName += link.endsWith(".m3u8") ? ".m3u8" : ".mp4";
        String normalFileName = fileName == null ? DefaultFileNames.getDefaultFileName() : fileName;
        // Pads single-digit numbers in "(SxE)" markers to two digits. For example, "Show
        // (1x5).mp4" becomes "Show (01x05).mp4" and "(1x1)" becomes "(01x01)". "(12x3)" becomes
        // "(12x03)" because "(1x" does not occur in it, and "(1x10)" becomes "(01x10)" because
        // "x1)" does not occur in "x10)".
        String newFileName = normalFileName
                .replace("(1x", "(01x")
                .replace("(2x", "(02x")
                .replace("(3x", "(03x")
                .replace("(4x", "(04x")
                .replace("(5x", "(05x")
                .replace("(6x", "(06x")
                .replace("(7x", "(07x")
                .replace("(8x", "(08x")
                .replace("(9x", "(09x")
                .replace("x1)", "x01)")
                .replace("x2)", "x02)")
                .replace("x3)", "x03)")
                .replace("x4)", "x04)")
                .replace("x5)", "x05)")
                .replace("x6)", "x06)")
                .replace("x7)", "x07)")
                .replace("x8)", "x08)")
                .replace("x9)", "x09)");

        // This intent is filled in by whichever case matches. Cases that end in break send it with
        // startActivityForResult after the switch.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The preference string must match a case label exactly. The same labels are produced by
        // getInstalledDownloaders.
        switch (DownloaderServicePrefs.getDownloaderService(activity)) {
            // This case and the five after it share one pattern. Each targets an explicit editor
            // activity in its package, passes the link as EXTRA_TEXT and the name under three
            // extra keys, then breaks to the shared launch.
            case "ADM":
                try {
                    // If the package is absent, the user sees a message and the system manager
                    // takes over. Any exception while checking or filling the intent also falls
                    // back.
                    if (PackageInstallChecker.isPackageInstalled(activity, "com.dv.adm")) {
                        intent.setPackage("com.dv.adm");
                        intent.setClassName("com.dv.adm", "com.dv.adm.AEditor");
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                    } else {
                        // The case's own label is formatted into the not-installed message string.
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "ADM"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
                break;
            // Same pattern as the case above, with a different package and activity.
            case "ADM Pro":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "com.dv.adm.pay")) {
                        intent.setPackage("com.dv.adm.pay");
                        intent.setClassName("com.dv.adm.pay", "com.dv.adm.pay.AEditor");
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "ADM Pro"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
                break;
            case "ADM Holo":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "com.dv.adm.old")) {
                        intent.setPackage("com.dv.adm.old");
                        intent.setClassName("com.dv.adm.old", "com.dv.adm.old.AEditor");
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "ADM Holo"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
                break;
            // Same pattern again; only the package and activity names differ.
            case "DVGet":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "com.dv.get")) {
                        intent.setPackage("com.dv.get");
                        intent.setClassName("com.dv.get", "com.dv.get.AEditor");
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "DVGet"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
                break;
            case "DVGet Holo":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "com.dv.get.old")) {
                        intent.setPackage("com.dv.get.old");
                        intent.setClassName("com.dv.get.old", "com.dv.get.old.AEditor");
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "DVGet Holo"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
                break;
            case "DVGet Pro":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "com.dv.get.pro")) {
                        intent.setPackage("com.dv.get.pro");
                        intent.setClassName("com.dv.get.pro", "com.dv.get.pro.AEditor");
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "DVGet Pro"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
                break;
            // This case and the three after it pass the link as the intent's data URI instead of
            // EXTRA_TEXT. They launch with plain startActivity and return, so they never reach the
            // shared launch below. No break is needed because every path returns.
            case "IDM":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "idm.internet.download.manager")) {
                        intent.setPackage("idm.internet.download.manager");
                        intent.setClassName("idm.internet.download.manager", "idm.internet.download.manager.Downloader");
                        intent.setData(Uri.parse(link));
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                        activity.startActivity(intent);
                        return;
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "IDM"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    // This is the only case that logs the exception message before falling back.
                    Log.e("Ex", ex.getMessage() + "/");

                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
            case "IDM Lite":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "idm.internet.download.manager.adm.lite")) {
                        intent.setPackage("idm.internet.download.manager.adm.lite");
                        intent.setClassName("idm.internet.download.manager.adm.lite", "idm.internet.download.manager.Downloader");
                        intent.setData(Uri.parse(link));
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                        activity.startActivity(intent);
                        return;
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "IDM Lite"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
            case "IDM+":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "idm.internet.download.manager.plus")) {
                        intent.setPackage("idm.internet.download.manager.plus");
                        intent.setClassName("idm.internet.download.manager.plus", "idm.internet.download.manager.Downloader");
                        intent.setData(Uri.parse(link));
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                        activity.startActivity(intent);
                        return;
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "IDM+"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
            // Only the package is set, not a class. The platform resolves which activity in that
            // package handles ACTION_VIEW for this URI.
            case "Free Download Manager":
                try {
                    if (PackageInstallChecker.isPackageInstalled(activity, "org.freedownloadmanager.fdm")) {
                        intent.setPackage("org.freedownloadmanager.fdm");
                        intent.setData(Uri.parse(link));
                        intent.putExtra("com.android.extra.filename", newFileName);
                        intent.putExtra("filename", newFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, newFileName);
                        activity.startActivity(intent);
                        return;
                    } else {
                        Toast.makeText(activity, String.format(activity.getString(R.string.downloader_not_installed_error), "Free Download Manager"), Toast.LENGTH_SHORT).show();
                        DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                        return;
                    }
                } catch (Exception ex) {
                    DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                    return;
                }
            // The system option skips any install check and goes straight to the platform
            // DownloadManager.
            case "Системный":
                DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
                return;
            // Any other stored value returns without downloading anything and without showing a
            // message.
            default:
                return;
        }
        // Reached only by the cases that broke out of the switch. If the explicit activity cannot
        // be started, the exception is caught and the system manager is used instead.
        try {
            activity.startActivityForResult(intent, 200);
        } catch (Exception ex) {
            DownloaderLauncher.downloadWithSystemManager(activity, link, newFileName);
        }
    }

    /**
     * Queues the URL with the platform DownloadManager and saves it under the public Downloads
     * directory using title as the file name. It shows a short message when that particular
     * download finishes.
     */
    public static void downloadWithSystemManager(Activity activity, String url, String title) {
        try {
            Uri uri = Uri.parse(url);
            final Context appContext = activity.getApplicationContext();
            // A one-element array lets the anonymous receiver read the id, which is only assigned
            // after the receiver object has been created.
            final long[] downloadId = {-1};
            // A receiver is registered on every call and unregistered once its own download
            // completes, so a message appears once for each completed download.
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctxt, Intent intent) {
                    // Completion broadcasts for other downloads are ignored, so several calls can
                    // have receivers registered at the same time.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId[0]) {
                        return;
                    }
                    // It unregisters from appContext, the same context used to register it;
                    // unregistering from a different context would fail.
                    appContext.unregisterReceiver(this);
                    Toast.makeText(ctxt, R.string.f_load_completed, Toast.LENGTH_SHORT).show();
                }
            };

            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(title);
            request.setDescription(activity.getString(R.string.film_downloading));
            // title becomes the file name on disk, so the padded name built in launchDownloader is
            // what ends up in Downloads.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
            request.setVisibleInDownloadsUi(true);
            // Both mobile and Wi-Fi networks are allowed for the transfer.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // Enqueuing before registering means downloadId[0] already holds the real id by the
            // time any completion broadcast can reach the receiver.
            downloadId[0] = downloadManager.enqueue(request);
            appContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // Sets this activity's result code to 200. It only reaches a caller if this activity
            // was itself started for a result.
            activity.setResult(200);
        } catch (Exception ex) {
            // Any exception from parsing, building the request, enqueuing or registering ends in a
            // single error message.
            Toast.makeText(activity, R.string.system_downloader_launch_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the system label at index 0, followed by each installed downloader in a fixed order.
     * For example, a device with two of these packages installed gets a list of size 3. Each
     * package is probed on its own, so one failed lookup does not stop the rest.
     */
    public static ArrayList<String> getInstalledDownloaders(Context context) {
        ArrayList<String> downloaders = new ArrayList<>();
        downloaders.add("Системный");
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent. The empty catch then just leaves
            // that label out.
            if (pm.getPackageInfo("com.dv.get", 0) != null) {
                downloaders.add("DVGet");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("com.dv.get.old", 0) != null) {
                downloaders.add("DVGet Holo");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("com.dv.get.pro", 0) != null) {
                downloaders.add("DVGet Pro");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("com.dv.adm", 0) != null) {
                downloaders.add("ADM");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("com.dv.adm.old", 0) != null) {
                downloaders.add("ADM Holo");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("com.dv.adm.pay", 0) != null) {
                downloaders.add("ADM Pro");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("idm.internet.download.manager", 0) != null) {
                downloaders.add("IDM");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("idm.internet.download.manager.plus", 0) != null) {
                downloaders.add("IDM+");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("idm.internet.download.manager.adm.lite", 0) != null) {
                downloaders.add("IDM Lite");
            }
        } catch (Exception ignored) {}
        try {
            if (pm.getPackageInfo("org.freedownloadmanager.fdm", 0) != null) {
                downloaders.add("Free Download Manager");
            }
        } catch (Exception ignored) {}
        return downloaders;
    }

    /**
     * Returns the saved label's position in getInstalledDownloaders. For example, the system label
     * gives 0, and a saved downloader that has since been uninstalled gives -1 from indexOf. The
     * starting value 1 is returned only if building the list or reading the preference throws.
     */
    public static Integer getDownloaderIndex(Context context) {
        int indexOfInstalledDownloader = 1;
        try {
            indexOfInstalledDownloader = DownloaderLauncher.getInstalledDownloaders(context).indexOf(DownloaderServicePrefs.getDownloaderService(context));
        } catch (Exception ex) {
        }

        return indexOfInstalledDownloader;
    }
}
