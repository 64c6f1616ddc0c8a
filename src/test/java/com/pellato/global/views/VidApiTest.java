package com.pellato.global.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VidApi screen keeps its loading view while a site's player request is pending. */
@RunWith(RobolectricTestRunner.class)
public class VidApiTest {

    /** A VideoCDN search answer with a matching title keeps the "[videocdn]" tag until its player page comes. */
    @Test
    public void aMatchingVideoCdnResultKeepsLoadingWhileItsPlayerPageIsPending() throws Exception {
        VidApi api = Robolectric.buildActivity(VidApi.class).setup().get();
        api.localTitle = "Морской волк";
        api.year = "2009";
        api.listView = new ListView(api);
        api.loadingView = new View(api);
        api.statusText = "[videocdn]";
        // The player site accepts the connection and answers nothing while the test looks.
        try (ServerSocket player = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String answer = "{\"data\":[{\"id\":\"31\",\"title\":\"Морской волк\",\"year\":\"2009-05-01\",\"iframe_src\":\"//127.0.0.1:" + player.getLocalPort() + "/movie/31\"}]}";
            Response search = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), answer)).build();
            // Like OkHttp, the answer comes on a network thread; the main looper runs what it posts afterwards.
            Thread network = new Thread(() -> new VidApi$VideoCdnSearchCallback(api).onResponse(null, search));
            network.start();
            network.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[videocdn]", api.statusText);
            assertEquals(View.VISIBLE, api.loadingView.getVisibility());
        }
    }
}
