/*
 * Reports the barcode reader version and exposes library path and core-module checks, all
 * delegated to NativeLoader.
 */
package com.talreren.dbr;

/**
 * BarcodeReaderModule
 *
 */
public final class BarcodeReaderModule {
  static {
    // Touching NativeLoader runs its static initializer, loading the native library before
    // nativeGetVersion is called.
    NativeLoader.init();
  }

  /**
   * getVersion
   *
   * @return String
   */
  public static String getVersion() {
    return NativeLoader.getVersion() + "(Algorithm " + nativeGetVersion() + ")";
  }

  /**
   * @return  String
   */
  private static String getJniLibPathname() {
    return NativeLoader.getJniLibPathname();
  }

  /**
   * loadCoreModule
   *
   * @return  boolean
   *
   */
  private static boolean loadCoreModule() {
    return NativeLoader.initDC();
  }

  /**
   * nativeGetVersion
   *
   * @return String
   */
  private static native String nativeGetVersion();
}
