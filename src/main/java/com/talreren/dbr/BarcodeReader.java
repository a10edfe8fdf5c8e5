/*
 * Wraps a native barcode-decoding engine in a Java object that holds an opaque native handle,
 * m_instance, and passes it to JNI calls for decoding, settings, licensing and streaming frame
 * decoding. Most native calls return either a result object or a BarcodeReaderException. Their
 * wrappers throw the exception and otherwise cast the result, while calls that return only a
 * status go through throwExceptionIfNeeded. A handle comes either from a constructor, which owns
 * it and frees it with nativeDestroyInstance, or from getInstance, which takes it from a pool and
 * gives it back with nativeRecycleInstance. The static initializer must succeed first: it copies
 * the platform's native libraries out of the jar onto disk and loads them, and every native method
 * depends on that.
 */
package com.talreren.dbr;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

public class BarcodeReader {

	/**
	 * Names the version subfolder that the static initializer copies the libraries into. The
	 * initializer sees the value because this field is declared above the static block, and static
	 * initializers run in textual order.
	 */
	private static String S_VERSION = "9.6.40";

	// C++ instance handle
	private long m_instance;
	// User data handle for JNI callback (void* type, cast to long here)
	private long m_userData;
	/**
	 * True only for readers built by getInstance. It makes destroy give the handle back to the
	 * pool instead of destroying it.
	 */
	private boolean m_InstanceMode = false;
	/**
	 * Set by recycle. destroy checks it before recycling a pooled handle.
	 */
	private boolean m_IsRecycle = false;
	/**
	 * Throw a BarcodeReaderException if the input error code should be thrown.
	 * Otherwise, nothing happens.
	 * 
	 * @param error
	 *            The input error.
	 * @throws BarcodeReaderException
	 *             if the error code should be thrown.
	 */
	static void throwExceptionIfNeeded(BarcodeReaderException error) throws BarcodeReaderException {
		// An error code of 0, or any code listed in these cases, returns normally, so the caller
		// treats it as success. Any code not listed, for example -10002, falls to default and
		// reaches the caller as the exception itself.
		switch (error.errorCode) {
		case -20200:
		case -20012:
		case -20010:
		case -20009:
		case -20007:
		case -20005:
		case -20004:
		case -20003:
		case -20002:
		case -20000:
		case -10062:
		case -10061:
		case -10060:
		case -10059:
		case -10058:
		case -10057:
		case -10056:
		case -10048:
		case -10047:
		case -10046:
		case -10041:
		case -10026:
		case -10020:
		case -10019:
		case -10017:
		case -10016:
		case -10004:
		case -10003:
		case 0:
			break;

		default:
			// Any other error code is raised to the caller
			throw error;
		}
	}

	/**
	 * Creates an owned native handle. A zero handle means creation failed, and it is reported as
	 * error -10002 before the object can be used.
	 */
	public BarcodeReader() throws BarcodeReaderException {
		m_instance = nativeCreateInstance();
		if (0 == m_instance) {
			throw new BarcodeReaderException(-10002,
					"Return null when create an DBR instance");
		}
	}
	/**
	 * Used only by getInstance, which sets m_instance right after. The argument is ignored and the
	 * flag is always set to true. This constructor skips nativeCreateInstance, so no owned handle
	 * is created.
	 */
	private BarcodeReader(Boolean instanceMode)
	{
		m_InstanceMode = true;
	}

	/**
	 * The handle is created by this() before the license is applied. If the license call throws,
	 * the handle already exists and is released only through finalize.
	 */
	public BarcodeReader(String a_EncryptedKey) throws BarcodeReaderException {
		this();
		throwExceptionIfNeeded(nativeInitLicense(a_EncryptedKey));
	}

	/**
	 * Static because nativeInitLicense takes no handle, so it can be called before any reader
	 * exists.
	 */
	public static void initLicense(String a_EncryptedKey) throws BarcodeReaderException
	{
		throwExceptionIfNeeded(nativeInitLicense(a_EncryptedKey));
	}

	public String getVersion() {
		String algorithmVersion = nativeGetVersion(m_instance);
		// The prefix is a literal string. Only the part in parentheses comes from the native
		// engine.
		return "9.6.40.0220 (Algorithm " + algorithmVersion + ")";
	}

	/**
	 * Release the C++ barcode reader handle (m_instance). This method will be
	 * automatically called by finalize(). Developers can also call this method
	 * to release the DBR context
	 */
	public void destroy() {
		if (m_instance != 0) {
			// Pooled handles go back to the pool, unless recycle already returned them. Owned
			// handles are destroyed.
			if(m_InstanceMode)
			{
				if(!m_IsRecycle)
				{
					nativeRecycleInstance(m_instance);
				}
			}
			else
			{
				nativeDestroyInstance(m_instance);
				
			}
			// Zeroing the handle makes destroy safe to call repeatedly: a second call, or finalize
			// after an explicit call, does nothing.
			m_instance = 0;
		}
	}
	

	/**
	 * The path string is passed straight to native code, so the native side reads the file and a
	 * relative path resolves there.
	 */
	public TextResult[] decodeFile(String fileName, String Template) throws BarcodeReaderException {
		return decodeImage(fileName, Template);
	}


	public TextResult[] decodeFileInMemory(byte[] fileBytes, String Template) throws BarcodeReaderException {
		return decodeImage(fileBytes, Template);
	}


	/**
	 * The whole stream is read into memory and closed before decoding, so the caller cannot reuse
	 * the stream afterwards.
	 */
	public TextResult[] decodeFileInMemory(InputStream inputStream, String Template) throws BarcodeReaderException, IOException {
		return decodeImage(inputStream, Template);
	}

	public TextResult[] decodeBase64String(String content, String Template) throws BarcodeReaderException {
		return decodeBase64(content, Template);
	}

	/**
	 * The image is encoded as PNG in memory and decoded like a file in memory, not passed as raw
	 * pixels.
	 */
	public TextResult[] decodeBufferedImage(BufferedImage bufferedImage, String Template) throws IOException, BarcodeReaderException {
		return decodeImage(bufferedImage, Template);
	}


	public TextResult[] decodeBuffer(byte[] bytes, int width, int height, int stride, int format,
			String Template) throws BarcodeReaderException {
		// The catch only rethrows the same exception, so this behaves exactly like calling
		// decodeRawImage directly.
		try {
			return decodeRawImage(bytes, width, height, stride, format, Template);
		} catch (BarcodeReaderException exp)
		{
			throw exp;
		}
	}

	/**
	 * The extra configuration value selects nativeDecodeImageData instead of nativeDecodeBuffer.
	 */
	public TextResult[] decodeBuffer(byte[] bytes, int width, int height, int stride, int format, int configuration,
			String Template) throws BarcodeReaderException {
		try {
			return decodeRawImage(bytes, width, height, stride, format, configuration, Template);
		} catch (BarcodeReaderException exp)
		{
			throw exp;
		}
	}

	public IntermediateResult initIntermediateResults(int resultType) throws BarcodeReaderException {
		Object obj = nativeInitIntermediateResult(m_instance, resultType);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (IntermediateResult) obj;
	}
	
	/**
	 * Decodes from IntermediateResult objects of the kind returned by initIntermediateResults and
	 * getIntermediateResults, rather than from image bytes.
	 */
	public TextResult[] decodeIntermediateResults(IntermediateResult[] intermediateResults, String Template) throws BarcodeReaderException {
		Object obj = nativeDecodeIntermediateResult(m_instance, intermediateResults, Template);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (TextResult[]) obj;
	}

	public void updateRuntimeSettings(PublicRuntimeSettings settings)
			throws BarcodeReaderException {

		// The settings object goes to native code as is. Only the returned status is checked here,
		// so a code listed in throwExceptionIfNeeded is not reported.
		throwExceptionIfNeeded(nativeUpdateRuntimeSettings(m_instance, settings));
	}

	public void resetRuntimeSettings() throws BarcodeReaderException {

		// Restores the native defaults for this handle, dropping anything set through
		// updateRuntimeSettings or the template methods.
		throwExceptionIfNeeded(nativeResetRuntimeSettings(m_instance));
	}

	public PublicRuntimeSettings getRuntimeSettings()
			throws BarcodeReaderException {
		Object obj = nativeGetRuntimeSettings(m_instance);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (PublicRuntimeSettings) obj;
	}


	/**
	 * Set arguments for specified mode.
	 * 
	 * @param modeName
	 *            string, The name of the mode, for example,
	 *            "BarcodeReaderModule", "BinarizationModule", etc.
	 * @param index
	 *            int, The index of the mode.
	 * @param argumentName
	 *            string. The name of the argument.
	 * @param argumentValue
	 *            string. The value of the argument.
	 * @throws BarcodeReaderException
	 */
	public void setModeArgument(String modeName, int index, String argumentName,
			String argumentValue) throws BarcodeReaderException {
		// The mode name and index choose which configured mode receives the argument. All four
		// values are passed to native code unchanged.
		throwExceptionIfNeeded(nativeSetModeArgument(m_instance, modeName, index, argumentName,
				argumentValue));
	}
	
	public String getModeArgument(String modeName, int index, String argumentName)
			throws BarcodeReaderException {
		Object obj = nativeGetModeArgument(m_instance, modeName, index, argumentName);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (String) obj;
	}

	public IntermediateResult[] getIntermediateResults()
			throws BarcodeReaderException {
		Object obj = nativeGetIntermediateResults(m_instance);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (IntermediateResult[]) obj;
	}

	public void initRuntimeSettingsWithString(String content , int conflictMode)
			throws BarcodeReaderException {
		// Replaces the handle's settings with the template text. conflictMode is passed unchanged
		// to the native side, which decides how clashing values are merged.
		throwExceptionIfNeeded(nativeInitRuntimeSettingsWithString(m_instance, content, conflictMode));
	}

	public void initRuntimeSettingsWithFile(String fileName, int conflictMode)
			throws BarcodeReaderException {
		throwExceptionIfNeeded(nativeInitRuntimeSettingsWithFile(m_instance, fileName, conflictMode));
	}

	/**
	 * Unlike the init methods, the append methods add templates to the existing settings, using
	 * conflictMode when names or values clash.
	 */
	public void appendTplStringToRuntimeSettings(String args, int conflictMode) throws BarcodeReaderException {
		throwExceptionIfNeeded(nativeAppendTplStringToRuntimeSettings(m_instance, args, conflictMode));
	}

	public void appendTplFileToRuntimeSettings(String fileName, int conflictMode) throws BarcodeReaderException {
		throwExceptionIfNeeded(nativeAppendTplFileToRuntimeSettings(m_instance, fileName, conflictMode));
	}

	public String[] getAllParameterTemplateNames() {
		// Returns the native array directly, with no exception check, unlike the other getters.
		return nativeGetAllParameterTemplateNames(m_instance);
	}

	public void outputSettingsToFile(String outputPath, String templateName)
			throws BarcodeReaderException {
		// Writes the named template to outputPath through native code. Java does not open the
		// file.
		throwExceptionIfNeeded(nativeOutputSettingsToFile(m_instance, outputPath, templateName));
	}

	public String outputSettingsToString(String templateName)
			throws BarcodeReaderException {
		Object obj = nativeOutputSettingsToString(m_instance, templateName);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (String) obj;
	}

	public void initLicenseFromServer(String ip, String port) throws BarcodeReaderException {
		// Host and port are passed as strings, without any checks in Java.
		throwExceptionIfNeeded(nativeInitLicenseFromServer(m_instance, ip, port));
	}

	/**
	 * Create the connection parameters for initLicenseFromLTS().
	 *
	 * @return the LTS connection parameters.
	 * @throws BarcodeReaderException
	 */
	@Deprecated
	public static DMLTSConnectionParameters initLTSConnectionParameters() throws BarcodeReaderException {
		// Static because no handle is needed. The returned object is filled by native code and is
		// meant to be passed to initLicenseFromLTS.
		Object mvObj = nativeInitLTSConnectionParameters();
		if (mvObj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) mvObj;
		}
		DMLTSConnectionParameters params = (DMLTSConnectionParameters) mvObj;
		return params;
	}

	public static DMDLSConnectionParameters initDLSConnectionParameters() throws BarcodeReaderException {
		Object mvObj = nativeInitDLSConnectionParameters();
		if (mvObj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) mvObj;
		}
		DMDLSConnectionParameters params = (DMDLSConnectionParameters) mvObj;
		return params;
	}

	/**
	 * Initialize the license from the license tracking server. Not supported on
	 * macOS.
	 *
	 * @param connectionParameters
	 * @throws BarcodeReaderException
	 */
	@Deprecated
	public static void initLicenseFromLTS(DMLTSConnectionParameters connectionParameters) throws BarcodeReaderException {
		// The operating-system check comes before any native call, so on macOS this fails with
		// -10042 without reaching the library.
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.startsWith("mac")) {
			throw new BarcodeReaderException(-10042,
					"InitLicenseFromLTS not support yet.");
		}
		BarcodeReaderException error = nativeInitLicenseFromLTS(connectionParameters);
		// Any non-zero code throws here, including codes that throwExceptionIfNeeded would let
		// through.
		if (error.errorCode != 0) {
			throw error;
		}
	}


	public static void initLicenseFromDLS(DMDLSConnectionParameters connectionParameters) throws BarcodeReaderException {
		// Same check and error as initLicenseFromLTS, for the DLS parameters.
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.startsWith("mac")) {
			throw new BarcodeReaderException(-10042,
					"InitLicenseFromDLS not support yet.");
		}
		BarcodeReaderException error = nativeInitLicenseFromDLS(connectionParameters);
		if (error.errorCode != 0) {
			throw error;
		}
	}

	public static int getIdleInstancesCount()
	{
		// Reports how many pooled handles are idle. It takes no handle, so it works before any
		// reader exists.
		return nativeGetIdleInstancesCount();
	}
	
	public static void setDeviceFreindlyName(String name) throws BarcodeReaderException
	{
		int ret = nativeSetDeviceFriendlyName(name);
		// The native return code is dropped, because this exception is built from the message
		// only.
		if (0 != ret)
		{
			throw new BarcodeReaderException("setDeviceFreindlyName Failed.");
		}
	}

	/**
	 * Initialize the license from the given license key and license content.
	 * 
	 * @param licenseKey
	 *            string. The license key.
	 * @param licenseContent
	 *            string. The license content.
	 * @throws BarcodeReaderException
	 */

	public void initLicenseFromLicenseContent(String licenseKey, String licenseContent)
			throws BarcodeReaderException {

		// Applies the license to this handle rather than globally, unlike the static initLicense.
		throwExceptionIfNeeded(nativeInitLicenseFromLicenseContent(m_instance, licenseKey, licenseContent));
	}

	public String outputLicenseToString() throws BarcodeReaderException {
		// Returns the license text produced by native code, or throws the exception it returned.
		Object obj = nativeOutputLicenseToString(m_instance);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (String) obj;
	}

	public void startFrameDecoding(int width, int height, int stride, int imagePixelFormat, int maxQueueLength, int maxAppendingTimePerFrame, String Template) throws BarcodeReaderException
	{
		// Starts streaming decoding with a fixed frame geometry and format. Frames are then added
		// with appendFrame, and the callbacks registered below share the m_userData handle with
		// this run.
		throwExceptionIfNeeded(nativeStartFrameDecoding(m_instance, width, height, stride, imagePixelFormat, maxQueueLength, maxAppendingTimePerFrame, Template));
	}
	
	public void startFrameDecodingEx(FrameDecodingParameters parameters, String Template) throws BarcodeReaderException
	{
		// Same as startFrameDecoding, but the geometry and queue limits come from a
		// FrameDecodingParameters object, such as one from initFrameDecodingParameters.
		throwExceptionIfNeeded(nativeStartFrameDecodingEx(m_instance, parameters, Template));
	}
	
	public FrameDecodingParameters initFrameDecodingParameters() throws BarcodeReaderException {
		Object obj = nativeInitFrameDecodingParameters(m_instance);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (FrameDecodingParameters) obj;
	}
	
	public int appendFrame(byte[] imageData)
	{
		// Returns the native integer directly, without mapping it to an exception. The byte array
		// must match the geometry given when decoding was started.
		return nativeAppendFrame(m_instance, imageData);
	}

	public int getLengthOfFrameQueue()
	{
		return nativeGetLengthOfFrameQueue(m_instance);	
	}
	
	public void stopFrameDecoding() throws BarcodeReaderException
	{
		// The status is checked first. If it throws, m_userData stays allocated.
		throwExceptionIfNeeded(nativeStopFrameDecoding(m_instance));

		// The shared callback handle is freed only after stopping, so the callbacks stay valid for
		// the whole run. The next callback registration then creates a new handle.
		if(0 != m_userData)
		{
			nativeDestroyUserData(m_userData);
			m_userData = 0;
		}
	}	

	public void setErrorCallback(ErrorCallback errorCallback, Object userData) throws BarcodeReaderException
	{
		// All three callback setters share one lazily created handle. The first setter called
		// creates it and the others reuse it, so each call re-registers against the same handle.
		if (0 == m_userData)
		{
			m_userData = nativeCreateUserData();
		}
		
		throwExceptionIfNeeded(nativeSetErrorCallback(m_instance, m_userData, errorCallback, userData));
	}
	
	public void setTextResultCallback(TextResultCallback textResultCallback, Object userData) throws BarcodeReaderException
	{
		if (0 == m_userData)
		{
			m_userData = nativeCreateUserData();
		}
		
		throwExceptionIfNeeded(nativeSetTextResultCallback(m_instance, m_userData, textResultCallback, userData));
	}
	
	public void setIntermediateResultCallback(IntermediateResultCallback intermediateResultCallback, Object userData) throws BarcodeReaderException
	{
		if (0 == m_userData)
		{
			m_userData = nativeCreateUserData();
		}
		
		throwExceptionIfNeeded(nativeSetIntermediateResultCallback(m_instance, m_userData, intermediateResultCallback, userData));
	}

	
	public static Point transformCoordinates(Point p, double[] m) throws BarcodeReaderException
	{
		// Static helper that passes the point and matrix to native code. The matrix layout is
		// whatever the native side expects.
		Object o = nativeTransformCoordinates(p, m);
		if (o instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) o;
		}
		return (Point) o;
	}

	public int isInstanceValid()
	{
		// Returns the native status as an int rather than a boolean.
		return nativeIsInstanceValid(m_instance);
	}

	public static void setMaxConcurrentInstanceCount(int maxConcurrentInstanceCount, int maxQueuedInstanceCount)
	{
		// A timeout of 0 is passed for callers that give none.
		nativeSetMaxConcurrentInstanceCount(maxConcurrentInstanceCount, maxQueuedInstanceCount, 0);
	}


	public static void setMaxConcurrentInstanceCount(int maxConcurrentInstanceCount, int maxQueuedInstanceCount, int timeout)
	{
		nativeSetMaxConcurrentInstanceCount(maxConcurrentInstanceCount, maxQueuedInstanceCount, timeout);
	}
	
	public static void setLicenseCachePath(String pathName) throws BarcodeReaderException
	{
		// Unlike setDeviceFreindlyName, the failing code is kept in the exception.
		int ret = nativeSetCachePath(pathName);
		if (0 != ret)
		{
			throw new BarcodeReaderException(ret, "Failed to setLicenseCachePath");
		}
	}
	
	public static String getDeviceUUID(int idType) throws BarcodeReaderException
	{
		// idType is passed unchanged to native code to choose which identifier is returned.
		Object obj = nativeGetUUID(idType);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (String) obj;
	}


	public static BarcodeReader getInstance()
	{
		// The pool may have no handle to give. This returns null rather than throwing, so callers
		// must check for it.
		long rst = nativeGetInstance();
		if (0 == rst) {
			return null;
		}

		// The private constructor marks the reader as pooled, so destroy and finalize recycle its
		// handle instead of destroying it.
		BarcodeReader br = new BarcodeReader(Boolean.valueOf(true));
		br.m_instance = rst;

		return br;
	}
	
	public void recycle()
	{
		// Returns the pooled handle and zeroes m_instance, so later destroy or finalize calls skip
		// it.
		if (m_instance != 0) {
			m_IsRecycle = true;
			nativeRecycleInstance(m_instance);
			m_instance = 0;
		}
	}

	public static InstancePoolStatus getInstancePoolStatus()
	{
		// The native result is cast without any exception check.
		return (InstancePoolStatus)(nativeGetInstancePoolStatus());
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Frees the handle when the object is collected, even if destroy was never called. Calling
		// destroy early avoids depending on when collection happens.
		destroy();
		super.finalize();
	}

	/**
	 * Decode the barcodes from an image file.
	 * 
	 * @param imageFileFullPath
	 *            the full path (absolute path) of the image file.
	 * @return the decoded text result array.
	 * @throws BarcodeReaderException
	 */
	protected TextResult[] decodeImage(String imageFileFullPath, String Template) throws BarcodeReaderException {
		Object obj = nativeDecodeFile(m_instance, imageFileFullPath, Template);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (TextResult[]) obj;
	}

	/**
	 * Converts the Path to its string form and uses the String overload.
	 */
	protected TextResult[] decodeImage(Path imageFilePath, String Template) throws BarcodeReaderException {
		return decodeImage(imageFilePath.toString(), Template);
	}

	protected TextResult[] decodeBase64(String imageDataBase64, String Template) throws BarcodeReaderException {
		Object obj;
		obj = nativeDecodeBase64String(m_instance, imageDataBase64, Template);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (TextResult[]) obj;
	}

	protected TextResult[] decodeImage(byte[] bytes, String Template) throws BarcodeReaderException {
		Object obj;
		obj = nativeDecodeFileInMemory(m_instance, bytes, Template);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (TextResult[]) obj;
	}

	protected TextResult[] decodeImage(InputStream inputStream, String Template)
			throws IOException, BarcodeReaderException {

		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Copies the stream into memory 1024 bytes at a time. If read throws, the IOException
		// propagates and the caller's stream is not closed here.
		while ((len = inputStream.read(buffer)) != -1) {
			ous.write(buffer, 0, len);
		}
		ous.close();
		inputStream.close();
		byte[] fileData = ous.toByteArray();
		return decodeImage(fileData, Template);

	}

	protected TextResult[] decodeImage(BufferedImage bufferedImage, String Template)
			throws IOException, BarcodeReaderException {

		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		// Encoding to PNG keeps the pixels lossless, so native code gets the same image content as
		// the BufferedImage.
		ImageIO.write(bufferedImage, "png", ous);
		ous.flush();
		ous.close();
		Object obj = nativeDecodeFileInMemory(m_instance, ous.toByteArray(), Template);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (TextResult[]) obj;

	}

	protected TextResult[] decodeRawImage(byte[] bytes, int width,
			int height, int stride, int format, String Template) throws BarcodeReaderException {
		Object obj = nativeDecodeBuffer(m_instance, bytes, width, height, stride,
				format, Template);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (TextResult[]) obj;
	}

	protected TextResult[] decodeRawImage(byte[] bytes, int width,
			int height, int stride, int format, int configuration, String Template) throws BarcodeReaderException {
		// Same as the overload above, except the extra configuration value is passed through to
		// nativeDecodeImageData.
		Object obj = nativeDecodeImageData(m_instance, bytes, width, height, stride, format, configuration,
				Template);
		if (obj instanceof BarcodeReaderException) {
			throw (BarcodeReaderException) obj;
		}
		return (TextResult[]) obj;
	}

	protected TextResult[] decodeRawImage(InputStream inputStream, int width, int height, int stride, int format, int configuration,
			String Template) throws IOException, BarcodeReaderException {
		// Reads the whole stream into memory and closes it, then decodes the bytes as raw pixels
		// with the given geometry.
		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inputStream.read(buffer)) != -1) {
			ous.write(buffer, 0, len);
		}
		ous.close();
		inputStream.close();
		byte[] fileData = ous.toByteArray();
		return decodeRawImage(fileData, width, height, stride, format, configuration, Template);

	}
	
	protected TextResult[] decodeRawImage(InputStream inputStream, int width,
			int height, int stride, int format, String Template) throws IOException, BarcodeReaderException {
		// Same buffering as the overload above, without the configuration value.
		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inputStream.read(buffer)) != -1) {
			ous.write(buffer, 0, len);
		}
		ous.close();
		inputStream.close();
		byte[] fileData = ous.toByteArray();
		return decodeRawImage(fileData, width, height, stride, format, Template);
		
	}
	
	static String md5sum(InputStream input) throws IOException {
		// Reads the whole stream through a DigestInputStream so every byte updates the digest. The
		// digest bytes are then turned into text with the platform default charset. Callers only
		// compare two results for equality, so the text need not be readable. The stream is closed
		// in finally on every path.
		BufferedInputStream in = new BufferedInputStream(input);
	    try {
	    	MessageDigest digest = MessageDigest.getInstance("MD5");
	        DigestInputStream digestInputStream = new DigestInputStream(in, digest);
	        byte[] buffer = new byte[8*1024];
	        // The loop body is empty because reading alone feeds the digest.
	        while (digestInputStream.read(buffer) >= 0) {}
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        byteArrayOutputStream.write(digest.digest());
	        return byteArrayOutputStream.toString();
	    } catch (NoSuchAlgorithmException e) {
	        // A missing MD5 provider is turned into an unchecked exception, so callers only deal
	        // with IOException.
	        throw new IllegalStateException("MD5 algorithm is not available: " + e);
	    } finally {
	        in.close();
	    }
	}
	
    // Native methods exposed to JNI.
    private native long nativeCreateInstance();

    private native void nativeDestroyInstance(long aInstance);
    
    private native long nativeCreateUserData();
    
    private native void nativeDestroyUserData(long aUserData);
    
    private static native BarcodeReaderException nativeInitLicense(String license);
    
    private native BarcodeReaderException nativeLoadSettings(long aInstance, String aSettingsContext);

    private native BarcodeReaderException nativeLoadSettingsFromFile(long aInstance, String aSettingsFilePath);
    
    private native BarcodeReaderException nativeAppendParameterTemplate(long aInstance, String content);
    
    private native BarcodeReaderException nativeAppendParameterTemplateFromFile(long aInstance, String filePath);
    
    private native String[] nativeGetAllParameterTemplateNames(long aInstance);

    private native Object nativeDecodeFile(long aInstance, String aFileName, String aTemplate);

    private native Object nativeDecodeFileInMemory(long aInstance, byte[] bytes, String aTemplate);

    private native Object nativeDecodeBuffer(long aInstance,
			byte[] bytes, int width, int height, int stride, int format, String aTemplate);
    
    private native Object nativeDecodeImageData(long aInstance,
			byte[] bytes, int width, int height, int stride, int format, int configuration, String aTemplate);
    
    private native Object nativeDecodeBase64String(long aInstance, String aBase64, String aTemplate);

    private native BarcodeReaderException nativeUpdateRuntimeSettings(long aInstance, PublicRuntimeSettings settings);

    private native BarcodeReaderException nativeResetRuntimeSettings(long aInstance);

    private native Object nativeGetRuntimeSettings(long aInstance);

    private native String nativeGetVersion(long aInstance);

	private native BarcodeReaderException nativeInitRuntimeSettingsWithString(long aInstance, String aSettings, int aConflictMode);

	private native BarcodeReaderException nativeInitRuntimeSettingsWithFile(long aInstance, String aSettingsFile, int aConflictMode);
	
	private native BarcodeReaderException nativeAppendTplStringToRuntimeSettings(long aInstance, String aSettings, int aConflictMode);
	 
	private native BarcodeReaderException nativeAppendTplFileToRuntimeSettings(long aInstance, String aSettingsFile, int aConflictMode);
    
    private native BarcodeReaderException nativeOutputSettingsToFile(long aInstance, String aSettingsFile, String aSection);
    
    private native Object nativeOutputSettingsToString(long aInstance, String aSection);
    
    private native BarcodeReaderException nativeInitLicenseFromServer(long aInstance, String aIP, String aPort);

    private native BarcodeReaderException nativeInitLicenseFromLicenseContent(long aInstance, String aLicenseContent, String aLicenseKey);

    private native BarcodeReaderException nativeInitLicenseFromLicenseContentEx(long aInstance, String aLicenseContent, String aLicenseKey, String aExtParam);

    private native Object nativeOutputLicenseToString(long aInstance);
    
    private native Object nativeGetIntermediateResults(long aInstance);
    
    private native BarcodeReaderException nativeStartFrameDecodingEx(long aInstance, FrameDecodingParameters parameters, String aTemplate);
    
    private native BarcodeReaderException nativeStartFrameDecoding(long aInstance, int aWidth, int aHeight, int aStride, int aImagePixelFormat, int aMaxQueueLength, int aMaxAppendingTimePerFrame, String aTemplate);

	private native Object nativeInitFrameDecodingParameters(long aInstance);
    
    private native int nativeAppendFrame(long aInstance, byte[] aFileData);

    private native int nativeGetLengthOfFrameQueue(long aInstance);

    private native BarcodeReaderException nativeStopFrameDecoding(long aInstance);
    
    private native BarcodeReaderException nativeSetErrorCallback(long aInstance, long aUserData, ErrorCallback aErrorCallback, Object aUserObj);

    private native BarcodeReaderException nativeSetTextResultCallback(long aInstance, long aUserData, TextResultCallback aTextResultCallback, Object aUserObj);
        
    private native BarcodeReaderException nativeSetIntermediateResultCallback(long aInstance, long aUserData, IntermediateResultCallback aIntermediateResultCallback, Object aUserObj);
                      
    private native BarcodeReaderException nativeSetModeArgument(long aInstance, String modeName, int index, String argumentName, String argumentValue);
    
    private native Object nativeGetModeArgument(long aInstance, String modeName, int index, String argumentName);

	private native static Object nativeInitLTSConnectionParameters();
	
	private native static BarcodeReaderException nativeInitLicenseFromLTS(DMLTSConnectionParameters mvPt);

	private native static Object nativeInitDLSConnectionParameters();
	private native static BarcodeReaderException nativeInitLicenseFromDLS(DMDLSConnectionParameters mvPt);

	private native static int nativeGetIdleInstancesCount();
	
	private native Object nativeDecodeIntermediateResult(long aInstance, IntermediateResult[] aIntermediateResults, String aTemplate);

	private native Object nativeInitIntermediateResult(long aInstance, int resultType);
	
	private native static int nativeSetDeviceFriendlyName(String name);
	
	private native static Object nativeTransformCoordinates(Point aPoint, double aMatrix[]);
	
	private native int nativeIsInstanceValid(long aInstance);

	private native static long nativeGetInstance();

	private native void nativeRecycleInstance(long aInstance);

	private native static void nativeSetMaxConcurrentInstanceCount(int aMaxConcurrentInstanceCount, int aMaxQueuedInstanceCount, int aTimeOut);
	
	private native static int nativeSetCachePath(String path);

	private native static Object nativeGetUUID(int idType);
	
	private native static Object nativeGetInstancePoolStatus();

    static
    {
        // Runs once when the class loads, before any native method can work. It chooses a resource
        // folder and library list from os.name, os.arch and sun.arch.data.model. It copies those
        // libraries from the jar into a new temp directory, moves them into a version folder and
        // loads them with System.load. Any Exception is printed and swallowed, so a failed setup
        // shows up later as UnsatisfiedLinkError on the first native call.
        String libName = "libTalrerenBarcodeJNI";
        String dllName = "TalrerenBarcodeJNI";
        String dbrName = "TalrerenBarcodeReader";
        String nativeSourceCodeClass = BarcodeReader.class.getName();
        
        try
        {
        	String OS = System.getProperty("os.name").toLowerCase();
        	String ARCH = System.getProperty("os.arch").toLowerCase();
        	String type = System.getProperty("sun.arch.data.model");

        	String releaseFolder = "";
        	String[] libnames = null;
        	
        	if (OS.startsWith("win")) 
        	{
        		dllName += ".dll";    		
        		// The 32- or 64-bit choice comes from sun.arch.data.model, not os.arch. The first
        		// list entry is the JNI bridge and the second is the engine.
        		if (type.equals("32")) 
        		{
        			releaseFolder = "libs/win/x86";
        			dbrName += "x86.dll";
                	libnames = new String[] { dllName, dbrName, "DynamicPdf.dll", "vcomp140.dll", "TalrerenLicClientx86.dll", "TalrerenLicenseClientx86.dll" };
        		} 
        		else
        		{
        			releaseFolder = "libs/win/x64";
        			dbrName += "x64.dll";
                	libnames = new String[] { dllName, dbrName, "DynamicPdfx64.dll", "vcomp140.dll", "TalrerenLicClientx64.dll", "TalrerenLicenseClientx64.dll" };
        		}
        	} 
        	else if (OS.startsWith("linux"))
        	{
        		libName += ".so";
        		
        		String dbrdllName = "lib" + dbrName;
        		// 32-bit Linux is accepted only when os.arch is exactly "arm". That case uses the
        		// libs/linux/x86 folder and copies just two libraries. Any other 32-bit Linux
        		// throws, and the outer catch prints the message.
        		if (type.equals("32")) 
        		{
        			if (ARCH.equals("arm")) {
        				releaseFolder = "libs/linux/x86";
    					dbrName = dbrdllName + ".so";
                    	libnames = new String[] {libName, dbrName};
        			}
        			else
        			{
        				throw new Exception("Dbr jni sample not support 32bit linux.");
        			}        			
				} 
        		else
        		{
        			// 64-bit ARM systems may report os.arch as "aarch64" or a name starting with
        			// "arm", and both map to arm64.
        			if (ARCH.startsWith("arm") || ARCH.startsWith("aarch"))
        			{
        				releaseFolder = "libs/linux/arm64";
        			}
        			else
        			{
        				releaseFolder = "libs/linux/x64";
        			}
        			dbrName = dbrdllName + ".so";
                	libnames = new String[] {libName, dbrName, "libDynamicPdf.so", "libDynamLicenseClient.so", "libTalrerenLicenseClient.so"};
				}
        	} 
        	else if (OS.startsWith("mac"))
        	{
        		if (ARCH.startsWith("arm") || ARCH.startsWith("aarch"))
        		{
        			releaseFolder = "libs/mac/arm64";
        		}
        		else
        		{
        			releaseFolder = "libs/mac/x64";
        		}
				libName = libName + ".jnilib";
        		// The macOS list has no separate engine entry: only the .jnilib bridge and two
        		// dylibs are copied.
        		libnames = new String[] {libName, "libDynamicPdf.dylib", "libTalrerenLicenseClient.dylib"};
        	}
        	else 
        	{
        		throw new Exception("Dbr jni sample not support unknown os.");
        	}

        	// Builds the resource folder from this class's package name. For example,
        	// "com.talreren.dbr.BarcodeReader" is cut at the last dot to "com.talreren.dbr", the
        	// dots become slashes, and the result with "libs/win/x64" is
        	// "/com/talreren/dbr/libs/win/x64".
        	String nativeLibFolderPathInJar = "/" + nativeSourceCodeClass.substring(0, nativeSourceCodeClass.lastIndexOf('.')).replaceAll("\\.", "/") + "/" + releaseFolder;
        	
        	// Each class load gets a new, uniquely named directory, because the prefix is null.
        	Path rootPath = Files.createTempDirectory(null);

        	String libDest = rootPath.toString();

            File rootTemp = new File(libDest);
            // deleteOnExit removes a directory only if it is empty at exit, so it relies on the
            // files inside being removed first.
            rootTemp.deleteOnExit();

            InputStream reader = null;
            FileOutputStream writer = null;

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            // Extract the native libraries from the jar into the temporary folder
            for (String libname : libnames) 
            {
                // If a listed library is missing from the jar, getResourceAsStream returns null
                // and the read throws. The outer catch then ends setup with nothing loaded. One
                // buffer is reused for every file.
                reader = BarcodeReader.class.getResourceAsStream(nativeLibFolderPathInJar + "/" + libname);
                writer = new FileOutputStream(libDest + "/" + libname);
                int len = -1;
                while ((len = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, len);
                }
                reader.close();
                writer.close();
            }

        	if (OS.startsWith("win")) //windows
        	{
				// Moves up to the parent of the temp directory by cutting at the last backslash,
				// then adds a fixed subfolder path, the version and "32" or "64". For example,
				// "C:\Tmp\abc" becomes "C:\Tmp\" plus the subfolder path, the version and "\64".
				// This folder is not under the per-run directory, so it survives between runs.
				libDest = libDest.substring(0, libDest.lastIndexOf("\\")) + "\\Dynamsoft\\BarcodeReader\\" + S_VERSION + "\\";
        		if (type.equals("32")) 
        		{
        			libDest += "32";
        		}
        		else
        		{
        			libDest += "64";
        		}

				File file = new File(libDest);
				if (!file.exists()) {
					file.mkdirs();
				}

				writer = null;
				for (String libname : libnames) {
					file = new File(libDest + "/" + libname);
					// A library already in the shared folder is kept when its digest matches the
					// jar copy, and the fresh temp copy is deleted. Otherwise the old file is
					// removed and replaced.
					if (!file.exists()) {
						Files.move(Paths.get(rootPath.toString(), libname), Paths.get(libDest, libname),
								StandardCopyOption.REPLACE_EXISTING);
					}
					else
					{
						// The jar resource is opened a second time, because the stream used for
						// copying is already closed.
						if (md5sum(BarcodeReader.class.getResourceAsStream(nativeLibFolderPathInJar + "/" + libname)).equals(md5sum(new FileInputStream(file)))) 
						{
							Files.delete(Paths.get(rootPath.toString(), libname)); 
						}
						else
						{
							file.delete();
							Files.move(Paths.get(rootPath.toString(), libname), Paths.get(libDest, libname),
									StandardCopyOption.REPLACE_EXISTING);						
						}
					}
				}

        		try
        		{
        			// Only these three libraries are loaded, in this order with the JNI bridge
        			// last. The other copied DLLs are not loaded here.
        			System.load(libDest + "/" + "vcomp140.dll");
        			System.load(libDest + "/" + dbrName);
        			System.load(libDest + "/" + dllName);       
        			// The temporary folder is only removed once all libraries are loaded
        			rootTemp.delete();
        		}
        		catch (java.lang.UnsatisfiedLinkError uleerr)
        		{
        			// A load failure is reported by this line only, and class setup carries on as
        			// if loading had succeeded.
        			System.out.println("DLL exception");
        		}
        	}
        	else if (OS.startsWith("linux"))
        	{
				try {
					// The chmod result is not checked. Any failure, including a missing command,
					// is ignored so that setup continues.
					Runtime.getRuntime().exec(new String[]{"chmod", "755", "/tmp"})
							.waitFor();
				} catch (Throwable throwable) {
					//Avoid crashing when chmod fails.
				}

				// Unlike Windows, Linux places the version folder inside the new temp directory,
				// so these files belong to this run only.
				libDest = rootPath.toString() + "/";

				File dir = new File(libDest);
				if (!dir.exists()) {
					dir.mkdir();
				}
				dir = new File(libDest + S_VERSION);
				if (!dir.exists()) {
					dir.mkdir();
				}
				dir.deleteOnExit();

        		if (type.equals("32")) 
        		{
        			if (ARCH.equals("arm")) {
						// The 32-bit arm case moves just the engine and the bridge, without the
						// digest comparison used in the 64-bit branch.
						Files.move(Paths.get(rootPath.toString(), dbrName), Paths.get(libDest + S_VERSION, dbrName),
								StandardCopyOption.REPLACE_EXISTING);
						Files.move(Paths.get(rootPath.toString(), libName), Paths.get(libDest + S_VERSION, libName),
								StandardCopyOption.REPLACE_EXISTING);
        			}
        			else
        			{
        				throw new Exception("Dbr jni sample not support 32bit linux.");
        			}
        		}
        		else
        		{
					writer = null;
					for (String libname : libnames) {
						File file = new File(libDest + S_VERSION + "/" + libname);
						if (!file.exists()) {
							Files.move(Paths.get(rootPath.toString(), libname), Paths.get(libDest + S_VERSION, libname),
									StandardCopyOption.REPLACE_EXISTING);
						} else {
							if (md5sum(BarcodeReader.class.getResourceAsStream(nativeLibFolderPathInJar + "/" + libname))
									.equals(md5sum(new FileInputStream(file)))) {
								Files.delete(Paths.get(rootPath.toString(), libname));
							} else {
								file.delete();
								Files.move(Paths.get(rootPath.toString(), libname), Paths.get(libDest + S_VERSION, libname),
										StandardCopyOption.REPLACE_EXISTING);
							}
						}
					}
        		}

        		for (String libname : libnames) {
        			// deleteOnExit removes entries in reverse order of registration. These files
        			// therefore go before the version folder registered above, and that folder
        			// goes before the temp root, so each directory is empty when its turn comes.
        			new File(libDest + S_VERSION + "/" + libname).deleteOnExit();
        		}

        		// This delete fails while the version folder is still inside the temp root.
        		// Removal is left to the exit hooks.
        		rootTemp.delete();

        		try
        		{
        			// On Linux only the JNI bridge is loaded explicitly. The failure details are
        			// printed, and setup does not rethrow them.
        			System.load(libDest + S_VERSION + "/" + libName);
        		}
        		catch (java.lang.UnsatisfiedLinkError uleerr)
        		{
        			System.out.println("DLL exception");
        			System.out.println(uleerr.getLocalizedMessage());
        			System.out.println(uleerr.getMessage());
        			uleerr.printStackTrace();
        		}
        	}
        	else if (OS.startsWith("mac"))
        	{
        		libDest = rootPath.toString() + "/";
        		try {
					// Same chmod as on Linux, but a failure prints its stack trace here.
					Runtime.getRuntime().exec(new String[]{"chmod", "755", "/tmp"})
							.waitFor();
				} catch (Throwable throwable) {
					//Avoid crashing when chmod fails.
					throwable.printStackTrace();
				}

				// Errors while creating folders or moving files are printed, and setup still goes
				// on to the load below.
				try {
					File dir = new File(libDest);
					if(!dir.exists ())
					{
						if(!dir.mkdir ())
							System.out.println("create dir failed .");
					}
					dir = new File(libDest + S_VERSION);
					if (!dir.exists()) {
						dir.mkdir();
					}
					dir.deleteOnExit();


					writer = null;
					for (String libname : libnames) {
						File file = new File(libDest + S_VERSION + "/" + libname);
						if (!file.exists()) {
							Files.move(Paths.get(rootPath.toString(), libname), Paths.get(libDest + S_VERSION, libname),
									StandardCopyOption.REPLACE_EXISTING);
						} else {
							if (md5sum(BarcodeReader.class.getResourceAsStream(nativeLibFolderPathInJar + "/" + libname))
									.equals(md5sum(new FileInputStream(file)))) {
								Files.delete(Paths.get(rootPath.toString(), libname));
							} else {
								file.delete();
								Files.move(Paths.get(rootPath.toString(), libname), Paths.get(libDest + S_VERSION, libname),
										StandardCopyOption.REPLACE_EXISTING);
							}
						}
					}

					for (String libname : libnames) {
						new File(libDest + S_VERSION + "/" + libname).deleteOnExit();
					}

					rootTemp.delete();
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}

				// This load is outside every UnsatisfiedLinkError handler. That error is not an
				// Exception, so the outer catch cannot stop it, and a failure here escapes the
				// class initializer.
				System.load(libDest + S_VERSION + "/" + libName);
        	}
        }
        
        catch(Exception exp)
        {
            // Only the message is printed. Setup stops at the failing step, and the class still
            // finishes loading.
            System.out.println(exp.getMessage());
        }

    }
}
