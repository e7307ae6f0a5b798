package cmcc.gz.gz10086.main.ui.activity.index;

import android.view.View;
import android.widget.ImageView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.RequestTask;
import cmcc.gz.app.common.base.util.HttpClientUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.Map;

/** getVipScoreActImg.app: the star activity's picture above the page, shown once it came. */
class VipScoreImgTask extends RequestTask {
	private final ShowVipScoreActivity screen;

	VipScoreImgTask(ShowVipScoreActivity screen) {
		super(null);
		this.screen = screen;
	}

	@Override
	protected Map doInBackground(RequestBean... beans) {
		return HttpClientUtil.getAppSIData(beans[0].getReqUrl(), beans[0].getReqParamMap(), false);
	}

	@Override
	protected void onPostExecute(Map result) {
		// On any failure the picture stays hidden; it shows only after a usable imgUrl arrives.
		if (!Boolean.TRUE.equals(result.get("success")) || !(result.get("responseData") instanceof Map)) {
			return;
		}
		Map data = (Map) result.get("responseData");
		if (Boolean.TRUE.equals(data.get("success")) && data.get("imgUrl") != null) {
			String url = "" + data.get("imgUrl");
			ImageView image = (ImageView) screen.findViewById(R.id.iv_image);
			// Relative paths are resolved against the app file server, as for the home pictures.
			ImageLoader.loadImage(url.startsWith("http") ? url : UrlManager.appRemoteFileUrl + url, image, screen);
			// Made visible at once; the bitmap itself arrives later from the loader's threads.
			image.setVisibility(View.VISIBLE);
		}
	}
}
