/*
 * Builds a static, vertically scrollable information screen in Jetpack Compose from composable
 * lambdas held in one object. screenBody takes padding from its caller and applies it, together
 * with a scroll, to a Box. Inside that Box, one Column lays out an icon, three headed sections,
 * two tappable links and the author lines, from top to bottom. The smaller lambdas each hold one
 * heading or line. screenBody passes the two author-line lambdas to SelectionContainer and writes
 * its other headings and lines inline. The only state is the scroll position remembered inside
 * screenBody.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.jalritia.bitcoin_summarizer.ui.theme.flame

/**
 * The composables are stored as lambda values rather than declared as functions, so one can be
 * handed straight to a content parameter, as screenBody does with SelectionContainer.
 */
object AboutComposables {
    /**
     * TextAlign.Center only centers lines within the text's own width, and this Text has a plain
     * Modifier, so a one-line heading is placed by its parent rather than centered on screen.
     */
    internal val repositoryHeading: @Composable () -> Unit =
        {
            Text(
                text = "Репозиторий проекта",
                modifier = Modifier,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
            )
        }

    internal val studentsText: @Composable () -> Unit =
        {
            Text(
                text = "Студенты гр. 9ИСП-42-21, ГБПОУ УКРТБ",
            )
        }

    internal val authorsHeading: @Composable () -> Unit =
        {
            Text(
                text = "Авторы",
                modifier = Modifier,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
            )
        }

    internal val apiHeading: @Composable () -> Unit =
        {
            Text(
                text = "Используемый API",
                modifier = Modifier,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
            )
        }

    /**
     * The label is wrapped in an AnnotatedString without any LinkAnnotation, so this text is not
     * clickable, unlike apiLink built inside screenBody.
     */
    internal val apiLinkText: @Composable () -> Unit =
        {
            Text(
                text =
                    AnnotatedString(
                        text = "Ссылка на API",
                    ),
            )
        }

    /**
     * Because this is a val on an object, the same lambda instance is passed to the first
     * SelectionContainer on every recomposition.
     */
    internal val firstAuthorText: @Composable () -> Unit =
        {
            Text(
                text = "Петров Иван Сергеевич - Back-end: CI/CD (Continuous Integration), Api interactions, Database interactions",
            )
        }

    /**
     * This lambda supplies the selectable copy of the second author line, used by the second
     * SelectionContainer in screenBody.
     */
    internal val secondAuthorText: @Composable () -> Unit =
        {
            Text(
                text = "Сидоров Максим Олегович - Front-end: Charts, App navigation (Cicerone)",
            )
        }

    /**
     * Modifier order matters here: the background covers the whole area, and the padding is
     * applied before verticalScroll, so the inset stays fixed while only the content inside it
     * scrolls. verticalScroll gives its child unbounded height, so the Column must not use
     * fillMaxHeight or weight.
     */
    internal val screenBody: @Composable (PaddingValues) -> Unit =
        { innerPadding: PaddingValues ->
            Box(
                modifier =
                    Modifier
                        .background(Color.Transparent)
                        .padding(innerPadding)
                        .verticalScroll(
                            state = rememberScrollState(),
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The bottom padding is 36 dp against 16 dp on the other sides, which leaves extra
                // room under the last link at the end of the scroll range.
                Column(
                    modifier =
                        Modifier.padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 36.dp,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The Material3 Icon tints its painter with the current content color by
                    // default, so the launcher foreground is drawn in one color. A null
                    // contentDescription marks it as decorative for accessibility services.
                    // Modifier.align centers only this child, even though the Column aligns to
                    // Start.
                    Icon(
                        painter =
                            painterResource(
                                id = R.mipmap.ic_launcher_foreground,
                            ),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .width(
                                    width = 160.dp,
                                ).height(
                                    height = 160.dp,
                                ).then(
                                    other =
                                        Modifier.align(
                                            alignment = Alignment.CenterHorizontally,
                                        ),
                                ),
                    )
                    // Every section follows the same rhythm: a heading, 16 dp of space, then its
                    // content.
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // This heading is written inline instead of calling repositoryHeading.
                    // Modifier.align gives it the horizontal centering that the lambda's
                    // TextAlign.Center does not.
                    Text(
                        text = "Репозиторий проекта",
                        modifier =
                            Modifier.align(
                                alignment = Alignment.CenterHorizontally,
                            ),
                        fontSize = 24.sp,
                    )
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // withLink attaches a LinkAnnotation.Url to just the text appended inside its
                    // block. Text opens that URL through the platform UriHandler when it is
                    // tapped, and TextLinkStyles colors the span with flame. The string is rebuilt
                    // on every recomposition because it is not remembered.
                    val repositoryLink: AnnotatedString =
                        buildAnnotatedString {
                            withLink(
                                LinkAnnotation.Url(
                                    "https://git.example/team/bitcoin-summarizer/tags",
                                    TextLinkStyles(
                                        style =
                                            SpanStyle(
                                                color = flame,
                                            ),
                                    ),
                                ),
                            ) {
                                append("Ссылка на репозиторий")
                            }
                        }
                    Text(
                        text = repositoryLink,
                    )
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // Each divider has 16 dp of space above and below it, which separates the
                    // sections evenly.
                    HorizontalDivider()
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // This is the same centered 24 sp style as the repository heading above,
                    // written inline rather than through authorsHeading.
                    Text(
                        text = "Авторы",
                        modifier =
                            Modifier.align(
                                alignment = Alignment.CenterHorizontally,
                            ),
                        fontSize = 24.sp,
                    )
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // The group line is written inline here, although studentsText holds the same
                    // text.
                    Text(
                        text = "Студенты гр. 9ИСП-42-21, ГБПОУ УКРТБ",
                    )
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // This line is plain Text and cannot be selected. The SelectionContainer below
                    // renders the same line through firstAuthorText, and that copy can be selected
                    // and copied.
                    Text(
                        text = "Петров Иван Сергеевич - Back-end: CI/CD (Continuous Integration), Api interactions, Database interactions",
                    )
                    // The 8 dp gap is smaller than the 16 dp used between entries, which keeps
                    // each plain line visually paired with its selectable copy.
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 8.dp,
                            ),
                    )
                    // The container enables selection only for the content it wraps, here the
                    // shared firstAuthorText instance.
                    SelectionContainer(
                        content = firstAuthorText,
                    )
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // This follows the same pattern as the entry above: plain text, an 8 dp gap,
                    // then a selectable copy supplied by secondAuthorText.
                    Text(
                        text = "Сидоров Максим Олегович - Front-end: Charts, App navigation (Cicerone)",
                    )
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 8.dp,
                            ),
                    )
                    SelectionContainer(
                        content = secondAuthorText,
                    )
                    // A 16 dp gap closes the author section before the second divider.
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    HorizontalDivider()
                    Spacer(
                        modifier =
                            Modifier.height(
                                height = 16.dp,
                            ),
                    )
                    // Unlike the other two headings, no Spacer follows this one, so the API link
                    // sits directly beneath it.
                    Text(
                        text = "Используемый API",
                        modifier =
                            Modifier.align(
                                alignment = Alignment.CenterHorizontally,
                            ),
                        fontSize = 24.sp,
                    )
                    // This is built the same way as repositoryLink: only the appended label is
                    // clickable and colored with flame.
                    val apiLink: AnnotatedString =
                        buildAnnotatedString {
                            withLink(
                                LinkAnnotation.Url(
                                    "https://alternative.me/crypto/api/",
                                    TextLinkStyles(
                                        style =
                                            SpanStyle(
                                                color = flame,
                                            ),
                                    ),
                                ),
                            ) {
                                append("Ссылка на API")
                            }
                        }
                    // This is the last child of the Column, so the 36 dp bottom padding falls
                    // directly below it.
                    Text(
                        text = apiLink,
                    )
                }
            }
        }
}
