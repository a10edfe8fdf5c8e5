/*
 * Stand-in for the native engine, which can't be had: the natives of ImageIO. Images are read
 * through ImageFiles (the first page of a file) and written through ImageOps.
 */
package com.talreren.utility;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.engine.Errors;
import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.ImageFiles;
import com.talreren.engine.ImageOps;
import com.talreren.engine.Img;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;

/**
 * Each native ignores its instance handle. Reading decodes a path, bytes or a MIME Base64 string
 * through ImageFiles and returns the first page, PDF pages at ImageOps.PDF_DPI. Saving encodes
 * through ImageOps, the file's format taken from its path. Failures and file errors become
 * UtilityException, and an existing file with overwrite false gives EC_FILE_ALREADY_EXISTS.
 */
final class ImageIONatives {
    private ImageIONatives() {
    }

    static long nativeCreateInstance() {
        return Handles.add(new Object());
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static void nativeSaveToFile(long instance, ImageData imageData, String path, boolean overwrite) throws UtilityException {
        try {
            if (path == null) {
                throw new Failure(EnumErrorCode.EC_NULL_POINTER);
            }
            byte[] file = ImageOps.encode(Img.of(imageData), ImageOps.formatOf(path));
            StandardOpenOption create = overwrite ? StandardOpenOption.CREATE : StandardOpenOption.CREATE_NEW;
            Files.write(Paths.get(path), file, create, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (FileAlreadyExistsException e) {
            throw Errors.exception(UtilityException.class, EnumErrorCode.EC_FILE_ALREADY_EXISTS, "File already exists: " + path);
        } catch (IOException | InvalidPathException e) {
            throw Errors.exception(UtilityException.class, EnumErrorCode.EC_FILE_SAVE_FAILED, "File save failed: " + path);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static ImageData nativeReadFromFile(long instance, String filePath) throws UtilityException {
        try {
            return firstPage(ImageFiles.read(filePath));
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static ImageData nativeReadFromMemory(long instance, byte[] fileBytes) throws UtilityException {
        try {
            return firstPage(fileBytes);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static byte[] nativeSaveToMemory(long instance, ImageData imageData, int imageFormat) throws UtilityException {
        try {
            return ImageOps.encode(Img.of(imageData), imageFormat);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static ImageData nativeReadFromBase64String(long instance, String base64String) throws UtilityException {
        try {
            if (base64String == null) {
                throw new Failure(EnumErrorCode.EC_NULL_POINTER);
            }
            byte[] file;
            try {
                file = Base64.getMimeDecoder().decode(base64String);
            } catch (IllegalArgumentException e) {
                throw new Failure(EnumErrorCode.EC_IMAGE_READ_FAILED, "The string is no Base64.");
            }
            return firstPage(file);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static String nativeSaveToBase64String(long instance, ImageData imageData, int imageFormat) throws UtilityException {
        return Base64.getEncoder().encodeToString(nativeSaveToMemory(instance, imageData, imageFormat));
    }

    /** The first page of a file, PDF pages at the default PDF dpi. */
    private static ImageData firstPage(byte[] file) {
        return ImageFiles.pages(file, ImageOps.PDF_DPI).get(0).toJava(false);
    }
}
