/*
 * Names the list type that a whole ticker response is parsed into.
 */
package ru.jalritia.bitcoin_summarizer

typealias TickerResponse = ArrayList<TickerData>
