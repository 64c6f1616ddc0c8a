/*
 * Fetches a remote notice asynchronously with OkHttp, passes the body through CppUtil.decrypt,
 * parses it as JSON and may show it in a MessageDialog. The response callback moves to the UI
 * thread. There, showNotice derives the app's version code from its version name and checks it
 * against the notice's exact target or its range. Every failure, from the network to parsing, is
 * silently dropped. The version code lives in a static field, so the last parsed value persists
 * between checks.
 */
package app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.IOException;

import app.misc.NetworkClients;
import app.settings.MessageFlagPrefs;

import dialog.MessageDialog;

import mobi.zona.utils.CppUtil;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class UpdateChecker {
    /**
     * Stays 0 until a version name parses. A later failed parse leaves the previous value in
     * place.
     */
    public static int versionCode;

    @SuppressLint("DefaultLocale")
    public static void checkForUpdate(Context context) {
        // The cast requires context to be an Activity, because its runOnUiThread is needed to show
        // the dialog. Any other Context throws ClassCastException here, before the request is
        // sent.
        Activity activity = (Activity) context;
        Request request = new Request.Builder()
                .url("https://raw.githubusercontent.com/sample-owner/temp/main/api/MsjdeWuiod")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {}

            @Override
            public void onResponse(Call call, final Response response) {
                activity.runOnUiThread(() -> showNotice(response, context));
            }

            public static void showNotice(Response response, Context context) {
                try {
                    // Any exception from decoding, JSON parsing or a missing key reaches the catch
                    // at the end and drops the notice.
                    String decoded = CppUtil.decrypt(response.body().string());
                    JSONObject data = new JSONObject(decoded);
                    boolean show = data.getBoolean("show");
                    if (show) {
                        String title = data.getString("title");
                        String text = data.getString("text");
                        int on = data.getInt("on");
                        int max = data.getInt("max");
                        int min = data.getInt("min");
                        try {
                            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                            String versionString = pInfo.versionName;
                            // Dots are stripped before parsing, so version name 3.1.1 gives 311. A
                            // name containing letters fails and is ignored.
                            setVersionCode(Integer.parseInt(versionString.replace(".", "")));
                        } catch (Exception ignored) {}
                        MessageDialog.Builder builder = null;
                        // The notice targets either one exact version ("on") or a version range ("min".."max").
                        if ((on > 0) & (on == getVersionCode())) {
                            // A hard notice is shown on every check, while a soft one is shown
                            // only once per id.
                            if (data.getBoolean("hard")) {
                                 builder = new MessageDialog.Builder(context).setMessage(String.format("%s\n \n%s %s", text, context.getString(R.string.bg_msg_ver), "3.1.1")).setTitle(title);
                            } else {
                                String msg_id = data.getString("id");
                                if (MessageFlagPrefs.getMessageFlag(msg_id)) {
                                    return;
                                }
                                // The flag is stored before the dialog is built, so the notice
                                // counts as seen even if showing it fails.
                                MessageFlagPrefs.setMessageFlag(true, msg_id);
                                builder = new MessageDialog.Builder(context).setMessage(String.format("%s\n \n%s %s", text, context.getString(R.string.bg_msg_ver), "3.1.1")).setTitle(title);
                            }
                        } else if ((getVersionCode() <= max) & (getVersionCode() >= min)) {
                            if (data.getBoolean("hard")) {
                                builder = new MessageDialog.Builder(context).setMessage(String.format("%s\n \n%s %s", text, context.getString(R.string.bg_msg_ver), "3.1.1")).setTitle(title);
                            } else {
                                String msg_id = data.getString("id");
                                if (MessageFlagPrefs.getMessageFlag(msg_id)) {
                                    return;
                                }
                                MessageFlagPrefs.setMessageFlag(true, msg_id);
                                builder = new MessageDialog.Builder(context).setMessage(String.format("%s\n \n%s %s", text, context.getString(R.string.bg_msg_ver), "3.1.1")).setTitle(title);
                            }
                        } else {
                            // Outside both targets nothing is shown. Returning here also
                            // guarantees that builder is non-null at the show call.
                            return;
                        }
                        builder.setPositiveButton(R.string.ok_button).show();
                    }
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Returns the value just stored.
     */
    public static int setVersionCode(int Version_Code) {
        versionCode = Version_Code;
        return versionCode;
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
