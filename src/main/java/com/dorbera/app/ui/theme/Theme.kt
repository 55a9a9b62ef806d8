/*
 * Builds one dark and one light Material 3 colour scheme from the palette constants. DorberaTheme
 * picks one of them and wraps content in MaterialTheme with DorberaTypography. Any role not passed
 * keeps the library default.
 */
package com.dorbera.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * onPrimaryContainer is not set here, so dark mode uses the library default for it rather than a
 * palette colour.
 */
private val DorberaDarkColorScheme = darkColorScheme(
    primary = DarkPrimary,
    onPrimary = DarkOnPrimary,
    primaryContainer = DarkPrimaryContainer,
    tertiary = DarkTertiary,
    background = DarkBackground,
    onBackground = DarkOnBackground,
    surface = DarkSurface,
    onSurface = DarkOnSurface,
    surfaceVariant = DarkSurfaceVariant,
    onSurfaceVariant = DarkOnSurfaceVariant,
    error = DarkError,
    outline = DarkOutline,
    surfaceContainerHigh = DarkSurfaceVariant,
)

/**
 * Unlike the dark scheme, surfaceContainerHigh is left at the library default.
 */
private val DorberaLightColorScheme = lightColorScheme(
    primary = LightPrimary,
    onPrimary = LightOnPrimary,
    primaryContainer = LightPrimaryContainer,
    onPrimaryContainer = LightOnPrimaryContainer,
    tertiary = LightTertiary,
    background = LightBackground,
    onBackground = LightOnBackground,
    surface = LightSurface,
    onSurface = LightOnSurface,
    surfaceVariant = LightSurfaceVariant,
    onSurfaceVariant = LightOnSurfaceVariant,
    error = LightError,
    outline = LightOutline,
)

/**
 * By default the dark scheme follows the system setting read during composition; passing false
 * forces light even on a dark system.
 */
@Composable
fun DorberaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DorberaDarkColorScheme else DorberaLightColorScheme,
        typography = DorberaTypography,
        content = content
    )
}
