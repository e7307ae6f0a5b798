/*
 * Shows a dialog of share targets and, on a tap, either shares through ShareTool or, for SMS,
 * through the host activity's shareUtil. The count passed to the constructor decides how the SMS
 * button behaves. With 3 it is swapped for its disabled views, with 4 it gets a listener, and with
 * any other value it stays visible but gets no listener. The title, content, url and image are
 * stored once and reused for every target.
 */
package cmcc.gz.gz10086.mobilebutler.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareTool;

import com.lx100.personal.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享选择窗口
 *
 */
public class MyShareDialog extends Dialog implements View.OnClickListener {
	
	private Context context;
	private String title;
	private String content;
	private String url;
	private UMImage image;
	/**
	 * Decides only how the SMS option behaves; the other buttons are wired the same way whatever
	 * its value.
	 */
	private int total;
	/** 分享的工具类 */
	public ShareTool shareTool;
	private TextView mTextSMS;

	/**
	 * 带构造参数的方法
	 * @param context 上下文
	 * @param theme 样式
	 * @param title 标题
	 * @param content 分享内容
	 * @param url 分享连接
	 * @param image 分享图标
	 */
	public MyShareDialog(Context context, int t, int theme, String title, String content, String url, UMImage image) {
		super(context, theme);
		this.total = t; //记录需要弹出的分享
		this.context = context;
		this.title = title;
		this.content = content;
		this.url = url;
		this.image = image;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshare_dialog);

		// These lookups must come after setContentView, because findViewById searches the content
		// view that was just set.
		findViewById(R.id.btn_wx).setOnClickListener(this);
		findViewById(R.id.btn_circle).setOnClickListener(this);
		findViewById(R.id.btn_qq).setOnClickListener(this);
		findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
		//为3时隐藏短信分享
		if(total == 3){
			findViewById(R.id.mydialog_image_sms).setVisibility(View.GONE);
			findViewById(R.id.mydialog_image_sms_no).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_sms).setVisibility(View.GONE);
			findViewById(R.id.tv_sms).setVisibility(View.VISIBLE);
			mTextSMS = (TextView) findViewById(R.id.mydialog_tv_sms);
			mTextSMS.setText("");
		}else if(total == 4){
			// Only this case makes the SMS button clickable. Even so, onClick checks total again
			// before sharing.
			findViewById(R.id.btn_sms).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// 微信好友
		if (view.getId() == R.id.btn_wx) {
			// Share codes are turned into SHARE_MEDIA values by getMedia: 1 WEIXIN, 2
			// WEIXIN_CIRCLE, 4 QQ.
			startShare(1, title, content, url, image);
			this.dismiss();
		} 
		// 微信朋友圈
		else if (view.getId() == R.id.btn_circle) {
			startShare(2, title, content, url, image);
			this.dismiss();
		} 
		// 短信
		else if (view.getId() == R.id.btn_sms) {
			//如果是4，开启
			if(total == 4){
				((BaseActivity) context).shareUtil.startShare(4, title, title + url + "    ", url);
				// The SMS path does not go through startShare. It casts context to BaseActivity,
				// so any other context throws ClassCastException. The message body is the title,
				// then the url, then four spaces.
				this.dismiss();
			}
		} 
		// QQ好友
		else if (view.getId() == R.id.btn_qq) {
			// In getMedia, code 4 means QQ. The SMS branch above passes its own 4 to a different
			// helper.
			startShare(4, title, content, url, image);
			this.dismiss();
		} 
		// 取消
		else if (view.getId() == R.id.dialog_tv_cancel) {
			this.dismiss();
		}
	}

	/**
	 * 用户点击分享后开始执行分享动作
	 * @param type 分享类型，1为微信好友，2为微信朋友圈，3为短信，4为QQ好友
	 */
	public void startShare(int type, String title, String content,String url, UMImage image) {
		// 初始化分享工具类
		shareTool = new ShareTool(context);
		// A new ShareTool is created on every share and is left in the public field. The url,
		// image and text are all set before shareContent runs.
		shareTool.setShareUrl(url);
		shareTool.setShareImage(image);
		shareTool.setShareContent(title, content);
		shareTool.shareContent(getMedia(type));
	}

	/**
	 * 通过分享类型获取对应的SHARE_MEDIA
	 * @param type 分享类型，1为微信好友，2为微信朋友圈，3为短信，4为QQ好友
	 * @return SHARE_MEDIA
	 */
	private SHARE_MEDIA getMedia(int type) {
		// Codes other than 1 to 4 fall to default and return null.
		SHARE_MEDIA media = null;
		switch (type) {
		case 1:
			media = SHARE_MEDIA.WEIXIN;
			break;
		case 2:
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case 3:
			media = SHARE_MEDIA.SMS;
			break;
		case 4:
			media = SHARE_MEDIA.QQ;
			break;

		default:
			break;
		}
		return media;
	}
}
