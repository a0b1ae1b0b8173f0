/*
 * Builds the OkHttp client that HttpClientProvider.getClient returns, with 20-second connect,
 * write and read timeouts and both logging interceptors.
 */
package app.http.client;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

final class ShortTimeoutClientInitializer extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {

    public static final ShortTimeoutClientInitializer INSTANCE = new ShortTimeoutClientInitializer();

    ShortTimeoutClientInitializer() {
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        // The order of addition matters: the response logger wraps the request logger, so each
        // request line is logged before its response line.
        return new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .addInterceptor(new ResponseLogInterceptor())
                .addInterceptor(new RequestLogInterceptor())
                .build();
    }
}
