package com.talreren.utility;

import com.talreren.core.internal.DataUnzip;

import java.nio.file.Paths;

/**
 * Loads the native library of the Utility module and the modules it depends on.
 */
public class NativeLoader {
    /**
     * The version of this product.
     */
    private static String s_version = "2.4.10.6444";
    /**
     * The pathname of the JNI library that is loaded
     */
    private static String s_jniLibPathname = "";

    static {
        // Runs first because loadJniLib takes the target directory and library names from
        // DataUnzip.
        com.talreren.core.internal.DataUnzip.init();
        // Each initX call loads its module class by name, running that class's static initializer.
        // These run before this module's own library is loaded last. Return values are ignored, so
        // a missing module goes unnoticed.
        initDC();
        initDIP();
        initCVR();
        // Failure here is silent as well: this module's native methods then throw
        // UnsatisfiedLinkError when first called, and getJniLibPathname keeps returning "".
        loadJniLib();
    }

    /**
     * Only static members; no instances are made.
     */
    private NativeLoader() {

    }

    /**
     * Gets the version of this product.
     * @return The version of this product.
     */
    public static String getVersion() {
        return s_version;
    }

    /**
     * Gets the pathname of the JNI library that is loaded.
     * @return The pathname of the JNI library that is loaded.
     */
    public static String getJniLibPathname() {
        return s_jniLibPathname;
    }

    /**
     * Loads the Talreren Core module
     * @return true if loading the module was successful, otherwise false
     */
    public static boolean initDC() {
        try {
            // Class.forName also initializes the class. False only when the class is absent; an
            // error from its static initializer is not caught here.
            Class.forName("com.talreren.core.basic_structures.CoreModule");
            return true;
        }
        catch (ClassNotFoundException e){
            return false;
        }
    }

    /**
     * Loads the Talreren Barcode Reader module
     * @return true if loading the module was successful, otherwise false
     */
    public static boolean initDBR() {
        try {
            Class.forName("com.talreren.dbr.BarcodeReaderModule");
            return true;
        }
        catch (ClassNotFoundException e){
            return false;
        }
    }

    /**
     * Loads the Talreren Capture Vision Router module
     * @return true if loading the module was successful, otherwise false
     */
    public static boolean initCVR() {
        try {
            Class.forName("com.talreren.cvr.CaptureVisionRouterModule");
            return true;
        }
        catch (ClassNotFoundException e){
            return false;
        }
    }

    /**
     * Loads the Talreren Code Parser module
     * @return true if loading the module was successful, otherwise false
     */
    public static boolean initDCP() {
        try {
            Class.forName("com.talreren.dcp.CodeParserModule");
            return true;
        }
        catch (ClassNotFoundException e){
            return false;
        }
    }

    /**
     * Loads the Talreren Document Normalizer Module
     * @return true if loading the module was successful, otherwise false
     */
    public static boolean initDDN() {
        try {
            Class.forName("com.talreren.ddn.DocumentNormalizerModule");
            return true;
        }
        catch (ClassNotFoundException e){
            return false;
        }
    }

    /**
     * Loads the Talreren Image Processing module
     * @return true if loading the module was successful, otherwise false
     */
    public static boolean initDIP() {
        try {
            Class.forName("com.talreren.dip.ImageProcessingModule");
            return true;
        }
        catch (ClassNotFoundException e){
            return false;
        }
    }

    /**
     * Loads the Talreren Label Recognizer module
     * @return true if loading the module was successful, otherwise false
     */
    public static boolean initDLR() {
        try {
            Class.forName("com.talreren.dlr.LabelRecognizerModule");
            return true;
        }
        catch (ClassNotFoundException e){
            return false;
        }
    }

    /**
     * Does nothing itself; calling it triggers the static initialization of this class.
     */
    public static void init() {
    }

    private static boolean loadJniLib() {
        String currentName = DataUnzip.getModuleLibName("Utility");
        try {
            String targetDirStr = DataUnzip.getTargetDir();
            String jniLibFilename = DataUnzip.getOSLibPrefixName() + currentName + DataUnzip.getJniLibSuffixName();
            String jniLibFilepath = Paths.get(targetDirStr, jniLibFilename).toString();
            // A missing file returns false before System.load is attempted.
            if (!DataUnzip.hasLib(jniLibFilepath)) {
                return false;
            }
            try {
                System.load(jniLibFilepath);
                // Recorded only after a successful load.
                s_jniLibPathname = jniLibFilepath;
                return true;
            }
            catch (UnsatisfiedLinkError e) {
                return false;
            }
        }
        catch (Exception e) {
            // Catches exceptions from DataUnzip or Paths.get, such as an invalid path; errors
            // other than UnsatisfiedLinkError still propagate.
            return false;
        }
    }
}
