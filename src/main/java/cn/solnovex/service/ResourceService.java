/*
 * Keeps per-user counts of subscribed resources in the local "resource" table, so later fetches
 * can report how many items are new. The user id is read once from the "userLoginInfo" setting
 * when the service is built, and every query except delete is limited to it. getUpdateData
 * combines find, save and update into one comparison against the stored count.
 */
package cn.solnovex.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solnovex.util.DBOpenHelper;

public class ResourceService {
    private DBOpenHelper dbOpenHelper;

    private String uid;

    public ResourceService(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
        SharedPreferences spf = context.getSharedPreferences(
                "UserSetting", Context.MODE_PRIVATE);
        uid = spf.getString("userLoginInfo", "");
    }

    public void save(String rid, long count) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        // Inserts without checking for an existing row; getUpdateData calls it only after find
        // reports none.
        db.execSQL("insert into resource (rid,uid,count) values(?,?,?)",
                new Object[] { rid, uid, count });
    }

    /**
     * 查询本地保存的数量，不存在时返回-1
     *
     * @param rid
     * @return count
     */
    public long find(String rid) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Only the first matching row is read; the cursor is closed on both paths.
        Cursor cursor = db.rawQuery(
                "select count from resource where rid=? and uid=?", new String[] {
                        rid, uid });
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("count"));
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    public void update(String rid, long count) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL("update resource set count=? where rid=? and uid=?",
                new Object[] { count, rid, uid });
    }

    public void delete() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Removes the rows of every user, not only the current uid.
        db.execSQL("delete from  resource");
    }

    /**
     * 返回相对本地记录的新增数量；首次出现时保存并返回全部数量，
     * 数量变少时更新记录并返回0
     *
     * @param rid
     * @param count
     * @return 新增数量
     */
    public long getUpdateData(String rid, long count) {
        long countDB;
        long countUpdate;
        try {
            countDB = this.find(rid);
            if (countDB == -1) {
                this.save(rid, count);
                countUpdate = count;
            } else if (countDB > count) {
                this.update(rid, count);
                countUpdate = 0;
            } else {

                countUpdate = count - countDB;
            }
        } finally {
            // The helper is closed after every call, so each later use opens the database again.
            dbOpenHelper.close();
        }
        return countUpdate;

    }

}
