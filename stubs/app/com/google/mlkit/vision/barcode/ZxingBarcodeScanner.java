/*
 * STAND-IN for ML Kit barcode scanning (com.google.mlkit:barcode-scanning). The real library runs
 * native detection models that cannot load on a plain JVM / Robolectric, so this stand-in keeps only
 * the members the app calls (BarcodeAnalyzer) and decodes the frame with ZXing
 * (com.google.zxing:core) instead.
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The scanner behind BarcodeScanning.getClient: decodes the image's luminance with ZXing. */
final class ZxingBarcodeScanner implements BarcodeScanner {
  private final BarcodeScannerOptions options;
  private volatile boolean closed;

  ZxingBarcodeScanner(BarcodeScannerOptions options) {
    this.options = options;
  }

  @Override
  public Task<List<Barcode>> process(InputImage image) {
    if (closed) return Tasks.forException(new IllegalStateException("Scanner is closed"));
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    if (options.getFormats() == Barcode.FORMAT_QR_CODE) {
      hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
    }
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
        image.getLuminance(), image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
    MultiFormatReader reader = new MultiFormatReader();
    try {
      Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
      int format = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Barcode.FORMAT_QR_CODE : Barcode.FORMAT_UNKNOWN;
      return Tasks.forResult(Collections.singletonList(new Barcode(result.getText(), format)));
    } catch (NotFoundException e) {
      // No barcode in this frame: an empty result, as ML Kit reports it.
      return Tasks.forResult(Collections.<Barcode>emptyList());
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }

  @Override
  public void close() {
    closed = true;
  }
}
