/*
 * Hosts the app's single activity and the Compose screen that summarises Bitcoin market data. The
 * activity attaches a Cicerone navigator while its fragments are resumed and detaches it on pause,
 * and it opens the Crypto screen as the root on first launch. CryptoScreen keeps the ticker,
 * global market data and fear and greed index list in remembered state. One effect fills that
 * state from the repository, and a second effect turns the index list into a line series for a
 * Vico chart. The text below the chart reads the same state, so every value shows its default
 * until a fetch replaces it.
 */
package ru.jalritia.bitcoin_summarizer

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.androidx.AppNavigator

import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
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
import com.patrykandpatrick.vico.core.cartesian.data.lineSeries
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
 * The launcher: Cicerone shows the screens in R.id.container, starting from the Crypto screen.
 */
class MainActivity : FragmentActivity(R.layout.fragment_container_main) {
    /**
     * Bound to R.id.container, the same container the router's screens are placed in; the
     * navigator is only attached between onResumeFragments and onPause.
     */
    private val navigator = AppNavigator(this, R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is set only on a fresh start; after recreation the fragment manager restores
        // the existing back stack, which a new root would otherwise replace.
        if (savedInstanceState == null) App.INSTANCE.router.newRootScreen(Screens.Crypto)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The navigator is attached only once fragments are resumed, so fragment transactions are
        // not run before the activity can commit them; Cicerone holds router commands, such as the
        // one from onCreate, until a navigator is set.
        App.INSTANCE.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // The navigator is removed before super.onPause, the reverse of the attach order, so no
        // navigation command reaches the fragment manager while the activity is paused.
        App.INSTANCE.navigatorHolder.removeNavigator()
        super.onPause()
    }
}

/**
 * State is held with remember, so it survives recomposition but is rebuilt with defaults whenever
 * the screen leaves and re-enters composition, which also reruns both effects.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CryptoScreen() {

    // Created once per composition, so recompositions reuse the same repository and API service.
    val repository = remember { CryptoRepository(RetrofitClient.apiService) }
    val bitcoinTickerState = remember { mutableStateOf(TickerData()) }
    val globalDataState = remember { mutableStateOf(GlobalResponse()) }
    val fearGreedDataListState = remember { mutableStateOf(ArrayList<FearAndGreedData>()) }
    // The day count drives the fetch effect, the chart's initial zoom and the bottom axis title,
    // so all three follow the same value, 30 at start.
    val fearGreedIndexDaysCountState = remember { mutableIntStateOf(30) }

    // Keyed on the day count, so changing it refetches all three sources in this order; the
    // ticker, global data and index list are set one after another, and a failed fetch (null)
    // leaves its state as it was.
    LaunchedEffect(fearGreedIndexDaysCountState.intValue) {
        // Запрос данных
        repository.fetchBitcoinTicker()?.let { bitcoinTickerState.value = it.first() }
        // Each result is assigned only after the previous suspend call returns, so the three
        // states can update in separate frames.
        repository.fetchGlobalData()?.let { globalDataState.value = it }
        // The cast assumes the repository returns an ArrayList, as Gson builds one for the list.
        repository.fetchFearAndGreedData(fearGreedIndexDaysCountState.intValue)?.let { fearGreedDataListState.value = it.dataList as ArrayList<FearAndGreedData> }
    }

    // Remembered so the chart keeps one producer; the effect below pushes each new dataset into it
    // rather than rebuilding the chart.
    val modelProducer = remember { CartesianChartModelProducer() }

    // Keyed on the list object, so assigning a new list restarts this effect; a list that is
    // changed in place without reassignment would not be redrawn.
    LaunchedEffect(fearGreedDataListState.value) {
        modelProducer.runTransaction {
            // Oldest value first, a single zero when there is no data
            val dataset = Array(fearGreedDataListState.value.size) {index -> fearGreedDataListState.value[fearGreedDataListState.value.size - index - 1].value.toInt() }
            // For a list of 3 entries, index 0 reads element 2 and index 2 reads element 0, so the
            // series runs in the reverse of the received order.
            lineSeries {
                // The fallback makes sure the chart always receives at least one point, even
                // before any data has arrived.
                series(dataset.ifEmpty { arrayOf(0) }.toList())
            }
        }
    }

    // With enterAlways, the app bar collapses as the content scrolls up and reappears on any
    // scroll down; the Scaffold forwards nested scroll events to it.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    // Zooming by the day count on the x axis fits that many points across the chart width, and
    // because zooming is disabled the user cannot change that fit.
    val zoomState = rememberVicoZoomState(
        zoomEnabled = false,
        initialZoom = Zoom.x(fearGreedIndexDaysCountState.intValue.toDouble())
    )

    // innerPadding is applied to the Box so the scrolling content starts below the app bar rather
    // than under it.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                title = { Text("Bitcoin Summary") },
                navigationIcon = { },
                actions = { },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    scrolledContainerColor = MaterialTheme.colorScheme.primary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary,
                ),
                scrollBehavior = scrollBehavior
            )
        },
    ) { innerPadding ->
        Box (modifier = Modifier
            .background(Color.Transparent)
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
        ) {
            // The extra bottom padding keeps the last text line clear of the screen edge when the
            // content is scrolled to the end.
            Column( modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 36.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                // The axis title, line and labels use onPrimary, the same colour as the plotted
                // line.
                val startAxis = VerticalAxis.rememberStart(
                    title = "FGI",
                    titleComponent = rememberTextComponent(color = MaterialTheme.colorScheme.onPrimary),
                    line = rememberAxisLineComponent(fill = fill(MaterialTheme.colorScheme.onPrimary)),
                    label = rememberAxisLabelComponent(color = MaterialTheme.colorScheme.onPrimary),
                )
                // The title is rebuilt on every recomposition, so with the starting value it reads
                // "last 30 days".
                val bottomAxis = HorizontalAxis.rememberBottom(
                    title = "last " + fearGreedIndexDaysCountState.intValue + " days",
                    titleComponent = rememberTextComponent(color = MaterialTheme.colorScheme.onPrimary),
                    line = rememberAxisLineComponent(fill = fill(MaterialTheme.colorScheme.onPrimary)),
                    label = rememberAxisLabelComponent(color = MaterialTheme.colorScheme.onPrimary),
                )

                // FGI - Fear and greed index
                CartesianChartHost(chart = rememberCartesianChart(
                    rememberLineCartesianLayer(
                        lineProvider = LineCartesianLayer.LineProvider.series(
                            vicoTheme.lineCartesianLayerColors.map { _ ->
                            LineCartesianLayer.rememberLine(
                                fill = LineCartesianLayer.LineFill.single(
                                    fill(
                                        MaterialTheme.colorScheme.onPrimary
                                    )
                                )
                            )
                        }),
                        rangeProvider = remember { CartesianLayerRangeProvider.fixed(minY = 0.0, maxY = 100.0) }
                    ),
                    startAxis = startAxis,
                    bottomAxis = bottomAxis,
                    decorations = listOf(
                        remember {
                            // Marks the fear threshold at 25, inside the fixed 0 to 100 range, so
                            // the line is always drawn; its label sits above the line, and only
                            // the label's top corners are rounded so its flat edge rests on the
                            // line.
                            HorizontalLine(
                                y = {25.0},
                                line = LineComponent(fill = fill(flame), thicknessDp = 2f),
                                labelComponent = TextComponent(
                                    background = shapeComponent(
                                        fill = fill(flame),
                                        shape = CorneredShape.rounded(topLeft = 4.dp, topRight = 4.dp)
                                    )
                                ),
                                label = { "Fear" },
                                verticalLabelPosition = Position.Vertical.Top
                            )
                        },
                        remember {
                            // The greed threshold at 70 is the mirror case: the label hangs below
                            // the line, with only its bottom corners rounded.
                            HorizontalLine(
                                y = {70.0},
                                line = LineComponent(fill = fill(green2), thicknessDp = 2f),
                                labelComponent = TextComponent(
                                    background = shapeComponent(
                                        fill = fill(green2),
                                        shape = CorneredShape.rounded(bottomLeft = 4.dp, bottomRight = 4.dp)
                                    )
                                ),
                                label = { "Greed" },
                                verticalLabelPosition = Position.Vertical.Bottom
                            )
                        }
                    )
                ), modelProducer, zoomState = zoomState)

                // Данные о Битком йне
                HorizontalDivider(thickness = 2.dp)
                // Centred within the Column while the value lines below stay start-aligned.
                Text(
                    "Данные о Биткойне",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 24.sp
                )
                // The price is formatted to two decimals, so "42123.4567" shows as 42123.46;
                // DecimalFormat uses the default locale's symbols, so the separator may be a
                // comma.
                Text("Текущая цена: \n $ ${DecimalFormat("0.00").format(bitcoinTickerState.value.priceUsd.toFloat())}\n")
                // Volume and market cap are shown exactly as received, without number formatting.
                Text("Суточный оборот: \n $ ${bitcoinTickerState.value.volume24hUsd}\n")
                Text("Капитализация: \n $ ${bitcoinTickerState.value.marketCapUsd}\n")
                // Both percentages use the same two-decimal pattern, so -1.234 shows as -1.23 with
                // the locale's separator.
                Text(
                    "Изменение курса за: \n" +
                            " Сутки: ${DecimalFormat("0.00").format(bitcoinTickerState.value.percentChange24h.toFloat())}% \n" +
                            " Неделю: ${DecimalFormat("0.00").format(bitcoinTickerState.value.percentChange7d.toFloat())}%\n"
                )
                // lastUpdated is read as epoch seconds and printed as an ISO instant in UTC with a
                // trailing Z; an empty value prints a blank line instead of being parsed.
                Text(
                    "Время последнего обновления: \n ${
                        if (bitcoinTickerState.value.lastUpdated.isEmpty()) "" else DateTimeFormatter.ISO_INSTANT.format(
                            Instant.ofEpochSecond(bitcoinTickerState.value.lastUpdated.toLong())
                        )
                    }\n"
                )

                // Глобальные данные о криптовалютах
                HorizontalDivider(thickness = 2.dp)
                // Heading of the second section, which reads only globalDataState.
                Text(
                    "Глобальные данные",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 24.sp
                )
                // The total market cap and the two lines after it are printed as received from the
                // global data response.
                Text("Общая капитализация крипторынка: \n $ ${globalDataState.value.totalMarketCapUsd}\n")
                Text("Всего тикеров: \n ${globalDataState.value.activeCryptocurrencies}\n")
                Text("Суточный оборот всех криптовалют: \n $ ${globalDataState.value.total24hVolumeUsd}\n")
                // Bitcoin's share of the total market cap gets the same two-decimal pattern as the
                // ticker percentages.
                Text("Процент доминации Биткоина: \n ${DecimalFormat("0.00").format(globalDataState.value.bitcoinPercentageOfMarketCap.toFloat())}%\n")
            }
        }
    }
}
