package com.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lx100.personal.activity.R;

import java.io.InputStream;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeStoreActivity;

/**
 * 扫一扫: reads the QR code of a chosen picture. A web address opens as a page, any other code is
 * a store's code and opens the scan-to-order page with it.
 */
public class CaptureActivity extends BaseActivity {
	static final int PICK = 1;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setHeadView(R.drawable.common_return_button, "", "扫一扫", 0, "", false, null, null, null);
		resultText = (TextView) findViewById(R.id.capture_result);
		findViewById(R.id.capture_pick).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.capture_pick) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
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
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	void handleCode(String code) {
		if (code == null || code.trim().length() == 0) {
			resultText.setText("未识别到二维码，请换一张图片");
			return;
		}
		Intent intent;
		if (code.startsWith("http://") || code.startsWith("https://")) {
			intent = new Intent(this, ParticipateActWebActivity.class);
			intent.putExtra("name", "扫一扫");
			intent.putExtra("url", code);
		} else {
			intent = new Intent(this, SettingQRCodeStoreActivity.class);
			intent.putExtra("qr_code", code);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void refreshActivity() {
	}
}
