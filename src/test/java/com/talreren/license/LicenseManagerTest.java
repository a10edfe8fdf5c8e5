/*
 * Checks that initLicense returns an error result instead of throwing. A non-empty key gets
 * EC_LICENSE_INVALID with the server-refusal message, and an empty or null key gets
 * EC_LICENSE_KEY_INVALID.
 */
package com.talreren.license;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.talreren.core.EnumErrorCode;

import org.junit.jupiter.api.Test;

class LicenseManagerTest {
    @Test
    void everyKeyIsRefusedAndTheDeviceKeepsItsUuid() throws Exception {
        // The device name, instance count and cache path are set before initLicense is called.
        LicenseManager.setDeviceFriendlyName("test device");
        LicenseManager.setMaxConcurrentInstanceCount(2);
        LicenseManager.setLicenseCachePath(System.getProperty("java.io.tmpdir"));

        LicenseError refused = LicenseManager.initLicense("t0123456789-any-key");
        assertEquals(EnumErrorCode.EC_LICENSE_INVALID, refused.getErrorCode());
        assertEquals("The licence server refused the licence key.", refused.getErrorString());
        assertEquals(EnumErrorCode.EC_LICENSE_KEY_INVALID, LicenseManager.initLicense("").getErrorCode());
        assertEquals(EnumErrorCode.EC_LICENSE_KEY_INVALID, LicenseManager.initLicense(null).getErrorCode());

        char[] uuid = LicenseManager.getDeviceUUID(1);
        // The same argument yields the same UUID each time, and a different argument yields a
        // different one.
        assertArrayEquals(uuid, LicenseManager.getDeviceUUID(1));
        assertFalse(new String(uuid).equals(new String(LicenseManager.getDeviceUUID(2))));
    }
}
