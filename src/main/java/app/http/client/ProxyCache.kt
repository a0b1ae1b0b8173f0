/*
 * Returns one service proxy per host and interface pair: the first request builds it through the
 * host's Retrofit instance, and later requests reuse it from a map that is created on first
 * access.
 */
package app.http.client

import app.http.client.RetrofitProvider

// Caches created service proxies per host and service interface.
object ProxyCache {
    private val cacheLazy = lazy(CacheMapFactory)
    private val cache get() = cacheLazy.value

    private object CacheMapFactory : () -> HashMap<String, Any> {
        override fun invoke(): HashMap<String, Any> {
            return hashMapOf()
        }
    }

    fun <T : Any> getService(host: String, clazz: Class<T>): T {
        // For example, host "api" and a class hash of 42 give the key "api_Protocol_42".
        val uniqueHost = "${host}_Protocol_${clazz.hashCode()}"

        if (cache.containsKey(uniqueHost))
            // The unchecked cast holds because the entry under this key was created from the same
            // class.
            return cache[uniqueHost] as T
        val proxy = RetrofitProvider.INSTANCE.getRetrofit(host).create(clazz)
        cache[uniqueHost] = proxy
        return proxy
    }
}
