/*
 * Declares one entry point for filling a MainActivity's dependency fields.
 */
package com.dorbera.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
