package com.talreren.license;

/**
 * Class that gets LicenseModule version info.
 *
 */
public class LicenseModule {

	static {
		NativeLoader.init();
	}

    /**
     * Get LicenseModule version info
     * @return LicenseModule version info
     */
    public static String getVersion(){
        // Same format as the other modules: the loader version, then "(Algorithm ", the native
        // version and ")".
        return NativeLoader.getVersion() + "(Algorithm " + nativeGetVersion() + ")";
    }
    
    @SuppressWarnings("unused")
	private static String getJniLibPathname() {
		return NativeLoader.getJniLibPathname();
	}

    private static native String nativeGetVersion();

}
