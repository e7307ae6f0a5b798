/*
 * Creates and versions the SQLite file that DBManager reads and writes. A fresh install runs
 * onCreate, which builds every table at the current schema in one go. An existing install runs
 * onUpgrade, which applies each numbered step above the stored version in order. Both paths must
 * end at the same tables, so a schema change needs a new step and a matching onCreate change.
 */
package cmcc.gz.gz10086.message.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite Helper
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "app_data";
    /**
     * Raising this number is what makes Android call onUpgrade on existing installs; the stored
     * version is compared against it.
     */
    private static final int VERSION = 7;

    //   在SQLiteOpenHelper的子类当中，必须有该构造函数
    public DatabaseHelper(Context context) {
        //   第一个参数：Context上下文对象
        //   第二个参数：数据库名称
        //   第三个参数：一般都是null
        //   第四个参数：数据库的版本号
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Returns the constant schema version, not the version stored in the file.
     */
    public int getDataBaseVerson() {
        return VERSION;
    }

    //   该函数是在第一次创建的时候执行，
    public void onCreate(SQLiteDatabase db) {
        System.out.println("create a database");
        //    创建各数据表
        db.execSQL("create table message(id varchar(20),type varchar(20),newsid varchar(100))");
        db.execSQL("create table sms_receiver(id integer primary key autoincrement,name varchar(100),content varchar(1000),type varchar(10) , create_time varchar(40) ,field_value varchar(200) )");
        db.execSQL("create table t_home_action(responsedata varchar(20000),create_time varchar(40))");
        db.execSQL("create table t_home_news_hot_pic(responsedata varchar(20000),create_time varchar(40))");
        // Matches the table produced by onUpgrade6 plus the search_permission column that
        // onUpgrade7 adds.
        db.execSQL("create table t_search_info(search_num varchar(1000),search_name varchar(100),search_target varchar(100),search_dt bigint,search_permission varchar(100))");
    }

    //   如果VERSION值大于现有数据库版本,即会调用onUpgrade
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each check is independent and ordered, so a file at version 4 runs steps 5, 6 and 7, and
        // a version 1 file runs all six steps.
        System.out.println("upgrade a database");
        if (oldVersion < 2) onUpgrade2(db);
        if (oldVersion < 3) onUpgrade3(db);
        if (oldVersion < 4) onUpgrade4(db);
        if (oldVersion < 5) onUpgrade5(db);
        if (oldVersion < 6) onUpgrade6(db);
        if (oldVersion < 7) onUpgrade7(db);
    }

    /**
     * ALTER TABLE fails if the column already exists, so this must only run on files created
     * before version 2.
     */
    public void onUpgrade2(SQLiteDatabase db) {
        // 给表增加消息类型
        db.execSQL("ALTER TABLE message ADD type VARCHAR(20)");
    }

    public void onUpgrade3(SQLiteDatabase db) {
        // 新建短信表
        db.execSQL("create table sms_receiver(id integer primary key autoincrement,name varchar(100),content varchar(1000),type varchar(10) , create_time varchar(40) ,field_value varchar(200) )");
    }

    public void onUpgrade4(SQLiteDatabase db) {
        // 给表增加newsid
        db.execSQL("ALTER TABLE message ADD newsid VARCHAR(100)");
    }

    public void onUpgrade5(SQLiteDatabase db) {
        //新建首页运营位数据历史记录表
        db.execSQL("create table t_home_action(responsedata varchar(20000),create_time varchar(40))");
        //新建首页消息和热点图片历史记录表
        db.execSQL("create table t_home_news_hot_pic(responsedata varchar(20000),create_time varchar(40))");
    }


    public void onUpgrade6(SQLiteDatabase db) {
                /*新建查询-历史记录表-记录号码、号码名字、还有跳转的URL*/
        Log.e("dev2", "sql:create table t_search_info(search_num varchar(1000),search_name varchar(1000),search_target varchar(100),search_dt bigint)");
        // onUpgrade7 depends on this table existing, which is why step 6 has to run before step 7.
        db.execSQL("create table t_search_info(search_num varchar(1000),search_name varchar(1000),search_target varchar(100),search_dt bigint)");
    }

    public void onUpgrade7(SQLiteDatabase db) {
        Log.e("dev3", "sql:create table t_search_info(search_num varchar(1000),search_name varchar(1000),search_target varchar(100),search_permission varchar(100),search_dt bigint)");
        // 给表增加新字段
        db.execSQL("ALTER TABLE t_search_info ADD search_permission VARCHAR(100)");
    }
}
