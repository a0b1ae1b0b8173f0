/*
 * Keeps two OkHttp clients behind Kotlin lazy values, one with 20-second and one with 90-second
 * timeouts. Each is built on its first getValue and reused afterwards, and getClient returns the
 * 20-second one.
 */
package app.http.client;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

public final class HttpClientProvider  {

    public static final HttpClientProvider INSTANCE;

    static {
        INSTANCE = new HttpClientProvider();
        clientCache = LazyKt.lazy(ShortTimeoutClientInitializer.INSTANCE);
        longClientCache = LazyKt.lazy(LongTimeoutClientInitializer.INSTANCE);
    }

    private static final Lazy clientCache;
    private static final Lazy longClientCache;

    private HttpClientProvider() {
    }

    public final OkHttpClient getClient() {
        return (OkHttpClient) clientCache.getValue();
    }

}
