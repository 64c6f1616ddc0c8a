/*
 * Turns the network reply for one series episode into a quality picker. Both OkHttp callbacks are
 * posted to the activity's UI thread. A failure runs EpisodeLoadErrorRunnable. A reply goes to
 * parseQualities, which takes the quoted value after 'file': from the page, passes it to
 * Library.PARSE_KHOLOBOK and maps each returned link to a resolution label. EpisodeQualityListener
 * resolves the chosen label using the activity and episode value held here.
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

final class EpisodeQualityCallback implements Callback {

    /**
     * Package-private so EpisodeQualityListener and EpisodeLoadErrorRunnable can reach the
     * activity's state and context through this callback.
     */
    final Kholobok kholobok;
    /**
     * Episode option value from the episode list, kept for the launch title and the intro key.
     */
    private final String episode;

    EpisodeQualityCallback(Kholobok kholobok, String episode) {
        this.kholobok = kholobok;
        this.episode = episode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        kholobok.runOnUiThread(new EpisodeLoadErrorRunnable(this));
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // OkHttp calls this off the main thread, so the dialog and toast work must be posted; the
        // body itself is also read inside the posted task.
        kholobok.runOnUiThread(() -> parseQualities(response, episode));
    }

    private void parseQualities(Response response, String episode) {
        try {
            DialogHelper.toggleDialog(kholobok, false);
            String body = response.body().string();
            String parseFile = RegexUtils.firstGroup(body, "'file':.*'(.*?)'");
            String[] videoLinks = Library.PARSE_KHOLOBOK(parseFile, kholobok);
            final List<String> qualityValues = new ArrayList<>();
            final List<String> qualityOptions = new ArrayList<>();
            for (String link : videoLinks) {
                // Keeps the text up to ".m3u8", strips bracketed parts and adds ".m3u8" back. A
                // link without ".m3u8" throws, and the catch shows the load error instead.
                String quality = link.substring(0, link.indexOf(".m3u8")).replaceAll("\\[.*\\]", "") + ".m3u8";
                // The label list doubles as a seen-set: only the first link for each resolution is
                // kept. That keeps qualityOptions and qualityValues the same length, so index i of
                // one matches index i of the other, which the listener relies on. Labels follow
                // link order, not resolution order.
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
                    .itemsCallback(new EpisodeQualityListener(this, qualityValues, episode))
                    .cancelable(true)
                    .show();
        } catch (Exception e) {
            // Any exception thrown while parsing or building the dialog is reported the same way
            // as a network failure.
            new EpisodeLoadErrorRunnable(this).run();
        }
    }
}
