/*
 * Defines the schema of the app's local SQLite database, creates and upgrades it, and offers a
 * helper that runs any SQL text. The public table and column name constants are shared with code
 * that builds queries, and the private create statements assemble those names into DDL.
 * SQLiteOpenHelper calls onCreate when the device has no database file and onUpgrade when the
 * stored version is below DATABASE_VERSION. Both read the static context saved by the constructor,
 * so an instance must exist before either runs. getData opens the writable database and returns a
 * pair of cursors: query result and status.
 */
package com.valdalia.beepme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Nothing is opened in the constructor; onCreate or onUpgrade run on the first getWritableDatabase
 * or getReadableDatabase call, which getData makes.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_Beepme = "beepme";

    /**
     * These strings must match both DATABASE_BeepMe and the ALTER statements in onUpgrade, which
     * spell the newer columns as literals, so renaming a constant alone leaves upgraded databases
     * with the old column name.
     */
    public static final String COLUMN_BEEPME_ID = "id";
    public static final String COLUMN_BEEPME_Title = "title";
    public static final String COLUMN_BEEPME_Message = "message";
    public static final String COLUMN_BEEPME_MessageData = "messagedata";
    public static final String COLUMN_BEEPME_Task = "task";
    public static final String COLUMN_BEEPME_Proxmitiy = "proximity";
    public static final String COLUMN_BEEPME_Tarea = "area";
    public static final String COLUMN_BEEPME_Latitude = "latitude";
    public static final String COLUMN_BEEPME_Longitude = "longitude";
    public static final String COLUMN_BEEPME_Category = "category";
    public static final String COLUMN_BEEPME_Categoryspecific = "categoryspecific";
    public static final String COLUMN_BEEPME_Entered_on = "entered_on";
    public static final String COLUMN_BEEPME_SetOn = "seton";
    public static final String COLUMN_BEEPME_Enabled = "enabled";
    public static final String COLUMN_BEEPME_Zoom = "zoom";
    public static final String COLUMN_BEEPME_SetFrom = "setfrom";
    public static final String COLUMN_BEEPME_Beeptype = "beeptype";
    public static final String COLUMN_BEEPME_BeepLOCORTIME = "beeplocortime";
    public static final String COLUMN_BEEPME_BeepSnooze = "beepsnooze";
    public static final String COLUMN_BEEPME_BeepTime = "beeptime";
    public static final String COLUMN_BEEPME_BeepCurLocORSpecific = "beepcurlocorspecific";
    public static final String COLUMN_BEEPME_BeepINOUT = "beepinout";
    public static final String COLUMN_BEEPME_BeepAMIIN = "beepamiin";
    /**
     * The column name is mixed case, but SQLite matches column names without regard to case, so
     * queries using "beepsenttoserver" still resolve.
     */
    public static final String COLUMN_BEEPME_BeepSentToServer = "BeepSentToServer";
    public static final String COLUMN_BEEPME_userid = "userid";
    public static final String COLUMN_BEEPME_SNOOZEMESSAGE = "snoozemessage";
    public static final String COLUMN_BEEPME_RINGTONENAME = "ringtonename";
    public static final String COLUMN_BEEPME_RINGTONEURL = "ringtoneurl";
    public static final String COLUMN_BEEPME_isdone = "isdone";
    public static final String COLUMN_BEEPME_repeatbeepcleared = "repeatbeepcleared";
    public static final String COLUMN_BEEPME_BeepINSENT = "insent";
    public static final String COLUMN_BEEPME_BeepOUTSENT = "outsent";
    public static final String COLUMN_BEEPME_numspotfinder = "numspotfinder";
    public static final String COLUMN_BEEPME_deadlinedate = "deadlinedate";
    public static final String COLUMN_BEEPME_newtask = "newtask";
    public static final String COLUMN_BEEPME_deadlinedone = "deadlinedatedone";

    public static final String TABLE_Beepme_sent = "beepme_sent";

    /**
     * The beepme_sent table also reuses beepme constants (id, latitude, longitude, entered_on,
     * beeptype, seton, BeepSentToServer, userid) for its own columns.
     */
    public static final String COLUMN_BEEPMESENT_beepid = "beepid";
    public static final String COLUMN_BEEPMESENT_Timebeep_time = "timebeep_time";
    public static final String COLUMN_BEEPMESENT_isSnoozed = "issnoozed";

    public static final String TABLE_Beepme_deleted = "deleted_beeps";

    /**
     * The deleted_beeps table has only this column and no key, so the same beep id can be stored
     * more than once.
     */
    public static final String COLUMN_Beepme_deleted_beepid = "beepid";

    public static final String TABLE_Beepme_error = "error_t";

    public static final String COLUMN_ERRORID = "error_id";
    public static final String COLUMN_ERROR_MESSAGE = "errormessage";

    public static final String TABLE_User = "user";

    public static final String COLUMN_USER_UserID = "userid";
    public static final String COLUMN_USER_Beepid = "beepid";
    public static final String COLUMN_USER_BeepCode = "beepcode";
    public static final String COLUMN_USER_Num_of_devices = "num_of_devices";
    public static final String COLUMN_USER_Country = "country";
    public static final String COLUMN_USER_City = "city";
    public static final String COLUMN_USER_Entered_on = "entered_on";
    public static final String COLUMN_USER_Last_sync = "last_sync";
    public static final String COLUMN_USER_Last_sync_all = "last_sync_all";
    public static final String COLUMN_USER_isPremium = "premium";

    /**
     * userid is an autoincrement primary key, so rows inserted without it get increasing ids.
     */
    private static final String DATABASE_User = "create table "
            + TABLE_User
            + "(" + COLUMN_USER_UserID + " integer primary key autoincrement, "
            + COLUMN_USER_Beepid + " text null, "
            + COLUMN_USER_BeepCode + " text null, "
            + COLUMN_USER_Num_of_devices + " integer null, "
            + COLUMN_USER_Country + " text null, "
            + COLUMN_USER_City + " text null, "
            + COLUMN_USER_Entered_on + " text null, "
            + COLUMN_USER_Last_sync + " text null, "
            + COLUMN_USER_Last_sync_all + " text null, "
            + COLUMN_USER_isPremium + " integer null);";

    public static final String TABLE_UserDevice = "user_device";

    public static final String COLUMN_USERDEVICE_user_device_id = "user_device_id";
    public static final String COLUMN_USERDEVICE_userid = "userid";
    public static final String COLUMN_USERDEVICE_regid = "regid";
    public static final String COLUMN_USERDEVICE_deviceinfo = "deviceinfo";
    public static final String COLUMN_USERDEVICE_entered_on = "entered_on";
    public static final String COLUMN_USERDEVICE_num_of_beeps = "num_of_beeps";
    public static final String COLUMN_USERDEVICE_is_active = "is_active";
    public static final String COLUMN_USERDEVICE_Emailaddress = "emailaddress";
    public static final String COLUMN_USERDEVICE_Mobilenumber = "mobilenumber";
    public static final String COLUMN_USERDEVICE_DEVICEID = "deviceid";
    public static final String COLUMN_USERDEVICE_last_sync = "last_sync";

    /**
     * num_of_beeps and is_active are declared text, so SQLite's text affinity stores numbers
     * written to them as text.
     */
    private static final String DATABASE_UserDevice = "create table "
            + TABLE_UserDevice
            + "(" + COLUMN_USERDEVICE_user_device_id + " integer primary key autoincrement, "
            + COLUMN_USERDEVICE_userid + " integer null, "
            + COLUMN_USERDEVICE_regid + " text null, "
            + COLUMN_USERDEVICE_deviceinfo + " text null, "
            + COLUMN_USERDEVICE_entered_on + " text null, "
            + COLUMN_USERDEVICE_num_of_beeps + " text null, "
            + COLUMN_USERDEVICE_is_active + " text null, "
            + COLUMN_USERDEVICE_Emailaddress + " text null, "
            + COLUMN_USERDEVICE_Mobilenumber + " text null, "
            + COLUMN_USERDEVICE_DEVICEID + " text null, "
            + COLUMN_USERDEVICE_last_sync + " text null);";

    public static final String TABLE_Snooze = "snooze";

    public static final String COLUMN_Snooze_ID = "snoozeid";
    public static final String COLUMN_Snooze_BeepID = "beepid";
    public static final String COLUMN_Snooze_Time = "snoozetime";
    public static final String COLUMN_Snooze_CurTime = "curtime";
    public static final String COLUMN_Snooze_status = "status";
    public static final String COLUMN_Snooze_Title = "title";
    public static final String COLUMN_Snooze_Message = "message";
    public static final String COLUMN_Area = "areaname";
    public static final String COLUMN_Snooze_ringtoneurl = "ringtoneurl";

    /**
     * The entered_on column here comes from the user_device constant, so the snooze table has no
     * constant of its own for it; unlike in user_device, it is declared integer.
     */
    private static final String DATABASE_BeepSnooze = "create table "
            + TABLE_Snooze
            + "(" + COLUMN_Snooze_ID + " integer primary key autoincrement, "
            + COLUMN_Snooze_BeepID + " integer null, "
            + COLUMN_Snooze_Time + " text null, "
            + COLUMN_Snooze_CurTime + " text null, "
            + COLUMN_Snooze_status + " text null, "
            + COLUMN_Snooze_Title + " text null, "
            + COLUMN_Snooze_Message + " text null, "
            + COLUMN_USERDEVICE_entered_on + " integer null , "
            + COLUMN_Snooze_ringtoneurl + " text null );";

    public static final String TABLE_Area = "Area";
    public static final String TABLE_Beepme_Spotfinder = "spotfinder";

    public static final String COLUMN_spotfinder_id = "id";
    public static final String COLUMN_spotfinder_beepid = "beepid";
    public static final String COLUMN_spotfinder_lat = "lat";
    public static final String COLUMN_spotfinder_lng = "lng";
    public static final String COLUMN_spotfinder_placeid = "placeid";
    public static final String COLUMN_spotfinder_done = "done";
    public static final String COLUMN_spotfinder_dist = "dist";
    public static final String COLUMN_spotfinder_name = "name";

    /**
     * latitude and longitude are REAL here but text in beepme, so the same constants carry
     * different column affinity in the two tables.
     */
    private static final String DATABASE_BeepMesent = "create table "
            + TABLE_Beepme_sent
            + "(" + COLUMN_BEEPME_ID + " integer primary key autoincrement, "
            + COLUMN_BEEPMESENT_beepid + " integer null, "
            + COLUMN_BEEPME_Latitude + " REAL null, "
            + COLUMN_BEEPME_Longitude + " REAL null, "
            + COLUMN_BEEPME_Entered_on + " text null, "
            + COLUMN_BEEPME_Beeptype + " text null, "
            + COLUMN_BEEPMESENT_Timebeep_time + " text null, "
            + COLUMN_BEEPME_SetOn + " integer null, "
            + COLUMN_BEEPME_BeepSentToServer + " integer null, "
            + COLUMN_BEEPME_userid + " integer null, "
            + COLUMN_BEEPMESENT_isSnoozed + " integer null);";

    /**
     * Includes the columns that onUpgrade adds (insent through deadlinedatedone), so fresh and
     * upgraded databases have the same shape; on a fresh install these start null for new rows,
     * while upgrades backfill existing rows.
     */
    private static final String DATABASE_BeepMe = "create table "
            + TABLE_Beepme
            + "(" + COLUMN_BEEPME_ID + " integer primary key autoincrement, "
            + COLUMN_BEEPME_Title + " text null,"
            + COLUMN_BEEPME_Message + " text null,"
            + COLUMN_BEEPME_MessageData + " text null , "
            + COLUMN_BEEPME_Task + " text null, "
            + COLUMN_BEEPME_Proxmitiy + " text null, "
            + COLUMN_BEEPME_Tarea + " text null, "
            + COLUMN_BEEPME_Latitude + " text null, "
            + COLUMN_BEEPME_Longitude + " text null, "
            + COLUMN_BEEPME_Category + " text null, "
            + COLUMN_BEEPME_Categoryspecific + " text null, "
            + COLUMN_BEEPME_Entered_on + " text null, "
            + COLUMN_BEEPME_SetOn + " text null, "
            + COLUMN_BEEPME_Enabled + " integer null, "
            + COLUMN_BEEPME_Zoom + " text null, "
            + COLUMN_BEEPME_SetFrom + " text null, "
            + COLUMN_BEEPME_Beeptype + " text null, "
            + COLUMN_BEEPME_BeepLOCORTIME + " integer null, "
            + COLUMN_BEEPME_BeepSnooze + " text null, "
            + COLUMN_BEEPME_BeepTime + " text null, "
            + COLUMN_BEEPME_BeepCurLocORSpecific + " text null, "
            + COLUMN_BEEPME_BeepINOUT + " text null , "
            + COLUMN_BEEPME_BeepAMIIN + " text null , "
            + COLUMN_BEEPME_BeepSentToServer + " integer null, "
            + COLUMN_BEEPME_userid + " integer null, "
            + COLUMN_BEEPME_SNOOZEMESSAGE + " text null, "
            + COLUMN_BEEPME_RINGTONENAME + " text null, "
            + COLUMN_BEEPME_RINGTONEURL + " text null,"
            + COLUMN_BEEPME_isdone + " integer null,"
            + COLUMN_BEEPME_repeatbeepcleared + " integer null,"
            + COLUMN_BEEPME_BeepINSENT + " integer null,"
            + COLUMN_BEEPME_BeepOUTSENT + " integer null,"
            + COLUMN_BEEPME_numspotfinder + " integer null,"
            + COLUMN_BEEPME_deadlinedate + " text null,"
            + COLUMN_BEEPME_newtask + " integer null,"
            + COLUMN_BEEPME_deadlinedone + " integer null);";

    /**
     * No primary key or uniqueness, so duplicate beep ids are kept as separate rows.
     */
    private static final String DATABASE_DeletedBeep = "create table "
            + TABLE_Beepme_deleted
            + "(" + COLUMN_Beepme_deleted_beepid + " integer null);";

    private static final String DATABASE_ERROR = "create table "
            + TABLE_Beepme_error
            + "(" + COLUMN_ERRORID + " integer primary key autoincrement, "
            + COLUMN_ERROR_MESSAGE + " text null);";

    /**
     * lat, lng and dist are stored as text, unlike the REAL coordinates in beepme_sent.
     */
    private static final String DATABASE_Spotfinder = "create table "
            + TABLE_Beepme_Spotfinder
            + "(" + COLUMN_spotfinder_id + " integer primary key autoincrement,"
            + COLUMN_spotfinder_beepid + " integer null,"
            + COLUMN_spotfinder_lat + " text null,"
            + COLUMN_spotfinder_lng + " text null,"
            + COLUMN_spotfinder_placeid + " text null,"
            + COLUMN_spotfinder_done + " integer null,"
            + COLUMN_spotfinder_dist + " text null,"
            + COLUMN_spotfinder_name + " text null);";


    public static final String TABLE_fav = "fav";

    public static final String COLUMN_fav_ID = "favid";
    public static final String COLUMN_fav_name = "favname";
    public static final String COLUMN_fav_radius = "radius";
    public static final String COLUMN_fav_zoom = "zoom";
    public static final String COLUMN_fav_lat = "lat";
    public static final String COLUMN_fav_longi = "longi";
    public static final String COLUMN_fav_enteredon = "enteredon";

    /**
     * The fav table is created both by onCreate and by the upgrade step for versions up to 3, so
     * every path to version 4 ends with it present.
     */
    private static final String DATABASE_BeepFav = "create table "
            + TABLE_fav
            + "(" + COLUMN_fav_ID + " integer primary key autoincrement, "
            + COLUMN_fav_name + " text null, "
            + COLUMN_fav_radius + " text null, "
            + COLUMN_fav_zoom + " text null, "
            + COLUMN_fav_lat + " text null, "
            + COLUMN_fav_longi + " text null, "
            + COLUMN_fav_enteredon + " integer null);";

    public static final String CreateMode = "I";
    public static final String EditMode = "E";
    public static final String DeleteMode = "D";

    private static final String DATABASE_NAME = "beepme.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; a new
     * version needs a matching upgrade step there and the same change in the create statements.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Static, so every construction overwrites it; onCreate and onUpgrade use whichever context
     * was passed last, even when another instance opens the database.
     */
    static Context mcontext;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mcontext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, all
        // tables are rolled back and no version is recorded.
        database.execSQL(DATABASE_BeepMe);
        database.execSQL(DATABASE_BeepMesent);
        database.execSQL(DATABASE_User);
        database.execSQL(DATABASE_UserDevice);
        database.execSQL(DATABASE_BeepSnooze);
        database.execSQL(DATABASE_DeletedBeep);
        database.execSQL(DATABASE_ERROR);
        database.execSQL(DATABASE_Spotfinder);
        database.execSQL(DATABASE_BeepFav);

        // Records the key mIsPremium with value 0 through Common, using the context saved by the
        // constructor.
        Common.StoreInSharedPreferences("mIsPremium", 0, mcontext);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // each step upgrades the schema by one version; steps run in sequence
        if (oldVersion == 1) {
            // The column names here are literals and must equal COLUMN_BEEPME_BeepINSENT,
            // COLUMN_BEEPME_BeepOUTSENT and COLUMN_BEEPME_numspotfinder.
            db.execSQL("ALTER TABLE beepme ADD COLUMN insent integer null;");
            db.execSQL("ALTER TABLE beepme ADD COLUMN outsent integer null;");
            db.execSQL("ALTER TABLE beepme ADD COLUMN numspotfinder integer null;");
            // ALTER leaves the new columns null in existing rows; this update with no where clause
            // sets all three to 0 in every row.
            ContentValues values = new ContentValues();
            values.put(COLUMN_BEEPME_BeepINSENT, 0);
            values.put(COLUMN_BEEPME_BeepOUTSENT, 0);
            values.put(COLUMN_BEEPME_numspotfinder, 0);
            db.update(TABLE_Beepme, values, null, null);
            // Adds the spotfinder table, which this version-1 schema lacked.
            db.execSQL(DATABASE_Spotfinder);

            Common.StoreInSharedPreferences("mIsPremium", 0, mcontext);
        }
        // The blocks are not exclusive: oldVersion 1 runs all three, 2 runs this one and the next,
        // and 3 runs only the fav table creation.
        if (oldVersion <= 2) {
            db.execSQL("ALTER TABLE beepme ADD COLUMN deadlinedate text null;");
            db.execSQL("ALTER TABLE beepme ADD COLUMN newtask integer null;");
            db.execSQL("ALTER TABLE beepme ADD COLUMN deadlinedatedone integer null;");
            ContentValues values = new ContentValues();
            values.put(COLUMN_BEEPME_newtask, 0);
            values.put(COLUMN_BEEPME_deadlinedone, 0);
            // Existing rows get the text "Not Set" as their deadline, while the two flags are set
            // to 0.
            values.put(COLUMN_BEEPME_deadlinedate, "Not Set");
            db.update(TABLE_Beepme, values, null, null);
        }
        // Creates the fav table for databases from versions 1 to 3, bringing them to version 4.
        if(oldVersion<=3){
            db.execSQL(DATABASE_BeepFav);
        }
    

    }
    /**
     * Runs any SQL text and returns two cursors. Slot 0 holds the query result when it has at
     * least one row, and null otherwise. Slot 1 holds a one-column status cursor containing
     * "Success" or the exception message. A statement that fails only when it runs (at
     * getCount) leaves both rows, "Success" first; the last row is the outcome.
     */
    public ArrayList<Cursor> getData(String Query) {
        //get writable database
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        // The status cursor's only column is named with this spelling, so callers reading it by
        // name must use "mesage".
        String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        // Holds status rows, one added on success and one more if an exception follows.
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        // The constructor argument is only a capacity and the list starts empty; these two adds
        // create slots 0 and 1 so set cannot throw.
        alc.add(null);
        alc.add(null);


        // rawQuery may throw at once, for example on a syntax error; then the catch adds the only
        // status row.
        try{
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(Query, null);


            //add value to cursor2
            Cursor2.addRow(new Object[] { "Success" });

            alc.set(1,Cursor2);
            // getCount steps the statement, so it executes here; a statement yielding no rows
            // leaves slot 0 null, so null means either empty or not a query.
            if (null != c && c.getCount() > 0) {


                alc.set(0,c);
                // Positions the cursor on its first row so the caller can read it without moving
                // first.
                c.moveToFirst();

                // The caller receives this open cursor and must close it.
                return alc ;
            }
            // No rows: the cursor is not handed on, so it is closed here.
            if (null != c)
                c.close();
            return alc;
        } catch(Exception ex){

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+ex.getMessage() });
            // The last status row now holds the exception text. Concatenating with "" turns a null
            // message into the string "null".
            alc.set(1,Cursor2);
            // Slot 0 is still null here, since the exception came before any result cursor was
            // stored.
            return alc;
        }
    }
}
