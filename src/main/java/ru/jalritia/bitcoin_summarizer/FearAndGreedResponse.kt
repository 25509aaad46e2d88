package ru.jalritia.bitcoin_summarizer

import com.google.gson.annotations.SerializedName

// Основной объект ответа Fear and Greed Index
data class FearAndGreedResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("data")
    val dataList: List<FearAndGreedData> // список, так как 'data' содержит список объектов
)
