package com.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lx100.personal.activity.R;

import java.io.InputStream;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeStoreActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeWebActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

/**
 * 扫一扫: reads the QR code of the camera's preview frames or of a chosen picture. A web address
 * opens as a page (the shop's in the shop, as the web image dialog does), any other code is a
 * store's code and opens the scan-to-order page with it.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	static final int PICK = 1;
	private TextView resultText;
	private Camera camera;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setHeadView(R.drawable.common_return_button, "", "扫一扫", 0, "", false, null, null, null);
		resultText = (TextView) findViewById(R.id.capture_result);
		findViewById(R.id.capture_pick).setOnClickListener(this);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.capture_pick) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
		}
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

	/** A frame without a code asks for the next one. */
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		String code = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
		if (code != null) {
			handleCode(code);
		} else if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			handleCode(decode(data.getData()));
		}
	}

	String decode(Uri picture) {
		try {
			InputStream in = getContentResolver().openInputStream(picture);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			return decode(new RGBLuminanceSource(w, h, pixels));
		} catch (Exception e) {
			return null;
		}
	}

	private static String decode(LuminanceSource source) {
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	void handleCode(String code) {
		if (code == null || code.trim().length() == 0) {
			resultText.setText("未识别到二维码，请换一张图片");
			return;
		}
		if (done) {
			return;
		}
		done = true;
		closeCamera();
		String url = code.trim();
		Intent intent;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			intent = new Intent(this, SettingQRCodeWebActivity.class);
			String host = Uri.parse(url).getHost();
			if (url.startsWith("http://www.mobile-shop.example/smphone") || url.startsWith("http://")
					&& ("203.0.113.21".equals(host) || "203.0.113.51".equals(host))) {
				intent = new Intent(this, ShopWebViewActivity.class);
			}
			intent.putExtra("name", "扫一扫");
			intent.putExtra("url", url);
			intent.putExtra("iscyc", true);
			intent.putExtra("type", "qrcode");
		} else {
			intent = new Intent(this, SettingQRCodeStoreActivity.class);
			intent.putExtra("qr_code", url);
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

	@Override
	public void refreshActivity() {
	}
}
