package com.talreren.dip;

/**
 * Class to get DIP version info.
 */
public final class ImageProcessingModule {
	
	static {
		NativeLoader.init();
	}
	
    /**
     * Get DIP version info
     * @return DIP version info
     */
    public static String getVersion() {
        // The loader's fixed version comes first, then the native one, as in "A(Algorithm B)",
        // with no space before the parenthesis.
        return NativeLoader.getVersion() + "(Algorithm " + nativeGetVersion() + ")";
    }
        
    @SuppressWarnings("unused")
	private static String getJniLibPathname() {
		return NativeLoader.getJniLibPathname();
	}
	
	@SuppressWarnings({"unused", "UnusedReturnValue"})
    private static boolean loadCoreModule() {
		return NativeLoader.initDC();
	}

    private static native String nativeGetVersion();
}
