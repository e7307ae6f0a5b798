package cmcc.gz.app.common.base.task;

import android.os.AsyncTask;

import cmcc.gz.app.common.base.bean.RequestBean;

import java.util.Map;

/**
 * 后台请求任务基类：在后台线程执行请求，结果为Map
 */
public abstract class BaseTask extends AsyncTask<RequestBean, Integer, Map> {
}
