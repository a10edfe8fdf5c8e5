/*
 * Stand-in for the native engine, which can't be had: writing image files.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImageFileFormat;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.DeflaterInputStream;
import javax.imageio.ImageIO;

/**
 * Encodes an image as a file of one of EnumImageFileFormat's formats: PNG, JPEG and BMP through
 * javax.imageio, PDF through PDFBox.
 */
public final class ImageOps {
    /** The dpi a PDF page is read at by default (PDFReadingParameter's), and written for. */
    public static final int PDF_DPI = 300;

    private ImageOps() {
    }

    /** The EnumImageFileFormat of a file name's extension; an unknown one is EC_FILE_TYPE_NOT_SUPPORTED. */
    public static int formatOf(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return EnumImageFileFormat.IFF_JPEG;
            case "png":
                return EnumImageFileFormat.IFF_PNG;
            case "bmp":
                return EnumImageFileFormat.IFF_BMP;
            case "pdf":
                return EnumImageFileFormat.IFF_PDF;
            default:
                throw new Failure(EnumErrorCode.EC_FILE_TYPE_NOT_SUPPORTED, "No image file format for: " + path);
        }
    }

    /** The image as a file of the EnumImageFileFormat format; gray images stay gray. */
    public static byte[] encode(Img img, int format) {
        BufferedImage image = img.isGray() ? gray(img) : img.toBuffered();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            switch (format) {
                case EnumImageFileFormat.IFF_JPEG:
                    ImageIO.write(image, "jpeg", out);
                    break;
                case EnumImageFileFormat.IFF_PNG:
                    ImageIO.write(image, "png", out);
                    break;
                case EnumImageFileFormat.IFF_BMP:
                    ImageIO.write(image, "bmp", out);
                    break;
                case EnumImageFileFormat.IFF_PDF:
                    pdf(image, out);
                    break;
                default:
                    throw new Failure(EnumErrorCode.EC_FILE_TYPE_NOT_SUPPORTED, "Unknown image file format " + format + ".");
            }
        } catch (IOException e) {
            throw new Failure(EnumErrorCode.EC_FILE_SAVE_FAILED, "Image write failed: " + e.getMessage());
        }
        return out.toByteArray();
    }

    private static BufferedImage gray(Img img) {
        BufferedImage out = new BufferedImage(img.width, img.height, BufferedImage.TYPE_BYTE_GRAY);
        out.getRaster().setDataElements(0, 0, img.width, img.height, img.luminance());
        return out;
    }

    /**
     * One page holding the image at PDF_DPI, so that reading it at that dpi gives the same pixels.
     * The page is half a pixel taller and wider than the image, with the image at its top left, so
     * that the renderer's rounding down of the page's size still covers every pixel.
     */
    private static void pdf(BufferedImage image, ByteArrayOutputStream out) throws IOException {
        float pt = 72f / PDF_DPI;
        float w = image.getWidth() * pt;
        float h = image.getHeight() * pt;
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(w + pt / 2, h + pt / 2));
            doc.addPage(page);
            // Gray levels go in as they are: LosslessFactory would read them through getRGB, which brightens them.
            PDImageXObject x = image.getType() != BufferedImage.TYPE_BYTE_GRAY ? LosslessFactory.createFromImage(doc, image)
                    : new PDImageXObject(doc, new DeflaterInputStream(new ByteArrayInputStream(
                            ((DataBufferByte) image.getRaster().getDataBuffer()).getData())),
                            COSName.FLATE_DECODE, image.getWidth(), image.getHeight(), 8, PDDeviceGray.INSTANCE);
            try (PDPageContentStream s = new PDPageContentStream(doc, page)) {
                s.drawImage(x, 0, pt / 2, w, h);
            }
            doc.save(out);
        }
    }
}
