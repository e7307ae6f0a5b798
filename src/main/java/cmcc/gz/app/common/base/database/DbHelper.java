/*
 * SQLiteOpenHelper for the app database, whose name and integer version come from AndroidUtils. A
 * new database runs every statement in sqlList. A version change drops every table named in
 * tableList and recreates them, which discards the cached rows.
 */
package cmcc.gz.app.common.base.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.util.AndroidUtils;

public class DbHelper extends SQLiteOpenHelper {
	
	/**
	 * app接口缓存表
	 */
	public String[] sqlList =
	{
		"create table  client_interface_cache (_id      LONG     PRIMARY KEY,"
	+ "reqpara_md5 string ,"
		+ "interface_name string ,"
		+ "cache_json string,"
		+ "cache_times string)"
	};
	
	/**
	 * Must name each table that sqlList creates, so that onUpgrade drops it before the create
	 * table runs again.
	 */
	public String[] tableList =
			{
				"client_interface_cache"
			};

	public DbHelper() {
		super(	BaseApplication.getInstance(), 
				AndroidUtils.getAppDbName(), 
				null,  
				Integer.parseInt(AndroidUtils.getAppDbVersion()));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	for (String sql : sqlList )
	{
		
		db.execSQL(sql);
	}
}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		for (String tableName : tableList) 
		{
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		}
		onCreate(db);
	}
}
