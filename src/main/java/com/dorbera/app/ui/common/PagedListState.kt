package com.dorbera.app.ui.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.paging.compose.LazyPagingItems

/**
 * The scroll state of a lazy list that shows [items]. Paging learns how far a list has been read
 * only from the rows it draws, and a reload that brings back the same rows draws none of them
 * again: the rows after the last one on screen, already in the database, would then not load
 * until the list is scrolled. So each time the load states change, the last row on screen is
 * read once more, which tells the current reload where the list is.
 */
@Composable
fun rememberPagedListState(items: LazyPagingItems<*>): LazyListState {
    val state = rememberLazyListState()
    LaunchedEffect(items.loadState) {
        val last = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@LaunchedEffect
        if (last < items.itemCount) items[last]
    }
    return state
}
