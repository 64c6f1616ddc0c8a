package app.domain;

import android.content.Context;

import java.util.ArrayList;

import app.settings.LeftMenuSettings;

import ru.dalsanix.khd.app.R;

/**
 * The catalog sections of the main screen's top-bar spinner: the first ten entries of
 * R.array.filmix_topbar_items_path (the rest are drawer entries) that are switched on in the left
 * menu settings. Keys and titles come back in the same order, so a spinner position indexes both.
 */
public class CategoryUtil {
    public static final int SECTION_COUNT = 10;

    public static String[] getCategoryKeys(Context context) {
        return select(context, context.getResources().getStringArray(R.array.filmix_topbar_items_path));
    }

    public static String[] getCategoryTitles(Context context) {
        return select(context, context.getResources().getStringArray(R.array.filmix_topbar_items));
    }

    /**
     * The key array filters both calls, so titles and keys keep the same entries in the same
     * order. The loop stops at the shorter array, so mismatched resources drop trailing entries
     * instead of throwing.
     */
    public static String[] select(Context context, String[] values) {
        String[] keys = context.getResources().getStringArray(R.array.filmix_topbar_items_path);
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < SECTION_COUNT && i < keys.length && i < values.length; i++) {
            if (LeftMenuSettings.containsMenuItem(context, keys[i])) out.add(values[i]);
        }
        return out.toArray(new String[0]);
    }
}
