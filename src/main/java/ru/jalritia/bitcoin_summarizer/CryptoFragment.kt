/*
 * Builds the crypto summary screen: it fetches a Bitcoin ticker, global market data and a
 * fear-and-greed index series, saves them together as one JSON snapshot in private storage, and
 * reloads that snapshot when any fetch step fails. The MutableState holders created here go to
 * CryptoScreenContent, and the day count is the key of the fetch effect, so changing it re-runs
 * the fetch. A second effect turns the fear-and-greed list into chart data whenever a new list is
 * assigned. Two dialogs report either offline use of the snapshot or a failed first launch, and
 * the first-launch dialog leaves the screen through the router.
 */
package ru.jalritia.bitcoin_summarizer

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import com.google.gson.Gson
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.lineSeries
import kotlin.coroutines.cancellation.CancellationException

/**
 * Shows an info dialog in the theme's primary colors. It has no confirm button, so both the OK
 * button and tapping outside call onDismissRequest.
 */
@Composable
fun ShowAlertDialog(onDismissRequest: () -> Unit,
                    onConfirmation: () -> Unit,
                    dialogTitle: String,
                    dialogText: String)
{
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = { },
        dismissButton = {
            TextButton(onClick = { onDismissRequest() },
            ) { Text("OK") }
        },
        icon = { Icon(Icons.Default.Info, contentDescription = "Example Icon") },
        title = { Text(text = dialogTitle) },
        text = { Text(text = dialogText) },
        containerColor = MaterialTheme.colorScheme.primary,
        titleContentColor = MaterialTheme.colorScheme.onPrimary,
        textContentColor = MaterialTheme.colorScheme.onPrimary
    )
}

/**
 * Hosts the fetch and fallback logic, the chart feed and the drawer and scaffold layout for the
 * crypto screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CryptoComposable() {
    var openOfflineDialog by remember { mutableStateOf(false) }
    var openFirstLaunchDialog by remember { mutableStateOf(false) }
    // Remembered so that recomposition does not build a new repository.
    val cryptoRepository = remember { CryptoRepository(RetrofitClient.apiService) }
    // The state objects are kept as well as the delegated vars because the objects themselves are
    // passed to CryptoScreenContent.
    val bitcoinTickerState = remember {
        mutableStateOf(TickerData()) }
    var bitcoinTicker by bitcoinTickerState
    val globalDataState = remember { mutableStateOf(GlobalResponse()) }
    var globalData by globalDataState
    val fearGreedDataListState = remember { mutableStateOf(ArrayList<FearAndGreedData>()) }
    var fearGreedDataList by fearGreedDataListState
    // Starts at 30 days, and it keys the fetch effect below.
    val fearGreedIndexDaysCountState = remember { mutableIntStateOf(30)}
    var fearGreedIndexDaysCount by fearGreedIndexDaysCountState
    val gson = Gson()
    val context = LocalContext.current
    // If both flags are set, only the offline dialog shows, because of the else-if.
    if (openOfflineDialog) {
        ShowAlertDialog(
            onDismissRequest = {  openOfflineDialog = false },
            onConfirmation = {  },
            dialogTitle = "Внимание!",
            dialogText = "Отсутствует интернет-подключение, " +
                    "загружаю сохраненные данные. " +
                    "Обратите внимание, что данные могут быть неактуальными.",
        )
    }
    else if (openFirstLaunchDialog) {
        // With no data and no snapshot there is nothing to show, so dismissing also exits the
        // screen.
        ShowAlertDialog(
            onDismissRequest = {  openFirstLaunchDialog = false
                               App.INSTANCE.router.exit()
                               },
            onConfirmation = {  },
            dialogTitle = "Внимание!",
            dialogText = "При первом подключении необходимо подключение к интернету!"
        )

    }
    // When the day count changes, the running fetch is cancelled and a new one starts.
    LaunchedEffect (fearGreedIndexDaysCount, context) {
        try {
            // The !! and first() throw on a null or empty response, which sends control to the
            // fallback branch.
            bitcoinTicker = cryptoRepository.fetchBitcoinTicker()!!.first()
            globalData = cryptoRepository.fetchGlobalData()!!
            val fearResponse = cryptoRepository.fetchFearAndGreedData(fearGreedIndexDaysCount)
            // A null fearResponse makes this cast throw, which also leads to the fallback.
            fearGreedDataList = fearResponse?.dataList as ArrayList<FearAndGreedData>
            // Reverses in place the same list object that was just stored in state, so the chart
            // and the snapshot both get the reversed order.
            fearGreedDataList.reverse()
            // Each successful fetch overwrites statistics.txt, because MODE_PRIVATE replaces the
            // file's earlier contents.
            val fullStatistics = StatisticsFull(fearGreedDataList, bitcoinTicker,  globalData)
            // Преобразуем данные в JSON строку
            val statisticsJsonString = gson.toJson(fullStatistics)

            // Записываем JSON строку в файл
            context.openFileOutput("statistics.txt", Context.MODE_PRIVATE).use { fos ->
                fos.write(statisticsJsonString.toByteArray())
                fos.flush()
            }
        }
        catch (e: CancellationException)
        {
            // Leaving the screen cancels the effect; it stops instead of falling back.
            throw e
        }
        catch (_: Exception)
        {
            // Runs after any non-cancellation failure, including a failed snapshot write.
            try {
                val reader = context.openFileInput("statistics.txt").reader()
                val temp = StringBuilder()
                while (true) {
                    val character = reader.read()
                    if (character == -1) break
                    // Reads one char at a time, decoded as UTF-8 like the writer's bytes.
                    temp.append(character.toChar())
                }
                reader.close()
                val statisticsJsonString = temp.toString()
                // Gson returns null for an empty file, so the field reads below then throw and
                // land in the inner catch.
                val statisticsFull = gson.fromJson(statisticsJsonString, StatisticsFull::class.java)
                bitcoinTicker = statisticsFull.tickerData
                globalData = statisticsFull.globalData
                fearGreedDataList = statisticsFull.FGI_list
                // Set once the snapshot loads; a corrupt file shows only the first-launch dialog.
                openOfflineDialog = true
            }
            catch (_:Exception)
            {
                // Also reached when no snapshot was ever saved, because openFileInput throws when
                // the file is missing.
                openFirstLaunchDialog = true
            }
        }
    }
    val modelProducer = remember { CartesianChartModelProducer() }
    // Keyed on the list reference, so it runs again only when a different list object is assigned.
    LaunchedEffect(fearGreedDataList) {
        modelProducer.runTransaction {
            // Each value string is parsed as an Int, so "25","40" becomes the series [25, 40]. A
            // non-numeric value throws.
            var numberValues = Array(fearGreedDataList.size) { index -> Integer.parseInt(fearGreedDataList[index].value) }
            // проверка на пустой массив
            if (numberValues.isEmpty()) numberValues = Array(1) { 0 }
            lineSeries { series(numberValues.toList()) }

        }
    }
    // Linked to the scaffold through nestedScroll, so the top bar hides while scrolling content up
    // and comes back on any downward scroll.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Gives the drawer state and coroutine scope to the top bar content, and shows
    // MyHamburgerModal for the Crypto screen key in the drawer.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            MyHamburgerModal(ScreenKey.Crypto)
        }
    ){
        // CryptoScreenContent is called with the shared states and returns a function, which is
        // then applied to the scaffold padding.
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                CryptoTopBarContent(scrollBehavior, scope, drawerState).Content()
            },
            content = { padding ->
                CryptoScreenContent(
                    modelProducer,
                    fearGreedDataListState,
                    fearGreedIndexDaysCountState,
                    bitcoinTickerState,
                    globalDataState
                )(padding)

            }
        )
    }
}

/**
 * The Crypto screen: CryptoComposable in the app's theme.
 */
class CryptoFragment : ComposeFragment({ CryptoComposable() })
