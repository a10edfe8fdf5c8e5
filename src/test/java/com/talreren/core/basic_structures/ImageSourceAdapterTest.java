/*
 * Drives ImageSourceAdapter's buffer through a subclass that gets images only by addImageToBuffer,
 * checking first-in-first-out order and sequential image ids, the two overflow modes with a limit
 * of two, picking the next image by id with or without keeping it, and conversion of RGB images to
 * one channel. Each image is a tiny gray picture whose first byte identifies it.
 */
package com.talreren.core.basic_structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.core.EnumBufferOverflowProtectionMode;
import com.talreren.core.EnumColourChannelUsageType;
import com.talreren.core.EnumImagePixelFormat;

import org.junit.jupiter.api.Test;

class ImageSourceAdapterTest {
    /** A caller's own source, fed only through addImageToBuffer. */
    static class Buffer extends ImageSourceAdapter {
        @Override
        public boolean hasNextImageToFetch() {
            // Reporting no image to fetch leaves the buffer as the only source of images.
            return false;
        }
    }

    /** A 2x2 gray image whose pixels are all the given value. */
    private static ImageData gray(int value, ImageTag tag) {
        byte[] b = {(byte) value, (byte) value, (byte) value, (byte) value};
        return new ImageData(b, 2, 2, 2, EnumImagePixelFormat.IPF_GRAYSCALED, 0, tag);
    }

    private static int value(ImageData image) {
        // Masking turns the signed byte back into 0..255.
        return image.getBytes()[0] & 0xFF;
    }

    private static Buffer filled(int... values) {
        Buffer source = new Buffer();
        for (int v : values) {
            source.addImageToBuffer(gray(v, null));
        }
        return source;
    }

    @Test
    void bufferGivesImagesBackInOrder() {
        Buffer source = new Buffer();
        source.addImageToBuffer(gray(1, null));
        source.addImageToBuffer(gray(2, new FileImageTag("two.png", 0, 1)));
        source.addImageToBuffer(gray(3, null));
        assertEquals(3, source.getImageCount());
        assertFalse(source.isBufferEmpty());

        ImageData first = source.getImage();
        ImageData second = source.getImage();
        ImageData third = source.getImage();
        assertEquals(1, value(first));
        assertEquals(2, value(second));
        assertEquals(3, value(third));
        assertEquals("two.png", ((FileImageTag) second.getImageTag()).getFilePath(), "a caller's tag is kept");
        int id = first.getImageTag().getImageId();
        // Images get ids one apart in the order they were added, even the second, which came with
        // the caller's own FileImageTag.
        assertEquals(id + 1, second.getImageTag().getImageId());
        assertEquals(id + 2, third.getImageTag().getImageId());
        // A returned image leaves the buffer, and an empty buffer returns null.
        assertFalse(source.hasImage(id));
        assertNull(source.getImage());
        assertTrue(source.isBufferEmpty());

        source.addImageToBuffer(gray(4, null));
        source.clearBuffer();
        assertEquals(0, source.getImageCount());
        assertNull(source.getImage());
    }

    @Test
    void fullBufferDropsTheOldestOrWaitsForRoom() throws InterruptedException {
        Buffer source = new Buffer();
        source.setMaxImageCount(2);
        source.setBufferOverflowProtectionMode(EnumBufferOverflowProtectionMode.BOPM_UPDATE);
        for (int v = 1; v <= 3; v++) {
            source.addImageToBuffer(gray(v, null));
        }
        assertEquals(2, source.getImageCount());
        // BOPM_UPDATE with room for two: adding 3 drops image 1, so the oldest left is 2.
        assertEquals(2, value(source.getImage()));

        Buffer blocking = filled(1, 2);
        blocking.setMaxImageCount(2);
        blocking.setBufferOverflowProtectionMode(EnumBufferOverflowProtectionMode.BOPM_BLOCK);
        Thread adder = new Thread(() -> blocking.addImageToBuffer(gray(3, null)));
        adder.start();
        long end = System.currentTimeMillis() + 30_000;
        // Polls for up to 30 seconds until the adder blocks, since the thread reaches the add at
        // an unknown moment.
        while (adder.getState() != Thread.State.WAITING && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals(Thread.State.WAITING, adder.getState(), "the adder waits for room");
        assertEquals(2, blocking.getImageCount());
        // Taking image 1 frees a slot, letting the blocked add of 3 finish.
        assertEquals(1, value(blocking.getImage()));
        adder.join(30_000);
        assertFalse(adder.isAlive());
        assertEquals(2, value(blocking.getImage()));
        assertEquals(3, value(blocking.getImage()));
    }

    @Test
    void nextImageToReturnIsKeptOrRemovedAsAsked() {
        Buffer source = filled(1, 2, 3);
        int id = source.getImage().getImageTag().getImageId();
        // The first image has already been taken, so it cannot be chosen.
        assertFalse(source.setNextImageToReturn(id, true), "an image already taken");

        assertTrue(source.setNextImageToReturn(id + 2, true));
        assertEquals(3, value(source.getImage()));
        assertTrue(source.hasImage(id + 2));
        // Keeping image 3 returns it without removing it, and the next plain getImage goes back to
        // the oldest, image 2.
        assertEquals(2, value(source.getImage()), "then the oldest again");

        assertTrue(source.setNextImageToReturn(id + 2, false));
        assertEquals(3, value(source.getImage()));
        assertFalse(source.hasImage(id + 2));
        assertTrue(source.isBufferEmpty());
    }

    @Test
    void colourChannelUsageTypeChoosesTheChannel() {
        byte[] rgb = {(byte) 200, 100, 50};
        Buffer source = new Buffer();
        source.addImageToBuffer(new ImageData(rgb, 1, 1, 3, EnumImagePixelFormat.IPF_RGB_888, 0, null));
        // A cloned array keeps the two images from sharing bytes.
        source.addImageToBuffer(new ImageData(rgb.clone(), 1, 1, 3, EnumImagePixelFormat.IPF_RGB_888, 0, null));
        assertEquals(EnumImagePixelFormat.IPF_RGB_888, source.getImage().getImagePixelFormat());

        source.setColourChannelUsageType(EnumColourChannelUsageType.CCUT_RGB_G_CHANNEL_ONLY);
        ImageData green = source.getImage();
        assertEquals(EnumImagePixelFormat.IPF_GRAYSCALED, green.getImagePixelFormat());
        // With the green-only usage type, the second RGB image (200, 100, 50) comes back as one
        // gray byte of 100, its green value; the first, taken before the change, kept RGB_888.
        assertEquals(100, value(green));
    }
}
