package com.syrino.android.app.component.button

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.get

// Clickable rows of the navigation drawer. Callers name the click handler onClick or
// onClickHandler (row), and onClick/onLongClick or selectCallback/reselectCallback (selectable row).

/** A row that runs its click handler when tapped. */
@Composable
fun ButtonRowComponent(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onClickHandler: (() -> Unit)? = null,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    content: @Composable RowScope.() -> Unit,
)
{
    Row(
        modifier = modifier.clickable { (onClick ?: onClickHandler)?.invoke() },
        verticalAlignment = verticalAlignment,
        content = content
    )
}

/**
 * A row with a selected state (grey backing when selected). A tap selects it, or reselects it when
 * it already is (e.g. to scroll its screen to the top); a long press also reselects.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SelectableButtonRowComponent(
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    selectCallback: (() -> Unit)? = null,
    reselectCallback: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    content: @Composable RowScope.() -> Unit,
)
{
    val tap: () -> Unit = {
        when
        {
            onClick != null -> onClick()
            isSelected && reselectCallback != null -> reselectCallback()
            else -> selectCallback?.invoke()
        }
    }
    val longPress: (() -> Unit)? = onLongClick ?: reselectCallback
    val background = if (isSelected) MNColor.grey_2.get() else MNColor.transparent.get()
    Row(
        modifier = modifier
            .background(background, RoundedCornerShape(4.dp))
            .combinedClickable(onClick = tap, onLongClick = longPress),
        verticalAlignment = verticalAlignment,
        content = content
    )
}
