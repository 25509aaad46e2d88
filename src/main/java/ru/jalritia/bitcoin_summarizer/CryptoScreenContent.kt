/*
 * Builds a scrollable screen with three sections: a fear-and-greed index line chart, a Bitcoin
 * ticker summary and global crypto market figures. Each section reads its own MutableState holder,
 * and shows a loading text until that holder's data is present. Reading `.value` during
 * composition means that replacing any holder's value recomposes the screen with the new data. The
 * chart's points come from `modelProducer`, which is fed elsewhere, while its x-axis labels are
 * looked up in `fearGreedDataList`, so the producer's x values must be valid indices into that
 * list in the same order.
 */
package ru.jalritia.bitcoin_summarizer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLineComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberStart
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.vicoTheme
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent
import com.patrykandpatrick.vico.compose.common.component.shapeComponent
import com.patrykandpatrick.vico.compose.common.shape.rounded
import com.patrykandpatrick.vico.core.cartesian.Zoom
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.decoration.HorizontalLine
import com.patrykandpatrick.vico.core.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.core.common.Position
import com.patrykandpatrick.vico.core.common.component.LineComponent
import com.patrykandpatrick.vico.core.common.component.TextComponent
import com.patrykandpatrick.vico.core.common.shape.CorneredShape

import java.text.DecimalFormat
import java.time.Instant
import java.time.format.DateTimeFormatter

import ru.jalritia.bitcoin_summarizer.ui.theme.flame
import ru.jalritia.bitcoin_summarizer.ui.theme.green2

/**
 * Holds the state handles that the screen reads but never writes; the `invoke` operator lets
 * callers render an instance like a composable function, passing the scaffold's inner padding.
 */
internal class CryptoScreenContent(private val modelProducer: CartesianChartModelProducer, private val fearGreedDataList: MutableState<ArrayList<FearAndGreedData>>, private val fearGreedIndexDaysCount: MutableIntState, private val bitcoinTicker: MutableState<TickerData>, private val globalData: MutableState<GlobalResponse>) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {

        // The scaffold padding is applied before `verticalScroll`, so the insets stay outside the
        // scrolling area and content does not scroll under the bars.
        Box(
            modifier = Modifier
                .background(Color.Transparent)
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart) {
            // The bottom padding is larger than the other sides, which leaves extra room after the
            // last section when scrolled to the end.
            Column(
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 36.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(16.dp))
                Text(
                    "Индекс страха/жадности",
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    fontSize = 24.sp)
                Spacer(Modifier.height(16.dp))
                // The chart is drawn only once the list has at least two entries; with zero or one
                // entry the loading text is shown instead.
                if (fearGreedDataList.value.size > 1) {
                    // The initial zoom is `Zoom.x` of the day count, sized in x units to that many
                    // entries. The line provider maps every theme line color to the same onPrimary
                    // line, so each series is drawn in onPrimary however many colors the theme
                    // lists. The bottom-axis formatter casts each x value to an index into
                    // `fearGreedDataList`. It treats the timestamp as epoch seconds and formats it
                    // in UTC with ISO_INSTANT. For example, "YYYY-MM-DDThh:mm:ssZ" splits into
                    // "DD" and "MM", giving "DD.MM". Because the formatter captures the state
                    // holder rather than the list, it always reads the current list.
                    CartesianChartHost(
                        zoomState = rememberVicoZoomState(zoomEnabled = true, initialZoom = Zoom.x(fearGreedIndexDaysCount.intValue.toDouble())),
                        scrollState = rememberVicoScrollState(scrollEnabled = true),
                        chart = rememberCartesianChart(
                            rememberLineCartesianLayer(
                                lineProvider = LineCartesianLayer.LineProvider.series(
                                    vicoTheme.lineCartesianLayerColors.map { _ ->
                                        LineCartesianLayer.rememberLine(LineCartesianLayer.LineFill.single(fill(MaterialTheme.colorScheme.onPrimary)))
                                    },
                                ),
                                rangeProvider = remember {
                                    // A fixed 0 to 100 range keeps the y axis on the full index
                                    // scale, whatever values the data holds. Without it, the axis
                                    // would shrink to the data's own minimum and maximum.
                                    CartesianLayerRangeProvider.fixed(
                                        maxY = 100.0,
                                        minY = 0.0,
                                    )
                                }
                            ),
                            startAxis = VerticalAxis.rememberStart(
                                line = rememberAxisLineComponent(
                                    fill = fill(MaterialTheme.colorScheme.onPrimary)
                                ),
                                label = rememberAxisLabelComponent(
                                    color = MaterialTheme.colorScheme.onPrimary),
                                titleComponent = rememberTextComponent(
                                    color = MaterialTheme.colorScheme.onPrimary),
                                title = "FGI"),
                            bottomAxis = HorizontalAxis.rememberBottom(
                                line = rememberAxisLineComponent(
                                    fill = fill(MaterialTheme.colorScheme.onPrimary)
                                ),
                                label = rememberAxisLabelComponent(
                                    color = MaterialTheme.colorScheme.onPrimary),
                                // Labels each x value as "day.month" of the matching entry's timestamp
                                valueFormatter = remember { CartesianValueFormatter { _, value, _ ->
                                    "${DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(fearGreedDataList.value[value.toInt()].timestamp.toLong())).split("T")[0].split("-")[2]}." +
                                    DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(fearGreedDataList.value[value.toInt()].timestamp.toLong())).split("T")[0].split("-")[1]
                                }
                                },
                                titleComponent = rememberTextComponent(
                                    color = MaterialTheme.colorScheme.onPrimary),
                                title = "last ${fearGreedIndexDaysCount.intValue} days"),
                            decorations = remember {
                                // Two reference lines mark the fear threshold at 25 and the greed
                                // threshold at 70. The lower label sits above its line and has its
                                // top corners rounded, while the upper label sits below its line
                                // and has its bottom corners rounded. Because `remember` has no
                                // keys, these components and their colors are built once at first
                                // composition.
                                listOf(
                                    HorizontalLine(
                                        y = { 25.0 },
                                        line = LineComponent(
                                            fill = fill(flame),
                                            thicknessDp = 1f),
                                        labelComponent = TextComponent(
                                            background = shapeComponent(shape = CorneredShape.rounded(topLeft = 4.dp, topRight = 4.dp), fill = fill(flame))
                                        ),
                                        label = { "Страх" },
                                        verticalLabelPosition = Position.Vertical.Top
                                    ),
                                    HorizontalLine(
                                        y = { 70.0 },
                                        line = LineComponent(
                                            fill = fill(green2),
                                            thicknessDp = 1f),
                                        labelComponent = TextComponent(
                                            background = shapeComponent(shape = CorneredShape.rounded(bottomLeft = 4.dp, bottomRight = 4.dp), fill = fill(green2))
                                        ),
                                        label = { "Жадность" },
                                        verticalLabelPosition = Position.Vertical.Bottom
                                    )
                                )
                            }
                        ),
                        modelProducer = modelProducer,
                    )
                }
                else {
                    // Placeholder shown while the index list holds fewer than two entries.
                    Text("Загрузка...")
                }
                Spacer(Modifier.height(16.dp))
                HorizontalDivider(thickness = 2.dp)
                Spacer(Modifier.height(16.dp))
                Text("Данные о Биткоине", modifier = Modifier.align(alignment = Alignment.CenterHorizontally), fontSize = 24.sp)
                Spacer(Modifier.height(16.dp))
                // "0.00" always prints two fraction digits, so 43210.456 becomes "43210.46".
                // "#,###" groups thousands and drops the fraction, so 1234567.8 becomes
                // "1,234,568". The grouping separator follows the default locale. Both formats are
                // rebuilt on every recomposition.
                val decimalFormat = DecimalFormat("0.00")
                val decimalFormatQty = DecimalFormat("#,###")
                // An empty `lastUpdated` marks ticker data that has not loaded yet. The numeric
                // fields are strings parsed with `toFloat`, so a non-numeric value throws
                // `NumberFormatException`. Large figures keep only Float precision, which is about
                // seven significant digits.
                if (bitcoinTicker.value.lastUpdated.isNotEmpty()) {
                    Text("Текущая цена: \n $ ${decimalFormat.format(bitcoinTicker.value.priceUsd.toFloat())}\n")
                    Text("Суточный оборот: \n $ ${decimalFormatQty.format(bitcoinTicker.value.volume24hUsd.toFloat())}\n")
                    Text("Капитализация: \n $ ${decimalFormatQty.format(bitcoinTicker.value.marketCapUsd.toFloat())}\n")
                    Text("Изменение курса за: \n Сутки: ${decimalFormat.format(bitcoinTicker.value.percentChange24h.toFloat())}% \n Неделю: ${decimalFormat.format(bitcoinTicker.value.percentChange7d.toFloat())}%\n")
                    // `lastUpdated` is parsed as epoch seconds and rendered in UTC. Splitting on
                    // "T" yields a date part and "hh:mm:ssZ". The regex then removes ":ssZ",
                    // leaving "hh:mm".
                    val isoTimeString = DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(bitcoinTicker.value.lastUpdated.toLong()))
                    // Date, then the time with seconds and zone suffix stripped
                    Text("Время последнего обновления: \n ${isoTimeString.split("T")[0]}, ${isoTimeString.split("T")[1].replace(":[0-9]+[A-Z]".toRegex(), "")}\n")
                }
                else {
                    // Placeholder shown until the ticker's `lastUpdated` is non-empty.
                    Text("Загрузка...")
                }
                // The divider sits directly under the ticker block without a leading spacer,
                // because each ticker text already ends with a newline.
                HorizontalDivider(thickness = 2.dp)
                Spacer(Modifier.height(16.dp))
                Text("Глобальные данные", modifier = Modifier.align(alignment = Alignment.CenterHorizontally), fontSize = 24.sp)
                Spacer(Modifier.height(16.dp))
                // An empty `totalMarketCapUsd` marks global data that has not loaded yet. The
                // other global fields are only read once that field is filled.
                if (globalData.value.totalMarketCapUsd.isNotEmpty()) {
                    Text("Общая капитализация крипторынка: \n $ ${decimalFormatQty.format(globalData.value.totalMarketCapUsd.toFloat())}\n")
                    // The number of active cryptocurrencies is shown as received, with no parsing
                    // or formatting.
                    Text("Всего тикеров: \n ${globalData.value.activeCryptocurrencies}\n")
                    Text("Суточный оборот всех криптовалют: \n $ ${decimalFormatQty.format(globalData.value.total24hVolumeUsd.toFloat())}\n")
                    // Bitcoin's share of the total market cap is parsed as a Float and printed
                    // with two decimals and a percent sign.
                    Text("Процент доминации Биткоина: \n ${decimalFormat.format(globalData.value.bitcoinPercentageOfMarketCap.toFloat())}%\n")
                }
                else {
                    // Placeholder shown until the global data's total market cap is non-empty.
                    Text("Загрузка...")
                }
            }
        }
    }
}
