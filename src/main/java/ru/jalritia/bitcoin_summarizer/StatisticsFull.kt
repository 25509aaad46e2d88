/*
 * Bundles a fear-and-greed list, ticker data and global data into one value.
 */
package ru.jalritia.bitcoin_summarizer

class StatisticsFull(val FGI_list:ArrayList<FearAndGreedData>, val tickerData: TickerData, val globalData: GlobalResponse) {

}
