package ru.jalritia.bitcoin_summarizer

import com.google.gson.annotations.SerializedName

/**
 * Global market figures; like TickerData every field is a String with a default, so an empty
 * instance stands for data that has not arrived yet. The dominance defaults to "0", as TickerData's
 * figures do, so it can be formatted before that.
 */
data class GlobalResponse(
    @SerializedName("total_market_cap_usd")
    val totalMarketCapUsd: String = "",
    @SerializedName("total_24h_volume_usd")
    val total24hVolumeUsd: String = "",
    @SerializedName("bitcoin_percentage_of_market_cap")
    val bitcoinPercentageOfMarketCap: String = "0",
    @SerializedName("active_cryptocurrencies")
    val activeCryptocurrencies: String = ""
)
