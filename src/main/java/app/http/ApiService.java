/*
 * Retrofit GET of a URL given at call time, returning the body as a String.
 */
package app.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<String> fetchUrl(@Url String url);

}
