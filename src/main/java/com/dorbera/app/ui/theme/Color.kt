/*
 * Holds fixed colour constants for a dark and a light palette, each written as 0xAARRGGBB with
 * full alpha; DorberaTheme turns them into its two Material 3 colour schemes.
 */
package com.dorbera.app.ui.theme

import androidx.compose.ui.graphics.Color

val DarkBackground = Color(0xFF15171C)
val DarkSurface = Color(0xFF1A1D24)
/**
 * Also used as surfaceContainerHigh in the dark scheme, so high containers match variant surfaces.
 */
val DarkSurfaceVariant = Color(0xFF23272F)
val DarkOnBackground = Color(0xFFE8EAED)
/**
 * Same value as DarkOnBackground, so text looks alike on background and surface.
 */
val DarkOnSurface = Color(0xFFE8EAED)
val DarkOnSurfaceVariant = Color(0xFFA0A6B0)
val DarkPrimary = Color(0xFF5B8DEF)
val DarkOnPrimary = Color(0xFFFFFFFF)
val DarkPrimaryContainer = Color(0xFF4A7BDB)
val DarkOutline = Color(0xFF262A32)
val DarkTertiary = Color(0xFF3ECF8E)
val DarkError = Color(0xFFE5555B)

val LightBackground = Color(0xFFFFFFFF)
val LightSurface = Color(0xFFF6F7F9)
val LightSurfaceVariant = Color(0xFFECEEF2)
val LightOnBackground = Color(0xFF15171C)
val LightOnSurface = Color(0xFF15171C)
val LightOnSurfaceVariant = Color(0xFF5A606B)
val LightPrimary = Color(0xFF3F6FD6)
val LightOnPrimary = Color(0xFFFFFFFF)
val LightPrimaryContainer = Color(0xFFDCE6FB)
/**
 * Has no dark counterpart.
 */
val LightOnPrimaryContainer = Color(0xFF0F2A63)
val LightOutline = Color(0xFFD5D9E0)
val LightTertiary = Color(0xFF1E9E66)
val LightError = Color(0xFFC9373D)
