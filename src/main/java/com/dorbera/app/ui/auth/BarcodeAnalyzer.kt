/*
 * Feeds CameraX frames to an ML Kit scanner limited to QR codes and passes a decoded raw value to
 * the callback. Every frame's ImageProxy is closed once: right away when analysis is paused or the
 * frame has no image, otherwise when the scan task completes.
 */
package com.dorbera.app.ui.auth

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/**
 * CameraX analyzer that decodes QR codes with ML Kit and hands each result to
 * [onBarcode]. Set [enabled] = false to pause analysis without tearing down the
 * pipeline.
 */
internal class BarcodeAnalyzer(private val onBarcode: (String) -> Unit) : ImageAnalysis.Analyzer {

    @Volatile var enabled: Boolean = true

    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build(),
    )

    @androidx.annotation.OptIn(androidx.camera.core.ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        if (!enabled) {
            imageProxy.close()
            return
        }
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }
        val input = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        // The frame is closed in the completion listener, which runs after success or failure, so
        // it stays open while ML Kit reads it.
        scanner.process(input)
            .addOnSuccessListener { barcodes ->
                val raw = barcodes.firstNotNullOfOrNull { it.rawValue }
                if (raw != null) onBarcode(raw)
            }
            .addOnCompleteListener { imageProxy.close() }
    }

    fun close() = scanner.close()
}
