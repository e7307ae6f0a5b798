package cmcc.gz.app.common.base.task;

import android.content.Context;
import android.os.AsyncTask;

import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.util.FileTransferManager;

/**
 * 文件上传任务：后台上传FileBean指定的文件，结果（Map）交给onPostExecute
 */
public class FileUploadTask extends AsyncTask<FileBean, Integer, Object> {
	protected Context context;

	public FileUploadTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(FileBean... files) {
		// Only the first FileBean is uploaded; executing with none throws
		// ArrayIndexOutOfBoundsException.
		FileBean file = files[0];
		return new FileTransferManager(context).uploadFileToUrl(file.getUrl(), file.getFilePath(), file.getSaveFilePath(), null);
	}
}
