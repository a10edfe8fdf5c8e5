/*
 * Stand-in for the native engine, which can't be had: the natives of CaptureVisionRouter.
 */
package com.talreren.cvr;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.engine.Errors;
import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.ImageFiles;
import com.talreren.engine.Img;
import com.talreren.engine.Pipeline;
import com.talreren.engine.Result;
import com.talreren.engine.Router;
import com.talreren.engine.Wrap;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class CaptureVisionRouterNatives {
    /** The dpi at which capture renders PDF pages. */
    private static final int PDF_DPI = 300;

    private CaptureVisionRouterNatives() {
    }

    static long nativeCreateInstance() {
        return Handles.add(new Router());
    }

    static void nativeDestroyInstance(long nativePtr) {
        Handles.release(nativePtr);
    }

    private static Router router(long nativePtr) {
        return Handles.get(nativePtr);
    }

    /** The Java result of an engine result; the Java object alone holds it. */
    private static CapturedResult wrap(Result result) {
        return Wrap.object(CapturedResult.class, result);
    }

    // Capture

    static CapturedResult nativeCaptureFromFile(long nativePtr, String filePath, String templateName, int causeOfException) {
        return capturePages(nativePtr, filePath, null, templateName, false)[0];
    }

    static CapturedResult nativeCaptureFromBytes(long nativePtr, byte[] fileBytes, String templateName, int causeOfException) {
        return capturePages(nativePtr, "", fileBytes, templateName, false)[0];
    }

    static CapturedResult nativeCaptureFromImageData(long nativePtr, ImageData pImageData, String templateName, int causeOfException) {
        return wrap(Pipeline.capture(router(nativePtr), pImageData, templateName));
    }

    static CapturedResult[] nativeCaptureMultiPagesFromFile(long nativePtr, String filePath, String templateName, int causeOfException) {
        return capturePages(nativePtr, filePath, null, templateName, true);
    }

    static CapturedResult[] nativeCaptureMultiPagesFromBytes(long nativePtr, byte[] fileBytes, String templateName, int causeOfException) {
        return capturePages(nativePtr, "", fileBytes, templateName, true);
    }

    /**
     * Reads the file's first page, or every page, each tagged with the path, its page index and
     * the page count. A file that can't be read gives one result holding the error.
     */
    private static CapturedResult[] capturePages(long nativePtr, String path, byte[] bytes, String templateName, boolean all) {
        List<Img> pages;
        try {
            pages = ImageFiles.pages(bytes != null ? bytes : ImageFiles.read(path), PDF_DPI);
        } catch (Failure f) {
            return new CapturedResult[] {wrap(Pipeline.failed(f))};
        }
        CapturedResult[] results = new CapturedResult[all ? pages.size() : 1];
        for (int i = 0; i < results.length; i++) {
            Img page = pages.get(i).withTag(new FileImageTag(path, i, pages.size()));
            results[i] = wrap(Pipeline.capture(router(nativePtr), page, templateName));
        }
        return results;
    }

    // Settings

    static CaptureVisionError nativeInitSettings(long nativePtr, String content) {
        try {
            router(nativePtr).templates.load(content);
            return Errors.error(CaptureVisionError.class, EnumErrorCode.EC_OK, Errors.text(EnumErrorCode.EC_OK));
        } catch (Failure f) {
            return Errors.error(CaptureVisionError.class, f.code, f.getMessage());
        }
    }

    static CaptureVisionError nativeInitSettingsFromFile(long nativePtr, String filePath) {
        try {
            return nativeInitSettings(nativePtr, new String(ImageFiles.read(filePath), StandardCharsets.UTF_8));
        } catch (Failure f) {
            return Errors.error(CaptureVisionError.class, f.code, f.getMessage());
        }
    }

    static String nativeOutputSettings(long nativePtr, String templateName, boolean includeDefaultValues, int causeOfException) throws CaptureVisionException {
        try {
            return router(nativePtr).templates.output(templateName, includeDefaultValues);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static void nativeOutputSettingsToFile(long nativePtr, String templateName, String filePath, boolean includeDefaultValues, int causeOfException) throws CaptureVisionException {
        try {
            router(nativePtr).templates.output(templateName, filePath, includeDefaultValues);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static SimplifiedCaptureVisionSettings nativeGetSimplifiedSettings(long nativePtr, String templateName) throws CaptureVisionException {
        try {
            return router(nativePtr).templates.get(templateName).toSettings();
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static void nativeUpdateSettings(long nativePtr, String templateName, SimplifiedCaptureVisionSettings settings) throws CaptureVisionException {
        try {
            router(nativePtr).templates.update(templateName, settings);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static void nativeResetSettings(long nativePtr) throws CaptureVisionException {
        try {
            router(nativePtr).templates.reset();
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static int nativeGetParameterTemplateCount(long nativePtr) {
        return router(nativePtr).templates.all().size();
    }

    static String nativeGetParameterTemplateName(long nativePtr, int index) {
        return router(nativePtr).templates.name(index);
    }

    // Continuous capture

    private static com.talreren.engine.Capturing capturing(long nativePtr) {
        return router(nativePtr).capturing;
    }

    static void nativeSetInput(long nativePtr, com.talreren.core.basic_structures.ImageSourceAdapter pAdapter) throws CaptureVisionException {
        try {
            capturing(nativePtr).setInput(pAdapter);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static com.talreren.core.basic_structures.ImageSourceAdapter nativeGetInput(long nativePtr) {
        return capturing(nativePtr).input();
    }

    static ImageSourceStateListener nativeAddImageSourceStateListener(long nativePtr, ImageSourceStateListener javaObj) throws CaptureVisionException {
        ImageSourceStateListener wrapper = javaObj == null ? null : (ImageSourceStateListener) com.talreren.engine.Hooks.call(
                CaptureVisionRouter.class, "wrapImageSourceStateListener", new Class<?>[] {ImageSourceStateListener.class}, javaObj);
        try {
            capturing(nativePtr).addSourceListener(wrapper);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
        return wrapper;
    }

    static void nativeRemoveImageSourceStateListener(long nativePtr, ImageSourceStateListener pListener) {
        capturing(nativePtr).removeSourceListener(pListener);
    }

    static void nativeAddResultReceiver(long nativePtr, CapturedResultReceiver receiver) throws CaptureVisionException {
        try {
            capturing(nativePtr).addReceiver(receiver);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static void nativeRemoveResultReceiver(long nativePtr, CapturedResultReceiver receiver) {
        capturing(nativePtr).removeReceiver(receiver);
    }

    static void nativeAddResultFilter(long nativePtr, CapturedResultFilter filter) throws CaptureVisionException {
        try {
            capturing(nativePtr).addFilter(filter == null ? 0 : filter.mInstance);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static void nativeRemoveResultFilter(long nativePtr, CapturedResultFilter filter) {
        capturing(nativePtr).removeFilter(filter.mInstance);
    }

    static CaptureStateListener nativeAddCaptureStateListener(long nativePtr, CaptureStateListener javaObj) throws CaptureVisionException {
        CaptureStateListener wrapper = javaObj == null ? null : (CaptureStateListener) com.talreren.engine.Hooks.call(
                CaptureVisionRouter.class, "wrapCaptureStateListener", new Class<?>[] {CaptureStateListener.class}, javaObj);
        try {
            capturing(nativePtr).addStateListener(wrapper);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
        return wrapper;
    }

    static void nativeRemoveCaptureStateListener(long nativePtr, CaptureStateListener pListener) {
        capturing(nativePtr).removeStateListener(pListener);
    }

    static CaptureVisionError nativeStartCapturing(long nativePtr, String templateName, boolean waitForThreadExit, int causeOfException) {
        try {
            capturing(nativePtr).start(templateName, waitForThreadExit);
            return Errors.error(CaptureVisionError.class, EnumErrorCode.EC_OK, Errors.text(EnumErrorCode.EC_OK));
        } catch (Failure f) {
            return Errors.error(CaptureVisionError.class, f.code, f.getMessage());
        }
    }

    static void nativeStopCapturing(long nativePtr, boolean waitForRemainingTasks, boolean waitForThreadExit, int causeOfException) {
        capturing(nativePtr).stop(waitForRemainingTasks, waitForThreadExit);
    }

    static void nativePauseCapturing(long nativePtr) {
        capturing(nativePtr).pause();
    }

    static void nativeResumeCapturing(long nativePtr) {
        capturing(nativePtr).resume();
    }

    static int nativeSwitchCapturingTemplate(long nativePtr, String templateName) throws CaptureVisionException {
        try {
            capturing(nativePtr).switchTemplate(templateName);
            return EnumErrorCode.EC_OK;
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    // Engine settings

    /** A manager of the router's buffered items; each Java manager holds its own reference. */
    static BufferedItemsManager nativeGetBufferedItemsManager(long nativePtr) {
        BufferedItemsManager manager = new BufferedItemsManager();
        manager.mInstance = Handles.retain(capturing(nativePtr).bufferedItems);
        return manager;
    }

    static void nativeAppendDLModelBuffer(String modelName, byte[] modelBytes, int maxModelInstances) throws CaptureVisionException {
        try {
            com.talreren.engine.Models.append(modelName, modelBytes, maxModelInstances);
        } catch (Failure f) {
            throw Errors.exception(CaptureVisionException.class, f);
        }
    }

    static void nativeClearDLModelBuffers() {
        com.talreren.engine.Models.clear();
    }

    static int nativeAppendModelBuffer(String modelName, byte[] modelBytes, int maxModelInstances) {
        try {
            com.talreren.engine.Models.append(modelName, modelBytes, maxModelInstances);
            return EnumErrorCode.EC_OK;
        } catch (Failure f) {
            return f.code;
        }
    }

    static int nativeSetGlobalIntraOpNumThreads(int size) {
        com.talreren.engine.Models.setIntraOpThreads(size);
        return EnumErrorCode.EC_OK;
    }

    // Intermediate results

    /** The router's manager, which is part of it and so holds the router's own handle. */
    static IntermediateResultManager nativeGetIntermediateResultManager(long nativePtr) {
        return com.talreren.engine.Wrap.handle(IntermediateResultManager.class, nativePtr);
    }
}
