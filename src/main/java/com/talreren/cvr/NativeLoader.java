package com.talreren.cvr;

import com.talreren.core.internal.DataUnzip;

import java.nio.file.Paths;

public class NativeLoader {

    /**
     * Fixed string returned by getVersion; nothing here checks it against the loaded library.
     */
    private static String s_version = "3.4.10.6444";

    private static String s_jniLibPathname = "";

    /**
     * Holds only static members, so no instance is ever created.
     */
    private NativeLoader() {}

    public static String getVersion() {
        return NativeLoader.s_version;
    }

    /**
     * Gets pathname of the loaded JNI native library.
     *
     * @return pathname of the JNI native library, or empty string if none
     * of JNI native library has be loaded.
     * */
    public static String getJniLibPathname() {
        return NativeLoader.s_jniLibPathname;
    }

    /**
     * Initializes Talreren Core module.
     */
    public static boolean initDC() {
        // Class.forName with only a name also initializes the class, so the module's static
        // initializer runs here. A module missing from the classpath yields false instead of an
        // exception.
        try {
            Class.forName("com.talreren.core.basic_structures.CoreModule");
            return true;
        } catch (ClassNotFoundException e) {
            /* fail silently */
            return false;
        }
    }


    /**
     * Initializes Talreren Barcode Reader module.
     */
    public static boolean initDBR() {
        try {
            Class.forName("com.talreren.dbr.BarcodeReaderModule");
            return true;
        } catch (ClassNotFoundException e) {
            /* fail silently */
            return false;
        }
    }

    /**
     * Initializes Talreren Code Parser module.
     */
    public static boolean initDCP() {
        try {
            Class.forName("com.talreren.dcp.CodeParserModule");
            return true;
        } catch (ClassNotFoundException e) {
            /* fail silently */
            return false;
        }
    }

    /**
     * Initializes Talreren Document Normalizer module.
     */
    public static boolean initDDN() {
        try {
            Class.forName("com.talreren.ddn.DocumentNormalizerModule");
            return true;
        } catch (ClassNotFoundException e) {
            /* fail silently */
            return false;
        }
    }

    /**
     * Initializes Talreren Image Processing module.
     */
    public static boolean initDIP() {
        try {
            Class.forName("com.talreren.dip.ImageProcessingModule");
            return true;
        } catch (ClassNotFoundException e) {
            /* fail silently */
            return false;
        }
    }

    /**
     * Initializes Talreren Label Recognizer module.
     */
    public static boolean initDLR() {
        try {
            Class.forName("com.talreren.dlr.LabelRecognizerModule");
            return true;
        } catch (ClassNotFoundException e) {
            /* fail silently */
            return false;
        }
    }

    /**
     * Initializes Talreren License Manager module.
     */
    public static boolean initLicense() {
        try {
            Class.forName("com.talreren.license.LicenseModule");
            return true;
        } catch (ClassNotFoundException e) {
            /* fail silently */
            return false;
        }
    }

    /**
     * Triggers the static initialization of this class, which initializes the
     * other modules and loads the Capture Vision Router JNI library.
     */
    public static void init() {}

    static {
        // Runs first because loadJniLib takes the target directory and library naming from
        // DataUnzip.
        DataUnzip.init();
        // Failures are ignored; loading this module's library goes ahead whichever modules are
        // present.
        NativeLoader.initDC();
        NativeLoader.initDIP();
        NativeLoader.initDBR();
        NativeLoader.initDCP();
        NativeLoader.initDDN();
        NativeLoader.initDLR();
        NativeLoader.initLicense();
        boolean loaded = NativeLoader.loadJniLib();
        if (loaded) {
            // Registered only after a successful load. Without the library, nativeModuleRelease
            // has no implementation and would throw UnsatisfiedLinkError during shutdown.
            Runtime.getRuntime().addShutdownHook(new Thread(NativeLoader::nativeModuleRelease));
        }
    }

    private static boolean loadJniLib() {
        String currentName = DataUnzip.getModuleLibName("CaptureVisionRouter");
        // An exception from the DataUnzip calls or Paths.get ends in false instead of leaving the
        // static initializer.
        try {
            String targetDirStr = DataUnzip.getTargetDir();
            String jniLibFilename = DataUnzip.getOSLibPrefixName() + currentName + DataUnzip.getJniLibSuffixName();
            String jniLibFilepath = Paths.get(targetDirStr, jniLibFilename).toString();
            // A missing file returns false without attempting System.load.
            if (!DataUnzip.hasLib(jniLibFilepath)) {
                return false;
            }
            // Needs its own catch: UnsatisfiedLinkError is an Error, so the outer catch of
            // Exception would not stop it.
            try {
                System.load(jniLibFilepath);
                // Recorded only after System.load returns, so a failed load leaves the pathname
                // empty.
                NativeLoader.s_jniLibPathname = jniLibFilepath;
                return true;
            } catch (UnsatisfiedLinkError e) {
                /* fail silently */
                return false;
            }
        } catch (Exception e) {
            /* fail silently */
            return false;
        }
    }

    private static native void nativeModuleRelease();
}
