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
     * Creates a category named name, then on success files post id into it and appends an entry to
     * object. Network failures are ignored silently.
     */
    public static void addCategory(final String id, final String name, final List<JSONObject> object) {
        NetworkClients.createSimpleClient().oO0(new Request.Builder()
                .url(String.format("%s/ajax/favorites/", DomainUpdater.getAltDomain(App.getPellatoContext())))
                .Oo(RezkaDiagnosis.buildDefaultHeaders())
                .O("x-requested-with", "XMLHttpRequest")
                .O("Content-Type", "application/x-www-form-urlencoded")
                .oO(new FormBody.
                        Builder().o("action", "add_cat")
                        .o("name", name)
                        .OO())
                .build()).O0O(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any parse error or a missing "id" is swallowed, so object stays unchanged.
                    JSONObject jsonObject = new JSONObject(response.body().OoO());
                    if (jsonObject.getBoolean("success")) {
                        // The post is filed with the server-assigned category id, which only
                        // exists after the create call succeeds.
                        addPostToCategory(id, jsonObject.getString("id"));
                        // object is appended from the network callback thread, not the caller's
                        // thread.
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
     * Fire-and-forget: neither a failure nor the response is reported back to the caller.
     */
    public static void addPostToCategory(final String id, final String category) {
        NetworkClients.createSimpleClient().oO0(new Request.Builder()
                .url(String.format("%s/ajax/favorites/", DomainUpdater.getAltDomain(App.getPellatoContext())))
                .Oo(RezkaDiagnosis.buildDefaultHeaders())
                .O("x-requested-with", "XMLHttpRequest")
                .O("Content-Type", "application/x-www-form-urlencoded")
                .oO(new FormBody.
                        Builder().o("post_id", id)
                        .o("cat_id", category)
                        .o("action", "add_post")
                        .OO())
                .build()).O0O(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

            }
        });
    }
}
