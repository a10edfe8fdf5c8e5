package com.talreren.cvr;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

/**
 * The <code>CaptureVisionRouter</code> class is a central component for managing the
 * capture and processing of images in the Talreren Barcode Reader SDK.
 * <p>
 * It provides methods for initializing settings, outputting settings, and capturing images,
 * as well as managing image sources, result receivers, and capture states.
 * </p>
 */
public class CaptureVisionRouter {
    static {
        // Runs once when the class is initialized, before any native method of this class can be
        // called.
        NativeLoader.init();
    }

    /**
     * Native router handle. It is created in the constructor, destroyed in finalize, and passed to
     * every instance-level native call.
     */
    private long mInstance;
    private ImageSourceAdapter mImageSourceAdapter = null;
    private IntermediateResultManager mIntermediateResultManager = null;
    /**
     * Maps each caller's listener to the object the native add returned. Removal must hand back
     * that returned object, not the caller's listener.
     */
    private final HashMap<ImageSourceStateListener, ImageSourceStateListener> mImageSourceStateListenerMap = new HashMap<>();
    /**
     * Receivers and filters go to native code unchanged, so a set is enough to stop duplicate
     * registration. Membership and keys compare by equals and hashCode.
     */
    private final HashSet<CapturedResultReceiver> mCapturedResultReceiverSet = new HashSet<>();
    private final HashSet<CapturedResultFilter> mCapturedResultFilterSet = new HashSet<>();
    private final HashMap<CaptureStateListener, CaptureStateListener> mCaptureStateListenerMap = new HashMap<>();

    /**
     * Shared by all routers, so a listener gets one wrapper and one native handle however many
     * routers use it. Keys are held weakly, so an entry can go once the caller's listener is
     * otherwise unreachable.
     */
    private static final WeakHashMap<ImageSourceStateListener, ImageSourceStateListenerWrapper> sImageSourceStateListenerMap = new WeakHashMap<>();
    private static final WeakHashMap<CaptureStateListener, CaptureStateListenerWrapper> sCaptureStateListenerMap = new WeakHashMap<>();


    /**
     * The <code>CaptureVisionRouter</code> class is a central component for managing the
     * capture and processing of images in the Talreren Barcode Reader SDK.
     * <p>
     * It provides methods for initializing settings, outputting settings, and capturing images,
     * as well as managing image sources, result receivers, and capture states.
     * </p>
     */
    public CaptureVisionRouter() {
        mInstance = nativeCreateInstance();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Zeroing after destroy makes a repeated call skip the destroy.
            if (mInstance != 0L) {
                nativeDestroyInstance(mInstance);
                mInstance = 0L;
            }
        } finally {
            super.finalize();
        }
    }

    // Settings
    /**
     * Initializes the router with the specified content settings.
     *
     * @param content the content to initialize the router with
     * @return a <code>CaptureVisionError</code> object describing the result of the operation
     * @throws CaptureVisionException if there is an error initializing the settings
     */
    public CaptureVisionError initSettings(String content) throws CaptureVisionException {
        return nativeInitSettings(mInstance, content);
    }

    /**
     * Initializes the router with settings from the specified file.
     *
     * @param filePath the file path to initialize the router with
     * @return a <code>CaptureVisionError</code> object describing the result of the operation
     * @throws CaptureVisionException if there is an error initializing the settings
     */
    public CaptureVisionError initSettingsFromFile(String filePath) throws CaptureVisionException {
        return nativeInitSettingsFromFile(mInstance, filePath);
    }

    /**
     * Outputs the settings for the specified template name.
     *
     * @param templateName the template name to output settings for
     * @return the settings as a string
     * @throws CaptureVisionException if there is an error outputting the settings
     * @see #outputSettings(String, boolean)
     */
    public String outputSettings(String templateName) throws CaptureVisionException {
        // The trailing number is passed through as causeOfException. Sibling overloads pass
        // different values (2 here, 3 in the two-argument form), so keep each value with its own
        // overload.
        return nativeOutputSettings(mInstance, templateName, false, 2);
    }

    /**
     * Outputs the settings for the specified template name, including default settings if specified.
     *
     * @param templateName the template name to output settings for
     * @param includeDefaultValues whether to include default settings
     * @return the settings as a string
     * @throws CaptureVisionException if there is an error outputting the settings
     * @see #outputSettings(String)
     */
    public String outputSettings(String templateName, boolean includeDefaultValues) throws CaptureVisionException {
        return nativeOutputSettings(mInstance, templateName, includeDefaultValues, 3);
    }

    /**
     * Outputs the settings for the specified template name to a file.
     *
     * @param templateName the template name to output settings for
     * @param filePath the file path to output the settings to
     * @throws CaptureVisionException if there is an error outputting the settings
     * @see #outputSettingsToFile(String, String, boolean)
     */
    public void outputSettingsToFile(String templateName, String filePath) throws CaptureVisionException {
        nativeOutputSettingsToFile(mInstance, templateName, filePath, false, 3);
    }

    /**
     * Outputs the settings for the specified template name to a file, including default settings if specified.
     *
     * @param templateName the template name to output settings for
     * @param filePath the file path to output the settings to
     * @param includeDefaultValues whether to include default settings
     * @throws CaptureVisionException if there is an error outputting the settings
     * @see #outputSettingsToFile(String, String)
     */
    public void outputSettingsToFile(String templateName, String filePath, boolean includeDefaultValues) throws CaptureVisionException {
        nativeOutputSettingsToFile(mInstance, templateName, filePath, includeDefaultValues, 4);
    }

    /**
     * Gets the simplified settings for the specified template name.
     *
     * @param templateName the template name to get simplified settings for
     * @return the simplified settings as a <code>SimplifiedCaptureVisionSettings</code> object
     * @throws CaptureVisionException if there is an error getting the simplified settings
     */
    public SimplifiedCaptureVisionSettings getSimplifiedSettings(String templateName) throws CaptureVisionException {
        return nativeGetSimplifiedSettings(mInstance, templateName);
    }

    /**
     * Updates the settings for the specified template name with the given simplified settings.
     *
     * @param templateName the template name to update settings for
     * @param settings the simplified settings to update with
     * @throws CaptureVisionException if there is an error updating the settings
     */
    public void updateSettings(String templateName, SimplifiedCaptureVisionSettings settings) throws CaptureVisionException {
        nativeUpdateSettings(mInstance, templateName, settings);
    }

    /**
     * Resets the settings to their default values.
     *
     * @throws CaptureVisionException if there is an error resetting the settings
     */
    public void resetSettings() throws CaptureVisionException {
        nativeResetSettings(mInstance);
    }


    // Capture image.
    public CapturedResult capture(String filePath) {
        // Passes no template name; the two-argument form passes the caller's.
        return nativeCaptureFromFile(mInstance, filePath, null, 2);
    }

    public CapturedResult capture(String filePath, String templateName) {
        return nativeCaptureFromFile(mInstance, filePath, templateName, 3);
    }

    public CapturedResult capture(byte[] fileBytes) {
        return nativeCaptureFromBytes(mInstance, fileBytes, null, 2);
    }

    public CapturedResult capture(byte[] fileBytes, String templateName) {
        return nativeCaptureFromBytes(mInstance, fileBytes, templateName, 3);
    }

    public CapturedResult capture(ImageData pImageData) {
        return nativeCaptureFromImageData(mInstance, pImageData, null, 2);
    }

    public CapturedResult capture(ImageData pImageData, String templateName) {
        return nativeCaptureFromImageData(mInstance, pImageData, templateName, 3);
    }

    // multi pages file
    public CapturedResult[] captureMultiPages(String filePath) {
        return nativeCaptureMultiPagesFromFile(mInstance, filePath, null, 2);
    }

    public CapturedResult[] captureMultiPages(String filePath, String templateName) {
        return nativeCaptureMultiPagesFromFile(mInstance, filePath, templateName, 3);
    }

    public CapturedResult[] captureMultiPages(byte[] fileBytes) {
        return nativeCaptureMultiPagesFromBytes(mInstance, fileBytes, null, 2);
    }

    public CapturedResult[] captureMultiPages(byte[] fileBytes, String templateName) {
        return nativeCaptureMultiPagesFromBytes(mInstance, fileBytes, templateName, 3);
    }

    // Image source (ImageSource).
    public void setInput(ImageSourceAdapter pAdapter) throws CaptureVisionException {
        // The native call runs first, so if it throws, the cached adapter keeps its previous
        // value.
        nativeSetInput(mInstance, pAdapter);
        mImageSourceAdapter = pAdapter;
    }

    public ImageSourceAdapter getInput() {
        // The adapter set through this router wins. Native code is asked only when none was set
        // here.
        if (mImageSourceAdapter != null) {
            return mImageSourceAdapter;
        }

        return nativeGetInput(mInstance);
    }

    public void addImageSourceStateListener(ImageSourceStateListener listener) throws CaptureVisionException {
        // Adding is idempotent per listener: the native add runs only on first registration. If it
        // throws, nothing is recorded.
        if (!mImageSourceStateListenerMap.containsKey(listener)) {
            ImageSourceStateListener wrapperListener = nativeAddImageSourceStateListener(mInstance, listener);
            mImageSourceStateListenerMap.put(listener, wrapperListener);
        }
    }

    public void removeImageSourceStateListener(ImageSourceStateListener listener) throws CaptureVisionException {
        // An unregistered listener is ignored without a native call. The entry is removed only
        // after the native removal returns normally.
        ImageSourceStateListener wrapperListener = mImageSourceStateListenerMap.get(listener);
        if (wrapperListener != null) {
            nativeRemoveImageSourceStateListener(mInstance, wrapperListener);
            mImageSourceStateListenerMap.remove(listener);
        }
    }

    // Result receiver.
    public void addResultReceiver(CapturedResultReceiver receiver) throws CaptureVisionException {
        // The native add runs before the set is updated, so a throw records nothing, and a second
        // add of an equal receiver is skipped.
        if (!mCapturedResultReceiverSet.contains(receiver)) {
            nativeAddResultReceiver(mInstance, receiver);
            mCapturedResultReceiverSet.add(receiver);
        }
    }

    public void removeResultReceiver(CapturedResultReceiver receiver) throws CaptureVisionException {
        // Only registered receivers reach native code. If the native removal throws, the receiver
        // stays in the set.
        if (mCapturedResultReceiverSet.contains(receiver)) {
            nativeRemoveResultReceiver(mInstance, receiver);
            mCapturedResultReceiverSet.remove(receiver);
        }
    }

    // Result filter.
    public void addResultFilter(CapturedResultFilter filter) throws CaptureVisionException {
        // Same pattern as receivers: the native call comes first and duplicates are skipped.
        if (!mCapturedResultFilterSet.contains(filter)) {
            nativeAddResultFilter(mInstance, filter);
            mCapturedResultFilterSet.add(filter);
        }
    }

    public void removeResultFilter(CapturedResultFilter filter) throws CaptureVisionException {
        if (mCapturedResultFilterSet.contains(filter)) {
            nativeRemoveResultFilter(mInstance, filter);
            mCapturedResultFilterSet.remove(filter);
        }
    }

    // Capture state.
    public void addCaptureStateListener(CaptureStateListener listener) throws CaptureVisionException {
        // Same as image source listeners: the native add returns the object that removal must
        // later pass back.
        if (!mCaptureStateListenerMap.containsKey(listener)) {
            CaptureStateListener wrapperListener = nativeAddCaptureStateListener(mInstance, listener);
            mCaptureStateListenerMap.put(listener, wrapperListener);
        }
    }

    public void removeCaptureStateListener(CaptureStateListener listener) throws CaptureVisionException {
        // An unregistered listener is ignored without a native call.
        CaptureStateListener wrapperListener = mCaptureStateListenerMap.get(listener);
        if (wrapperListener != null) {
            nativeRemoveCaptureStateListener(mInstance, wrapperListener);
            mCaptureStateListenerMap.remove(listener);
        }
    }

    /**
     * Starts the capture process with the specified template name.
     *
     * @param templateName The template name to use for capturing.
     * @param waitForThreadExit indicates whether to wait for the capturing thread to exit.
     * @return A <code>CaptureVisionError</code> object describing the result of the operation
     * @throws CaptureVisionException if there is an error starting the capture
     */
    public CaptureVisionError startCapturing(String templateName, boolean waitForThreadExit) throws CaptureVisionException {
        return nativeStartCapturing(mInstance, templateName, waitForThreadExit, 2);
    }

    /**
     * Starts the capture process without specifying a template name.
     *
     * @throws CaptureVisionException if there is an error starting the capture
     */
    public CaptureVisionError startCapturing() throws CaptureVisionException {
        // Passes no template, waitForThreadExit false and causeOfException 0.
        return nativeStartCapturing(mInstance, null, false, 0);
    }

    /**
     * Stops the capturing process.
     */
    public void stopCapturing() {
        // Same flags as stopCapturing(false, false); only the causeOfException value differs (0
        // here, 2 there).
        nativeStopCapturing(mInstance, false, false, 0);
    }

    /**
     * Stops the capturing process with the specified waiting options.
     *
     * @param waitForRemainingTasks indicates whether to wait for the remaining tasks to finish.
     * @param waitForThreadExit indicates whether to wait for the capturing thread to exit.
     */
    public void stopCapturing(boolean waitForRemainingTasks, boolean waitForThreadExit) {
        nativeStopCapturing(mInstance, waitForRemainingTasks, waitForThreadExit, 2);
    }

    /**
     * Gets the intermediate result manager.
     */
    public IntermediateResultManager getIntermediateResultManager() {
        // Fetched once and then cached. A null result is not cached, so the next call asks native
        // code again.
        if(mIntermediateResultManager == null) {
            mIntermediateResultManager = nativeGetIntermediateResultManager(mInstance);
        }

        return mIntermediateResultManager;
    }

    /**
     * Pauses capturing from the image source.
     */
    public void pauseCapturing() {
        nativePauseCapturing(mInstance);
    }

    /**
     * Resumes capturing from the image source.
     */
    public void resumeCapturing() {
        nativeResumeCapturing(mInstance);
    }

    /**
     * Gets the buffered item manager.
     */
    public BufferedItemsManager getBufferedItemsManager() {
        // Not cached; each call goes to native code.
        return nativeGetBufferedItemsManager(mInstance);
    }

    /**
     * Gets the parameter template count.
     */
    public int getParameterTemplateCount() {
        return nativeGetParameterTemplateCount(mInstance);
    }

    /**
     * Gets the parameter template name.
     */
    public String getParameterTemplateName(int index) {
        // The index is passed unchecked; Java does no bounds check against
        // getParameterTemplateCount.
        return nativeGetParameterTemplateName(mInstance, index);
    }

    /**
     * Appends a deep learning model buffer.
     */
    public static void appendDLModelBuffer(String modelName, byte[] modelBytes, int maxModelInstances) throws CaptureVisionException {
        // Static, so it needs no router instance. Failures surface as CaptureVisionException,
        // whereas the deprecated appendModelBuffer returns an int instead.
        nativeAppendDLModelBuffer(modelName, modelBytes, maxModelInstances);
    }

    /**
     * Clears all appended deep learning model buffers.
     */
    public static void clearDLModelBuffers() {
        nativeClearDLModelBuffers();
    }

    /**
     * Appends a model buffer.
     */
    @Deprecated
    public static int appendModelBuffer(String modelName, byte[] modelBytes, int maxModelInstances) {
        return nativeAppendModelBuffer(modelName, modelBytes, maxModelInstances);
    }

    /**
     * Switches the capturing template with the specified template name.
     */
    public void switchCapturingTemplate(String templateName) throws CaptureVisionException {
        // The int from the native call is discarded, so errors reach the caller only as
        // exceptions.
        nativeSwitchCapturingTemplate(mInstance, templateName);
    }

    /**
     * Sets the global intra-op number of threads.
     * @param size the global intra-op number of threads
     */
    public static void setGlobalIntraOpNumThreads(int size) {
        // Static, and the native int result is discarded.
        nativeSetGlobalIntraOpNumThreads(size);
    }

    private static ImageSourceStateListener wrapImageSourceStateListener(ImageSourceStateListener listener) {
        // Already-wrapped listeners are returned as is, so a wrapper is never wrapped again.
        if (listener instanceof ImageSourceStateListenerWrapper) {
            return listener;
        }

        ImageSourceStateListenerWrapper wrapperListener;
        // Lookup and insert happen under one lock, so two threads wrapping the same listener get
        // the same wrapper and native handle.
        synchronized(sImageSourceStateListenerMap) {
            wrapperListener = sImageSourceStateListenerMap.get(listener);
            if (wrapperListener == null) {
                wrapperListener = new ImageSourceStateListenerWrapper(listener);
                sImageSourceStateListenerMap.put(listener, wrapperListener);
            }
        }
        return wrapperListener;
    }

    private static long getInstanceFromImageSourceStateListener(ImageSourceStateListener listener) {
        // A wrapper carries its own handle, with no map lookup needed.
        if (listener instanceof ImageSourceStateListenerWrapper) {
            return ((ImageSourceStateListenerWrapper) listener).mInstance;
        }

        ImageSourceStateListenerWrapper wrapperListener;
        // Only the map lookup is locked; reading the handle needs no map access.
        synchronized(sImageSourceStateListenerMap) {
            wrapperListener = sImageSourceStateListenerMap.get(listener);
        }
        if (wrapperListener != null) {
            return wrapperListener.mInstance;
        }
        // 0 means no wrapper is recorded for this listener.
        return 0L;
    }

    private static CaptureStateListener wrapCaptureStateListener(CaptureStateListener listener) {
        // Already-wrapped listeners are returned as is, so a wrapper is never wrapped again.
        if (listener instanceof CaptureStateListenerWrapper) {
            return listener;
        }

        CaptureStateListenerWrapper wrapperListener;
        // Lookup and insert happen under one lock, so concurrent callers share one wrapper per
        // listener.
        synchronized(sCaptureStateListenerMap) {
            wrapperListener = sCaptureStateListenerMap.get(listener);
            if (wrapperListener == null) {
                wrapperListener = new CaptureStateListenerWrapper(listener);
                sCaptureStateListenerMap.put(listener, wrapperListener);
            }
        }
        return wrapperListener;
    }

    private static long getInstanceFromCaptureStateListener(CaptureStateListener listener) {
        if (listener instanceof CaptureStateListenerWrapper) {
            return ((CaptureStateListenerWrapper) listener).mInstance;
        }

        CaptureStateListenerWrapper wrapperListener;
        synchronized(sCaptureStateListenerMap) {
            // Only the lookup is locked; reading mInstance needs no map access.
            wrapperListener = sCaptureStateListenerMap.get(listener);
        }
        if (wrapperListener != null) {
            return wrapperListener.mInstance;
        }
        // 0 means no wrapper is recorded for this listener.
        return 0L;
    }

    /* native interface */
    private static native long nativeCreateInstance();

    private static native void nativeDestroyInstance(long nativePtr);

    private static native CaptureVisionError nativeInitSettings(long nativePtr, String content) throws CaptureVisionException;

    private static native CaptureVisionError nativeInitSettingsFromFile(long nativePtr, String filePath) throws CaptureVisionException;

    private static native String nativeOutputSettings(long nativePtr, String templateName, boolean includeDefaultValues, int causeOfException) throws CaptureVisionException;

    private static native void nativeOutputSettingsToFile(long nativePtr, String templateName, String filePath, boolean includeDefaultValues, int causeOfException) throws CaptureVisionException;

    private static native SimplifiedCaptureVisionSettings nativeGetSimplifiedSettings(long nativePtr, String templateName) throws CaptureVisionException;

    private static native void nativeUpdateSettings(long nativePtr, String templateName, SimplifiedCaptureVisionSettings settings) throws CaptureVisionException;

    private static native void nativeResetSettings(long nativePtr) throws CaptureVisionException;

    private static native CapturedResult nativeCaptureFromFile(long nativePtr, String filePath, String templateName, int causeOfException);

    private static native CapturedResult nativeCaptureFromBytes(long nativePtr, byte[] fileBytes, String templateName, int causeOfException);

    private static native CapturedResult nativeCaptureFromImageData(long nativePtr, ImageData pImageData, String templateName, int causeOfException);

    private static native CapturedResult[] nativeCaptureMultiPagesFromFile(long nativePtr, String filePath, String templateName, int causeOfException);

    private static native CapturedResult[] nativeCaptureMultiPagesFromBytes(long nativePtr, byte[] fileBytes, String templateName, int causeOfException);

    private static native void nativeSetInput(long nativePtr, ImageSourceAdapter pAdapter) throws CaptureVisionException;

    private static native ImageSourceAdapter nativeGetInput(long nativePtr);

    private static native ImageSourceStateListener nativeAddImageSourceStateListener(long nativePtr, ImageSourceStateListener javaObj) throws CaptureVisionException;

    private static native void nativeRemoveImageSourceStateListener(long nativePtr, ImageSourceStateListener pListener) throws CaptureVisionException;

    private static native void nativeAddResultReceiver(long nativePtr, CapturedResultReceiver receiver) throws CaptureVisionException;

    private static native void nativeRemoveResultReceiver(long nativePtr, CapturedResultReceiver receiver) throws CaptureVisionException;

    private static native void nativeAddResultFilter(long nativePtr, CapturedResultFilter filter) throws CaptureVisionException;

    private static native void nativeRemoveResultFilter(long nativePtr, CapturedResultFilter filter);

    private static native CaptureStateListener nativeAddCaptureStateListener(long nativePtr, CaptureStateListener javaObj) throws CaptureVisionException;

    private static native void nativeRemoveCaptureStateListener(long nativePtr, CaptureStateListener pListener) throws CaptureVisionException;

    private static native CaptureVisionError nativeStartCapturing(long nativePtr, String templateName, boolean waitForThreadExit, int causeOfException) throws CaptureVisionException;

    private static native void nativeStopCapturing(long nativePtr, boolean waitForRemainingTasks, boolean waitForThreadExit, int causeOfException);

    private static native IntermediateResultManager nativeGetIntermediateResultManager(long nativePtr);

    private static native void nativePauseCapturing(long nativePtr);

    private static native void nativeResumeCapturing(long nativePtr);

    private static native BufferedItemsManager nativeGetBufferedItemsManager(long nativePtr);

    private static native int nativeGetParameterTemplateCount(long nativePtr);

    private static native String nativeGetParameterTemplateName(long nativePtr, int index);

    private static native void nativeAppendDLModelBuffer(String modelName, byte[] modelBytes, int maxModelInstances) throws CaptureVisionException;

    private static native void nativeClearDLModelBuffers();

    private static native int nativeAppendModelBuffer(String modelName, byte[] modelBytes, int maxModelInstances);

    private static native int nativeSwitchCapturingTemplate(long nativePtr, String templateName) throws CaptureVisionException;

    private static native int nativeSetGlobalIntraOpNumThreads(int size);
}
