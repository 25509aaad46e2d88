package ru.jalritia.bitcoin_summarizer

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Endpoints of the public crypto API behind RetrofitClient's base URL.
 */
interface CryptoApiService {

    @GET("v1/ticker/bitcoin/")
    suspend fun getBitcoinTicker(): Response<TickerResponse>

    @GET("v1/global/")
    suspend fun getGlobalData(): Response<GlobalResponse>

    /**
     * limit is the number of daily entries asked for; the screen test expects 30.
     */
    @GET("fng/")
    suspend fun getFearAndGreedIndex(@Query("limit") limit: Int): Response<FearAndGreedResponse>
}
