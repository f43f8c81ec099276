/*
 * Runs a camera preview on a SurfaceView and feeds each preview frame to a ZXing QR reader. The
 * camera is opened in onResume and released in onPause, while the surface comes and goes through
 * the holder callbacks. Because those two arrive in either order, whichever comes second starts
 * the preview. The first frame that decodes ends the activity with RESULT_OK and the text. Frames
 * that do not decode are dropped.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描: shows the camera preview and returns the first QR code read from it in the "result"
 * extra; back returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Non-null only between onResume and onPause; surfaceCreated checks it before starting the
	 * preview.
	 */
	private Camera camera;
	private SurfaceView sv_preview;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it can
	 * start the preview itself.
	 */
	private boolean hasSurface;
	/**
	 * One reader is reused for every frame and reset after each decode attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("扫一扫");
		ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
		sv_preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// On first launch the surface usually does not exist yet, so the preview starts in
		// surfaceCreated instead.
		if (hasSurface) {
			startPreview(sv_preview.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// The frame callback is cleared before stopping and releasing, so no frame is delivered to
		// a released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("MipcaActivityCapture", "preview", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// A surface created while the activity is paused has no camera yet; onResume will start
		// the preview.
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Decodes the luminance plane of one preview frame; a frame without a readable code waits for
	 * the next.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read on every frame, so the luminance source always matches the buffer's
		// width and height.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The source spans the whole frame from (0,0) and is not mirrored. Only the leading
		// width*height luminance bytes of the buffer are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Cleared at once so frames still queued do not decode again and set a second result
			// before finish takes effect.
			camera.setPreviewCallback(null);
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Runs after success and failure alike, so reader state never carries over from one
			// frame to the next.
			reader.reset();
		}
	}
}
