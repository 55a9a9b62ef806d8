/*
 * STAND-IN for ML Kit barcode scanning (com.google.mlkit:barcode-scanning). The real library runs
 * native detection models that cannot load on a plain JVM / Robolectric, so this stand-in keeps only
 * the members the app calls (BarcodeAnalyzer) and decodes the frame with ZXing
 * (com.google.zxing:core) instead.
 */
package com.google.mlkit.vision.common;

import android.media.Image;
import java.nio.ByteBuffer;

/** A camera frame reduced to its luminance (Y) plane, which is all the decoder reads. */
public class InputImage {
  private final byte[] luminance;
  private final int width;
  private final int height;
  private final int rotationDegrees;

  private InputImage(byte[] luminance, int width, int height, int rotationDegrees) {
    this.luminance = luminance;
    this.width = width;
    this.height = height;
    this.rotationDegrees = rotationDegrees;
  }

  /**
   * Copies the first plane of a YUV_420_888 frame (its Y plane), honouring the plane's row and
   * pixel strides.
   */
  public static InputImage fromMediaImage(Image image, int rotationDegrees) {
    int width = image.getWidth();
    int height = image.getHeight();
    Image.Plane plane = image.getPlanes()[0];
    ByteBuffer buffer = plane.getBuffer().duplicate();
    int rowStride = plane.getRowStride();
    int pixelStride = plane.getPixelStride();
    byte[] out = new byte[width * height];
    int base = buffer.position();
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        out[y * width + x] = buffer.get(base + y * rowStride + x * pixelStride);
      }
    }
    return new InputImage(out, width, height, rotationDegrees);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getRotationDegrees() {
    return rotationDegrees;
  }

  /** Row-major luminance, width x height bytes. */
  public byte[] getLuminance() {
    return luminance;
  }
}
