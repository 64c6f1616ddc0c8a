/*
 * Static string helpers. ZonaHelper shortens film titles and rebuilds an episode listing into a
 * JSON array, while the outer methods read values from the app's resources through a Context.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;

import java.util.Random;

import ru.dalsanix.khd.app.R;

public class AnyHelper {

    public static class ZonaHelper {

        /**
         * Cuts the title at the first "(" and then at the first "/", trimming each time. For
         * example, "Name / Other (2010)" becomes "Name / Other" and then "Name". A null title
         * throws inside the try and is returned unchanged as null.
         */
        public static String RightFilmName(String s){
            try {
                if (s.contains("(")) {
                    int quote3 = s.indexOf("(");
                    s = s.substring(0, quote3).trim();
                }
                if(s.contains("/"))
                {
                    int quote4 = s.indexOf("/");
                    s = s.substring(0, quote4).trim();
                }
            }catch (Exception e){}
            return s;
        }

        /**
         * Takes the text between {"items":{ and ,"count":, copies each {"title" object up to its
         * first closing brace, and wraps the copies as {"items":[...]}. For example,
         * {"items":{"1":{"title":"A"},"2":{"title":"B"}},"count":2} gives
         * {"items":[{"title":"A"},{"title":"B"}]}. Objects must hold no nested braces. Input
         * lacking either marker makes substring throw StringIndexOutOfBoundsException.
         */
        public static String GetRightEpisodes(String episodes){

            int qua = episodes.indexOf("{\"items\":{");

            String nexts = episodes.substring(qua);

            int qua2 = nexts.indexOf(",\"count\":");

            String nek = nexts.substring(qua2);

            nexts = nexts.substring(0, qua2);

            int l = nexts.length();
            String res = "";

            String near;
            // Collect every {"title"...} object and join them into a JSON array
            while(nexts.contains("{\"title\""))
            {
                near = nexts.substring(nexts.indexOf("{\"title\""));
                int quote = near.indexOf("}");
                // Keeps the remainder from the closing brace on, so the next search starts after
                // the object just taken.
                nexts = near.substring(quote);
                near = near.substring(0, quote) + "}";

                if(res.length() != 0)
                    res = res + "," + near;
                else
                    res = near;

            }

            String done = "{\"items\":[" + res + "]}";

            return done;
        }
    }

    /**
     * Returns a fixed count, whatever the context.
     */
    public static int TotalNotificationsCount(Context c){return 29;}

    /**
     * The result is the character length of the http_a_apps_ru string resource.
     */
    public static int NotificationsCount(Context c){
        int i = c.getResources().getString(R.string.http_a_apps_ru).length();
        return i;
    }

    /**
     * Picks an entry from the user_agents string array, using a new Random on each call.
     */
    public static String RNDUserAgent(Context c){
        String[] ua = c.getResources().getStringArray(R.array.user_agents);
        int length = ua.length;
        int istrt = 0;
        int ilatt = length - 1;
        Random r=new Random();
        return ua[istrt + r.nextInt(ilatt)];
    }

}
