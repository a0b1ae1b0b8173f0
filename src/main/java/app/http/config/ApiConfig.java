package app.http.config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory of the app's Retrofit instances: String responses are the body as text.
 */
public class ApiConfig extends Converter.Factory {
    private static final ApiConfig INSTANCE = new ApiConfig();

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for any other type lets Retrofit try the next converter factory. For a
        // String, string() reads the whole body into memory.
        return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
    }
}
