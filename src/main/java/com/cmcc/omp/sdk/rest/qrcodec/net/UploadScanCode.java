/*
 * Uploads one scanned barcode as a scan log on a background thread. If the network is available,
 * it loads the key into its GlobalData when unset. It then builds a single BarcodeLog and sends it
 * through Client, discarding the returned status.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.common.GlobalData;
import com.cmcc.omp.sdk.rest.qrcodec.common.PushSharePreference;
import com.cmcc.omp.sdk.rest.qrcodec.data.BarcodeLog;

import java.util.ArrayList;
import java.util.List;

/* 上传扫码日志 */
public class UploadScanCode extends AsyncTask<String, Void, Void> {
	Activity ctx;
	PushSharePreference spfer;
	GlobalData Cache;

	public UploadScanCode(Activity ctx){
		this.ctx = ctx;
		this.Cache = new GlobalData(ctx);
		this.spfer = new PushSharePreference(ctx);
	}

	@Override
	protected Void doInBackground(String... codes) {

		if(Function.isNetAvailable(ctx)){

			if(Cache.key == null || Cache.key.length() == 0)
				Cache.key = Function.getKey(ctx);

			// A key that could not be fetched, whether null or empty, ends the task without
			// sending.
			if(Cache.key != null && Cache.key.length()>0){
				Client client = new Client();
				List list = new ArrayList();
				BarcodeLog log = new BarcodeLog();
				log.mobile= Function.encrypt("",Cache.key);

				//条码内容
				log.barcode = codes[0];
				log.time = Function.getCurrDate("");
				list.add(log);

				if(Function.isNetAvailable(ctx)){
							client.sendBarcodeLog(list, Function.isCMWAP(ctx), ctx);
				}
			}
		}
		return null;
	}
}
