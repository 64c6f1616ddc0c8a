/*
 * Persists the app's configuration, login state and per-item choices in SharedPreferences through
 * nested holder classes, each with static getters and setters that take a Context and reopen the
 * file on every call. Most holders read and write the shared "Global" file, while the voice-choice
 * pair keeps per-item entries in a separate file keyed by an item id. A few holders do more than
 * pass a value through: the menu list is parsed from one comma-led string, filter ids are parsed
 * from space-separated text, enabled torrent flags are joined into one label, response cookies
 * become a header string, and the stored version is compared with the installed one. No state is
 * held in Java fields, so everything shared between callers goes through the preference files, and
 * renaming a key string leaves older stored values unreachable.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import ru.dalsanix.khd.app.R;

/**
 * Typed getters and setters over the "Global" SharedPreferences file, opened with
 * Context.MODE_PRIVATE. Each nested class owns one key and its default, returned while the key is
 * unset. Every setter uses commit(), which writes to disk synchronously on the calling thread and
 * returns a result that is ignored here. Each key must always be read and written with the same
 * type, or the getter throws ClassCastException.
 */
public class Settings {

    /**
     * Int key "service_type". An unset key reads as 1, not 0, so a fresh install and an explicit
     * set(c, 1) look the same to callers.
     */
    public static class SERVICE_TYPE {
        public static int get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("service_type",1);
        }
        public static void set(Context c, int value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("service_type", value);
            editor.commit();
        }
    }

    /**
     * Int key "ads_type", default 0. It is unrelated to the Ads holder further down, which stores
     * its number as a string under a different key; nothing here keeps the two in step.
     */
    public static class ADS_TYPE {
        public static int get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("ads_type",0);
        }
        public static void set(Context c, int value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("ads_type", value);
            editor.commit();
        }
    }

    /**
     * The default is the first entry of a string-array resource. Java evaluates that argument
     * before getString runs, so the array is loaded on every call even when a value is stored, and
     * an empty array would throw ArrayIndexOutOfBoundsException whether or not the key is set.
     */
    public static class ON_APP_START {
        public static String get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("on_app_start", c.getResources().getStringArray(R.array.on_start_actions)[0]);
        }
        public static void set(Context c, String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("on_app_start", value);
            editor.commit();
        }
    }

    /**
     * Boolean key "topbar_converted", false until set() is called; no method in this class resets
     * it apart from calling set(c, false).
     */
    public static class TOPBAR_CONVERTED {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("topbar_converted",false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("topbar_converted", value);
            editor.commit();
        }
    }

    /**
     * String key "default_topbar_item". Its default "news" is the same token that starts the
     * LEFT_MENU_ITEMS default and that getFirst returns when it fails.
     */
    public static class DEFAULT_TOP_BAR_ITEM {
        public static String get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_topbar_item", "news");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_topbar_item", value);
            editor.commit();
        }
    }

    /**
     * Keeps the menu as one string of tokens, each preceded by a comma, so the stored text begins
     * with ",". set() depends on that leading comma, because it adds and removes entries as
     * ",value", and getFirst strips it before splitting.
     */
    public static class LEFT_MENU_ITEMS {
        public static String get(Context c){
            // The order of tokens here is the order getFirst reads, so its first entry is what
            // getFirst returns for a fresh install.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("left_menu_items", ",news,films,serials,cartoons,cartoon_series,anime,tv,uhd,new_see,top,kinopoisk,random,torrents,last,mfavs,msubs,mnext,mhistory,plugins");
        }
        /**
         * Returns the first menu token. It first collapses doubled commas, then drops one leading
         * comma, then takes element 0 of a split on commas.
         */
        public static String getFirst(Context c){
            try {
                // Collapses each non-overlapping ",," into ",", so ",,news,films" becomes
                // ",news,films". A run of three commas becomes two, which the next step does not
                // fully remove.
                String fimally = get(c).replace(",,", ",");
                // Without this strip, split would put an empty string first: ",news,films" splits
                // to ["", "news", "films"]. After the strip it is "news,films", which gives
                // "news".
                if(fimally.startsWith(","))
                    fimally = fimally.substring(1);
                // An empty stored string does not reach the fallback, because "".split(",") yields
                // one empty element, so the method returns "". The "news" fallback is returned
                // only when a step throws.
                return  fimally.split(",")[0];
            }catch (Exception ignored){}
            return "news";
        }
        /**
         * Substring test on the whole stored text, not a token match. has(c, "new") is true while
         * "news" is present, and has(c, "") is always true.
         */
        public static boolean has(Context c, String value){
            return get(c).contains(value);
        }
        /**
         * Adds the token when state is true and removes it when false. Each branch calls get()
         * again after its check, so the preference file is read twice per change.
         */
        public static void set(Context c, String value, boolean state){


            if(state){
                // The same substring test as has(), so adding a token already contained in a
                // longer one (for example "top" when "top" is present) returns without writing.
                if(get(c).contains(value))
                    return;
                // Appending with a leading comma keeps the list in its comma-led form: ",news"
                // plus "films" is stored as ",news,films".
                setter(c,get(c) + "," + value);
            }else {
                // Nothing to remove, so no write happens and the stored string is left untouched.
                if(!get(c).contains(value))
                    return;
                // Removes every occurrence of ",value" in one pass. Removing "films" from
                // ",news,films,serials" stores ",news,serials"; a duplicated token disappears
                // entirely rather than once.
                setter(c,get(c).replace("," + value, ""));
            }

        }
        /**
         * Writes the given string verbatim with none of set()'s checks. Callers must keep the
         * comma-led form, or getFirst and set() no longer behave as traced above.
         */
        public static void setter(Context c, String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("left_menu_items", value);
            editor.commit();
        }
    }

    /**
     * Filter state for a torrent catalogue, held in keys that share one prefix and end in _fs,
     * _nm, _f, _s, _oop, _o and _rf. All except REMBER_FILTER are strings, including those with
     * numeric-looking defaults, so readers must parse them.
     */
    public static class TORRENT_CATALOG {
        public static class RUTRACKER {
            public static class FS {
                /**
                 * String key ending in _fs, empty when unset.
                 */
                public static String get(Context c){
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_catalog_fs", "");
                }
                public static void set(Context c,String value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_catalog_fs", value);
                    editor.commit();
                }
            }
            public static class NM {
                public static String get(Context c){
                    // The default comes from a string resource, loaded on every call because the
                    // argument is evaluated before getString checks the key.
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_catalog_nm", c.getResources().getString(R.string.rutracker_catalog_all_cats));
                }
                public static void set(Context c,String value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_catalog_nm", value);
                    editor.commit();
                }
            }
            public static class F {
                public static String get(Context c){
                    // String key ending in _f. Its default "-1" is text, so a caller that needs a
                    // number must parse it.
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_catalog_f", "-1");
                }
                public static void set(Context c,String value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_catalog_f", value);
                    editor.commit();
                }
            }
            public static class S {
                public static String get(Context c){
                    // String key ending in _s with text default "2"; writing it with putInt
                    // elsewhere would make this getter throw ClassCastException.
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_catalog_s", "2");
                }
                public static void set(Context c,String value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_catalog_s", value);
                    editor.commit();
                }
            }
            public static class OOP {
                public static String get(Context c){
                    // String key ending in _oop with text default "0".
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_catalog_oop", "0");
                }
                public static void set(Context c,String value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_catalog_oop", value);
                    editor.commit();
                }
            }
            public static class O {
                public static String get(Context c){
                    // String key ending in _o with text default "1".
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_catalog_o", "1");
                }
                public static void set(Context c,String value){
                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_catalog_o", value);
                    editor.commit();
                }
            }

            /**
             * The only boolean in this group, key ending in _rf, true when unset.
             */
            public static class REMBER_FILTER {
                public static boolean get(Context c){
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("rutracker_catalog_rf", true);
                }
                public static void set(Context c,boolean value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("rutracker_catalog_rf", value);
                    editor.commit();
                }
            }

        }
    }

    /**
     * Boolean key "show_rating_in_poster", true when unset, so the rating is on until set(c,
     * false) is stored.
     */
    public static class RATING_IN_POSRER {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("show_rating_in_poster",true);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("show_rating_in_poster", value);
            editor.commit();
        }
    }

    /**
     * Boolean key "tv_first_settings", false until set.
     */
    public static class FIRST_TV_SETTINGS {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("tv_first_settings",false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("tv_first_settings", value);
            editor.commit();
        }
    }

    /**
     * Holders for TV channel state: a permission flag, a stored programme list, three long channel
     * ids and an on/off state, each under its own key.
     */
    public static class Channels {
        public static class PERMISSION_ASKED {
            public static boolean get(Context c){
                // The key is spelled "tv_channles_permission_asked". Correcting the spelling would
                // make existing installs read false again, because the old key would no longer be
                // looked up.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("tv_channles_permission_asked",false);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("tv_channles_permission_asked", value);
                editor.commit();
            }
        }

        public static class TOTAL_PROGRAMMS {
            public static String get(Context c){
                // Default "[]" is the text of an empty JSON array, so parsing an unset value
                // yields an empty array instead of failing on an empty string.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("all_tv_programms", "[]");
            }
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("all_tv_programms", value);
                editor.commit();
            }
        }
        public static class HISTORY_CHANNEL_ID {
            public static long get(Context c){
                // Long key. An unset id reads as 0, so 0 and "no id stored" cannot be told apart;
                // the same holds for the two holders below.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getLong("history_channel_id", 0);
            }
            public static void set(Context c,long value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putLong("history_channel_id", value);
                editor.commit();
            }
        }
        public static class TOPS_CHANNEL_ID {
            public static long get(Context c){
                // Long key "tops_channel_id", 0 when unset. It must be written through putLong,
                // since getLong on an int value throws ClassCastException.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getLong("tops_channel_id", 0);
            }
            public static void set(Context c,long value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putLong("tops_channel_id", value);
                editor.commit();
            }
        }
        public static class NEWS_CHANNEL_ID {
            public static long get(Context c){
                // Long key "news_channel_id", 0 when unset.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getLong("news_channel_id", 0);
            }
            public static void set(Context c,long value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putLong("news_channel_id", value);
                editor.commit();
            }
        }

        public static class _STATE {
            public static boolean get(Context c){
                // Boolean key "channels_state", false when unset.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("channels_state", false);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("channels_state", value);
                editor.commit();
            }
        }

    }

    /**
     * Login state for two sites, each group under its own keys. These are separate from the
     * top-level HAS_USER, USER_* holders and Account, which use other keys.
     */
    public static class ACCOUNTS {
        public static class RUTRACKER {
            public static class LOGIN_NAME {
                public static String get(Context c){
                    // Empty string when unset; stored exactly as given.
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_login", "");
                }
                public static void set(Context c,String value){
                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_login", value);
                    editor.commit();
                }
            }
            public static class LOGIN_HASH {
                public static String get(Context c){
                    // Empty string when unset; the value is stored exactly as the caller passes
                    // it.
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutracker_hash", "");
                }
                public static void set(Context c,String value){
                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("rutracker_hash", value);
                    editor.commit();
                }
            }

            public static class HAS_USER {
                /**
                 * Set independently of the name and hash keys. Nothing here updates them together,
                 * so callers must write all three when logging in or out.
                 */
                public static boolean get(Context c){
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("rutracker_logged", false);
                }
                public static void set(Context c,boolean value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("rutracker_logged", value);
                    editor.commit();
                }
            }
        }

        public static class SEASONVAR {
            /**
             * Empty string when unset. This group has no name key, only the hash and the flag.
             */
            public static class LOGIN_HASH {
                public static String get(Context c){
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("seasonvar_hash", "");
                }
                public static void set(Context c,String value){
                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putString("seasonvar_hash", value);
                    editor.commit();
                }
            }

            public static class HAS_USER {
                /**
                 * Boolean key "seasonvar_logged", false when unset, written separately from the
                 * hash.
                 */
                public static boolean get(Context c){
                    return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("seasonvar_logged", false);
                }
                public static void set(Context c,boolean value){

                    SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("seasonvar_logged", value);
                    editor.commit();
                }
            }
        }
    }

    /**
     * On/off flags for torrent sources, each true when unset, plus one helper that joins the
     * enabled ones into a label.
     */
    public static class TORRENTS {
        /**
         * Builds a comma-separated label of enabled sources in the fixed order of the checks
         * below, not in any sorted order. Each enabled flag appends its label followed by ", ".
         */
        public static String ENABLED_ALL (Context c){
            String servers = "";
            if(TORRENTS.FILMIX.get(c))
                servers += "Filmix, ";
            if(TORRENTS.KINOZAL.get(c))
                servers +=  "[TP]Kinozal, ";
            if(TORRENTS.NNM.get(c))
                servers +=  "[TP]NNM-Club, ";
            if(TORRENTS.KHDTRCK.get(c))
                servers += "RuTracker, ";
            if(TORRENTS.RUTRACKER.get(c))
                servers +=  "[TP]RuTracker, ";
            if(TORRENTS.RUTOR.get(c))
                servers += "Rutor, ";
            if(TORRENTS.TORRENTBY.get(c))
                servers += "TorrentBy, ";
            if(TORRENTS.UNDERVERSE.get(c))
                servers += "Underverse, ";
            if(TORRENTS.YOHOHO.get(c))
                servers += "Yohoho, ";
            // trim() removes the trailing space left by the last ", ".
            servers = servers.trim();
            // Drops the trailing comma: two enabled flags give "A, B, ", then "A, B," after trim,
            // then "A, B". With none enabled the string stays "".
            if(servers.endsWith(","))
                servers = servers.substring(0, servers.length() - 1);
            return servers;
        }

        /**
         * Boolean flag, true when unset; read by ENABLED_ALL as the first label.
         */
        public static class FILMIX {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_filmix", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_filmix", value);
                editor.commit();
            }
        }
        public static class NNM {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_nnm", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_nnm", value);
                editor.commit();
            }
        }
        public static class KINOZAL {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_kinozal", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_kinozal", value);
                editor.commit();
            }
        }
        public static class RUTRACKER {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_rutracker", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_rutracker", value);
                editor.commit();
            }
        }
        public static class KHDTRCK {
            /**
             * The key is spelled "torrent_kdhtrck", with letters in a different order from the
             * class name, so search by the key string when tracing stored data.
             */
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_kdhtrck", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_kdhtrck", value);
                editor.commit();
            }
        }
        public static class RUTOR {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_rutor", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_rutor", value);
                editor.commit();
            }
        }
        public static class TORRENTBY {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_torrentby", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_torrentby", value);
                editor.commit();
            }
        }
        public static class YOHOHO {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_yohoho", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_yohoho", value);
                editor.commit();
            }
        }
        public static class UNDERVERSE {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("torrent_underverse", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("torrent_underverse", value);
                editor.commit();
            }
        }
    }

    /**
     * Two kinds of filter state: the SELECTED_* holders parse space-separated integers into
     * arrays, while YEARS, GENRES, COUNTRIES and FILTER_CATEGORIES pass their strings through
     * unchanged.
     */
    public static class FILTERS {
        public static class SELECTED_YEARS {
            /**
             * Parses the stored text into an Integer array: "3 7 12" becomes [3, 7, 12]. An unset
             * or empty value gives an empty array, never null.
             */
            public static Integer[] get(Context c){
                String value = c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filter_selected_years", "");
                if(value.length() > 0){
                    // The array is sized from the split count, and the loop splits the string
                    // again on every pass, so the same split runs once per element plus twice
                    // more.
                    Integer[] result = new Integer[value.split(" ").length];
                    for (int i= 0;i<value.split(" ").length;i++){
                        // parseInt throws NumberFormatException on any non-numeric token and on
                        // the empty token produced by a doubled or leading space: "3  7" splits to
                        // ["3", "", "7"]. Trailing spaces are dropped by split and cause no error.
                        result[i] = Integer.parseInt(value.split(" ")[i]);
                    }
                    return result;
                }
                return new Integer[0];
            }
            /**
             * Stores the caller's string unchanged. It must be integers separated by single
             * spaces, or get() throws on the next read.
             */
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("filter_selected_years", value);
                editor.commit();
            }
        }
        public static class SELECTED_GENRES {
            /**
             * Parses exactly like SELECTED_YEARS.get, but from its own key
             * "filter_selected_genres".
             */
            public static Integer[] get(Context c){
                String value = c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filter_selected_genres", "");
                if(value.length() > 0){
                    Integer[] result = new Integer[value.split(" ").length];
                    for (int i= 0;i<value.split(" ").length;i++){
                        result[i] = Integer.parseInt(value.split(" ")[i]);
                    }
                    return result;
                }
                return new Integer[0];
            }
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("filter_selected_genres", value);
                editor.commit();
            }
        }
        public static class SELECTED_COUNTRIES {
            /**
             * Parses exactly like SELECTED_YEARS.get, but from its own key
             * "filter_selected_countries".
             */
            public static Integer[] get(Context c){
                String value = c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filter_selected_countries", "");
                if(value.length() > 0){
                    Integer[] result = new Integer[value.split(" ").length];
                    for (int i= 0;i<value.split(" ").length;i++){
                        result[i] = Integer.parseInt(value.split(" ")[i]);
                    }
                    return result;
                }
                return new Integer[0];
            }
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("filter_selected_countries", value);
                editor.commit();
            }
        }

        /**
         * Raw string, empty when unset; unlike SELECTED_YEARS it is never parsed here.
         */
        public static class YEARS {
            public static String get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filter_years", "");
            }
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("filter_years", value);
                editor.commit();
            }
        }
        public static class GENRES {
            public static String get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filter_genres", "");
            }
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("filter_genres", value);
                editor.commit();
            }
        }
        public static class COUNTRIES {
            public static String get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filter_countries", "");
            }
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("filter_countries", value);
                editor.commit();
            }
        }
        public static class FILTER_CATEGORIES {
            /**
             * Raw string key "filter_categories", empty when unset.
             */
            public static String get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filter_categories", "");
            }
            public static void set(Context c,String value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putString("filter_categories", value);
                editor.commit();
            }
        }
    }

    /**
     * Boolean key "18_content", true when unset.
     */
    public static class CONTENT_FOR_18 {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("18_content", true);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("18_content", value);
            editor.commit();
        }
    }

    /**
     * Boolean key "search_history_state", true when unset.
     */
    public static class SEARCH_HISTORY_STATE {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("search_history_state", true);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("search_history_state", value);
            editor.commit();
        }
    }

    /**
     * Boolean key "disable_services", false when unset. It is stored apart from the per-service
     * flags below; nothing in this class links them.
     */
    public static class SERVICES_DISABLER {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("disable_services", false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("disable_services", value);
            editor.commit();
        }
    }

    /**
     * Per-service on/off flags. Each reads true when unset, except VIDEOFRAME and HDGO, which read
     * false.
     */
    public static class SERVICES {
        public static class VIDEOCDN {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_videocdn", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_videocdn", value);
                editor.commit();
            }
        }
        public static class FANSERIALS {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_fanserials", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_fanserials", value);
                editor.commit();
            }
        }
        public static class UAFILM {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_uafilm", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_uafilm", value);
                editor.commit();
            }
        }
        public static class HDBAZA {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_hdbaza", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_hdbaza", value);
                editor.commit();
            }
        }
        public static class KINOVHD {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_kvhd", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_kvhd", value);
                editor.commit();
            }
        }
        public static class KODIK {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_kodik", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_kodik", value);
                editor.commit();
            }
        }
        public static class VIDEOFRAME {
            public static boolean get(Context c){
                // Unlike most flags in this group, the default is false, so this service stays off
                // until set(c, true) is stored.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_videoframe", false);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_videoframe", value);
                editor.commit();
            }
        }

        public static class SEASONVAR {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_seasonvar", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_seasonvar", value);
                editor.commit();
            }
        }

        public static class VIO {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_vio", true);
            }
            public static void set(Context c,boolean value){

                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_vio", value);
                editor.commit();
            }
        }

        public static class HDGO {
            public static boolean get(Context c){
                // The key is "service_hdgo_old" and the default is false, so the flag is off
                // unless explicitly enabled.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_hdgo_old", false);
            }
            public static void set(Context c,boolean value){
                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_hdgo_old", value);
                editor.commit();
            }
        }

        public static class MOONWALK {
            public static boolean get(Context c){
                // The key "service_mw" is shorter than the class name; the default is true.
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_mw", true);
            }
            public static void set(Context c,boolean value){
                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_mw", value);
                editor.commit();
            }
        }

        public static class ZONA {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_zona", true);
            }
            public static void set(Context c,boolean value){
                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_zona", value);
                editor.commit();
            }
        }

        public static class KINOSTRANA {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_kinostrana", true);
            }
            public static void set(Context c,boolean value){
                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_kinostrana", value);
                editor.commit();
            }
        }

        public static class AVIDEO {
            public static boolean get(Context c){
                return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("service_avideo", true);
            }
            public static void set(Context c,boolean value){
                SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                editor.putBoolean("service_avideo", value);
                editor.commit();
            }
        }
    }

    public static class FILMIX_SYNC {
        /**
         * Boolean key "filmix_sync", true when unset.
         */
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("filmix_sync", true);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("filmix_sync", value);
            editor.commit();
        }
    }

    public static class DOMAIN_CHECK {
        public static boolean get(Context c){
            // Boolean key "check_domain_on_start", true when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("check_domain_on_start", true);
        }
        public static void set(Context c,boolean value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("check_domain_on_start", value);
            editor.commit();
        }
    }

    /**
     * Int key "grid_columns_land", separate from GRID_COLUMS. An unset key reads as 0, so a stored
     * 0 and no value look the same to callers.
     */
    public static class GRID_COLUMS_LAND {
        public static int get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("grid_columns_land", 0);
        }
        public static void set(Context c,int value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("grid_columns_land", value);
            editor.commit();
        }
    }

    public static class GRID_COLUMS {
        public static int get(Context c){
            // Int key "grid_columns", 0 when unset, with the same ambiguity as the landscape
            // holder.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("grid_columns", 0);
        }
        public static void set(Context c,int value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("grid_columns", value);
            editor.commit();
        }
    }

    public static class DOWNLOADER_SERVICE {
        public static String get(Context c){
            // String key "downloader_service". It is separate from DownloadMaster's "Downloader"
            // key, and nothing here copies one into the other.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("downloader_service", "Системный");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("downloader_service", value);
            editor.commit();
        }
    }

    public static class BETA_SEARCH {
        public static boolean get(Context c){
            // Boolean key "beta_source_search", true when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("beta_source_search", true);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("beta_source_search", value);
            editor.commit();
        }
    }

    public static class DISABLE_IMAGES {
        public static boolean get(Context c){
            // Boolean key "disable_images", false when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("disable_images", false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("disable_images", value);
            editor.commit();
        }
    }

    /**
     * Host, port and on/off state are three independent keys, each committed by its own set(), so
     * a caller changing all three writes the file three times.
     */
    public static class PROXY_HOST {
        public static String get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("proxy_host", "");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("proxy_host", value);
            editor.commit();
        }
    }

    public static class PROXY_PORT {
        public static int get(Context c){
            // Int key "proxy_port", 0 when unset; no range check is made on stored values.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("proxy_port", 0);
        }
        public static void set(Context c,int value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("proxy_port", value);
            editor.commit();
        }
    }

    public static class PROXY_STATE {
        public static boolean get(Context c){
            // Boolean key "proxy_state", false when unset, regardless of whether host and port are
            // stored.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("proxy_state", false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("proxy_state", value);
            editor.commit();
        }
    }

    public static class TRAILERS_SOURCE {
        public static int get(Context c){
            // Int key "trailers_source", 0 when unset. It is a separate key from
            // TRAILER_WITH_SETTINGS further down.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("trailers_source", 0);
        }
        public static void set(Context c,int value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("trailers_source", value);
            editor.commit();
        }
    }

    public static class FILMIX_USER_PRO {
        public static boolean get(Context c){
            // Boolean key "filmix_user_pro", false when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("filmix_user_pro", false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("filmix_user_pro", value);
            editor.commit();
        }
    }

    public static class USER_MD5 {
        public static String get(Context c){
            // String key "filmix_user_md5", empty when unset, stored exactly as given.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filmix_user_md5", "");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("filmix_user_md5", value);
            editor.commit();
        }
    }

    /**
     * Top-level login flag under key "filmix_user_has". It is distinct from the
     * ACCOUNTS.*.HAS_USER flags and from Account.GetHasAccount.
     */
    public static class HAS_USER {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("filmix_user_has", false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("filmix_user_has", value);
            editor.commit();
        }
    }

    public static class XFXTOKEN {
        public static String get(Context c){
            // String key "xfxtoken", empty when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("xfxtoken", "");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("xfxtoken", value);
            editor.commit();
        }
    }

    public static class FILMIX_COOKIE {
        public static String get(Context c){
            // A single stored string, written whole by set(); unlike FXEX_COOKIES it is not built
            // from a response.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filmix_cookie", "");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("filmix_cookie", value);
            editor.commit();
        }
    }

    /**
     * Cookies that the second site sets, kept as one "name=value; " header string built from the
     * Set-Cookie headers of the given response.
     */
    public static class FXEX_COOKIES {
        /**
         * Returns the header string exactly as the last set() stored it, empty when unset.
         */
        public static String get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("fxex_cookies", "");
        }
        /**
         * For headers "a=1; Path=/" and "b=2; HttpOnly" it stores "a=1; b=2; ", keeping the
         * trailing "; ".
         */
        public static void set(Context c, okhttp3.Response response){
            String value = "";
            // OkHttp's headers(name) returns every value of that header in order, so each
            // Set-Cookie line contributes one entry.
            for (String cookie : response.headers("Set-Cookie")) {
                // Keeps only the part before the first semicolon, the name=value pair, and drops
                // the attributes; a header with no semicolon is kept whole.
                value += cookie.split(";")[0] + "; ";
            }
            // The whole value is replaced, not merged, so a response with no Set-Cookie headers
            // stores "" and clears the earlier cookies.
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("fxex_cookies", value);
            editor.commit();
        }
    }

    public static class USER_HASH {
        public static String get(Context c){
            // An unset key reads as the literal "deleted", not "", and the same holds for
            // USER_NAME, USER_LOGIN and USER_PASS below.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filmix_user_hash", "deleted");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("filmix_user_hash", value);
            editor.commit();
        }
    }

    public static class USER_NAME {
        public static String get(Context c){
            // String key "filmix_user_name", "deleted" when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filmix_user_name", "deleted");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("filmix_user_name", value);
            editor.commit();
        }
    }

    public static class USER_LOGIN {
        public static String get(Context c){
            // This holder reads the key "filmix_user_id", not a key named after login, and returns
            // "deleted" when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filmix_user_id", "deleted");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("filmix_user_id", value);
            editor.commit();
        }
    }

    public static class USER_PASS {
        public static String get(Context c){
            // String key "filmix_user_pass", "deleted" when unset, stored exactly as given.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("filmix_user_pass", "deleted");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("filmix_user_pass", value);
            editor.commit();
        }
    }

    public static class LAST_DOMAIN {
        public static String get(Context c){
            // Uses the same string resource as the default for DEFAULT_FILMIX_DOMAIN but a
            // different key, so writing one does not change what the other returns.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("last_domain",c.getString(R.string.FILMIX_DOMAIN));
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("last_domain", value);
            editor.commit();
        }
    }

    public static class NOTIFICATIONS_TIME {
        public static int get(Context c){
            // Int key "notifications_time", 15 when unset; no range check is applied to stored
            // values.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("notifications_time", 15);
        }
        public static void set(Context c,int value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("notifications_time", value);
            editor.commit();
        }
    }

    public static class NOTIFICATIONS_STATE {
        public static boolean get(Context c){
            // Boolean key "notifications_enabled", true when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("notifications_enabled", true);
        }
        public static void set(Context c,boolean value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("notifications_enabled", value);
            editor.commit();
        }
    }

    public static class APPLICATION_DATA_UPDATED {
        public static boolean get(Context c){
            // Boolean key "add_data_upd_200", false when unset. A holder that switches to a new
            // key name starts from false again on every install.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("add_data_upd_200", false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("add_data_upd_200", value);
            editor.commit();
        }
    }

    /**
     * Each DEFAULT_*_DOMAIN holder returns a hard-coded address until set() stores another, and
     * set() writes the given text with no checks.
     */
    public static class DEFAULT_ONLAINFILM_DOMAIN {
        public static String get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_onlainfilm_domain", "http://onlainfilm.co");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_onlainfilm_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_VIDEOFRAME_DOMAIN {
        public static String get(Context c){
            // String key "default_videoframe_domain", returning its literal default until
            // overridden.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_videoframe_domain", "https://videoframe.at");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_videoframe_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_SEASONVAR_DOMAIN {
        public static String get(Context c){
            // String key "default_seasonvar_domain", returning its literal default until
            // overridden.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_seasonvar_domain", "http://seasonvar.ru");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_seasonvar_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_KVHD_DOMAIN {
        public static String get(Context c){
            // String key "default_kvhd_domain", returning its literal default until overridden.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_kvhd_domain", "https://kino-v-hd.com");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_kvhd_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_FANSERIALS_DOMAIN {
        public static String get(Context c){
            // String key "default_fanserials_domain", returning its literal default until
            // overridden.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_fanserials_domain", "http://fanserials.irish");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_fanserials_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_ZONA_DOMAIN {
        public static String get(Context c){
            // String key "default_zona_domain", returning its literal default until overridden.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_zona_domain", "https://w15.zona.plus");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_zona_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_RUTOR_DOMAIN {
        public static String get(Context c){
            // The key is "rutor_domain", without the default_ prefix its siblings use.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("rutor_domain", "http://jcoproxy.appspot.com/open-tor.org");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("rutor_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_KODIK_DOMAIN {
        public static String get(Context c){
            // String key "default_kodik_domain", returning its literal default until overridden.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_kodik_domain", "https://kodik.info");
        }
        public static void set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_kodik_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_FX_DOMAIN {
        public static String get(Context c){
            // Key "global_fx_domain" with a literal default, separate from DEFAULT_FILMIX_DOMAIN's
            // key "global_filmix_domain".
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("global_fx_domain", "https://filmix.zone");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("global_fx_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_FILMIX_DOMAIN {
        public static String get(Context c){
            // The default comes from a string resource, loaded on every call even when a value is
            // stored.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("global_filmix_domain", c.getString(R.string.FILMIX_DOMAIN));
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("global_filmix_domain", value);
            editor.commit();
        }
    }

    public static class DEFAULT_PLAY_ACTION {
        public static int get(Context c){
            // Int key "default_play_action", 0 when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("default_play_action", 0);
        }
        public static void set(Context c,int value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("default_play_action", value);
            editor.commit();
        }
    }

    public static class DEFAULT_NEW_SORTING_BY_YEAR {
        public static String get(Context c){
            // Text key "default_sort_by_year" with default "0" stored as a string, not an int.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_sort_by_year", "0");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_sort_by_year", value);
            editor.commit();
        }
    }

    public static class DEFAULT_NEW_SORTING {
        public static String get(Context c){
            // Key "default_sort_by", default "date". It is separate from Sorting's "Sorting" key
            // even though the defaults match.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_sort_by", "date");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_sort_by", value);
            editor.commit();
        }
    }

    public static class DEFAULT_SOURCE_FOR_CONTENT {
        public static Integer get(Context c){
            // getInt returns a primitive that is boxed into the Integer return type, so the result
            // is never null.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("default_content_source", 0);
        }
        public static void set(Context c,int value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("default_content_source", value);
            editor.commit();
        }
    }

    public static class DEFAULT_TOPBAR_PAGE {
        public static Integer get(Context c){
            // Int key "default_topbar_page", 0 when unset, boxed to Integer on return.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("default_topbar_page", 0);
        }
        public static void set(Context c,int value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("default_topbar_page", value);
            editor.commit();
        }
    }

    public static class DEFAULT_NEW_LIST_TYPE {
        public static String get(Context c){
            // The default is the first entry of a string-array resource, evaluated on every call;
            // an empty array would throw even when a value is stored.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("list_type", c.getResources().getStringArray(R.array.new_items_list_types_array)[0]);
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("list_type", value);
            editor.commit();
        }
    }

    public static class DEFAULT_VIDEO_LAUNCH_TYPE {
        public static boolean get(Context c){
            // Reads the boolean key "cast_only", false when unset; the key name differs from the
            // class name.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("cast_only", false);
        }
        public static void set(Context c,boolean value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("cast_only", value);
            editor.commit();
        }
    }

    public static class DEFAULT_CAST_PLAYER {
        public static String get(Context c){
            // String key "default_cast_player", default "no".
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_cast_player", "no");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_cast_player", value);
            editor.commit();
        }
    }

    public static class DEFAULT_SEARCH_TYPE {
        public static Integer get(Context c){
            // Int key "default_search_type", 1 when unset, boxed to Integer on return.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("default_search_type", 1);
        }
        /**
         * The parameter is an Integer that putInt unboxes, so passing null throws
         * NullPointerException before anything is written.
         */
        public static void set(Context c,Integer value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("default_search_type", value);
            editor.commit();
        }
    }

    public static class VIDEO_SOURCES_DEFAULT {
        public static String get(Context c){
            // String key "default_video_source" with a literal text default.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("default_video_source","Всегда спрашивать");
        }
        public static void set(Context c,String value){

            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("default_video_source",value);
            editor.commit();
        }
    }

    public static class DEVICE_REG_SETTINGS {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("device_registered",false);
        }
        /**
         * The parameter is a Boolean that putBoolean unboxes, so null throws NullPointerException.
         */
        public static void set(Context c,Boolean value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("device_registered",value);
            editor.commit();
        }
    }

    public static class TRAILER_WITH_SETTINGS {
        public static int get(Context c){
            // Int key "show_trailer_with", 0 when unset; separate from TRAILERS_SOURCE.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("show_trailer_with",0);
        }
        public static void set(Context c,Integer value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("show_trailer_with",value);
            editor.commit();
        }
    }

    public static class CAMRIP_SETTINGS {
        public static boolean get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("skip_camrip",false);
        }
        /**
         * The parameter is a Boolean, so null throws NullPointerException on unboxing.
         */
        public static void set(Context c,Boolean value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("skip_camrip",value);
            editor.commit();
        }
    }

    public static class Launched {
        public static Integer get(Context c){
            // Int key "app_launched_time", 0 when unset, boxed to Integer.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("app_launched_time",0);
        }
        public static void set(Context c,Integer value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("app_launched_time",value);
            editor.commit();
        }
    }

    /**
     * A one-way flag: set() takes no value and always stores true, and no method here writes false
     * back.
     */
    public static class DonateBtn {
        public static Boolean get(Context c){

            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("donate_btn_show",false);
        }
        public static void set(Context c){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("donate_btn_show",true);
            editor.commit();
        }
    }

    /**
     * A one-way flag like DonateBtn, under key "app_settings_updated".
     */
    public static class Modifier {
        public static Boolean get(Context c){

            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("app_settings_updated",false);
        }
        public static void set(Context c){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("app_settings_updated",true);
            editor.commit();
        }
    }

    /**
     * Account fields under "account_user_*" keys, separate from the USER_* holders. The defaults
     * differ: the name reads "0", while the password and id read "deleted".
     */
    public static class Account {
        public static Boolean GetHasAccount(Context c){

            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("account_user_has",false);
        }
        public static String GetName(Context c){

            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("account_user_name","0");
        }
        public static String GetPass(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("account_user_pass","deleted");
        }
        public static String GetUserID(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("account_user_id","deleted");
        }

        /**
         * The parameter is a Boolean, so null throws NullPointerException when putBoolean unboxes
         * it.
         */
        public static void SetHasAccount(Context c,Boolean value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("account_user_has",value);
            editor.commit();
        }
        public static void SetName(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("account_user_name",value);
            editor.commit();
        }
        public static void SetPass(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("account_user_pass",value);
            editor.commit();
        }
        public static void SetUserID(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("account_user_id",value);
            editor.commit();
        }
    }

    /**
     * Boolean key with the same name as the class, false when unset.
     */
    public static class statistics_user_info {
        public static Boolean Get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("statistics_user_info",false);
        }
        public static void Set(Context c,Boolean value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("statistics_user_info",value);
            editor.commit();
        }
    }

    /**
     * Presence markers in a separate preference file, one boolean per item under the key "_"
     * followed by the id; a null id becomes "_null".
     */
    public static class hasFilmixVoices {
        public static Boolean Get(Context c,String film_id){
            return c.getSharedPreferences("FilmixVoices",Context.MODE_PRIVATE).getBoolean("_" + film_id,false);
        }
        public static void Set(Context c,Boolean value, String film_id){
            SharedPreferences.Editor editor = c.getSharedPreferences("FilmixVoices", Context.MODE_PRIVATE).edit();
            editor.putBoolean("_" + film_id,value);
            editor.commit();
        }
    }

    /**
     * Boolean key "news_count_state", true when unset.
     */
    public static class NewsCount {
        public static Boolean Get(Context c){
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("news_count_state",true);
        }
        public static void Set(Context c,Boolean value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean("news_count_state",value);
            editor.commit();
        }
    }

    /**
     * Stores one chosen int per item id in the same file as hasFilmixVoices, using that marker to
     * tell "never chosen" from a stored 0.
     */
    public static class FilmixChoosedVoice {
        public static Integer Get(Context c,String film_id){
            // Returns -1 when no marker exists; otherwise it returns the stored int, or 0 if the
            // marker is set but the int key is missing.
            if(hasFilmixVoices.Get(c,film_id) == true)
                return c.getSharedPreferences("FilmixVoices",Context.MODE_PRIVATE).getInt(film_id,0);
            else
                return -1;
        }
        public static void Set(Context c,Integer value, String film_id){
            // The marker is written first in its own commit. A reader running between the two
            // commits sees the marker and reads 0.
            hasFilmixVoices.Set(c,true,film_id);
            SharedPreferences.Editor editor = c.getSharedPreferences("FilmixVoices", Context.MODE_PRIVATE).edit();
            // The int sits under the bare id, while the marker uses the "_" prefix. Storing both
            // under one key would make one of the typed getters throw ClassCastException.
            editor.putInt(film_id,value);
            editor.commit();
        }
    }

    public static class Last {
        public static String Get(Context c){
            // String key "LastItem", "0" when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("LastItem","0");
        }
        public static void Set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("LastItem",value);
            editor.commit();
        }
    }

    public static class Sorting {
        /**
         * Returns a two-element list of the stored sort field and a direction. An unset key gives
         * ["date", "desc"].
         */
        public static ArrayList<String> Get(Context c){
            String result = c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("Sorting","date");
            ArrayList<String> kk = new ArrayList<>();
            kk.add(result);
            // The direction is derived, not stored: "asc" only when the field is exactly "title",
            // and "desc" for every other value.
            kk.add(result.equals("title") ? "asc" :"desc");
            return kk;
        }
        public static void Set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("Sorting",value);
            editor.commit();
        }
    }

    /**
     * Checks whether another package with a launcher entry is installed. The result also depends
     * on whether the platform lets this app see that package.
     */
    public static class Pro {
        public static boolean isPro(Context c){
            return c.getPackageManager().getLaunchIntentForPackage("ru.app.pellato.pro") != null;
        }
    }

    public static class Version {
        /**
         * Stores the string as given; isNew parses it with Integer.parseInt, so it must be digits
         * only, such as "201".
         */
        public static void Set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("LastVersion",value);
            editor.commit();
        }
        /**
         * True when the installed version number is greater than the stored LastVersion; nothing
         * is written here.
         */
        public static boolean isNew(Context c){

            SharedPreferences sp = c.getSharedPreferences("Global",Context.MODE_PRIVATE);

            // Stays 0 when the package lookup fails, and 0 is never greater than a non-negative
            // stored value, so the method then returns false.
            int vr =0;
            try {
                // Dots are removed before parsing: versionName "2.0.1" becomes 201. A null
                // versionName or any non-digit character throws here.
                vr = Integer.parseInt(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName.replace(".",""));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // An unset key parses as 0, so on first use any positive installed version counts as
            // new.
            return (vr > Integer.parseInt(sp.getString("LastVersion","0")));
        }
    }

    public static class Ads {
        /**
         * The count is stored as text under "FirebaseLaunch" and parsed on read, so a non-numeric
         * stored value throws NumberFormatException.
         */
        public static Integer Get(Context c){
            return Integer.parseInt(c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("FirebaseLaunch","0"));
        }
        public static void Set(Context c,Integer value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            // Written through Integer.toString, so every value this setter stores parses back
            // cleanly in Get.
            editor.putString("FirebaseLaunch",Integer.toString(value));
            editor.commit();
        }
    }

    public static class DownloadMaster {
        public static String GetDownloader(Context c){
            // String key "Downloader", "0" when unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("Downloader","0");
        }
        public static void SetDownloader(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("Downloader",value);
            editor.commit();
        }
    }

    public static class Quality {
        public static String GetQuality(Context c){
            // Reads key "Quality" in "Global", the key SetQuality writes.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("Quality","0");
        }
        public static String LGetQuality(Context c){
            // Reads key "Quality" from a separate file named "Quality", which no method in this
            // class writes; it returns "0" unless another writer has stored a value there.
            return c.getSharedPreferences("Quality",Context.MODE_PRIVATE).getString("Quality","0");
        }

        public static void SetQuality(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("Quality",value);
            editor.commit();
        }
    }

    public static class Sources {
        public static Integer GetSource(Context c){
            // Int key "Sources", 0 when unset, boxed to Integer.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getInt("Sources",0);
        }
        public static void SetSource(Context c,Integer value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putInt("Sources",value);
            editor.commit();
        }
    }

    public static class Player {
        public static String Get(Context c){
            // String key "Player" with a literal text default.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("Player","Встроенный плеер");
        }
        public static void Set(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("Player",value);
            editor.commit();
        }
    }

    public static class Theme {
        public static String GetTheme(Context c){
            // Reads key "Theme" in "Global", the key SetTheme writes, and returns "White" when
            // unset.
            return c.getSharedPreferences("Global",Context.MODE_PRIVATE).getString("Theme","White");
        }
        public static String LGetTheme(Context c){
            // Reads key "Theme" from a separate file named "Theme", which no method here writes,
            // so it returns "White" unless another writer has stored a value there.
            return c.getSharedPreferences("Theme",Context.MODE_PRIVATE).getString("Theme","White");
        }

        public static void SetTheme(Context c,String value){
            SharedPreferences.Editor editor = c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putString("Theme",value);
            editor.commit();
        }
    }
}
