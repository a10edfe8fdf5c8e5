/*
 * Loads the license JNI library once. The static block unpacks data and then loads the library,
 * and calling the empty init() only forces that initialization.
 */
package com.talreren.license;

import com.talreren.core.internal.DataUnzip;

import java.nio.file.Paths;

public class NativeLoader {
	private static String s_version = "4.2.10.5754";

	private static String s_jniLibPathname = "";

	private NativeLoader(){}

	public static String getVersion() {
		return s_version;
	}

	public static String getJniLibPathname() {
		return s_jniLibPathname;
	}

	public static void init() {
	}

	private static boolean loadJniLib()
	{
		String currentName = DataUnzip.getModuleLibName("License");
		try {
			String targetDirStr = DataUnzip.getTargetDir();
			String jniLibFilename = DataUnzip.getOSLibPrefixName() + currentName + DataUnzip.getJniLibSuffixName();
			String jniLibFilepath = Paths.get(targetDirStr, jniLibFilename).toString();
			// The path is the target dir plus the OS prefix, module name and JNI suffix; any
			// failure returns false, and s_jniLibPathname changes only after System.load succeeds.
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
		// Load JNI lib
		loadJniLib();
	}
}
