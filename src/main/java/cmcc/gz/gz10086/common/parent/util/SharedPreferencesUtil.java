/*
 * Wraps the private "gouwuche" preferences file in one lazily created instance; putString commits
 * the value synchronously, and getString returns null for a missing key.
 */
package cmcc.gz.gz10086.common.parent.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	SharedPreferences share;
	private static SharedPreferencesUtil shareUtil = null;
	static Context ctx;
	private  SharedPreferencesUtil(Context context){
		super();
		ctx = context;
		share = context.getSharedPreferences("gouwuche", android.content.Context.MODE_PRIVATE); 
	}
	
	/**
	 * Only the context from the first call is used; contexts passed on later calls are ignored.
	 */
	public static SharedPreferencesUtil getInstance(Context context){
		if(shareUtil == null){
			shareUtil = new SharedPreferencesUtil(context);
		}
		return shareUtil;
	}
	
	private SharedPreferences.Editor getEditor(){
		SharedPreferences.Editor editor = share.edit();
		return editor;
	}
	
 	public  void putString(String key,String value){
		SharedPreferences.Editor editor = getEditor();// 获取编辑器
		editor.putString(key, value);
		editor.commit();// 提交修改
	}
 	
 	public  String getString(String key){
 		return share.getString(key, null);
 	}
}
