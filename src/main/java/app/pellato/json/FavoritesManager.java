/*
 * Creates favorites categories and files posts into them by sending form-encoded POSTs to the
 * favorites AJAX endpoint on the alternate domain. addCategory sends an add_cat request. When the
 * JSON reply reports success, it chains addPostToCategory with the new category id and appends a
 * checked entry to the caller's list. Both requests are enqueued asynchronously, so the list
 * changes on the HTTP client's callback thread, not the caller's. Network failures and unreadable
 * replies are swallowed without any signal to the caller.
 */
package app.pellato.json;

import ua.valnono.RezkaDiagnosis;
import app.domain.DomainUpdater;
import app.misc.NetworkClients;

import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

public class FavoritesManager {
    /**
     * id is the post to file and name is the new category title; object gains one entry of id, fid
     * (the server's category id), isChecked and title only when creation succeeds.
     */
    public static void addCategory(final String id, final String name, final List<JSONObject> object) {
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(String.format("%s/ajax/favorites/", DomainUpdater.getAltDomain(App.getPellatoContext())))
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .header("x-requested-with", "XMLHttpRequest")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .post(new FormBody.
                        Builder().add("action", "add_cat")
                        .add("name", name)
                        .build())
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The reply must be a JSON object with a boolean success and a string id; a
                    // missing key or a non-JSON body throws, is caught below, and leaves the list
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getBoolean("success")) {
                        // The post can only be filed after the category exists, because the
                        // server-assigned id is needed as cat_id; the list entry is added without
                        // waiting for this second request.
                        addPostToCategory(id, jsonObject.getString("id"));
                        object.add(new JSONObject().put("id", id)
                                .put("fid", jsonObject.getString("id"))
                                .put("isChecked", true)
                                .put("title", name));
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Sends post_id, cat_id and action add_post; the reply body is never read, so callers get no
     * result from this call.
     */
    public static void addPostToCategory(final String id, final String category) {
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(String.format("%s/ajax/favorites/", DomainUpdater.getAltDomain(App.getPellatoContext())))
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .header("x-requested-with", "XMLHttpRequest")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .post(new FormBody.
                        Builder().add("post_id", id)
                        .add("cat_id", category)
                        .add("action", "add_post")
                        .build())
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

            }
        });
    }
}
