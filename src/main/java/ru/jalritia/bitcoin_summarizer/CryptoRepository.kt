package ru.jalritia.bitcoin_summarizer

import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every fetch swallows network and HTTP failures and returns null, so callers cannot tell an error
 * from an empty body. Cancellation of the caller is passed on, so a cancelled caller stops.
 */
class CryptoRepository(private val apiService: CryptoApiService) {

    // --- Функция для получения Ticker данных ---
    suspend fun fetchBitcoinTicker(): List<TickerData>? {
        return try {
            val response = apiService.getBitcoinTicker() // Вызов Retrofit

            // Проверяем, успешен ли ответ (код 200-299)
            if (response.isSuccessful) {
                // A 2xx answer whose body Gson cannot fill still yields null here.
                response.body() // Возвращаем список или null, если тело пустое
            } else {
                // Логгируем ошибку, если API вернул ошибку
                println("Ошибка запроса Bitcoin Ticker: ${response.code()}")
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Логгируем ошибку, если произошла исключительная ситуация (например, отсутствие интернета)
            println("Exception при получении Bitcoin Ticker: ${e.localizedMessage}")
            null
        }
    }

    // --- Функция для получения Global Data ---
    suspend fun fetchGlobalData(): GlobalResponse? {
        return try {
            val response = apiService.getGlobalData() // Вызов Retrofit

            if (response.isSuccessful) {
                response.body()
            } else {
                println("Ошибка запроса Global Data: ${response.code()}")
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("Exception при получении Global Data: ${e.localizedMessage}")
            null
        }
    }

    // --- Функция для получения Индекса "Страх и Жадность" ---
    suspend fun fetchFearAndGreedData(limit: Int = 30): FearAndGreedResponse? { // Принимает limit
        return try {
            val response = apiService.getFearAndGreedIndex(limit) // Вызов Retrofit с limit

            if (response.isSuccessful) {
                response.body()
            } else {
                println("Ошибка запроса Fear & Greed Index: ${response.code()}")
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("Exception при получении Fear & Greed Index: ${e.localizedMessage}")
            null
        }
    }
}
