/*
 * Checks that CryptoRepository's three fetches each return null, without throwing, when every
 * request gets an HTTP 404 from CryptoApiStub.
 */
package ru.jalritia.bitcoin_summarizer

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.CryptoApiStub

class CryptoRepositoryTest {

    @Test
    fun httpErrorStatusMakesEveryFetchReturnNull() = runBlocking {
        // The stand-in answers 404 under a path that is not the API's.
        val apiService = Retrofit.Builder()
            .baseUrl(CryptoApiStub.start() + "missing/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CryptoApiService::class.java)
        // The repository is handed the Retrofit service directly, so only these requests reach the
        // server.
        val repository = CryptoRepository(apiService)
        assertNull(repository.fetchBitcoinTicker())
        assertNull(repository.fetchGlobalData())
        // The limit of 30 only sets the query string; the path alone sends the request to the 404
        // branch.
        assertNull(repository.fetchFearAndGreedData(30))
    }
}
