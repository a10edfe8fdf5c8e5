/*
 * Loads the core JNI library once, when the class is first initialized, and reports whether
 * optional modules are on the classpath. The static block prepares files through DataUnzip, then
 * loadJniLib builds the library path and loads it. Only when the load succeeds is that path
 * recorded and a shutdown hook registered that calls nativeModuleRelease. Other classes call
 * init() from their own static blocks, so the loading happens before any of their native methods
 * run.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.internal.DataUnzip;

import java.nio.file.Paths;

public class NativeLoader {
    private NativeLoader() {
    }

    private static String s_version = "4.4.10.6444";

    /**
     * Holds the path that was passed to System.load; it keeps its initial value unless loadJniLib
     * succeeds.
     */
    private static String s_jniLibPathname = "";

    public static String getVersion() {
        return s_version;
    }

    public static String getJniLibPathname() {
        return s_jniLibPathname;
    }

    public static boolean initDC() {
        try {
            // Class.forName with one argument also initializes the class, so its static blocks
            // run; a class that is not found yields false instead of an exception.
            Class.forName("com.talreren.core.basic_structures.CoreModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean initDBR() {
        try {
            Class.forName("com.talreren.dbr.BarcodeReaderModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean initCVR() {
        try {
            Class.forName("com.talreren.cvr.CaptureVisionRouterModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean initDCP() {
        try {
            Class.forName("com.talreren.dcp.CodeParserModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean initDDN() {
        try {
            Class.forName("com.talreren.ddn.DocumentNormalizerModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean initIdUtility() {
        try {
            Class.forName("com.talreren.id_utility.IdentityUtilityModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean initDIP() {
        try {
            Class.forName("com.talreren.dip.ImageProcessingModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean initDLR() {
        try {
            Class.forName("com.talreren.dlr.LabelRecognizerModule");
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static void init() {
        // empty; calling it ensures the static initializer has run
    }

    static {
        DataUnzip.init();
        // The hook is added only after a successful load, because calling a native method whose
        // library was never loaded would raise UnsatisfiedLinkError during shutdown.
        if (loadJniLib()) {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                nativeModuleRelease();
            }));
        }
    }

    private static native void nativeModuleRelease();

    // It is called by static constructor
    private static boolean loadJniLib() {
        String currentName = DataUnzip.getModuleLibName("Core");
        try {
            String targetDirStr = DataUnzip.getTargetDir();
            // The file name is the platform prefix, then the module name returned for "Core", then
            // the platform suffix, joined under the target directory.
            String jniLibFilename = DataUnzip.getOSLibPrefixName() + currentName + DataUnzip.getJniLibSuffixName();
            String jniLibFilepath = Paths.get(targetDirStr, jniLibFilename).toString();
            // A missing file or a failed link returns false rather than throwing, so class
            // initialization still completes.
            if (!DataUnzip.hasLib(jniLibFilepath)) {
                return false;
            }
            try {
                System.load(jniLibFilepath);
                s_jniLibPathname = jniLibFilepath;
                return true;
            } catch (UnsatisfiedLinkError ex) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }
}
