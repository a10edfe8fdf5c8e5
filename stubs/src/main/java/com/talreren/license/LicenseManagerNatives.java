/*
 * Stand-in for the native engine, which can't be had: the natives of LicenseManager. Its licence
 * server stand-in refuses every key.
 */
package com.talreren.license;

import com.talreren.core.EnumErrorCode;
import com.talreren.engine.Errors;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

final class LicenseManagerNatives {
    private static volatile String deviceFriendlyName = "";
    private static volatile int maxConcurrentInstanceCount = 1;
    private static volatile String licenseCachePath = "";

    private LicenseManagerNatives() {
    }

    static LicenseError nativeInitLicense(String license) {
        // The licence server stand-in always refuses: no key, setting or date passes it.
        if (license == null || license.isEmpty()) {
            return Errors.error(LicenseError.class, EnumErrorCode.EC_LICENSE_KEY_INVALID, "The licence key is empty.");
        }
        return Errors.error(LicenseError.class, EnumErrorCode.EC_LICENSE_INVALID,
                "The licence server refused the licence key.");
    }

    static void nativeSetDeviceFriendlyName(String name) {
        deviceFriendlyName = name;
    }

    static void nativeSetMaxConcurrentInstanceCount(int countForThisDevice) {
        maxConcurrentInstanceCount = countForThisDevice;
    }

    static char[] nativeGetDeviceUUID(int type) throws Exception {
        // Stable for one machine and type: a name-based UUID of the machine's id and the type.
        String machine;
        try {
            machine = Files.readString(Paths.get("/etc/machine-id")).trim();
        } catch (java.io.IOException e) {
            machine = System.getProperty("os.name") + System.getProperty("os.arch") + System.getProperty("user.name");
        }
        return UUID.nameUUIDFromBytes((machine + "/" + type).getBytes(StandardCharsets.UTF_8)).toString().toCharArray();
    }

    static void nativeSetLicenseCachePath(String directoryPath) {
        licenseCachePath = directoryPath;
    }
}
