/*
 * Holds one ticker entry as Gson reads it from JSON; @SerializedName binds snake_case keys such as
 * "24h_volume_usd", and every numeric value stays a String that callers must parse.
 */
package ru.jalritia.bitcoin_summarizer

import com.google.gson.annotations.SerializedName

/**
 * maxSupply is the only nullable field, so readers must handle null there; the other defaults are
 * numeric text such as "0" or "0.0", or empty.
 */
data class TickerData (
    val id: String = "",
    val name: String = "",
    val symbol: String = "",
    val rank: String = "",
    @SerializedName("price_usd")
    val priceUsd: String = "0.0",
    @SerializedName("price_btc")
    val priceBtc: String = "0.0",
    @SerializedName("24h_volume_usd")
    val volume24hUsd: String = "0",
    @SerializedName("market_cap_usd")
    val marketCapUsd: String = "0",
    @SerializedName("available_supply")
    val availableSupply: String = "0",
    @SerializedName("total_supply")
    val totalSupply: String = "0",
    @SerializedName("max_supply")
    val maxSupply: String? = "0",
    @SerializedName("percent_change_1h")
    val percentChange1h: String = "0",
    @SerializedName("percent_change_24h")
    val percentChange24h: String = "0.0",
    @SerializedName("percent_change_7d")
    val percentChange7d: String = "0.0",
    @SerializedName("last_updated")
    val lastUpdated: String = ""
)
