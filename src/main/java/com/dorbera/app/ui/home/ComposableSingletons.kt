/*
 * Holds composable lambdas that capture no state as shared single values, so each icon, label or
 * screen body is created once and passed by reference into slots. Each value draws one Material
 * icon or one text. Most read their string from resources at draw time, so they follow the current
 * locale.
 */
package com.dorbera.app.ui.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.dorbera.app.R
import com.dorbera.app.ui.calls.DialpadRoute

internal object ComposableSingletons {
    /**
     * The receiver type of each value decides which slot it fits: plain lambdas fit icon or label
     * slots, RowScope ones fit button content, and the AnimatedContentScope one with a
     * NavBackStackEntry fits a navigation destination body.
     */
    internal object HomeScreenKt {
        internal val `lambda$-180442964`: @Composable (() -> Unit) = {
            Icon(Icons.Filled.Menu, contentDescription = stringResource(R.string.drawer_open))
        }
        internal val `lambda$1935038660`: @Composable (() -> Unit) = {
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.new_conversation))
        }
        /**
         * Ignores the back stack entry and calls the dialpad with an empty callback and false, so
         * invoking that callback does nothing here.
         */
        internal val `lambda$748474483`: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
            DialpadRoute({}, false)
        }
        internal val `lambda$-1305358862`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.line_rename_save))
        }
        internal val `lambda$675297539`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.new_conversation_cancel))
        }
        internal val `lambda$-1988256418`: @Composable (() -> Unit) = {
            Text(stringResource(R.string.line_rename_title))
        }
        internal val `lambda$-1086302226`: @Composable (() -> Unit) = {
            Text(stringResource(R.string.line_rename_hint))
        }
        internal val `lambda$-1395784200`: @Composable (() -> Unit) = {
            Text(stringResource(R.string.new_conversation_to))
        }
        /**
         * Shows a fixed literal rather than a string resource, so this text is not translated with
         * the other labels.
         */
        internal val `lambda$664138297`: @Composable (() -> Unit) = {
            Text("(555) 123-4567")
        }
        internal val `lambda$-70204446`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.new_conversation_start), style = MaterialTheme.typography.titleMedium)
        }
        internal val `lambda$-435514593`: @Composable (() -> Unit) = {
            Icon(Icons.Outlined.Notifications, contentDescription = stringResource(R.string.bell_open))
        }
        internal val `lambda$-1294949089`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.common_retry))
        }
        /**
         * Reuses the rename title string as the icon's accessibility description, so changing that
         * string changes both the dialog title and what screen readers announce.
         */
        internal val `lambda$-648336590`: @Composable (() -> Unit) = {
            Icon(Icons.Outlined.Edit, contentDescription = stringResource(R.string.line_rename_title))
        }
    }
}
