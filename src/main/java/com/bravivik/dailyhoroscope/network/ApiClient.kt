package com.bravivik.dailyhoroscope.network

import com.bravivik.dailyhoroscope.app.Config
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {

    /**
     * Every call made since the last clear, one line each; attached to crash reports.
     */
    val requestLog = StringBuilder()

    /**
     * The base URL comes from the "api.url" setting (a system property), e.g.
     * http://127.0.0.1:8080/api/ for the backend on this machine.
     */
    val apiService: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                if (Config.token.isNotEmpty()) {
                    builder.header("Authorization", Config.token)
                }
                val request = builder.build()
                val response = chain.proceed(request)
                synchronized(requestLog) {
                    requestLog.append("${request.method} ${request.url} -> ${response.code}\n")
                }
                response
            }
            .build()

        Retrofit.Builder()
            .baseUrl(System.getProperty("api.url")!!)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
