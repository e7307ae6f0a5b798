package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeTxtActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeWebActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lx100.personal.activity.R;

import java.io.InputStream;

/**
 * The QR scan screen: decodes the camera's preview frames, or a picture picked from the album,
 * and opens what the code holds the way the web image dialog does (a web address in the web
 * screen, the shop's addresses in the shop, anything else as text).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int PICK_IMAGE = 1;
	private Camera camera;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
		findViewById(R.id.capture_album).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			}
		});
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			closeCamera();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false));
		if (text != null) {
			onScanned(text);
		} else if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String text = null;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			text = decode(bitmap);
		} catch (Exception e) {
			text = null;
		}
		if (text == null) {
			Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
		} else {
			onScanned(text);
		}
	}

	/** The code's text, or null when the picture holds none. */
	public static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return decode(new RGBLuminanceSource(w, h, pixels));
	}

	private static String decode(LuminanceSource source) {
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	protected void onScanned(String text) {
		if (done) {
			return;
		}
		done = true;
		closeCamera();
		String url = text.trim();
		Intent intent;
		if (url.startsWith("http")) {
			intent = new Intent(this, SettingQRCodeWebActivity.class);
			if (url.startsWith("http://www.mobile-shop.example/smphone") || url.startsWith("http://203.0.113.21")
					|| url.startsWith("http://203.0.113.51")) {
				intent = new Intent(this, ShopWebViewActivity.class);
			}
			intent.putExtra("iscyc", true);
			intent.putExtra("url", url);
			intent.putExtra("data", true);
			intent.putExtra("type", "qrcode");
		} else {
			intent = new Intent(this, SettingQRCodeTxtActivity.class);
			intent.putExtra("txt", url);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
