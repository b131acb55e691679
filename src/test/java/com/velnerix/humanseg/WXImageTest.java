/*
 * Exercises building WXImage from a colour, from encoded bytes and from files, and encoding and
 * saving it as PNG, JPEG and BMP. Results are decoded with javax.imageio to compare size and
 * pixels. The test also checks the error code each path reports. The assertCode helper is shared
 * with the other test classes, and files are written under the JUnit temporary dir.
 */
package com.velnerix.humanseg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WXImageTest {
    @TempDir
    Path dir;

    @Test
    void colourImageEncodesToPng() throws Exception {
        WXImage image = WXImage.fromColor(5, 3, 10, 120, 250);
        assertEquals(WXImage.DataFormat.RGB, image.dataFormat());
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(image.encode("png")));
        assertEquals(5, png.getWidth());
        assertEquals(3, png.getHeight());
        // The channels are red, green, blue: 10, 120, 250 are 0x0a, 0x78, 0xfa, so the
        // bottom-right pixel (4, 2) reads 0x0a78fa once alpha is masked off.
        assertEquals(0x0a78fa, png.getRGB(4, 2) & 0xffffff);
        // A leading dot and upper case are accepted in the format name; the lossy JPEG output is
        // only checked to decode.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(image.toEncodedData(".JPEG"))));
        image.release();
        // A second release is expected not to throw.
        image.release();
    }

    @Test
    void savedFilesReadBack() throws Exception {
        WXImage image = WXImage.fromColor(4, 2, 255, 0, 0);
        for (String name : new String[] {"a.png", "a.jpg", "a.bmp"}) {
            String path = dir.resolve(name).toString();
            image.save(path);
            // Keeping only each channel's top bit tolerates JPEG rounding: red 255,0,0 keeps red
            // above 127 and the others below 128, giving 0x800000.
            assertEquals(0x800000, ImageIO.read(dir.resolve(name).toFile()).getRGB(3, 1) & 0x808080, name);
            WXImage read = WXImage.fromFile(path);
            assertEquals(4, read.width());
            assertEquals(2, read.height());
            assertEquals(WXImage.DataFormat.RGB, read.dataFormat());
            // The reloaded image is re-encoded as PNG and must still show the same red at (3, 1).
            assertEquals(0x800000, rgb(read.toEncodedData("png")) & 0x808080, name);
        }
    }

    @Test
    void pngWithAlphaReadsAsRgba() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_ARGB image carries an alpha channel, so decoding it must give RGBA rather
        // than RGB.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        WXImage image = WXImage.fromEncodedData(png.toByteArray());
        assertEquals(WXImage.DataFormat.RGBA, image.dataFormat());
        assertEquals(3, image.width());
    }

    @Test
    void errorsCarryTheirCodes() {
        assertCode(WXErrorCode.WX_SEGE_IllegalArgument, () -> WXImage.fromEncodedData(null));
        assertCode(WXErrorCode.WX_SEGE_IllegalArgument, () -> WXImage.fromFile(null));
        assertCode(WXErrorCode.WX_SEGE_ImageDecode, () -> WXImage.fromEncodedData(new byte[] {1, 2, 3}));
        assertCode(WXErrorCode.WX_SEGE_ImageDecode, () -> WXImage.fromFile(dir.resolve("none.png").toString()));
        // 256 lies outside the 0 to 255 channel range.
        assertCode(WXErrorCode.WX_SEGE_IllegalArgument, () -> WXImage.fromColor(2, 2, 0, 256, 0));
        WXImage image = assertDoesNotThrow(() -> WXImage.fromColor(2, 2, 0, 0, 0));
        assertCode(WXErrorCode.WX_SEGE_ImageEncode, () -> image.encode("gif"));
        assertCode(WXErrorCode.WX_SEGE_IllegalArgument, () -> image.toEncodedData(null));
        // The parent directory does not exist, so writing fails with the encode code.
        assertCode(WXErrorCode.WX_SEGE_ImageEncode, () -> image.toFile(dir.resolve("no/such/a.png").toString()));
    }

    static int rgb(byte[] png) throws Exception {
        // Pixel (3, 1) is the bottom-right corner of the 4 by 2 images saved above.
        return ImageIO.read(new ByteArrayInputStream(png)).getRGB(3, 1);
    }

    static void assertCode(int code, org.junit.jupiter.api.function.Executable call) {
        WXException e = assertThrows(WXException.class, call);
        // The library's errMsg becomes the failure message when the code differs.
        assertEquals(code, e.errCode(), e.errMsg());
    }
}
