/*
 * Logs each response body with its request method and URL, then returns a copy of the response
 * with a new body built from the logged text.
 */
package app.http.client;

import com.renrenia.sdk.util.LogHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // string() reads the whole body into memory. With no body the text is "null", and the
        // returned response then carries those four bytes as application/json.
        String result = responseBody == null ? "null" : responseBody.string();
        LogHelper.log(request.method() + " " + request.url() + " " + result);
        // the body was consumed above, so it is rebuilt from the read text
        return response.newBuilder().body(ResponseBody.create(responseBody == null ? MediaType.parse("application/json") : responseBody.contentType(), result.getBytes())).build();
    }
}
