package com.talreren.license;

/**
 * Class to initialize the license for  Talreren algorithm modules. 
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class LicenseManager {

	static {
		// Loads the license native library before any static native method here is called.
		NativeLoader.init();
	}

    
    /**
     * Initialize the license for  Talreren algorithm modules. It's highly recommended that you call 
     * this method before calling any other functions provided by any of the DBR modules.
     *  
     * @param license The license string from Talreren. 
     * @return LicenseError object. If its error code is 0, regard it as successful,
     *		for other error code ,see documentation. When call license an error is 
     *		returned, it is possible that license the start of other modules is 
     *		affected. 
     * @throws com.talreren.license.LicenseException When errors occur.
     */
    public static LicenseError initLicense(String license)throws LicenseException {
        // A failed license can come back as a LicenseError with a non-zero code or as a thrown
        // LicenseException, so callers must check both.
        return nativeInitLicense(license);
    }

    /**
     * Set the device friendly name. This is for user to distinguish a device.
     * One usage: in DSLS server, the admin can use this name for a device.
     *
     * @param name Device friendly name.
     * @throws com.talreren.license.LicenseException When errors occur.
     */
    public static void setDeviceFriendlyName(String name) throws LicenseException{
    	nativeSetDeviceFriendlyName(name);
    }

    /**
     * Set maximum of concurrent instance count per device.
     * One usage: in DSLS server, you can set maximum count for one device.
     *
     * @param countForThisDevice The maximum count of concurrent instance per device.
     * @throws com.talreren.license.LicenseException When errors occur.
     */
    public static void setMaxConcurrentInstanceCount(int countForThisDevice) throws LicenseException{
    	// The count is passed through unchecked; zero or negative values are left to the native
    	// side.
    	nativeSetMaxConcurrentInstanceCount(countForThisDevice);
    }

    /**
     * Get current device unique id.
     * One usage: in DSLS server, it can be used as one part of concurrent instance key.
     *
     * @param type Device uuid generation method
     * @return The device uuid C string.
     * @throws com.talreren.license.LicenseException When errors occur.
     */
    public static char[] getDeviceUUID(int type) throws LicenseException{return nativeGetDeviceUUID(type);}

    // The directory path goes to the native side unchanged. Java does no check for null or for
    // whether it exists.
    public static void setLicenseCachePath(String directoryPath) throws LicenseException{
        nativeSetLicenseCachePath(directoryPath);
    }

    // Every native here is static, and no state is kept in Java between calls.
    private static native LicenseError nativeInitLicense(String license) throws LicenseException;
    private static native void nativeSetDeviceFriendlyName(String name) throws LicenseException;
    private static native void nativeSetMaxConcurrentInstanceCount(int countForThisDevice) throws LicenseException;
    private static native char[] nativeGetDeviceUUID(int type) throws LicenseException;
    private static native void nativeSetLicenseCachePath(String directoryPath) throws LicenseException;
}
