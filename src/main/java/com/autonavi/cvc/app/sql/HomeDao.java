/*
 * Keeps saved home places in HomeTable, with the same columns and the same map-based read format
 * as the company table. openDb must precede any other call, since each one uses the database field
 * it sets. closeDb ends the session. The f_id returned under _id by findHome is what deleteHome
 * and update expect.
 */
package com.autonavi.cvc.app.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeDao {
    Context ctx;
    SQLiteDatabase database;

    public HomeDao(Context ctx) {
        this.ctx = ctx;
    }

    public void openDb() {
        database = new DbHelper(ctx).getWritableDatabase();
    }

    public void closeDb() {
        database.close();
    }

    /**
     * The doubles land in text columns, so SQLite stores them as text; findHome reads them back
     * with getDouble.
     */
    public void addHome(String time,String address,String distance,double longitude,double latitude) {
        database.execSQL("insert into HomeTable(time,address,distance,longitude,latitude)" +
                " values(?,?,?,?,?)", new Object[]{time,address,distance,longitude,latitude});
    }


    /**
     * The id is concatenated into the statement; a non-matching id deletes no row.
     */
    public void deleteHome(int id) {
        String deleteSql = " delete from HomeTable where f_id=" + id;
        database.execSQL(deleteSql);
    }


    /**
     * Turns every HomeTable row into a HashMap whose keys are the column names, except f_id, which
     * goes under _id. No rows yields an empty list.
     */
    public List findHome() {

        List HomeList = new ArrayList<HashMap<String, Object>>();

        Cursor cursor = database.rawQuery("select * from HomeTable", null);
        while (cursor.moveToNext()) {
            HashMap<String, Object> home_item = new HashMap<String, Object>();
            home_item.put("_id", cursor.getInt(cursor.getColumnIndexOrThrow("f_id")));
            home_item.put("time", cursor.getString(cursor.getColumnIndexOrThrow("time")));
            home_item.put("address", cursor.getString(cursor.getColumnIndexOrThrow("address")));
            home_item.put("distance", cursor.getString(cursor.getColumnIndexOrThrow("distance")));
            home_item.put("longitude", cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
            home_item.put("latitude", cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));

            HomeList.add(home_item);
        }

        cursor.close();
        return HomeList;
    }

    /**
     * Rewrites only time and distance for the given f_id; the other columns keep their stored
     * values.
     */
    public void update(String time,String distance, int id) {
        database.execSQL("update HomeTable set time=?,distance=? where f_id=?", new Object[]{time
                ,distance, id});
    }

}
