/*
 * Keeps other named places in OthersTable, using the home and company columns plus a name. Rows
 * come back as maps that include a name key. openDb must run first, because every statement uses
 * the database field it sets; closeDb then releases the handle. The _id key in each map carries
 * f_id, which deleteOther and update take.
 */
package com.autonavi.cvc.app.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OthersDao {
    Context ctx;
    SQLiteDatabase database;

    public OthersDao(Context ctx) {
        this.ctx = ctx;
    }

    public void openDb() {
        database = new DbHelper(ctx).getWritableDatabase();
    }

    public void closeDb() {
        database.close();
    }

    /**
     * name is bound last, matching the column list; the coordinates go into text columns and are
     * read back with getDouble.
     */
    public void addOther(String time,String address,String distance,double longitude,
                         double latitude,String name) {
        database.execSQL("insert into OthersTable(time,address,distance,longitude,latitude,name)"
                + " values(?,?,?,?,?,?)", new Object[]{time, address, distance, longitude, latitude,name});
    }


    /**
     * The int id goes directly into the SQL text; an id with no row removes nothing.
     */
    public void deleteOther(int id) {
        String deleteSql = " delete from OthersTable where f_id=" + id;
        database.execSQL(deleteSql);
    }


    /**
     * Produces one HashMap per row, with the same keys as the home and company maps plus name, and
     * f_id under _id. An empty table returns an empty list.
     */
    public List findOther() {

        List otherList = new ArrayList<HashMap<String, Object>>();

        Cursor cursor = database.rawQuery("select * from OthersTable", null);
        while (cursor.moveToNext()) {
            HashMap<String, Object> other_item = new HashMap<String, Object>();
            other_item.put("_id", cursor.getInt(cursor.getColumnIndexOrThrow("f_id")));
            other_item.put("time", cursor.getString(cursor.getColumnIndexOrThrow("time")));
            other_item.put("address", cursor.getString(cursor.getColumnIndexOrThrow("address")));
            other_item.put("distance", cursor.getString(cursor.getColumnIndexOrThrow("distance")));
            other_item.put("longitude", cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
            other_item.put("latitude", cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
            other_item.put("name", cursor.getString(cursor.getColumnIndexOrThrow("name")));

            otherList.add(other_item);
        }

        cursor.close();
        return otherList;
    }

    /**
     * Only time and distance change for the matching f_id; name, address and coordinates stay as
     * stored.
     */
    public void update(String time,String distance, int id) {
        database.execSQL("update OthersTable set time=?,distance=? where f_id=?", new Object[]{time
                ,distance, id});
    }

}
