/*
 * Returns Retrofit instances per base URL, building each once and caching it in a lazily created
 * map. The lazily read ApiConfig serves as the converter factory, and getRetrofit pairs the base
 * URL with the 20-second client.
 */
package app.http.client;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.http.config.ApiConfig;

public final class RetrofitProvider {

    public static final RetrofitProvider INSTANCE;

    static {
        INSTANCE = new RetrofitProvider();
        apiService = LazyKt.lazy(ApiServiceInitializer.INSTANCE);
        retrofitCache = LazyKt.lazy(RetrofitCacheInitializer.INSTANCE);
    }

    private static final Lazy apiService;
    private static final Lazy retrofitCache;

    private RetrofitProvider() {
    }

    /**
     * ApiConfig is passed to addConverterFactory, so it is a Retrofit converter factory; its
     * hashCode forms part of the cache key.
     */
    private final ApiConfig getApiService() {
        return (ApiConfig) apiService.getValue();
    }

    private final HashMap<String, Retrofit> getRetrofitCache() {
        return (HashMap) retrofitCache.getValue();
    }

    public final Retrofit getRetrofit(String baseUrl) {
        OkHttpClient okHttpClient = HttpClientProvider.INSTANCE.getClient();
        return this.getRetrofitWithClient(baseUrl, okHttpClient);
    }

    public final Retrofit getRetrofitWithClient(String baseUrl, OkHttpClient okHttpClient) {
        // The key is the base URL followed by the ApiConfig hash code: base URL "u/" with hash 42
        // gives "u/42". The client is not part of the key, so a cached entry keeps the client it
        // was first built with.
        Retrofit retrofit;
        // cached per base URL and converter factory
        if (this.getRetrofitCache().containsKey(baseUrl + this.getApiService().hashCode())) {
            retrofit = this.getRetrofitCache().get(baseUrl + this.getApiService().hashCode());
        } else {
            retrofit = new Retrofit.Builder().client(okHttpClient)
                                             .baseUrl(baseUrl).addConverterFactory(this.getApiService())
                                              .build();
            this.getRetrofitCache().put(baseUrl + this.getApiService().hashCode(), retrofit);
        }

        return retrofit;
    }
}
