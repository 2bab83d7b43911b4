// Stand-in for the RxHttp library (not served by any registry): a GET through OkHttp whose JSON
// answer Gson parses into the asked class, delivered as an Observable off the main thread.
package rxhttp.wrapper.param

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class RxHttp private constructor(private val url: String) {

    fun <T : Any> asClass(type: Class<T>): Observable<T> = Observable.fromCallable {
        client.newCall(Request.Builder().url(target(url)).build()).execute().use { response ->
            gson.fromJson(response.body()!!.charStream(), type)
        }
    }.subscribeOn(Schedulers.io())

    inline fun <reified T : Any> asClass(): Observable<T> = asClass(T::class.java)

    companion object {
        /**
         * When the system property rxhttp.origin or the environment variable RXHTTP_ORIGIN names
         * an origin such as http://127.0.0.1:8080, every request goes there, path and query kept.
         */
        private val origin get() = System.getProperty("rxhttp.origin") ?: System.getenv("RXHTTP_ORIGIN")

        private val client = OkHttpClient()
        private val gson = Gson()

        @JvmStatic
        fun get(url: String) = RxHttp(url)

        private fun target(url: String): HttpUrl {
            val parsed = HttpUrl.get(url.trim())
            val to = HttpUrl.get(origin ?: return parsed)
            return parsed.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()
        }
    }
}
