/*
 * Adds a bearer Authorization header when the static token is non-empty, logs the method, URL and
 * any request body, then sends the rebuilt request.
 */
package app.http.client;

import android.text.TextUtils;

import com.renrenia.sdk.util.LogHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestLogInterceptor implements Interceptor {

    /**
     * Shared by every client that uses this interceptor; an empty value sends no Authorization
     * header.
     */
    public static String authToken = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        Request.Builder newBuilder = request.newBuilder();
        if (!TextUtils.isEmpty(authToken)) {
            newBuilder.addHeader("Authorization", "Bearer " + authToken);
        }

        String log = request.method() + " " + request.url();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is copied into a buffer, read as UTF-8 and appended after "?". A POST with
            // body a=1 therefore logs as "POST <url>?a=1".
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            String params = buffer.readString(charset);
            log += "?" + params;
        }
        LogHelper.log(log);
        return chain.proceed(newBuilder.build());
    }
}
