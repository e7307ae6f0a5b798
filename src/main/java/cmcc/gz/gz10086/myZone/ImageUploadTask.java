package cmcc.gz.gz10086.myZone;

import android.content.Context;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.task.FileUploadTask;

/** Uploads the picked personal-centre picture and tells the user how it went. */
public class ImageUploadTask extends FileUploadTask {
	private final Context context;

	public ImageUploadTask(Context context, MyDataActivity owner) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null result counts as failure; any other result counts as success.
		ToastUtil.showShortToast(context, result == null ? "上传失败" : "上传成功");
	}
}
