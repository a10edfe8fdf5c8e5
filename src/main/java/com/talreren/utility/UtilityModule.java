package com.talreren.utility;

/**
 * The Utility Module class provides utility APIs for Talreren Vision JAVA products.
 */
public class UtilityModule {
    static {
        // Loads the native library before nativeGetVersion can be called.
        NativeLoader.init();
    }

    /**
     * Gets the version of the Utility Module.
     * @return The version string.
     */
    public static String getVersion() {
        // Example shape: "2.4.10.6444(Algorithm " + native version + ")", with no space before the
        // parenthesis. Throws UnsatisfiedLinkError if the JNI library failed to load.
        return NativeLoader.getVersion() + "(Algorithm " + nativeGetVersion() + ")";
    }

    private static String getJniLibPathname() {
        return NativeLoader.getJniLibPathname();
    }

    /**
     * Each loader returns whether its module class was found; a class is initialized at most once
     * per class loader.
     */
    private static boolean loadCoreModule() {
        return NativeLoader.initDC();
    }

    private static boolean loadBarcodeReaderModule() {
        return NativeLoader.initDBR();
    }

    private static boolean loadCaptureVisionRouterModule() {
        return NativeLoader.initCVR();
    }

    private static boolean loadCodeParserModule() {
        return NativeLoader.initDCP();
    }

    private static boolean loadDocumentNormalizerModule() {
        return NativeLoader.initDDN();
    }

    private static boolean loadLabelRecognizerModule() {
        return NativeLoader.initDLR();
    }

    private static native String nativeGetVersion();
}
