package com.pellato.fx.API;

import app.pellato.json.RegexUtils;

/**
 * The release year of a title page: the content of its "Год:" item with the tags taken out, a
 * single year ("2009") or a series' range ("2015-2019").
 */
public class YearMatch {
    public static String extract(String html) {
        String item = RegexUtils.findGroup(html, "<span class=\"label\">Год:</span>(.*?)</div>");
        // Tags and spaces go: "<a>2015</a> - <a>2019</a>" gives "2015-2019".
        return item.replaceAll("<[^>]*>", "").replace(" ", "");
    }
}
