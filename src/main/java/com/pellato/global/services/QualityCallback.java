/*
 * Turns the reply for a movie translation request from Kholobok.loadTranslation into a quality
 * picker. It parses like the episode path: the quoted value after 'file': goes to
 * Library.PARSE_KHOLOBOK, and each returned link is trimmed to an .m3u8 value and mapped to at
 * most one resolution label. The dialog hands the choice to QualityListener and its cancellation
 * to QualityCancelListener. Failures run QualityLoadErrorRunnable on the UI thread.
 */
package com.pellato.global.services;

import com.pellato.global.helpers.Library;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.misc.DialogHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Response;

import app.pellato.json.RegexUtils;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

final class QualityCallback implements Callback {

    /**
     * Read by QualityListener and QualityLoadErrorRunnable for the context, title, cache key and
     * movie flag.
     */
    final Kholobok kholobok;

    QualityCallback(Kholobok kholobok) {
        this.kholobok = kholobok;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        kholobok.runOnUiThread(new QualityLoadErrorRunnable(this));
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // OkHttp delivers this on a worker thread, so reading the body, parsing and the dialog all
        // run in a task posted to the activity's UI thread.
        kholobok.runOnUiThread(() -> parseQualities(response));
    }

    private void parseQualities(Response response) {
        try {
            DialogHelper.toggleDialog(kholobok, false);
            String body = response.body().string();
            String parseFile = RegexUtils.firstGroup(body, "'file':.*'(.*?)'");
            String[] videoLinks = Library.PARSE_KHOLOBOK(parseFile, kholobok);
            final List<String> qualityValues = new ArrayList<>();
            final List<String> qualityOptions = new ArrayList<>();
            for (String link : videoLinks) {
                // Cuts at the first .m3u8, removes everything from the first [ to the last ] and
                // adds the suffix back, so a/[x]720.mp4:hls:manifest.m3u8?t becomes
                // a/720.mp4:hls:manifest.m3u8. A link with no .m3u8 throws and lands in the catch.
                String quality = link.substring(0, link.indexOf(".m3u8")).replaceAll("\\[.*\\]", "") + ".m3u8";
                // Only the first link for each label is kept, so the two lists stay parallel by
                // index and the picked position maps straight into qualityValues.
                if (quality.contains("240.mp4") & !qualityOptions.contains(kholobok.getString(R.string._240))) {
                    qualityOptions.add(kholobok.getString(R.string._240));
                    qualityValues.add(quality);
                }
                if (quality.contains("360.mp4") & !qualityOptions.contains(kholobok.getString(R.string._360p))) {
                    qualityOptions.add(kholobok.getString(R.string._360p));
                    qualityValues.add(quality);
                }
                if (quality.contains("480.mp4") & !qualityOptions.contains(kholobok.getString(R.string._480p))) {
                    qualityOptions.add(kholobok.getString(R.string._480p));
                    qualityValues.add(quality);
                }
                if (quality.contains("720.mp4") & !qualityOptions.contains(kholobok.getString(R.string._720p))) {
                    qualityOptions.add(kholobok.getString(R.string._720p));
                    qualityValues.add(quality);
                }
                if (quality.contains("1080.mp4") & !qualityOptions.contains(kholobok.getString(R.string._1080p))) {
                    qualityOptions.add(kholobok.getString(R.string._1080p));
                    qualityValues.add(quality);
                }
            }
            new MaterialDialog.Builder(kholobok)
                    .title(R.string.mw_choose_quality)
                    .items(qualityOptions)
                    .itemsCallback(new QualityListener(this, qualityValues))
                    .cancelable(true)
                    .cancelListener(new QualityCancelListener(this))
                    .show();
        } catch (Exception e) {
            new QualityLoadErrorRunnable(this).run();
        }
    }
}
