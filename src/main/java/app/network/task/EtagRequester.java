/*
 * Builds and runs one GET request to url, sending If-None-Match with the given etag so the server
 * can report unchanged content without a body. The supplied SSL socket factory is attached, and
 * the same library value a_2.O is passed to two client settings.
 */
package app.network.task;

import android.text.TextUtils;

import com.yandex.metrica.network.NetworkClient;
import com.yandex.metrica.network.Request;
import com.yandex.metrica.network.Response;
import com.yandex.metrica.networktasks.impl.a_2;

import javax.net.ssl.SSLSocketFactory;

public class EtagRequester {
    public Response fetch(String etag, String url, SSLSocketFactory sslSocketFactory) {
        final Request.Builder requestBuilder = new Request.Builder(url).Oo("GET");
        // TextUtils.isEmpty is true for null or "", so then the request is unconditional.
        if (!TextUtils.isEmpty(etag)) {
            requestBuilder.O("If-None-Match", etag);
        }

        NetworkClient.Builder networkClientBuilder = new NetworkClient.Builder().OO(true).oO(sslSocketFactory);
        int timeoutMillis = a_2.O;
        return networkClientBuilder.o(timeoutMillis).O0(timeoutMillis).O().oo(requestBuilder.o()).O();
    }
}
