package ru.jalritia.bitcoin_summarizer

import com.google.gson.annotations.SerializedName

// Внутренний объект "data"
data class FearAndGreedData(
    @SerializedName("value")
    val value: String,
    @SerializedName("value_classification")
    val valueClassification: String,
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("time_until_update")
    val timeUntilUpdate: String
)
