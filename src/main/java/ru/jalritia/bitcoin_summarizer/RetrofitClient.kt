/*
 * Holds one Retrofit client, built lazily on first use of apiService, that sends CryptoApiService
 * calls with Gson-decoded responses.
 */
package ru.jalritia.bitcoin_summarizer

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * The api.base.url system property overrides this default URL when set.
     */
    private val BASE_URL = System.getProperty("api.base.url", "https://api.alternative.me/")

    val apiService: CryptoApiService by lazy {

        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CryptoApiService::class.java)
    }
}
