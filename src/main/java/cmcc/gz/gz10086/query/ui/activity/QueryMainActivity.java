package cmcc.gz.gz10086.query.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.task.FileUploadTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AppNameProvider;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ClickBinder;
import cmcc.gz.gz10086.myZone.MyAvaterSelectActivity;
import cmcc.gz.gz10086.myZone.MyStar;
import cmcc.gz.gz10086.myZone.PersonalDataActivity;
import cmcc.gz.gz10086.myZone.store.AvatarManager;
import cmcc.gz.gz10086.myZone.view.CircularImage;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;

import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class QueryMainActivity extends BaseActivity {

	Context context;
	private ProgressDialog progressDialog;
	private String imagePath = "";
	private TextView mobileText = null;
	private TextView balanceText = null;
	private TextView realTimeFeeText = null;
	private TextView availableText = null;
	private TextView noCreditText = null;
	private RatingBar starBar = null;
	private CircularImage avatarPhoto;
	private Integer creditLevel = null;

	// 设置头像
	CircularImage avatarFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_main);
		String clickedItemName = "";
		if (getIntent() != null) {
			clickedItemName = getIntent().getStringExtra("name");
			if (HStringUtils.isEmpty(clickedItemName)) {
				clickedItemName = "";
			}
		}
		setHeadView(R.drawable.common_return_button, "", clickedItemName, 0, "", true, null, null, null);

		//webtrend--------
		do_Calnenix_log(clickedItemName,null);
		//------end webtrend

		ClickBinder.bind(this, this, new int[]{R.id.llgg_lay, R.id.ywcx_lay, R.id.hfgg_lay, R.id.grzlcx_lay, R.id.mystar, R.id.logo});
		context = this;
		initViews();
	}

	private void initViews() {
		mobileText = (TextView) findViewById(R.id.mobile);
		balanceText = (TextView) findViewById(R.id.hfye);
		realTimeFeeText = (TextView) findViewById(R.id.sshf);
		availableText = (TextView) findViewById(R.id.syll);
		noCreditText = (TextView) findViewById(R.id.wdxj);
		avatarFrame = (CircularImage) findViewById(R.id.tx_icon);
		starBar = (RatingBar) findViewById(R.id.bs_pi_startbar);

		if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
			mobileText.setText((UserUtil.getUserInfo()).getUserId().substring(0, 3) + "****" + (UserUtil.getUserInfo()).getUserId().substring(7));
			queryFeeAndStar();
		} else {
			mobileText.setText("");
			finish();
			SsoAuthManager.checkLoginOrRedirect(this);
		}
	}

	private void queryFeeAndStar() {
		Map<String, Object> map = new HashMap<>();
		map.put("phoneNum", UserUtil.getUserInfo().getUserId());
		doRequest(1, "/app/queryPhFeeAndStarLevel.app", map);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject result) {
		super.onExecuteSuccess(requestCode, result);
		if (requestCode == 1) {
			Map<String, Object> data = result.getDataMap();

            String CommonFee="";
			if (data.get("commonFee") != null) {
                CommonFee=data.get("commonFee").toString();
			}
            if (HStringUtils.isEmpty(CommonFee)) {
                CommonFee = "";
            }else{
                SharedPreferencesUtils.setValue("",CommonFee);
            }
			balanceText.setText(CommonFee);

            String RealTimeFee="";
            if (data.get("RealTimeFee") != null) {
                RealTimeFee=data.get("RealTimeFee").toString();
            }
            if (HStringUtils.isEmpty(RealTimeFee)) {
                RealTimeFee = "";
            }else{
                SharedPreferencesUtils.setValue("RealTimeFee",RealTimeFee);
            }
			realTimeFeeText.setText(RealTimeFee);

            String availableAmount="";
            if (data.get("availableAmount") != null) {
                availableAmount=data.get("availableAmount").toString();
            }
            if (HStringUtils.isEmpty(availableAmount)) {
                availableAmount = "";
            }else{
                SharedPreferencesUtils.setValue("availableAmount",availableAmount);
            }
			availableText.setText(availableAmount);

            String CreditLevel="";
            if (data.get("CreditLevel") != null) {
                CreditLevel=data.get("CreditLevel").toString();
            }
            SharedPreferencesUtils.setValue("CreditLevel",CreditLevel);
			if (CreditLevel == null || "".equals(CreditLevel)) {
				noCreditText.setVisibility(View.VISIBLE);
			} else {
				noCreditText.setVisibility(View.GONE);
				try {
					creditLevel = Integer.valueOf(CreditLevel);
				} catch (Exception e) {
					creditLevel = 0;
				}
				starBar.setVisibility(View.VISIBLE);
				if (creditLevel != null) {
					if (creditLevel <= 0) {
						creditLevel = 0;
						noCreditText.setVisibility(View.VISIBLE);
						starBar.setVisibility(View.INVISIBLE);
					} else if (creditLevel < 5 && creditLevel > 0) {
						starBar.setNumStars(creditLevel);
					} else if (creditLevel >= 5) {
						starBar.setNumStars(5);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.grzlcx_lay:
			do_Calnenix_log("", "个人资料查询");
			if(SsoAuthManager.checkLoginOrRedirect(context)){
				startActivity(new Intent(context, PersonalDataActivity.class));
			}
			break;
		case R.id.hfgg_lay:
			do_Calnenix_log("", "");
			startActivity(new Intent(context, FareHomeActivity.class));
			break;
		case R.id.llgg_lay:
			do_Calnenix_log("", "");
			if(SsoAuthManager.checkLoginOrRedirect(context)){
				startActivity(new Intent(context, TrafficWaterActivity.class));
			}
			break;
		case R.id.ywcx_lay:
			do_Calnenix_log("", "");
			if(SsoAuthManager.checkLoginOrRedirect(context)){
				startActivity(new Intent(context, BusinessQueryActivity.class));
			}
			break;
		case R.id.logo:
			do_Calnenix_log("", "");
			MyAvaterSelectActivity.start(this);
			break;
		case R.id.mystar:
			do_Calnenix_log("", "");
			startActivity(new Intent(context,MyStar.class));
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 1 && data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				imagePath = cursor.getString(columnIndex);
				Log.d("", imagePath);
				// 把图片显示出来
				Bitmap rotatePhoto = AppNameProvider.loadBitmap(imagePath);
				Bitmap carema = AppNameProvider.transformBitmap(rotatePhoto, 60, "");
				avatarFrame.setImageBitmap(carema);
			}
	}

	public void uploadImage() {
		if (imagePath.equals("")) {
			ToastUtil.showShortToast(context, "未选择图片文件");
		} else {
			FileUploadTask uploadTask = new FileUploadTask(this) {
				@Override
				protected void onPostExecute(Object result) {
					showResult((Map<String, Object>) result);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(QueryMainActivity.this.context);
					progressDialog.setTitle("");
					progressDialog.setMessage("正在加载，请稍后...");
					progressDialog.show();
				}

				protected void showResult(Map<String, Object> result) {
					progressDialog.dismiss();
					super.onPostExecute(result);
					Log.d("", result.toString());
					try {
						if ((Boolean) result.get("success")) {
							ToastUtil.showLongToast(QueryMainActivity.this.context, (String) result.get("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			FileBean fb = new FileBean();
			fb.setUrl(PropertyUtil.getPropertyValue("app.properties", "appRemoteIP", "") + "/bdp-test/appcommon/file/upload.app");
			fb.setFilePath(imagePath);
			fb.setSaveFilePath(AndroidUtils.getAppCurName());
			uploadTask.execute(new FileBean[]{fb});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
		int avatarIndex = SharedPreferencesUtils.getIntValue("avater_index_key");
		try {
			avatarFrame.setBackgroundResource(AvatarManager.findAvatar(avatarIndex).getPageSize());
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){	
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	//=================浮动按钮重新包一层
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void refreshActivity() {
		if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
			mobileText.setText((UserUtil.getUserInfo()).getUserId().substring(0, 3) + "****" + (UserUtil.getUserInfo()).getUserId().substring(7));
			queryFeeAndStar();
		} else {
			mobileText.setText("");
			finish();
			SsoAuthManager.checkLoginOrRedirect(this);
		}	
	}
}
