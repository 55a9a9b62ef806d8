/*
 * STAND-IN for ML Kit barcode scanning (com.google.mlkit:barcode-scanning). The real library runs
 * native detection models that cannot load on a plain JVM / Robolectric, so this stand-in keeps only
 * the members the app calls (BarcodeAnalyzer) and decodes the frame with ZXing
 * (com.google.zxing:core) instead.
 */
package com.google.mlkit.vision.barcode;

/** Which barcode formats a scanner looks for. */
public final class BarcodeScannerOptions {
  private final int formats;

  private BarcodeScannerOptions(int formats) {
    this.formats = formats;
  }

  /** The formats as a bit set of Barcode.FORMAT_* values; 0 means all formats. */
  int getFormats() {
    return formats;
  }

  public static final class Builder {
    private int formats;

    public Builder setBarcodeFormats(int format, int... moreFormats) {
      int all = format;
      for (int f : moreFormats) all |= f;
      formats = all;
      return this;
    }

    public BarcodeScannerOptions build() {
      return new BarcodeScannerOptions(formats);
    }
  }
}
