/*
 * Holds the database version number and database name as shared constants.
 */
package app.lgb.dbflow;

public class AppDatabase {

    /**
     * 数据库版本号
     */
    public final static int VERSION = 2;

    /**
     * 数据库名称
     */
    public final static String NAME = "renrenia_database";
}
