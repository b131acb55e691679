/*
 * Verifies that a licence is refused with the invalid-licence code, whether given as a file path
 * or as bytes, through WXLicense or through either WXHumanSegSDK init method. Null arguments must
 * give the illegal-argument code. The test also checks that version returns 1.0.0 and that
 * terminate can be called twice in a row.
 */
package com.velnerix.humanseg;

import static com.velnerix.humanseg.WXImageTest.assertCode;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WXLicenseTest {
    @TempDir
    Path dir;

    @Test
    void everyLicenceIsRefused() throws Exception {
        // The same three bytes go to a file and are also passed directly, so both routes see
        // identical content.
        String path = Files.write(dir.resolve("licence.dat"), new byte[] {1, 2, 3}).toString();
        byte[] bytes = {1, 2, 3};
        int invalid = WXErrorCode.WX_SEGE_SDKLicenseInvalid;
        WXException e = assertThrows(WXException.class, () -> WXLicense.setLicense(path));
        assertEquals(invalid, e.errCode());
        assertNotNull(e.getMessage());
        assertCode(invalid, () -> WXLicense.setLicense(bytes));
        assertCode(invalid, () -> WXHumanSegSDK.initWithLicensePath(WXSDKProduct.productName, path));
        assertCode(invalid, () -> WXHumanSegSDK.initWithLicenseData(WXSDKProduct.productName, bytes));
    }

    @Test
    void badArgumentsAreRejected() {
        int illegal = WXErrorCode.WX_SEGE_IllegalArgument;
        assertCode(illegal, () -> WXLicense.setLicense((String) null));
        assertCode(illegal, () -> WXLicense.setLicense((byte[]) null));
        assertCode(illegal, () -> WXHumanSegSDK.initWithLicensePath(null, "licence.dat"));
        assertCode(illegal, () -> WXHumanSegSDK.initWithLicenseData(WXSDKProduct.productName, null));
        // A path to a missing file reports an invalid licence, not an illegal argument.
        assertCode(WXErrorCode.WX_SEGE_SDKLicenseInvalid, () -> WXLicense.setLicense(dir.resolve("none").toString()));
    }

    @Test
    void versionAndTerminate() throws Exception {
        assertEquals("1.0.0", WXHumanSegSDK.version());
        WXHumanSegSDK.terminate();
        WXHumanSegSDK.terminate();
    }
}
