// Stands in for the companion weather app (com.velterex.icsomething), which is not available here:
// its two SQLite databases, their schema, and the loader for seed SQL files.
package com.velterex.icsomething;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The companion's databases: {@code rec_db} (weather records) and {@code sys_db} (lookup tables).
 * Both live under the app's database folder, which Robolectric makes anew for every test.
 */
final class CompanionDb {
    static final String REC_DB = "rec_db";
    static final String SYS_DB = "sys_db";

    /** Weather columns shared by wea_current and wea_day. */
    private static final String WEATHER_COLUMNS =
            "wea_id TEXT, wea_descp TEXT, wea_icon TEXT, temp TEXT, temp_app TEXT, temp_min TEXT, "
            + "temp_max TEXT, temp_dwp TEXT, pressure TEXT, humidity TEXT, wind_id TEXT, "
            + "wind_descp TEXT, wind_speed TEXT, wind_deg TEXT, wind_direc TEXT, cloud TEXT, "
            + "prec_accu TEXT, prec_type TEXT, prec_pop TEXT, visibility TEXT, uv TEXT, "
            + "moon_phase TEXT, moon_descp TEXT, moonrise TEXT, moonset TEXT";

    private static final String[] REC_SCHEMA = {
        "CREATE TABLE wea_rec (wid TEXT PRIMARY KEY, contiCode TEXT, wea_src TEXT, lat TEXT, "
            + "lon TEXT, countryCode TEXT, time_zone TEXT, "
            + "custom_time_zone TEXT NOT NULL DEFAULT '', "
            + "custom_cityName TEXT NOT NULL DEFAULT '', "
            + "custom_countryName TEXT NOT NULL DEFAULT '', "
            + "city_en TEXT, city_tw TEXT, city_cn TEXT, city_jp TEXT, city_ko TEXT, city_de TEXT, "
            + "city_fr TEXT, country_en TEXT, country_tw TEXT, country_cn TEXT, country_jp TEXT, "
            + "country_ko TEXT, country_de TEXT, country_fr TEXT, serverTime TEXT, "
            + "userTimeInMillis INTEGER)",
        "CREATE TABLE wea_current (rec_id TEXT, lstTime INTEGER, sunrise TEXT, sunset TEXT, "
            + WEATHER_COLUMNS + ")",
        "CREATE TABLE wea_day (rec_id TEXT, date TEXT, " + WEATHER_COLUMNS + ")",
        "CREATE TABLE wea_hour (rec_id TEXT, date TEXT, temp TEXT, cloud TEXT, pressure TEXT, "
            + "humidity TEXT, wind_speed TEXT, wind_direc TEXT)",
        "CREATE TABLE owm_current (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE owm_day (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE owm_hour (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE met_current (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE met_day (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE met_hour (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE nws_current (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE nws_day (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE nws_hour (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE fio_current (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE fio_day (rec_id TEXT, date TEXT, temp TEXT)",
        "CREATE TABLE fio_hour (rec_id TEXT, date TEXT, temp TEXT)",
    };

    private static final String[] SYS_SCHEMA = {
        "CREATE TABLE weatherConditionCodes (wid TEXT PRIMARY KEY, mean_en TEXT, mean_tw TEXT, "
            + "mean_cn TEXT, mean_jp TEXT, mean_ko TEXT, mean_de TEXT, mean_fr TEXT)",
    };

    private CompanionDb() {
    }

    /** The file behind a database name ({@code rec_db} or {@code sys_db}), or null for any other name. */
    static File file(Context context, String dbName) {
        if (!REC_DB.equals(dbName) && !SYS_DB.equals(dbName)) {
            return null;
        }
        return context.getDatabasePath("icsomething_" + dbName + ".db");
    }

    /** Deletes both databases, so the companion looks freshly installed with no data. */
    static void deleteAll(Context context) {
        for (String name : new String[] {REC_DB, SYS_DB}) {
            File f = file(context, name);
            SQLiteDatabase.deleteDatabase(f);
        }
    }

    /**
     * Creates both databases anew with the schema, then runs the seed file when one is given.
     *
     * @param sqlPath a seed file (see {@link #runSqlFile}) or null for empty tables
     */
    static void create(Context context, String sqlPath) throws IOException {
        deleteAll(context);
        createWithSchema(context, REC_DB, REC_SCHEMA);
        createWithSchema(context, SYS_DB, SYS_SCHEMA);
        if (sqlPath != null) {
            runSqlFile(context, sqlPath);
        }
    }

    private static void createWithSchema(Context context, String dbName, String[] schema) {
        File f = file(context, dbName);
        File dir = f.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create database folder " + dir);
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        try {
            db.beginTransaction();
            try {
                for (String stmt : schema) {
                    db.execSQL(stmt);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
    }

    /**
     * Runs a seed file. Format: plain SQL statements, each ending with ';' at the end of a line
     * (a statement may span lines); a line {@code -- db: rec_db} or {@code -- db: sys_db} sends
     * the statements after it to that database (rec_db until the first such line); other lines
     * starting with {@code --} and blank lines are ignored. Each database's statements run in one
     * transaction; a failing statement aborts with an exception naming its line.
     */
    static void runSqlFile(Context context, String sqlPath) throws IOException {
        SQLiteDatabase rec = SQLiteDatabase.openDatabase(
                file(context, REC_DB).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        SQLiteDatabase sys = SQLiteDatabase.openDatabase(
                file(context, SYS_DB).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        rec.beginTransaction();
        sys.beginTransaction();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(sqlPath), StandardCharsets.UTF_8))) {
            SQLiteDatabase target = rec;
            StringBuilder stmt = new StringBuilder();
            int stmtLine = 0;
            int lineNo = 0;
            String line;
            while ((line = in.readLine()) != null) {
                lineNo++;
                String t = line.trim();
                if (stmt.length() == 0) {
                    if (t.isEmpty()) {
                        continue;
                    }
                    if (t.startsWith("--")) {
                        String c = t.substring(2).trim();
                        if (c.startsWith("db:")) {
                            String name = c.substring(3).trim();
                            if (REC_DB.equals(name)) {
                                target = rec;
                            } else if (SYS_DB.equals(name)) {
                                target = sys;
                            } else {
                                throw new IOException(sqlPath + ":" + lineNo + ": unknown database " + name);
                            }
                        }
                        continue;
                    }
                    stmtLine = lineNo;
                }
                stmt.append(line).append('\n');
                if (t.endsWith(";")) {
                    exec(target, stmt.toString(), sqlPath, stmtLine);
                    stmt.setLength(0);
                }
            }
            if (stmt.toString().trim().length() > 0) {
                exec(target, stmt.toString(), sqlPath, stmtLine);
            }
            rec.setTransactionSuccessful();
            sys.setTransactionSuccessful();
        } finally {
            rec.endTransaction();
            sys.endTransaction();
            rec.close();
            sys.close();
        }
    }

    private static void exec(SQLiteDatabase db, String sql, String path, int line) throws IOException {
        String s = sql.trim();
        if (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            db.execSQL(s);
        } catch (RuntimeException e) {
            throw new IOException(path + ":" + line + ": " + e.getMessage(), e);
        }
    }
}
