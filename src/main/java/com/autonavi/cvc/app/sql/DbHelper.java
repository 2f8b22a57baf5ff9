/*
 * Opens the Car.db SQLite file at schema version 1 and creates the four tables that the DAOs in
 * this package use. SQLiteOpenHelper calls onCreate only when the file does not exist yet, so
 * edits to these statements do not reach a database that was already created. HomeTable and
 * CompanyTable share one column layout; OthersTable adds a name column.
 */
package com.autonavi.cvc.app.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Every DAO's openDb builds a fresh helper with this same name and version, so they all work
     * on one shared file.
     */
    public DbHelper(Context context) {
        super(context, "Car.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table CarTable ("
                + "  f_id integer primary key autoincrement,"
                + "  f_url text not null,"
                + "  f_size text not null,"
                + "  carmodel text not null "
                + ")");
        // Longitude and latitude are text columns here, as in the other place tables; the DAOs
        // bind doubles on insert and read them with getDouble.
        db.execSQL("create table HomeTable ("
                + "  f_id integer primary key autoincrement,"
                + "  time text not null,"
                + "  address text not null,"
                + "  distance text not null,"
                + " longitude text not null,"
                + " latitude text not null "
                + ")");
        db.execSQL("create table CompanyTable ("
                + "  f_id integer primary key autoincrement,"
                + "  time text not null,"
                + "  address text not null,"
                + "  distance text not null ,"
                + " longitude text not null,"
                + " latitude text not null"
                + ")");
        db.execSQL("create table OthersTable ("
                + "  f_id integer primary key autoincrement,"
                + "  time text not null,"
                + "  address text not null,"
                + "  distance text not null,"
                + " longitude text not null,"
                + " latitude text not null,"
                + " name text not null "
                + ")");
    }

    /**
     * With the version fixed at 1 this is not reached; if the version were raised, this empty body
     * would run and leave the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

    }
}
