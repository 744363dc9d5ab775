/*
 * Scans a QR code from the live camera preview. Once the layout's SurfaceView surface exists,
 * surfaceCreated opens the camera, starts the preview and asks for a single frame. onPreviewFrame
 * runs zxing's QR reader on that frame. On success it hands the decoded text and a thumbnail to
 * ActivityQRDeal and closes; otherwise it asks for the next single frame. The camera field is
 * shared by the surface callbacks: it is opened when the surface is created and released when the
 * surface is destroyed.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.T;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：相机预览的帧逐一交给zxing识别，识别出的文字和该帧的缩略图交给ActivityQRDeal
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Set in surfaceCreated and reset to null in surfaceDestroyed, so stopping and releasing run
	 * at most once per opened camera.
	 */
	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers only the next frame, so frames are decoded one after
			// another and never in parallel; each failed decode requests the next frame again.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			T.showS(this, "无法打开相机");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop area is the whole frame, from offset 0,0 at full preview width and height, and
		// the image is read without horizontal mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			// The thumbnail is rendered from the same luminance source, so the picture passed on
			// is a reduced greyscale copy of the frame that was decoded.
			Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			startActivity(new Intent(this, ActivityQRDeal.class).putExtra("result", result.getText()).putExtra("bitmap", bitmap));
			finish();
		} catch (ReaderException e) {
			// 这一帧没有识别出二维码，识别下一帧
			camera.setOneShotPreviewCallback(this);
		}
	}
}
