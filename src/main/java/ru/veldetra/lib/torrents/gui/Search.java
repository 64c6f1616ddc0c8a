package ru.veldetra.lib.torrents.gui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.views.TorrentsApi;

import java.util.Locale;

import ru.dalsanix.khd.app.R;

/**
 * Entry of the torrent-search plugin screen: extras "q" (title), "type" ("S" series / "M" film),
 * "t" (light theme), and from title pages "orig" (original title) and "fid" (site id). The search
 * itself is the app's multi-tracker search, TorrentsApi, which this opens with the title and then
 * closes.
 */
public class Search extends AppCompatActivity {

    /** A byte count as text: "700.0 MB", "1.4 GB". */
    public static String formatSize(long bytes) {
        // Below 1024 bytes the plain count is shown. 734003200 bytes is 716800 KB, then 700.0 MB.
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // TB is the largest unit, so bigger sizes stay in TB with a larger number.
        while (size >= 1024 && unit < units.length - 1) {
            size = size / 1024;
            unit++;
        }
        // Locale.US keeps the decimal point as "." whatever the device locale.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to apply. Without "t" the light theme is
        // used.
        setTheme(getIntent().getBooleanExtra("t", true) ? R.style.AppTheme : R.style.AppDarkTheme_actionBar);
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, TorrentsApi.class);
        intent.putExtra("q", getIntent().getStringExtra("q"));
        intent.putExtra("o", getIntent().getStringExtra("orig"));
        intent.putExtra("y", "");
        // get() accepts "fid" whether it was put as a number or as text. Any type becomes its
        // text, and a missing one becomes "".
        Object fid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("fid");
        intent.putExtra("fx", fid == null ? "" : String.valueOf(fid));
        startActivity(intent);
        finish();
    }
}
