// Stand-in for com.ireward.htmlcompose, which no registry here serves: shows the HTML's text with
// its styling, as Compose reads it.
package com.ireward.htmlcompose

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.TextUnit

@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    fontSize: TextUnit = TextUnit.Unspecified
) {
    Text(AnnotatedString.fromHtml(text), modifier, fontSize = fontSize, maxLines = maxLines, onTextLayout = onTextLayout, style = style)
}
