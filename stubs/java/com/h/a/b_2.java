/*
 * Stand-in for the database part of an outside DB/HTTP library (obfuscated as com.h.a), which
 * can't be had here. Only what NoticeManager calls: a table per class, one column per field.
 */
package com.h.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.h.a.c.c.f;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class b_2 {

    /** Told when the database's version went up. */
    public interface b {
        void a(b_2 db, int oldVersion, int newVersion);
    }

    /** The database's settings: its name. */
    public static class Config {
        private final String name;

        Config(String name) {
            this.name = name;
        }

        public String b() {
            return name;
        }
    }

    private final Config config;
    private final SQLiteDatabase db;

    private b_2(Context context, String name, int version, b listener) {
        config = new Config(name);
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        int old = db.getVersion();
        if (old != version) {
            if (old != 0 && listener != null) listener.a(this, old, version);
            db.setVersion(version);
        }
    }

    public static b_2 a(Context context, String name, int version, b listener) {
        return new b_2(context, name, version, listener);
    }

    public Config b() {
        return config;
    }

    public SQLiteDatabase a() {
        return db;
    }

    /** Transactions for batch writes. */
    public b_2 b(boolean allow) {
        return this;
    }

    /** Debug logging of the SQL. */
    public b_2 a(boolean debug) {
        return this;
    }

    public void d() {
        db.close();
    }

    /** Drops every table. */
    public void c() throws com.h.a.d.b {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        List<String> tables = new ArrayList<String>();
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        for (String t : tables) db.execSQL("DROP TABLE \"" + t + "\"");
    }

    /** The first row the selector finds, or null. */
    public <T> T a(f selector) throws com.h.a.d.b {
        Class<T> type = selector.type();
        if (!exists(type)) return null;
        Cursor c = db.query(type.getSimpleName(), null, selector.column() + " " + selector.op() + " ?",
                new String[]{String.valueOf(selector.value())}, null, null, null, "1");
        try {
            if (!c.moveToFirst()) return null;
            T row = type.newInstance();
            for (Field field : fields(type)) {
                int i = c.getColumnIndex(field.getName());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = field.getType();
                field.set(row, t == int.class ? (Object) c.getInt(i) : t == long.class ? (Object) c.getLong(i) : c.getString(i));
            }
            return row;
        } catch (Exception e) {
            throw new com.h.a.d.b(e);
        } finally {
            c.close();
        }
    }

    public void a(Class<?> type) throws com.h.a.d.b {
        if (exists(type)) db.delete(type.getSimpleName(), null, null);
    }

    public void a(List<?> rows) throws com.h.a.d.b {
        if (rows.isEmpty()) return;
        Class<?> type = rows.get(0).getClass();
        List<Field> fields = fields(type);
        StringBuilder cols = new StringBuilder();
        for (Field field : fields) cols.append(cols.length() == 0 ? "" : ",").append(field.getName());
        db.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (" + cols + ")");
        db.beginTransaction();
        try {
            for (Object row : rows) {
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    Object v = field.get(row);
                    values.put(field.getName(), v == null ? null : String.valueOf(v));
                }
                db.insert(type.getSimpleName(), null, values);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new com.h.a.d.b(e);
        } finally {
            db.endTransaction();
        }
    }

    private boolean exists(Class<?> type) {
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{type.getSimpleName()});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }
}
