/*
 * Stand-in for the native engine, which can't be had: reading image and PDF files.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the pages of a file: PNG, JPEG, BMP, GIF and TIFF (every page) through javax.imageio, PDF
 * (every page, rendered at a given dpi) through PDFBox.
 */
public final class ImageFiles {
    private ImageFiles() {
    }

    /** The bytes of a file; a missing file is EC_FILE_NOT_FOUND. */
    public static byte[] read(String path) {
        if (path == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (NoSuchFileException | java.nio.file.InvalidPathException e) {
            throw new Failure(EnumErrorCode.EC_FILE_NOT_FOUND, "File not found: " + path);
        } catch (IOException e) {
            throw new Failure(EnumErrorCode.EC_FILE_NOT_FOUND, "File can't be read: " + path);
        }
    }

    /** Whether the bytes are a PDF file. */
    public static boolean isPdf(byte[] data) {
        return data.length >= 4 && data[0] == '%' && data[1] == 'P' && data[2] == 'D' && data[3] == 'F';
    }

    /** Every page of the file's bytes, PDF pages rendered at dpi, with no tag. */
    public static List<Img> pages(byte[] data, int dpi) {
        if (data == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        List<Img> pages = new ArrayList<>();
        if (isPdf(data)) {
            try (PDDocument doc = Loader.loadPDF(data)) {
                PDFRenderer renderer = new PDFRenderer(doc);
                for (int i = 0; i < doc.getNumberOfPages(); i++) {
                    pages.add(Img.of(renderer.renderImageWithDPI(i, dpi > 0 ? dpi : 300, ImageType.RGB), null));
                }
            } catch (IOException | RuntimeException e) {
                throw new Failure(EnumErrorCode.EC_PDF_READ_FAILED, "PDF read failed: " + e.getMessage());
            }
            return pages;
        }
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                throw new Failure(EnumErrorCode.EC_IMAGE_READ_FAILED, "The data is no image of a known format.");
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                int count = reader.getNumImages(true);
                for (int i = 0; i < count; i++) {
                    BufferedImage image = reader.read(i);
                    pages.add(Img.of(image, null));
                }
            } finally {
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            if (e instanceof Failure) {
                throw (Failure) e;
            }
            throw new Failure(EnumErrorCode.EC_IMAGE_READ_FAILED, "Image read failed: " + e.getMessage());
        }
        if (pages.isEmpty()) {
            throw new Failure(EnumErrorCode.EC_IMAGE_READ_FAILED, "The file holds no image.");
        }
        return pages;
    }
}
