/*
 * Draws quadrilaterals, line segments, contours, corners and edges onto a white 32 by 32 RGB image
 * and checks single pixels of the returned image. Colours are given as 0xAARRGGBB with the alpha
 * blended over the image, and pixels are read back through Pixels.rgb as 0xRRGGBB.
 */
package com.talreren.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Corner;
import com.talreren.core.basic_structures.Edge;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ImageDrawerTest {
    /**
     * No alpha byte, because Pixels.rgb returns plain 0xRRGGBB values.
     */
    private static final int WHITE = 0xFFFFFF;

    private final ImageDrawer drawer = new ImageDrawer();

    private static ImageData white() {
        int[] rgb = new int[32 * 32];
        Arrays.fill(rgb, WHITE);
        return Pixels.color(32, 32, rgb);
    }

    @Test
    void aQuadChangesExactlyThePixelsOnItsOutline() {
        ImageData image = white();
        Quadrilateral quad = new Quadrilateral(new Point(10, 10), new Point(20, 10), new Point(20, 20), new Point(10, 20));
        // 0xFF00FF00 is opaque green; a width of 1 makes the outline exactly one pixel thick.
        int[] drawn = Pixels.rgb(drawer.drawOnImage(image, new Quadrilateral[] {quad}, 0xFF00FF00, 1));
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                // Each side includes both of its ends, so every side covers 11 pixels, from 10 to
                // 20.
                boolean outline = (x == 10 || x == 20) && y >= 10 && y <= 20 || (y == 10 || y == 20) && x >= 10 && x <= 20;
                assertEquals(outline ? 0x00FF00 : WHITE, drawn[y * 32 + x], x + "," + y);
            }
        }
        // drawOnImage returns a new image and leaves the one passed in unchanged.
        assertArrayEquals(Pixels.rgb(white()), Pixels.rgb(image), "the input is unchanged");
    }

    @Test
    void eachShapeIsDrawnInTheGivenOrDefaultColourAndWidth() {
        // Without colour and width: opaque red, two pixels wide.
        LineSegment[] across = {new LineSegment(new Point(5, 5), new Point(25, 5))};
        int[] red = Pixels.rgb(drawer.drawOnImage(white(), across));
        int count = 0;
        for (int y = 0; y < 32; y++) {
            // Scans column 15 from top to bottom; the default line is 2 pixels thick, so exactly
            // two rows there turn red.
            if (red[y * 32 + 15] != WHITE) {
                assertEquals(0xFF0000, red[y * 32 + 15]);
                count++;
            }
        }
        assertEquals(2, count);
        // The colour's alpha blends: half black on white is mid gray.
        int gray = Pixels.rgb(drawer.drawOnImage(white(), across, 0x80000000, 1))[5 * 32 + 15] & 0xFF;
        assertTrue(gray > 0x70 && gray < 0x90, Integer.toHexString(gray));

        // A contour is closed, an empty one draws nothing; a corner is its two lines; an edge joins its corners' intersections.
        Contour triangle = new Contour();
        triangle.setPoints(new Point[] {new Point(2, 2), new Point(12, 2), new Point(2, 12)});
        Corner corner = new Corner();
        corner.line1 = new LineSegment(new Point(20, 2), new Point(30, 2));
        corner.line2 = new LineSegment(new Point(20, 2), new Point(20, 12));
        Edge edge = new Edge();
        edge.startCorner.intersection = new Point(2, 25);
        edge.endCorner.intersection = new Point(12, 25);
        // The empty contour comes first in the array, to show that it draws nothing and does not
        // stop the triangle from being drawn.
        int[] contour = Pixels.rgb(drawer.drawOnImage(white(), new Contour[] {new Contour(), triangle}, 0xFF000000, 1));
        int[] corners = Pixels.rgb(drawer.drawOnImage(white(), new Corner[] {corner}, 0xFF000000, 1));
        int[] edges = Pixels.rgb(drawer.drawOnImage(white(), new Edge[] {edge}, 0xFF000000, 1));
        // The closing side runs from (2,12) back to (2,2) and passes (2,7); the slanted side from
        // (12,2) to (2,12) passes (7,7).
        assertEquals(0, contour[7 * 32 + 2], "the closing side");
        assertEquals(0, contour[7 * 32 + 7], "the slanted side");
        // (25,2) lies on the first line of the corner, and (20,7) lies on the second.
        assertEquals(0, corners[2 * 32 + 25], "line 1");
        assertEquals(0, corners[7 * 32 + 20], "line 2");
        // The edge is drawn along y = 25 from x = 2 to x = 12, so (7,25) is black, while (7,20),
        // off the segment, stays white.
        assertEquals(0, edges[25 * 32 + 7]);
        assertEquals(WHITE, edges[20 * 32 + 7]);

        // A null image gives null instead of an exception.
        assertNull(drawer.drawOnImage(null, across));
    }
}
