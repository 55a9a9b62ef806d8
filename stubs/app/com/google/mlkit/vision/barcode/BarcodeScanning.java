/*
 * STAND-IN for ML Kit barcode scanning (com.google.mlkit:barcode-scanning). The real library runs
 * native detection models that cannot load on a plain JVM / Robolectric, so this stand-in keeps only
 * the members the app calls (BarcodeAnalyzer) and decodes the frame with ZXing
 * (com.google.zxing:core) instead.
 */
package com.google.mlkit.vision.barcode;

/** Entry point that hands out barcode scanners. */
public final class BarcodeScanning {
  private BarcodeScanning() {}

  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    return new ZxingBarcodeScanner(options);
  }
}
