/*
 * Builds the app's Material 3 Typography by copying all fifteen default text styles and swapping
 * only the font family. Display, headline and titleLarge use Archivo, while titleMedium down
 * through the label styles use Onest.
 */
package com.dorbera.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.dorbera.app.R

/** Archivo sets the large display and heading text; Onest sets body copy and labels. */
private val Archivo = FontFamily(Font(R.font.archivo))
/**
 * Each family holds a single font resource, so every weight is drawn from that one file.
 */
private val Onest = FontFamily(Font(R.font.onest))

/** Material 3 defaults for sizes and weights, only the font families swapped. */
private val Base = Typography()

/**
 * Any Typography parameter not passed here would keep its Material default, including the default
 * font family.
 */
val DorberaTypography = Typography(
    displayLarge = Base.displayLarge.copy(fontFamily = Archivo),
    displayMedium = Base.displayMedium.copy(fontFamily = Archivo),
    displaySmall = Base.displaySmall.copy(fontFamily = Archivo),
    headlineLarge = Base.headlineLarge.copy(fontFamily = Archivo),
    headlineMedium = Base.headlineMedium.copy(fontFamily = Archivo),
    headlineSmall = Base.headlineSmall.copy(fontFamily = Archivo),
    titleLarge = Base.titleLarge.copy(fontFamily = Archivo),
    titleMedium = Base.titleMedium.copy(fontFamily = Onest),
    titleSmall = Base.titleSmall.copy(fontFamily = Onest),
    bodyLarge = Base.bodyLarge.copy(fontFamily = Onest),
    bodyMedium = Base.bodyMedium.copy(fontFamily = Onest),
    bodySmall = Base.bodySmall.copy(fontFamily = Onest),
    labelLarge = Base.labelLarge.copy(fontFamily = Onest),
    labelMedium = Base.labelMedium.copy(fontFamily = Onest),
    labelSmall = Base.labelSmall.copy(fontFamily = Onest),
)
