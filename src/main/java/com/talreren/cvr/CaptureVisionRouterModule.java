package com.talreren.cvr;

/**
 * The Talreren CaptureVisionRouter SDK.
 * <p>
 * The SDK provides a set of APIs for barcode capturing.
 */
public class CaptureVisionRouterModule {
    static {
        NativeLoader.init();
    }

    /**
     * Returns the version of the Talreren CaptureVisionRouter SDK and the underlying algorithm.
     *
     * @return The version string in the format "SDK_version(Algorithm algorithm_version)".
     */
    public static String getVersion() {
        // Joins the two version strings. For example, "a" and "b" give "a(Algorithm b)".
        return NativeLoader.getVersion() + "(Algorithm " + nativeGetVersion() + ")";
    }

    private static String getJniLibPathname() {
        return NativeLoader.getJniLibPathname();
    }

    /**
     * Suppresses the IDE inspection that flags a method always returning the same value.
     */
    @SuppressWarnings("SameReturnValue")
    private static boolean loadCoreModule() {
        // Its result comes straight from NativeLoader, with nothing added here.
        return NativeLoader.initDC();
    }

    @SuppressWarnings("SameReturnValue")
    private static boolean loadBarcodeReaderModule() {
        return NativeLoader.initDBR();
    }

    @SuppressWarnings("SameReturnValue")
    private static boolean loadCodeParserModule() {
        return NativeLoader.initDCP();
    }

    @SuppressWarnings("SameReturnValue")
    private static boolean loadDocumentNormalizerModule() {
        return NativeLoader.initDDN();
    }

    @SuppressWarnings("SameReturnValue")
    private static boolean loadLabelRecognizerModule() {
        return NativeLoader.initDLR();
    }

    /* native interface */
    private static native String nativeGetVersion();
}
