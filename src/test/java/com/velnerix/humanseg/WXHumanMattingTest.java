/*
 * Checks that both WXHumanMatting constructors throw WX_SEGE_SDKLicenseInvalid when no valid
 * licence has been set.
 */
package com.velnerix.humanseg;

import static com.velnerix.humanseg.WXImageTest.assertCode;

import org.junit.jupiter.api.Test;

class WXHumanMattingTest {
    @Test
    void engineNeedsALicence() {
        assertCode(WXErrorCode.WX_SEGE_SDKLicenseInvalid, () -> new WXHumanMatting());
        assertCode(WXErrorCode.WX_SEGE_SDKLicenseInvalid, () -> new WXHumanMatting(1));
    }
}
