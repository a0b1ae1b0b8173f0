/*
 * Zero-argument Kotlin function, with arity 0 given to super, that supplies the ApiConfig
 * singleton when RetrofitProvider's lazy value is first read.
 */
package app.http.client;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.http.config.ApiConfig;

final class ApiServiceInitializer extends Lambda<ApiConfig> implements Function0<ApiConfig> {

    public static final ApiServiceInitializer INSTANCE = new ApiServiceInitializer();

    ApiServiceInitializer() {
        super(0);
    }

    @Override
    public final ApiConfig invoke() {
        return ApiConfig.getInstance();
    }
}
