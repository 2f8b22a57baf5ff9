/*
 * Stores car entries (picture url, picture size and model name) in CarTable and reads them back as
 * TCarInfo objects. openDb must run before any other method, because every statement goes through
 * the database field that openDb sets. closeDb releases that handle afterwards.
 */
package com.autonavi.cvc.app.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars.TCarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarDao {

    Context ctx;
    /**
     * Stays null until openDb runs; addCar, deleteCar, findCar and closeDb all need it set.
     */
    SQLiteDatabase database;

    public CarDao(Context ctx) {
        this.ctx = ctx;
    }

    public void openDb() {
        database = new DbHelper(ctx).getWritableDatabase();
    }

    public void closeDb() {
        database.close();
    }

    public void addCar(String url, int size, String modelName) {
        database.execSQL("insert into CarTable(f_url,f_size,carmodel) values(?,?,?)",
                new Object[]{url, size, modelName});
    }


    /**
     * The int id is spliced straight into the SQL text; an id with no matching row deletes
     * nothing.
     */
    public void deleteCar(int id) {
        String deleteSql = " delete from CarTable where f_id=" + id;
        database.execSQL(deleteSql);
    }


    /**
     * Copies each CarTable row into a new TCarInfo, looking up columns by name, so a renamed
     * column makes getColumnIndexOrThrow throw IllegalArgumentException. An empty table yields an
     * empty list.
     */
    public List findCar() {
        List<TCarInfo> carInfoList = new ArrayList<>();

        Cursor cursor = database.rawQuery("select * from CarTable", null);
        while (cursor.moveToNext()) {
            TCarInfo carInfo = new TCarInfo();
            carInfo.f_id = cursor.getInt(cursor.getColumnIndexOrThrow("f_id"));
            carInfo.f_modelpicture.f_url=cursor.getString(cursor.getColumnIndexOrThrow("f_url"));
            carInfo.f_modelpicture.f_size=cursor.getInt(cursor.getColumnIndexOrThrow("f_size"));
            carInfo.f_modelname=cursor.getString(cursor.getColumnIndexOrThrow("carmodel"));

            carInfoList.add(carInfo);
        }

        cursor.close();
        return carInfoList;
    }

}
