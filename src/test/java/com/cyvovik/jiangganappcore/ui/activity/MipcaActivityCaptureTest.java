/*
 * Checks the QR scanning flow end to end under Robolectric. A user's QR bitmap is taken from
 * ActivityUserQrImage and painted into a synthetic camera preview frame. That frame is fed to
 * MipcaActivityCapture through the shadow camera's preview callback, and the intent it starts is
 * followed through ActivityQRDeal into ActivityUserInfo. A second test starts ActivityQRDeal
 * directly with a group payload while logged out of the chat service, and expects a failure toast
 * and a closed progress dialog.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MipcaActivityCaptureTest extends ContactsTestBase {

    /** A camera frame (NV21) of the preview's size with the picture in its corner. */
    private static byte[] frame(Bitmap picture, Camera.Size size) {
        // NV21 holds a full luminance plane followed by a half-size interleaved chroma plane, so a
        // 640x480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Setting every byte to 255 makes the luminance plane white, so the painted code has a
        // light border around it.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Only the luminance plane is written, with the pixel's red channel used as
                // brightness and an offset of 20 pixels right and down. Source pixel (0,0) lands
                // at index 20*640+20 = 12820. The picture must fit within width-20 by height-20,
                // or its rows wrap into the next line or run past the luminance plane.
                frame[(y + 20) * size.width + x + 20] = (byte) Color.red(picture.getPixel(x, y));
            }
        }
        return frame;
    }

    @Test
    public void userQrCodeIsReadBackByTheScanner() {
        ActivityUserQrImage card = Robolectric.buildActivity(ActivityUserQrImage.class,
                new Intent().putExtra("username", "u2")).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();

        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        // surfaceCreated is called by hand so the activity opens its camera, and scanner.camera is
        // only read after this call.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        Camera.Parameters parameters = scanner.camera.getParameters();
        parameters.setPreviewSize(640, 480);
        scanner.camera.setParameters(parameters);
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        // A blank all-zero frame holds no code, so no activity may start; this shows that the
        // later start comes from the painted frame.
        shadowOf(scanner.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertNull(shadowOf(scanner).getNextStartedActivity());

        shadowOf(scanner.camera).invokePreviewCallback(frame(code, size));
        Intent deal = shadowOf(scanner).getNextStartedActivity();
        assertEquals("{\"data\":\"u2\",\"type\":2}", deal.getStringExtra("result"));
        ActivityQRDeal qrDeal = Robolectric.buildActivity(ActivityQRDeal.class, deal).setup().get();
        // The intent that ActivityQRDeal starts for this payload is launched, to confirm it ends
        // on u2's profile.
        ActivityUserInfo user = Robolectric.buildActivity(ActivityUserInfo.class, shadowOf(qrDeal).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> "服务号：u2".equals(((TextView) user.findViewById(R.id.tv_username)).getText().toString())));
    }

    @Test
    public void groupCodeThatCannotBeFetchedClosesTheProgress() {
        // While logged out, the expected toast is the group-information failure string followed by
        // the message 未登录.
        EMChatManager.getInstance().logout(null);
        ActivityQRDeal deal = Robolectric.buildActivity(ActivityQRDeal.class,
                new Intent().putExtra("result", "{\"data\":\"g1\",\"type\":1}")).setup().get();
        String failed = deal.getString(R.string.Failed_to_get_group_chat_information) + "未登录";
        assertTrue(waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        // The progress dialog shown during the lookup must be dismissed on failure, not left up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
