/*
 * STAND-IN for ML Kit barcode scanning (com.google.mlkit:barcode-scanning). The real library runs
 * native detection models that cannot load on a plain JVM / Robolectric, so this stand-in keeps only
 * the members the app calls (BarcodeAnalyzer) and decodes the frame with ZXing
 * (com.google.zxing:core) instead.
 */
package com.google.mlkit.vision.barcode.common;

/** One detected barcode. */
public class Barcode {
  public static final int FORMAT_UNKNOWN = -1;
  public static final int FORMAT_QR_CODE = 256;

  private final String rawValue;
  private final int format;

  public Barcode(String rawValue, int format) {
    this.rawValue = rawValue;
    this.format = format;
  }

  /** The barcode's value as encoded, or null when it cannot be read as text. */
  public String getRawValue() {
    return rawValue;
  }

  public int getFormat() {
    return format;
  }
}
