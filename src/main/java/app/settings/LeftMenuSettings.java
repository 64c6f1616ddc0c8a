/*
 * Keeps the enabled menu items as one string under left_menu_items, with each item preceded by a
 * comma. Each toggle or lookup re-reads that string from preferences, so a committed change is
 * visible to the next call. getFirstMenuItem strips the leading comma to find the first entry.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class LeftMenuSettings {

    public static void setLeftMenuItems(Context mContext, String items){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("left_menu_items", items);
        editor.commit();
    }

    public static String getLeftMenuItems(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return settings.getString("left_menu_items", ",news,films,serials,cartoons,cartoon_series,anime,tv,uhd,new_see,top,random,torrents,last,mfavs,mnext,mhistory");
    }

    public static boolean containsMenuItem(Context mContext, String item){
        // Matches by substring anywhere in the whole list, not against whole comma-separated
        // entries.
        return getLeftMenuItems(mContext).contains(item);
    }

    public static void setMenuItemEnabled(Context mContext, String item, boolean state) {
        if (state) {
            if (getLeftMenuItems(mContext).contains(item)) return;
            // For example, enabling "tv" on ",news" stores ",news,tv"; an item already present
            // returns early, so it is not added twice.
            setLeftMenuItems(mContext, getLeftMenuItems(mContext).concat("," + item));
        } else {
            if (getLeftMenuItems(mContext).contains(item))
                setLeftMenuItems(mContext, getLeftMenuItems(mContext).replace("," + item, ""));
        }
    }

    public static String getFirstMenuItem(Context mContext){
            try {
                // Collapsing ",," and one leading comma makes the first split token the first real
                // item; for example, ",news,films" gives "news".
                String checked = getLeftMenuItems(mContext)
                        .replace(",,", ",");
                checked = checked.startsWith(",") ? checked.substring(1) : checked;
                String[] items = checked.split(",");
                return items[0];
            } catch (Exception e) {
                // Used when any step throws. An empty stored list does not reach this line: split
                // then returns one empty token, so "" is returned.
                return "news";
            }
    }
}
