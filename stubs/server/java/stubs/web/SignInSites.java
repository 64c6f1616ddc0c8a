/*
 * Stand-in site endpoints (see SiteServer): the sign-in forms that the
 * accounts page of the settings (AccountSettings) posts, for the Rezka site and the Rutracker forum.
 * Accounts: stubs/server/data/accounts.json (login, password, id), the same accounts as the catalog site (CatalogSites).
 */
package stubs.web;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

final class SignInSites implements SiteServer.Handler {
    private final Catalog catalog;
    private final List<JSONObject> accounts;

    SignInSites(Catalog catalog) {
        this.catalog = catalog;
        accounts = catalog.accounts;
    }

    /** The account of this login, or null. */
    private JSONObject account(String login) {
        for (JSONObject a : accounts) {
            if (a.optString("login").equals(login)) return a;
        }
        return null;
    }

    @Override
    public boolean handle(SiteServer.Request rq, SiteServer.Response rs) throws IOException {
        try {
            if (rq.method.equals("POST") && rq.path.equals("/ajax/login/")) {
                // Rezka: JSON answer; a good login also sets the dle_* cookies.
                JSONObject a = account(rq.param("login_name"));
                JSONObject answer = new JSONObject();
                if (a == null) {
                    answer.put("success", false).put("message", "Пользователь " + rq.param("login_name") + " не найден");
                } else if (!a.getString("password").equals(rq.param("login_password"))) {
                    answer.put("success", false).put("message", "Неверный пароль");
                } else {
                    rq.exchange.getResponseHeaders().add("Set-Cookie", "dle_user_id=" + a.getString("id") + "; path=/");
                    rq.exchange.getResponseHeaders().add("Set-Cookie", "dle_password=" + Integer.toHexString(a.getString("password").hashCode()) + "; path=/");
                    answer.put("success", true);
                }
                rs.json(answer);
                return true;
            }
            if (rq.method.equals("POST") && rq.path.equals("/forum/login.php")) {
                // Rutracker: a good login redirects to the forum with the bb_session cookie; a bad
                // one shows the login form again.
                JSONObject a = account(rq.param("login_username"));
                if (a != null && a.getString("password").equals(rq.param("login_password"))) {
                    rq.exchange.getResponseHeaders().add("Set-Cookie", "bb_session=0-" + a.getString("id") + "-" + Integer.toHexString(a.getString("login").hashCode()) + "; path=/forum/");
                    rs.status(302).header("Location", "/forum/index.php");
                } else {
                    rs.html("<form action=\"login.php\" method=\"post\"><h4 class=\"warnColor1\">Неверный пароль</h4>"
                            + "<input name=\"login_username\"><input name=\"login_password\" type=\"password\"></form>");
                }
                return true;
            }
            return false;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
