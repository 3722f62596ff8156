/*
 * Checks under Robolectric that QrCodeHelper.encodeQrCode gives a bitmap 500 pixels wide whose QR
 * symbol ZXing's QRCodeReader decodes back to the exact text that was encoded.
 */
package com.beldalio.app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeHelperTest {

    @Test
    public void encodedInvitationCodeReadsBack() throws Exception {
        Bitmap bitmap = new QrCodeHelper().encodeQrCode("invite:A1B2C3");
        assertEquals(500, bitmap.getWidth());
        int[] pixels = new int[500 * 500];
        bitmap.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        // The ARGB pixels become luminance, and HybridBinarizer thresholds them into the black and
        // white matrix that the reader decodes.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(500, 500, pixels)));
        assertEquals("invite:A1B2C3", new QRCodeReader().decode(binary).getText());
    }
}
