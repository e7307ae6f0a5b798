/*
 * Builds launcher broadcasts that install or remove home-screen shortcuts. Each broadcast carries
 * a title, an icon resource and an inner launch intent that the launcher fires on tap. One install
 * variant starts any given class as a launcher entry. The other reopens the calling activity with
 * its name attached, and removal rebuilds that same inner target so the launcher can match it by
 * title.
 */
package cmcc.gz.gz10086.mobilebutler.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lx100.personal.activity.R;

/** 
 * @ClassName: DeskShortcutsUtil 
 * @Description: 桌面快捷方式工具类
 *
 */
public class DeskShortcutsUtil {
	/**
	 * These are the action strings that launchers accepting shortcut broadcasts listen for.
	 */
	public final static String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public final static String ACTION_REMOVE_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	/**
	 * function:添加快捷方式
	 * @param context 表示上下文
	 * @param name 表示快捷方式的名字
	 * @param clas 表示快捷方式想启动的程序,如BaseAct.class
	 * @param drawableId 表示快捷方式的图标id
	 */
	public static void addShortcut(Context context,String name,Class<?> clas,int drawableId){

		//添加快捷方式的广播
		Intent addShorcutIntent = new Intent(ACTION_ADD_SHORTCUT);
		// 是否允许重复创建
		addShorcutIntent.putExtra("duplicate", false);  
		// 快捷方式名称
		addShorcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// 快捷方式图标
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context,
				drawableId);
		// The icon is resolved against the context's package, so drawableId must belong to this
		// app.
		addShorcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);
		// 点击快捷方式后运行的程序
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.setClass(context,clas);
		// MAIN plus LAUNCHER makes a tap start the class as the app icon would.
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);  

		addShorcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
		// 发送广播添加快捷方式
		context.sendBroadcast(addShorcutIntent);
	}

	//添加桌面快捷方式
	public static void addShortcutnew(Activity activity,String name){  

		// This is the same action as ACTION_ADD_SHORTCUT.
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
		//设置快捷方式的标题  
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);  
		//快捷方式的标题是否允许重复   
		shortcutintent.putExtra("duplicate", false); // 不允许重复创建  

		// 设置快捷方式的Icon对象  
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.mobilebutler_set_deskquick_icon);  
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);  

		// 点击快捷方式后启动当前Activity  

		Intent intent1 = new Intent(Intent.ACTION_MAIN); 
		// The "name" extra tells the reopened activity which shortcut started it.
		intent1.putExtra("name", name);
		// The runtime class of the passed activity is the target, so a subclass reopens as that
		// subclass.
		intent1.setClassName(activity.getPackageName(),activity.getClass().getName());  

		// 设置关联程序  
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		// CLEAR_TOP finishes any activities above an existing instance of the target in its task.
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent1);  

		// 发送广播  
		activity.sendBroadcast(shortcutintent);  

	}  

	//删除桌面快捷方式
	public static void removeShortcut(Activity activity,String name){  
		// The inner intent uses the same package and class as addShortcutnew, so the launcher can
		// match it along with the title.
		Intent shortcutintent = new Intent(Intent.ACTION_MAIN);   
		shortcutintent.setClassName(activity.getPackageName(),activity.getClass().getName());   
		Intent intent = new Intent(ACTION_REMOVE_SHORTCUT); // 删除动作  
		intent.putExtra("duplicate", true);
		// 捆绑删除快捷方式的程序  
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutintent);   
		// 快捷方式的标题   
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name); 
		// 发送删除广播  
		activity.sendBroadcast(intent);  
	}  
}
