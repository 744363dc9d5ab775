/*
 * Encodes text as a 250 by 250 QR code with ZXing, paints each matrix cell black or white into a
 * bitmap and shows it in the given ImageView.
 */
package com.cyvovik.jiangganappcore.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class QrUtils {

    private static final int QR_WIDTH = 250;
    private static final int QR_HEIGHT = 250;

    /**
     * 把文字生成二维码显示在imageView中
     */
    public static void createQRImage(String text, ImageView imageView) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The text is encoded as UTF-8 bytes, so Chinese characters survive.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Pixels are stored row by row at index y * 250 + x; for example, cell (3, 1)
                    // lands at 253.
                    pixels[y * QR_WIDTH + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding failure the trace is printed and the ImageView keeps its old image.
            e.printStackTrace();
        }
    }
}
