/*
 * Keeps the app's local SQLite data behind one class: read-message markers, received SMS records,
 * cached home-page responses and per-number search history. The constructor opens the writable
 * database from DatabaseHelper once, and every method then works on that shared handle. Most
 * methods catch exceptions, print them and fall back to "0", an empty string or an empty list. The
 * home-page tables are cleared on each save, so they hold at most one cached response each. The
 * search-history table is upserted on number and name.
 */
package cmcc.gz.gz10086.message.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.main.search.model.SearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {
    /**
     * These table names must match the tables created in DatabaseHelper; the two count methods use
     * the same names as literals in their SQL.
     */
    private String TB_SMS = "sms_receiver";
    private String TB_MESSAGE = "message";
    //首页
    private static final String TB_HOME_ACTION = "t_home_action";
    private static final String TB_HOME_NEWS_HOT_PIC = "t_home_news_hot_pic";
    //查询
    private static final String TABLE_SEARCH_INFO = "t_search_info";
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    /**
     * If opening fails, the exception is printed and db stays null, which isConnected then reports
     * as false.
     */
    public DBManager(Context context) {
        try {
            helper = new DatabaseHelper(context);
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库帮助类
     */
    public DatabaseHelper getDBHelper() {
        return helper;
    }

    /**
     * True only when the constructor got a database handle and it is still open, so callers can
     * check this before the other methods.
     */
    public boolean isConnected() {
        return db != null && db.isOpen();
    }

    /**
     * 获取已读消息个数
     */
    public String getMsgReadCount() {
        // Stays "0" when the query fails; count(1) returns one row, so the loop sets the value
        // exactly once on success.
        String count_num = "0";
        try {
            String selectSql = "select count(1) count_num from message";
            Cursor cursor = db.rawQuery(selectSql, new String[]{});
            while (cursor.moveToNext()) {
                count_num = cursor.getString(cursor.getColumnIndex("count_num"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            count_num = "0";
        }
        return count_num;
    }

    /**
     * 接收短信条数
     */
    public String getReadCount() {
        return getMsgReadCount();
    }

    /**
     * Same pattern as getMsgReadCount, counting the rows of the SMS table instead.
     */
    public String getSmsCount() {
        String count_num = "0";
        try {
            String selectSql = "select count(1) count_num from sms_receiver";
            Cursor cursor = db.rawQuery(selectSql, new String[]{});
            while (cursor.moveToNext()) {
                count_num = cursor.getString(cursor.getColumnIndex("count_num"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            count_num = "0";
        }
        return count_num;
    }

    /**
     * 接收短信入口
     */
    public void addSms(ContentValues cv) {
        try {
            db.insert(TB_SMS, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信消息列表
     *
     * @param start 起始偏移
     * @param end   查询条数
     */
    public List<Map<String, Object>> getSmsList(int start, int end) {
        // Any exception leaves whatever rows were already read, so a failure yields a partial or
        // empty list rather than null.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            // SQLite reads "limit ?,?" as offset then row count, newest id first: start=20, end=10
            // returns the 21st to 30th most recent messages.
            Cursor result = db.rawQuery("SELECT * FROM " + TB_SMS + " order by id desc limit ?,?", new String[]{String.valueOf(start), String.valueOf(end)});
            String id = "", name = "", type = "", create_time = "";
            String content = "", field_value = "";
            while (result.moveToNext()) {
                id = result.getInt(result.getColumnIndex("id")) + "";
                name = result.getString(result.getColumnIndex("name"));
                type = result.getString(result.getColumnIndex("type"));
                content = result.getString(result.getColumnIndex("content"));
                field_value = result.getString(result.getColumnIndex("field_value"));
                create_time = result.getString(result.getColumnIndex("create_time"));
                Map<String, Object> map = new HashMap<String, Object>();
                // The "sms_" prefix keeps SMS ids apart from other news ids in the same map shape:
                // row id 5 becomes "sms_5".
                map.put("newsid", "sms_" + id);
                map.put("newstype", type);
                map.put("newstitle", name);
                map.put("newsdesc", content);
                // There is no separate detail column, so the content fills both the description
                // and the detail keys.
                map.put("newsdetail", content);
                map.put("field_value", field_value);
                map.put("pushdt", create_time);
                list.add(map);
            }
            if (result != null) {
                result.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查看消息是否已读
     */
    public boolean isRead(String newsId) {
        // The result is true once any row matching newsId has a newsid that passes
        // ValidUtil.isNullOrEmpty; no row, or a failed query, gives false.
        try {
            boolean flag = false;
            Cursor cursor = db.query(TB_MESSAGE, null, "newsid=?", new String[]{newsId}, null, null, null);
            while (cursor.moveToNext()) {
                String mId = cursor.getString(cursor.getColumnIndex("newsid"));
                if (!ValidUtil.isNullOrEmpty(mId)) {
                    flag = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return flag;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    public void delMsg(String id) {
        try {
            // Removes every row with this newsid, not only one.
            db.delete(TB_MESSAGE, " newsid = ? ", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已读再插入
     */
    public void addReadMsg(ContentValues cv) {
        try {
            // Deleting first keeps at most one read marker per newsid when markers are added
            // through this method.
            delMsg(cv.getAsString("newsid"));
            db.insert(TB_MESSAGE, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空已读
     */
    public void delTbMsg() {
        db.delete(TB_MESSAGE, null, null);
    }

    /**
     * 保存首页运营位数据接口
     */
    public void saveActionInfo(ContentValues cv) {
        try {
            // Clearing before inserting leaves this table holding only the latest response.
            delTbAction();
            db.insert(TB_HOME_ACTION, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空首页运营位历史记录
     */
    public void delTbAction() {
        db.delete(TB_HOME_ACTION, null, null);
    }

    /**
     * 查询首页运营位历史记录
     */
    @SuppressLint("NewApi")
    public String getTbAction() {
        String responseData = "";
        try {
            // The three-argument rawQuery with a cancellation signal needs a newer API level,
            // which is what the NewApi suppression covers.
            Cursor result = db.rawQuery("SELECT * FROM " + TB_HOME_ACTION, null, null);
            // The loop keeps the last row's responsedata; an empty table or a failure returns "".
            while (result.moveToNext()) {
                responseData = result.getString(result.getColumnIndex("responsedata"));
            }
            if (result != null) {
                result.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }


    /**
     * 保存首页消息和热点图片接口
     */
    public void saveHomeNewsAndHotPic(ContentValues cv) {
        try {
            // Same replace-all pattern as saveActionInfo, so only the latest home news and
            // hot-picture response is cached.
            delTbHomeNewsAndHotPic();
            db.insert(TB_HOME_NEWS_HOT_PIC, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空首页消息和热点图片历史记录
     */
    public void delTbHomeNewsAndHotPic() {
        db.delete(TB_HOME_NEWS_HOT_PIC, null, null);
    }

    /**
     * 查询首页消息和热点图片历史记录
     */
    @SuppressLint("NewApi")
    public String getHomeNewsAndHotPic() {
        String responseData = "";
        try {
            Cursor result = db.rawQuery("SELECT * FROM " + TB_HOME_NEWS_HOT_PIC, null, null);
            while (result.moveToNext()) {
                responseData = result.getString(result.getColumnIndex("responsedata"));
            }
            if (result != null) {
                result.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * 保存查询对象
     */
    public void saveSearchInfo(SearchInfo info) {
        // A null info is ignored, with no write.
        if (info != null) {
            String selection = " search_num = ? and search_name=?";
            String[] selectionArgs = new String[]{info.getSearchNum(), info.getSearchName()};
            // The existence check matches on both number and name, so the same number can keep
            // several entries under different names.
            Cursor cursor = db.query(TABLE_SEARCH_INFO, null, selection, selectionArgs, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("search_name", info.getSearchName());
            contentValues.put("search_target", info.getLinkTarget());
            contentValues.put("search_num", info.getSearchNum());
            contentValues.put("search_dt", info.getSearchDT());
            contentValues.put("search_permission", info.getUserPermission());
            // The row count is read before writing, and the update reuses the same selection, so
            // it rewrites only the matching rows.
            if (cursor.getCount() > 0) {
                //如果记录存在就更新
                db.update(TABLE_SEARCH_INFO, contentValues, selection, selectionArgs);
            } else {
                db.insert(TABLE_SEARCH_INFO, null, contentValues);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every history row for the number, in no specified order, and an empty list when none
     * exist; failures here propagate to the caller.
     */
    public List<SearchInfo> getSearchInfo(String searchNum) {
        List<SearchInfo> list = new ArrayList<SearchInfo>();
        String selection = "search_num = ? ";
        String[] selectionArgs = new String[]{searchNum};
        Cursor cursor = db.query(TABLE_SEARCH_INFO, null, selection, selectionArgs, null, null, null);
        Log.i("dev1", "getGradeInfo  searchNum " + searchNum);
        while (cursor.moveToNext()) {
            String sName = cursor.getString(cursor.getColumnIndex("search_name"));
            String sTarget = cursor.getString(cursor.getColumnIndex("search_target"));
            String sPermissin = cursor.getString(cursor.getColumnIndex("search_permission"));
            long searchDT = cursor.getLong(cursor.getColumnIndex("search_dt"));
            SearchInfo sInfo = new SearchInfo();
            // The number comes from the argument rather than the cursor, because the query already
            // fixed it.
            sInfo.setSearchNum(searchNum);
            sInfo.setSearchName(sName);
            sInfo.setLinkTarget(sTarget);
            sInfo.setSearchDT(searchDT);
            sInfo.setUserPermission(sPermissin);
            list.add(sInfo);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    //根据号码清除历史记录
    public int deleteHistorySearchInfo(String number) {
        // Returns the number of deleted rows, which is 0 when the number has no history.
        String selection = " search_num= ? ";
        String[] selectionArgs = new String[]{number};
        return db.delete(TABLE_SEARCH_INFO, selection, selectionArgs);
    }
}
