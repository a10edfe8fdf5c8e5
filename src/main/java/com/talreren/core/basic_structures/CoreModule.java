/*
 * Reports the SDK and algorithm versions and forwards per-module load requests to NativeLoader,
 * whose static init runs before the native version query can be used.
 */
package com.talreren.core.basic_structures;

import java.nio.charset.StandardCharsets;

@SuppressWarnings("unused")
public final class CoreModule {
    static {
        NativeLoader.init();
    }

    /**
     * Get the SDK version followed by the algorithm version.
     * @return the SDK version
     */
    public static String getVersion()  {
        // Appends the native algorithm version in brackets, so SDK "A" and algorithm "B" give
        // "A(Algorithm B)".
        return NativeLoader.getVersion() + "(Algorithm " + nativeGetVersion()+ ")";
    }

    private static String getJniLibPathname() {
        return NativeLoader.getJniLibPathname();
    }

    // Loader hooks for the individual modules.
    private static boolean loadCoreModule() {
        // Returns whatever NativeLoader.initDC reports; each hook below follows the same pattern,
        // with one NativeLoader init method per module.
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

    private static boolean loadIdentityUtilityModule() {
        return NativeLoader.initIdUtility();
    }

    private static boolean loadImageProcessingModule() {
        return NativeLoader.initDIP();
    }

    private static boolean loadLabelRecognizerModule() {
        return NativeLoader.initDLR();
    }

    @SuppressWarnings("unused")
    private static String newUTF8StringFromBytes(byte[] bytes) {
        // Decodes the bytes as UTF-8; malformed sequences become the replacement character rather
        // than throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static native String nativeGetVersion();
}
