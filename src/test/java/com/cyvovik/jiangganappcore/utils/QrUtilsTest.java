/*
 * Renders JSON text holding Chinese characters into an ImageView with QrUtils.createQRImage, then
 * reads the bitmap's pixels back and decodes them with ZXing, expecting the same text. Robolectric
 * with a plain Application supplies the Android classes.
 */
package com.cyvovik.jiangganappcore.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrUtilsTest {

    @Test
    public void qrImageDecodesToText() throws Exception {
        String text = "{\"type\":2,\"data\":\"张三\"}";
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        QrUtils.createQRImage(text, imageView);
        // The cast fails with ClassCastException unless createQRImage sets a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // A stride equal to the width packs the rows back to back, which is the ARGB layout
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(text, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
