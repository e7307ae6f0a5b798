/*
 * Base fragment that initialises a ShareManager with its host activity. Through goldeShareHandler,
 * it lets a view's share button share using remote data. When a share finishes, the platform is
 * turned into a share code, and the host activity sends it with the share URL to the getShareGold
 * request. The host activity must be a BaseFragmentActivity.
 */
package cmcc.gz.gz10086.common.parent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ShareListener;
import cmcc.gz.gz10086.common.ShareManager;
import cmcc.gz.gz10086.common.ShareMessageHelper;

import com.lx100.personal.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class HBaseFragment extends BaseFragment {

	public ShareManager shareUtil = new ShareManager();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUtil.init(getActivity());
	}

	/**
	 * Only onResult acts; the start, error and cancel callbacks are ignored.
	 */
	private ShareListener shareListener = new ShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(String title, SHARE_MEDIA platform) {
			Log.e("ShareLog","HBaseFragment==>onResult()");
			String shareType = ShareMessageHelper.toShareCode(platform);
			((BaseFragmentActivity)getActivity()).doHttpRequestGoldByOperateType(shareType,shareUtil.getShareUrl());

		}

		@Override
		public void onError(String title, SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(String title, SHARE_MEDIA platform) {
		}
	};


	/**
	 * 添加积分点击分享
	 * @param mView
	 */
	protected void goldeShareHandler(View mView){
		// Does nothing when the view or its golde_share_img_btn is missing. Otherwise, each click
		// shares the host activity's share act with remote data turned on.
		if (mView!=null) {
			ImageView imageButton = (ImageView) mView.findViewById(R.id.golde_share_img_btn);
			Log.e("ShareLog","HBaseFragment==>goldeShareHandler()"+imageButton);
			if (imageButton != null) {
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						shareUtil.setUseRemoteData(true);
						shareUtil.shareFromSource(((BaseFragmentActivity)getActivity()).getShareAct(), shareListener);

					}
				});
			}
		}
	}

	public void do_Business_log(String sessionId, String operateTime, String operateNo){
		ActivityHelper.trackClick(sessionId, operateTime, operateNo);
	}


}
