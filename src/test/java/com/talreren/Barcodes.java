package com.talreren;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** Test images: barcodes drawn by ZXing's writers on white, and files holding them. */
public final class Barcodes {
    private Barcodes() {
    }

    /** A white image with each barcode drawn at its place: text, format, x, y, width, height. */
    public static BufferedImage image(int width, int height, Object[]... codes) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        for (Object[] c : codes) {
            BitMatrix m;
            try {
                m = new MultiFormatWriter().encode((String) c[0], (BarcodeFormat) c[1], (Integer) c[4], (Integer) c[5]);
            } catch (WriterException e) {
                throw new IllegalArgumentException(e);
            }
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        image.setRGB((Integer) c[2] + x, (Integer) c[3] + y, 0);
                    }
                }
            }
        }
        return image;
    }

    /** One barcode's place on an image. */
    public static Object[] code(String text, BarcodeFormat format, int x, int y, int width, int height) {
        return new Object[] {text, format, x, y, width, height};
    }

    /** A QR code and a Code 128 barcode side by side. */
    public static BufferedImage qrAndCode128(String qr, String code128) {
        return image(640, 300, code(qr, BarcodeFormat.QR_CODE, 20, 20, 200, 200),
                code(code128, BarcodeFormat.CODE_128, 260, 60, 340, 120));
    }

    /** The image encoded in a format javax.imageio writes, such as "png" or "bmp". */
    public static byte[] encode(BufferedImage image, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, format, out)) {
                throw new IllegalArgumentException(format);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A multi-page TIFF of the pages. */
    public static byte[] tiff(BufferedImage... pages) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (BufferedImage page : pages) {
                writer.writeToSequence(new IIOImage(page, null, null), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }

    /** A PDF with one page per image, each image filling a page of its size at 72 dpi. */
    public static byte[] pdf(BufferedImage... pages) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (BufferedImage image : pages) {
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                doc.addPage(page);
                PDImageXObject x = LosslessFactory.createFromImage(doc, image);
                try (PDPageContentStream s = new PDPageContentStream(doc, page)) {
                    s.drawImage(x, 0, 0, image.getWidth(), image.getHeight());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Writes the bytes to a file in the folder and gives its path. */
    public static String write(Path dir, String name, byte[] bytes) throws IOException {
        Path file = dir.resolve(name);
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
        return file.toString();
    }
}
