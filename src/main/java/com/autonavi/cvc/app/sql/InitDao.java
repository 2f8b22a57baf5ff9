/*
 * Static helpers give callers one-call access to the home, company and other-place tables. Each
 * helper builds a fresh DAO, opens the database, runs one or two statements and closes it again.
 * The find methods, and the update methods for home and company, also store the rows they read in
 * public static lists, so other code can read the latest result without a new query. Add and
 * delete calls do not touch those lists, so the lists only change on the next find or update.
 */
package com.autonavi.cvc.app.sql;

import android.content.Context;

import java.util.List;

public class InitDao {
    /**
     * Holds the rows last read by InitFindCompany or InitUpdateCompany; it is null until one of
     * them has run.
     */
    public static List list_company;
    /**
     * Holds the rows last read by InitFindHome or InitUpdateHome; it is null before either runs.
     */
    public static List list_home;
    /**
     * Set only by InitFindOther, since InitUpdateOther does not re-read OthersTable.
     */
    public static List list_other = null;

    public InitDao() {

    }


    public static List InitFindCompany(Context context) {
        CompanyDao companyDao = new CompanyDao(context);
        companyDao.openDb();
        list_company = companyDao.findCompany();
        companyDao.closeDb();
        return list_company;
    }


    /**
     * The Integer is unboxed for deleteHome(int), so a null id throws NullPointerException before
     * any SQL runs.
     */
    public static void InitDelHome(Context context, Integer id) {
        HomeDao homeDao = new HomeDao(context);
        homeDao.openDb();
        homeDao.deleteHome(id);
        homeDao.closeDb();
    }

    public static void InitAddHome(Context context, String f_time, String f_address,
                                          String f_distance,double longitude,double latitude) {
        HomeDao homeDao = new HomeDao(context);
        homeDao.openDb();
        // Concatenating with "" turns time and distance into Strings; a null argument becomes the
        // text null, which the not-null columns accept.
        homeDao.addHome("" + f_time, f_address, "" + f_distance,longitude,latitude);
        homeDao.closeDb();
    }

    public static void InitDelCompany(Context context, Integer id) {
        CompanyDao companyDao = new CompanyDao(context);
        companyDao.openDb();
        companyDao.deleteCompany(id);
        companyDao.closeDb();
    }

    public static void InitAddCompany(Context context, String f_time, String f_address,
                                             String f_distance,double longitude,double latitude) {
        CompanyDao companyDao = new CompanyDao(context);
        companyDao.openDb();
        companyDao.addCompany("" + f_time, f_address, "" + f_distance,longitude,latitude);
        companyDao.closeDb();
    }

    /**
     * Updates first, then re-reads on the same open handle, so the returned list already contains
     * the new time and distance.
     */
    public static List InitUpdateCompany(Context context, String f_time,
                                                String f_distance, int id) {
        CompanyDao companyDao = new CompanyDao(context);
        companyDao.openDb();
        companyDao.update(f_time, f_distance, id);
        list_company = companyDao.findCompany();
        companyDao.closeDb();
        return list_company;
    }

    /**
     * Same update-then-reload sequence as InitUpdateCompany, applied to HomeTable and list_home.
     */
    public static List InitUpdateHome(Context context, String f_time, String f_distance,
                                             int id) {
        HomeDao homeDao = new HomeDao(context);
        homeDao.openDb();
        homeDao.update(f_time, f_distance, id);
        list_home = homeDao.findHome();
        homeDao.closeDb();
        return list_home;
    }

    public static List InitFindHome(Context context) {
        HomeDao homeDao = new HomeDao(context);
        homeDao.openDb();
        list_home = homeDao.findHome();
        homeDao.closeDb();
        return list_home;
    }

    /**
     * Unlike the home and company variants, this returns nothing and leaves list_other as it was.
     */
    public static void InitUpdateOther(Context context, String f_time,
                                              String f_distance, int id) {
        OthersDao othersDao = new OthersDao(context);
        othersDao.openDb();
        othersDao.update(f_time, f_distance, id);
        othersDao.closeDb();
    }

    public static List InitFindOther(Context context){
        OthersDao othersDao = new OthersDao(context);
        othersDao.openDb();
        list_other = othersDao.findOther();
        othersDao.closeDb();
        return list_other;
    }

    public static void InitDelOther(Context context, Integer id) {
        OthersDao othersDao = new OthersDao(context);
        othersDao.openDb();
        othersDao.deleteOther(id);
        othersDao.closeDb();
    }

    /**
     * Argument order differs from addOther only in naming; name is passed last, after the
     * coordinates.
     */
    public static void InitAddOther(Context context, String time, String f_address,
                                           String distance,double longitude,double latitude,String name) {
        OthersDao othersDao = new OthersDao(context);
        othersDao.openDb();
        othersDao.addOther("" + time,f_address,"" + distance,longitude,latitude,name);
        othersDao.closeDb();
    }

}
