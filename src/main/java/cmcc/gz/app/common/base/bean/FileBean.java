package cmcc.gz.app.common.base.bean;

import java.io.Serializable;

/**
 * 上传文件对象：上传地址、本地文件路径、服务器保存路径
 */
public class FileBean implements Serializable {
	/**
	 * All three paths are passed unchanged to uploadFileToUrl by FileUploadTask.
	 */
	private String url;
	private String filePath;
	private String saveFilePath;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}
}
