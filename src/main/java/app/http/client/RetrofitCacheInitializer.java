/*
 * Zero-argument Kotlin function that creates the empty HashMap RetrofitProvider uses to cache
 * Retrofit instances, built when the lazy value is first read.
 */
package app.http.client;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

final class RetrofitCacheInitializer extends Lambda<HashMap<String, Retrofit>> implements Function0<HashMap<String, Retrofit>> {

    public static final RetrofitCacheInitializer INSTANCE = new RetrofitCacheInitializer();

    RetrofitCacheInitializer() {
        super(0);
    }

    @Override
    public final HashMap<String, Retrofit> invoke() {
        return new HashMap<>();
    }
}
