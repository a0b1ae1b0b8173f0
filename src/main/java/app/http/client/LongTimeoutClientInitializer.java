/*
 * Builds the OkHttp client held as the long-timeout lazy value, with 90-second connect, write and
 * read timeouts and both logging interceptors.
 */
package app.http.client;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

final class LongTimeoutClientInitializer extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {

    public static final LongTimeoutClientInitializer INSTANCE = new LongTimeoutClientInitializer();

    LongTimeoutClientInitializer() {
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        // Interceptors run in the order added. The response logger proceeds first, so the request
        // logger adds the token header and logs before the response is logged.
        return new OkHttpClient.Builder()
                .connectTimeout(90L, TimeUnit.SECONDS)
                .writeTimeout(90L, TimeUnit.SECONDS)
                .readTimeout(90L, TimeUnit.SECONDS)
                .addInterceptor(new ResponseLogInterceptor())
                .addInterceptor(new RequestLogInterceptor())
                .build();
    }
}
