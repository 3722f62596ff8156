/*
 * Renders text as a 500 by 500 QR code bitmap with ZXing and saves bitmaps as JPEG files at the
 * root of external storage. encodeQrCode builds a bit matrix, and toBitmap paints the set modules
 * black and the rest white.
 */
package com.beldalio.app.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrCodeHelper {

    private Bitmap toBitmap(BitMatrix matrix) {
        final int BLACK = 0xFF000000;
        final int WHITE = 0xFFFFFFFF;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Pixels go row by row, so module (x, y) lands at index y * width + x, which
                // matches setPixels with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        // RGB_565 has no alpha channel, which is enough for an opaque black and white image.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    public Bitmap encodeQrCode(String content) {
        Bitmap bitmap = null;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 500, 500);
            bitmap = toBitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Null when ZXing cannot encode the content.
        return bitmap;
    }

    public static File saveBitmapToFile(Bitmap bitmap, String fileName) {

        String dir = Environment.getExternalStorageDirectory().getPath();
        // For fileName "code" the path is the external storage root plus /code.jpg.
        String fullPath = dir + File.separator + fileName + ".jpg";
        File file = new File(fullPath);
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The File is returned even when writing failed.
        return file;
    }
}
