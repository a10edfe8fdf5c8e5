/*
 * Loads the barcode reader's native library once per class load and records its path. Its static
 * initializer first prepares DataUnzip and tries to load the core and image processing modules,
 * then loads the library and, only if that succeeds, registers a shutdown hook to release the
 * native module. Other classes call init to force this setup before using native methods.
 */
package com.talreren.dbr;

import com.talreren.core.internal.DataUnzip;

import java.nio.file.Paths;

/**
 * NativeLoader
 *
 */
public class NativeLoader {
    /**
     * s_version
     */
    private static String s_version = "11.4.10.6444";
    /**
     * s_jniLibPathname
     */
    private static String s_jniLibPathname ="";

    static {
      DataUnzip.init();
        initDC();
        initDIP();
        if (loadJniLib()) {
            // Registered only after a successful load, so the native release is never called
            // without the library.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> nativeModuleRelease()));
        }
    }

    private NativeLoader() {
    }

    /**
     * getVersion
     *
     * @return String
     */
    public static String getVersion() {
        return s_version;
    }

    /**
     * getJniLibPathname
     *
     * @return String
     */
    public static String getJniLibPathname() {
        return s_jniLibPathname;
    }

    /**
     * initDC
     *
     * @return boolean
     */
    public static boolean initDC() {
        try {
            // Class.forName initializes the class, running its static setup; a missing class
            // yields false instead of an exception.
            Class.forName("com.talreren.core.basic_structures.CoreModule");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * initDIP
     *
     * @return boolean
     */
    public static boolean initDIP() {
        try {
            Class.forName("com.talreren.dip.ImageProcessingModule");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * init
     */
    public static void init() {
        // Ensure class initialization
    }

    /**
     * loadJniLib
     *
     * @return boolean
     */
    private static boolean loadJniLib() {
        String currentName = DataUnzip.getModuleLibName("BarcodeReader");

        try {

            String targetDirStr = DataUnzip.getTargetDir();
            String jniLibFilename =
                    DataUnzip.getOSLibPrefixName() + currentName + DataUnzip.getJniLibSuffixName();
            String jniLibFilepath = Paths.get(targetDirStr, jniLibFilename).toString();

            // A missing file returns false and leaves s_jniLibPathname empty.
            if (!DataUnzip.hasLib(jniLibFilepath)) {
                // don't have the library file
               return false;
            }
            // try to load the jni library file
            try {
                System.load(jniLibFilepath);
                // Recorded only after System.load succeeds; any load or path failure returns false
                // rather than throwing.
                s_jniLibPathname = jniLibFilepath;
                return true;
            } catch (UnsatisfiedLinkError e) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * nativeModuleRelease
     */
    private static native void nativeModuleRelease();
}
