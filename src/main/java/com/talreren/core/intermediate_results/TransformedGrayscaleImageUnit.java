/*
 * Reads and writes the image of a native result unit as ImageData through two static native
 * methods keyed by the inherited nativeResultUnit handle; the static block calls
 * NativeLoader.init() when the class is first initialized, ahead of any native call.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.NativeLoader;

	public class TransformedGrayscaleImageUnit extends IntermediateResultUnit {

	static {
		NativeLoader.init();
	}

	protected TransformedGrayscaleImageUnit(long nativeResultUnit) {
		super(nativeResultUnit);
	}

	/**
	 * Keeps the subclass type when a new native handle has to be wrapped.
	 */
	@Override
	protected TransformedGrayscaleImageUnit cloneDerived(long newNativeResultUnit) {
		return new TransformedGrayscaleImageUnit(newNativeResultUnit);
	}

	private static native ImageData nativeGetImageData(long nativeResultUnit);
	private static native void nativeSetImageData(long nativeResultUnit, ImageData imgData) throws CoreException;

	public ImageData getImageData() {
		return nativeGetImageData(nativeResultUnit);
	}

	/**
	 * Any CoreException from the native setter reaches the caller unchanged.
	 */
	public void setImageData(ImageData imgData) throws CoreException {
		nativeSetImageData(nativeResultUnit, imgData);
	}

}
