/*
 * Keeps saved company places in CompanyTable: a time, an address, a distance and a pair of
 * coordinates. It returns them as maps keyed by column name. Callers open the database, run one or
 * more operations on that handle, then close it, which is the sequence InitDao follows for every
 * call. Rows are identified by their autoincrement f_id, which findCompany exposes under the key
 * _id so callers can pass it back to deleteCompany or update.
 */
package com.autonavi.cvc.app.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompanyDao {
    Context ctx;
    SQLiteDatabase database;

    public CompanyDao(Context ctx) {
        this.ctx = ctx;
    }

    public void openDb() {
        database = new DbHelper(ctx).getWritableDatabase();
    }

    public void closeDb() {
        database.close();
    }

    /**
     * DbHelper declares the coordinate columns as text, so SQLite stores these bound doubles as
     * text. findCompany's getDouble turns them back into numbers.
     */
    public void addCompany(String time, String address, String distance, double longitude,
                           double latitude) {
        database.execSQL("insert into CompanyTable(time,address,distance,longitude,latitude)" +
                " values(?,?,?,?,?)", new Object[]{time, address, distance, longitude, latitude});
    }


    public void deleteCompany(int id) {
        String deleteSql = " delete from CompanyTable where f_id=" + id;
        database.execSQL(deleteSql);
    }


    /**
     * Builds one HashMap per row; f_id is stored under _id, while every other key equals its
     * column name. An empty table gives an empty list.
     */
    public List findCompany() {

        List companyList = new ArrayList<HashMap<String, Object>>();

        Cursor cursor = database.rawQuery("select * from CompanyTable", null);
        while (cursor.moveToNext()) {
            HashMap<String, Object> company_item = new HashMap<String, Object>();
            company_item.put("_id", cursor.getInt(cursor.getColumnIndexOrThrow("f_id")));
            company_item.put("time", cursor.getString(cursor.getColumnIndexOrThrow("time")));
            company_item.put("address", cursor.getString(cursor.getColumnIndexOrThrow("address")));
            company_item.put("distance", cursor.getString(cursor.getColumnIndexOrThrow("distance")));
            company_item.put("longitude", cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
            company_item.put("latitude", cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));

            companyList.add(company_item);
        }

        cursor.close();
        return companyList;
    }

    /**
     * Changes only time and distance of the row whose f_id equals id, leaving address and
     * coordinates as they were. An id with no row updates nothing.
     */
    public void update(String time, String distance, int id) {
        database.execSQL("update CompanyTable set time=?,distance=? where f_id=?", new Object[]{time
                , distance, id});
    }

}
