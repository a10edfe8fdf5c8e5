/*
 * Loads the image-processing JNI library once. On class initialization the static block unpacks
 * data, checks that the core module class exists, then loads the library, and calling the empty
 * init() triggers that block.
 */
package com.talreren.dip;

import com.talreren.core.internal.DataUnzip;

import java.nio.file.Paths;

public class NativeLoader {
	private static String s_version = "3.4.10.6444";

	private static String s_jniLibPathname = "";

	private NativeLoader(){}
	
	public static String getVersion() {
		return s_version;
	}
	
	public static String getJniLibPathname() {
		return s_jniLibPathname;
	}

	public static boolean initDC() {
		try {
			Class.forName("com.talreren.core.basic_structures.CoreModule");
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Its only effect is forcing class initialization, which runs the static block below.
	 */
	public static void init() {
	}

	private static boolean loadJniLib()
    {
        String currentName = DataUnzip.getModuleLibName("ImageProcessing");
        try {
        	String targetDirStr = DataUnzip.getTargetDir();
        	String jniLibFilename = DataUnzip.getOSLibPrefixName() + currentName + DataUnzip.getJniLibSuffixName();
        	String jniLibFilepath = Paths.get(targetDirStr, jniLibFilename).toString();
        	// Failures, including a missing file, return false rather than throwing, and the
        	// static block ignores the result.
        	if (!DataUnzip.hasLib(jniLibFilepath)) return false;
			try {
				System.load(jniLibFilepath);
				s_jniLibPathname = jniLibFilepath;
			}
			catch(UnsatisfiedLinkError e)  {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
        return true;
    }

	static {
		// Unzip core data when first call
		DataUnzip.init();
		// Verify core module
		initDC();
		// Load JNI lib
		loadJniLib();
	}
}
