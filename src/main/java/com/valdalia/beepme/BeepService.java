/*
 * Runs the reminder app's background work as an Android service. onCreate loads beeps, snoozes and
 * already-fired keys from the database into static lists, builds the fused location client and
 * starts a timer that ticks every 15 seconds. Each tick fires time beeps, location deadlines and
 * snoozes whose minute matches the current minute. Incoming locations drive processLocationBeep
 * and CheckforSent for area and spot finder beeps. Every firing goes through doTask for the
 * notification and any device action, then records a Beepsent row and a done key so it fires once.
 * A restart intent makes onStartCommand re-register alarms.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The service is itself the fused LocationListener and the GoogleApiClient callback target.
 * onConnected and RemoveLocationService therefore pass the same listener object, which is what
 * lets removal stop the updates requested earlier. Most state is static, so it outlives a
 * destroyed instance within the same process and is reachable from static methods such as MyAlarm
 * and SetBeepSentForTimeBeep.
 */
public class BeepService extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * All beeps from the database, loaded in onCreate, or in processLocationBeep when still null.
     * The timer and the location handlers iterate it by index, and the spot finder branch writes
     * entries back in place, so every path sees the same Beepme objects and their in-memory flags.
     */
    public static List<Beepme> values;
    /**
     * Pending snoozes. The list is reloaded from the database after MyAlarm adds one and after the
     * timer delivers one. It is walked by every timer tick and by onStartCommand when alarms are
     * re-registered.
     */
    static List<BeepSnooze> snozoebeeps;

    /**
     * Returned from onBind so that a bound client can reach this running instance through
     * getService.
     */
    private IBinder mBinder = new MyBinder();//on binding
    /**
     * True while a client is bound; processLocationBeep then copies each new location to
     * MainActivity.location. onBind and onRebind set it, and onUnbind clears it.
     */
    public static boolean mBound = false;

    /**
     * When set, processLocationBeep forwards each location to ResultActivity.update_current_loc;
     * mFullResult does the same for FullMapActivity. This class only reads the two flags.
     */
    public static boolean mResult = false;
    public static boolean mFullResult = false;

    /**
     * Set to this service in onCreate. It is passed to Common.SetAlarm and used for system service
     * lookups, including from code that runs on the timer thread and from the static methods.
     */
    static Context contex;
    public static Activity act;
    /**
     * Coordinates of the latest location, written by processLocationBeep and copied into every
     * Beepsent row. Both stay 0.0 until the first location arrives.
     */
    public static double curLat, curLongi;
    /**
     * Accuracy mode that SetFusedLocationService reads from the beep_acc preference. Urgent and
     * High are recognised, and anything else means balanced power. Null or empty becomes High.
     */
    public static String Accuracy = "";
    /**
     * Single static database handle shared by the service and the static methods. onCreate creates
     * it at most once per process but reopens it on every create; onDestroy closes it.
     */
    public static BeepmeDataSource datasource;
    /**
     * myformat1 and myformat2 use the same dd/MM/yyyy hh:mm a pattern, so a string written with
     * one parses with the other. Formatting a DateTime with either and parsing it back drops
     * seconds and milliseconds, and that is how the timer compares times to the minute.
     */
    static DateTimeFormatter myformat1, myformat2, onlydateformat, onlytimeformat;
    public int iSalelliteCount = 0;

    private FusedLocationProviderApi fusedLocationProviderApi;
    LocationRequest mLocationRequest;
    /**
     * Static so that RemoveLocationService, onConnected and onDestroy reach whichever client
     * SetFusedLocationService built last.
     */
    static GoogleApiClient googleApiClient;
    /**
     * IDs of non-repeat time beeps already fired, filled by SetBeepSentForTimeBeep and seeded from
     * the database in TimerBeep. About four 15-second ticks fall within each minute, and the
     * membership test here keeps a beep to one firing across all of them.
     */
    static List<Integer> doneBeepID_Time;
    /**
     * Keys of fired repeat time beeps, formed as beep id, underscore, day number. Beep 12 fired on
     * a Monday is 12_2. A repeat beep can therefore fire once per selected weekday rather than
     * once in all.
     */
    static List<String> doneBeepID_Time_Repeat;
    /**
     * repeatcleared is set when a Sunday reset happens. listeningtolocation says whether location
     * updates are meant to be on; CheckIfStopListenToLocation compares it with the database to
     * decide whether to start or stop them.
     */
    static boolean repeatcleared, listeningtolocation;
    /**
     * Location counterparts of the time lists: IDs of fired non-repeat location and deadline
     * beeps, and id_day style keys for repeat ones. CheckforSent and the deadline branch of the
     * timer read and fill them.
     */
    static List<Integer> doneBeepID_Location;
    static List<String> doneBeepID_Location_Repeat;
    public String GPS_KEY = "gpson";
    public int gpscount = 0;
    public String SENDERID = "YOUR_SENDER_ID";

    /**
     * Binder handed to bound clients; its getService returns the running service instance itself.
     */
    public class MyBinder extends Binder {
        BeepService getService() {
            return BeepService.this;
        }
    }

    static String FullFilepath = "";
    static LocationManager proximityLocation;
    static final long ONE_MINUTE_IN_MILLIS = 60000;
    /**
     * Location at which the spot list was last loaded in CheckforSent. Moving more than 100 metres
     * away from it triggers a reload of nearby places.
     */
    static Location lastinlocation;
    /**
     * One-shot request read by the timer. When it is true, the next tick re-evaluates whether
     * location updates are needed and then clears it.
     */
    static boolean stopListeningCheck_FROm_TimeBeepReciever;

    @Override
    public void onCreate() {
        super.onCreate();
        // The default locale and the formatters are forced to English so that the AM/PM marker
        // formats and parses the same way on every device. Otherwise stored hh:mm a times could
        // fail to parse under another locale.
        Locale.setDefault(Locale.ENGLISH);
        myformat1 = DateTimeFormat.forPattern("dd/MM/yyyy hh:mm a").withLocale(Locale.ENGLISH);
        myformat2 = DateTimeFormat.forPattern("dd/MM/yyyy hh:mm a").withLocale(Locale.ENGLISH);
        onlydateformat = DateTimeFormat.forPattern("dd/MM/yyyy").withLocale(Locale.ENGLISH);
        onlytimeformat = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.ENGLISH);

        // Installed before any database work, so that a crash in the rest of onCreate goes to
        // ExceptionHandler. The same applies to a crash on any thread that has no handler of its
        // own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(BeepService.this));
        // Static state survives a service restart in the same process, so each list below is
        // loaded from the database only when it is missing or empty. The datasource is opened
        // again each time, since onDestroy closed it.
        if (datasource == null) {
            datasource = new BeepmeDataSource(this);
        }
        datasource.open();

        if (values == null) {
            // The beep list is kept across a restart in the same process. Only the first create
            // loads it, so edits made through datasource must also update this list to reach the
            // timer.
            values = datasource.getAllBeepmes();
        }
        // contex must be set before TimerBeep starts the timer, because each tick and
        // onStartCommand pass it to Common.SetAlarm and use it for system service lookups.
        contex = BeepService.this;

        if (snozoebeeps == null || snozoebeeps.size() == 0) {
            snozoebeeps = new ArrayList<BeepSnooze>();
            snozoebeeps = datasource.getallbeepsnooze();
        }

        if (doneBeepID_Location == null || doneBeepID_Location.size() == 0) {
            doneBeepID_Location = new ArrayList<Integer>();
            doneBeepID_Location = datasource.getAllDoneLocationBeepsID();
        }

        if (doneBeepID_Location_Repeat == null || doneBeepID_Location_Repeat.size() == 0) {
            doneBeepID_Location_Repeat = new ArrayList<String>();
            doneBeepID_Location_Repeat = datasource.getAllDoneLocationBeepsID_Repeat();
        }
        // Order matters here. The location client exists before the first tick, which may call
        // CheckIfStopListenToLocation and so use googleApiClient. TimerBeep also loads
        // doneBeepID_Time_Repeat, which onStartCommand reads, and onCreate always completes before
        // onStartCommand runs.
        SetFusedLocationService();//set location manager first time
        TimerBeep();// start timer that will automatically always run
    }

    /**
     * Static guard so that the reboot rescheduling in onStartCommand runs at most once per
     * process, even if several restart intents arrive.
     */
    static boolean hasDeviceRestarted_executed;

    /**
     * Only a start intent whose restarted extra equals "1" triggers rescheduling. Every not-done
     * beep with an alarm time and every pending snooze then gets its alarm re-registered through
     * Common.SetAlarm. A missing extra gives null and is skipped. A null intent leaves restarted
     * at "0", so nothing is rescheduled either.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        String restarted = "0";
        if (intent != null)
            restarted = intent.getStringExtra("restarted");

        if (restarted != null && restarted.equals("1") && hasDeviceRestarted_executed == false /* so that 2nd time restarted doesnt get executed*/) {
            hasDeviceRestarted_executed = true;
            // Today's date as dd/MM/yyyy. It is joined below with a beep's hh:mm a time to build a
            // full myformat1 string.
            String myCurDate = LocalDate.now().toString(onlydateformat);
            for (int q = 0; q < values.size(); q++) {
                Beepme beepme = values.get(q);
                int id = (int) beepme.getId();
                int isdone = beepme.getis_done();
                String beeptype = beepme.getbeeptype();
                String seton = beepme.getSeton();
                String confirmTime = "";
                int beepLocOrTime = beepme.getBeepLOCORTIME();
                String beepAlarm_Time, alarmType;
                // getBeepLOCORTIME 0 is a location beep, whose alarm time is its deadline. Without
                // a deadline (empty, "not set" or "no set") it gets no alarm at all. Any other
                // value is a time beep using getBeepTime. alarmType "d" or "t" tags the alarm
                // with the kind.
                if (beepLocOrTime == 0) {
                    alarmType = "d";
                    String deadlinedate = beepme.getdeadlinedate();

                    if (deadlinedate != null && !deadlinedate.equals("") &&
                            !deadlinedate.trim().toLowerCase().equals("not set") &&
                            !deadlinedate.trim().toLowerCase().equals("no set")) {
                        // The deadline has already passed the not-set checks. Stripping those
                        // words and trimming leaves only the time part, which becomes the alarm
                        // time.
                        String lastTime = deadlinedate;
                        lastTime = lastTime.replace("not set", "");
                        lastTime = lastTime.replace("no set", "");
                        lastTime = lastTime.trim();

                        confirmTime = lastTime;
                    } else continue;
                    beepAlarm_Time = confirmTime;
                } else {
                    alarmType = "t";
                    beepAlarm_Time = beepme.getBeepTime();
                }

                // Only beeps still pending (is_done 0) with some alarm time get an alarm. A date
                // beep combines its own seton date with the time, and a repeat beep picks today or
                // the next selected weekday. Any other type is treated as a daily time for today,
                // or for tomorrow once it has passed.
                if (isdone == 0 && !beepAlarm_Time.equals("")) {
                    if (beeptype.equals(Beepme.beepmetype_date)) {
                        String fulltime = seton.trim() + " " + beepAlarm_Time.trim();
                        fulltime = fulltime.trim();
                        DateTime dt1 = DateTime.parse(fulltime, myformat1);
                        long alarmMillis = dt1.getMillis();
                        Common.SetAlarm(contex, alarmMillis, id, 0, alarmType);
                    } else if (beeptype.equals(Beepme.beepmetype_repeat)) {
                        // Sunday clears a repeat beep's week. The first pass on a Sunday sets
                        // repeatbeepcleared to 1 and resets all sent records in the database, and
                        // any other day sets it back to 0 so that the next Sunday resets again.
                        // The flag limits the reset to one run per Sunday for each beep.
                        LocalDate curdate = LocalDate.now();
                        int day_of_week = curdate.getDayOfWeek();//1 is monday, 7 is sunday
                        if (day_of_week == 7 /*sunday*/) {
                            if (beepme.getrepeatbeepcleared() == 0) {
                                beepme.setrepeatbeepcleared(1);
                                datasource.updateRepeatCleared(beepme.getId(), 1);
                                datasource.ResetAllBeepmeSentForAll();
                            }
                        } else {
                            if (beepme.getrepeatbeepcleared() == 1) {
                                datasource.updateRepeatCleared(beepme.getId(), 0);
                                beepme.setrepeatbeepcleared(0);
                            }
                        }
                        // Converts Joda's Monday=1 to Sunday=7 into the stored numbering Sunday=1,
                        // Monday=2 and so on to Saturday=7. For example, Wednesday gives
                        // getDayOfWeek 3 and today_num 4, and Sunday gives 1.
                        int today_num = 0;
                        if (day_of_week != 7) today_num = day_of_week + 1;
                        else today_num = 1;

                        // Builds the list of selected day numbers. A seton such as "246" is split
                        // into single characters, empty pieces are dropped and the rest are packed
                        // to the front, giving 2, 4 and 6: Monday, Wednesday and Friday. An empty
                        // seton or All Days means all seven days.
                        String daysturned[] = new String[7];
                        if (!seton.equals("") && !seton.equals("All Days")) {
                            String days[] = seton.split("", -1);
                            daysturned = new String[seton.length()];
                            int c = 0;
                            for (String day : days) {
                                if (!day.equals("")) {
                                    daysturned[c] = day;
                                    c++;
                                }
                            }
                        } else {
                            daysturned[0] = "1";
                            daysturned[1] = "2";
                            daysturned[2] = "3";
                            daysturned[3] = "4";
                            daysturned[4] = "5";
                            daysturned[5] = "6";
                            daysturned[6] = "7";
                        }
                        // hasto_change means today is a selected day not yet done. hasto_addWeek
                        // means a later selected day this week is still pending; the loop breaks
                        // there, so pending_index holds that day's index. This relies on the days in
                        // seton being in ascending order, and daysturned[0] is taken as the
                        // earliest day of next week.
                        boolean hasto_change = false;
                        boolean hasto_addWeek = false;
                        int pending_index = 0;
                        // Both loops run the same search but consult different done lists: time
                        // beeps (BeepLOCORTIME 1) use doneBeepID_Time_Repeat and location
                        // deadlines use doneBeepID_Location_Repeat. Example: days 2, 4 and 6 with
                        // today Wednesday (4) not done sets hasto_change. Friday (6) is still
                        // pending, so hasto_addWeek is set and pending_index stops at 2.
                        if (beepLocOrTime == 1) {
                            //check today's entry and find the next pending day of the week
                            for (String day : daysturned) {
                                if (!day.equals("")) {
                                    int daynum = Integer.parseInt(day);//out of 1 to 7
                                    String keyforcheck = id + "_" + daynum;
                                    if (daynum == today_num) {
                                        if (!doneBeepID_Time_Repeat.contains(keyforcheck)) {
                                            hasto_change = true;
                                        }
                                    } else if (daynum > today_num && !doneBeepID_Time_Repeat.contains(keyforcheck)) {
                                        hasto_addWeek = true;
                                        break;
                                    }
                                }
                                // Counted for every slot, empty or not, and skipped by the break,
                                // so pending_index ends as the array index of the pending day.
                                pending_index++;
                            }
                        } else {
                            //check today's entry and find the next pending day of the week
                            for (String day : daysturned) {
                                if (!day.equals("")) {
                                    int daynum = Integer.parseInt(day);//out of 1 to 7
                                    String keyforcheck = id + "_" + daynum;
                                    if (daynum == today_num) {
                                        if (!doneBeepID_Location_Repeat.contains(keyforcheck)) {
                                            hasto_change = true;
                                        }
                                    } else if (daynum > today_num && !doneBeepID_Location_Repeat.contains(keyforcheck)) {
                                        hasto_addWeek = true;
                                        break;
                                    }
                                }
                                pending_index++;
                            }
                        }

                        // Today is a selected day that is not done, so the alarm stays today
                        // unless its minute has already passed. dt2 is now cut to the minute, and
                        // the equality test keeps a time in the current minute as today.
                        if (hasto_change) {
                            String fulltime = myCurDate.trim() + " " + beepAlarm_Time.trim();
                            fulltime = fulltime.trim();
                            DateTime dt1 = DateTime.parse(fulltime, myformat1);
                            String currentTime1 = new DateTime().toString(myformat1);
                            currentTime1 = currentTime1.trim();
                            DateTime dt2 = DateTime.parse(currentTime1, myformat1);

                            if (dt1.isBeforeNow() && !dt1.equals(dt2)) {
                                //today's time has passed, so move to the next pending day
                                if (hasto_addWeek) {
                                    //next pending day later this week
                                    int daynum = Integer.parseInt(daysturned[pending_index]);
                                    // Adds the number of days from today to the pending weekday.
                                    // Example: today Tuesday (3) and pending Thursday (5) gives
                                    // plusDays(2).
                                    String newDate = LocalDate.now().plusDays(daynum - today_num).toString("dd/MM/yyyy");
                                    newDate = newDate.trim();
                                    fulltime = newDate.trim() + " " + beepAlarm_Time.trim();
                                    fulltime = fulltime.trim();
                                    dt1 = DateTime.parse(fulltime, myformat1);
                                    long alarmMillis = dt1.getMillis();
                                    Common.SetAlarm(contex, alarmMillis, id, 0, alarmType);
                                } else {
                                    // No later day this week is pending, so the alarm jumps to the
                                    // first selected day of next week: 7 minus today plus that
                                    // day. Example: today Friday (6) and first day Monday (2)
                                    // gives 7 - 6 + 2 = 3 days, the next Monday; the same weekday
                                    // gives 7.
                                    int actual_day_to_add = 7 - today_num + Integer.parseInt(daysturned[0]);
                                    String newDate = LocalDate.now().plusDays(actual_day_to_add).toString("dd/MM/yyyy");
                                    newDate = newDate.trim();
                                    fulltime = newDate.trim() + " " + beepAlarm_Time.trim();
                                    fulltime = fulltime.trim();
                                    dt1 = DateTime.parse(fulltime, myformat1);
                                    long alarmMillis = dt1.getMillis();
                                    Common.SetAlarm(contex, alarmMillis, id, 0, alarmType);
                                }
                            } else {
                                // Today's time is still ahead, or is the current minute, so the
                                // alarm is set for today.
                                long alarmMillis = dt1.getMillis();
                                Common.SetAlarm(contex, alarmMillis, id, 0, alarmType);
                            }

                        } else {
                            // Today is not a pending selected day. The alarm goes to the next
                            // pending day this week if there is one; otherwise it goes to the
                            // first selected day of next week, using the same formula as above.
                            boolean isadded = false;
                            if (hasto_addWeek) {
                                int pending_daynum = Integer.parseInt(daysturned[pending_index]);
                                int numtoadd = pending_daynum - today_num;
                                isadded = true;
                                String newDate = LocalDate.now().plusDays(numtoadd).toString("dd/MM/yyyy");
                                newDate = newDate.trim();
                                String fulltime = newDate + " " + beepAlarm_Time.trim();
                                fulltime = fulltime.trim();
                                DateTime dt1 = DateTime.parse(fulltime, myformat1);
                                long alarmMillis = dt1.getMillis();
                                Common.SetAlarm(contex, alarmMillis, id, 0, alarmType);
                            }
                            if (!isadded) {
                                int actual_day_to_add = 7 - today_num + Integer.parseInt(daysturned[0]);
                                String newDate = LocalDate.now().plusDays(actual_day_to_add).toString("dd/MM/yyyy");
                                newDate = newDate.trim();
                                String fulltime = newDate + " " + beepAlarm_Time.trim();
                                fulltime = fulltime.trim();
                                DateTime dt1 = DateTime.parse(fulltime, myformat1);
                                long alarmMillis = dt1.getMillis();
                                Common.SetAlarm(contex, alarmMillis, id, 0, alarmType);
                            }
                        }
                    } else {
                        // Beeps that are neither date nor repeat fire daily: the alarm is today's
                        // time, moved to tomorrow once that time has passed.
                        String fulltime = myCurDate.trim() + " " + beepAlarm_Time.trim();
                        fulltime = fulltime.trim();
                        DateTime dt1 = DateTime.parse(fulltime, myformat1);
                        if (dt1.isBeforeNow()) {
                            dt1 = dt1.plusDays(1);//send it to tomorrow positive
                        }
                        long alarmMillis = dt1.getMillis();
                        Common.SetAlarm(contex, alarmMillis, id, 0, alarmType);
                    }
                }
            }

            // Every stored snooze is re-registered under its beep id and snooze id with type s,
            // whether or not its time has passed.
            if (snozoebeeps.size() > 0) {
                for (int j = 0; j < snozoebeeps.size(); j++) {
                    String fulltime = snozoebeeps.get(j).getSnoozetime();
                    fulltime = fulltime.trim();
                    DateTime dt1 = DateTime.parse(fulltime, myformat2);
                    long alarmMillis = dt1.getMillis();

                    int beepid = (int) snozoebeeps.get(j).getBeepid();
                    int snoozeid = snozoebeeps.get(j).getSnoozeid();
                    Common.SetAlarm(contex, alarmMillis, beepid, snoozeid, "s");
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it has been killed. The
        // recreated start carries a null intent, which the check above treats as not restarted.
        return START_STICKY; // stay active always
    }

    /**
     * Keeps location updates in step with the database, where ListenTOLocation_Total reports
     * whether any beep still needs location. Updates stop when no beep does and they were on; when
     * some beep does and they are off, a fresh client is built. Called after each location or
     * deadline firing, once after the timer starts, and on request through
     * stopListeningCheck_FROm_TimeBeepReciever.
     */
    public void CheckIfStopListenToLocation() {
        if (!datasource.ListenTOLocation_Total()) {
            if (listeningtolocation) {
                //no beep needs location updates any more
                RemoveLocationService();
            }
        } else {
            if (listeningtolocation == false) {
                SetFusedLocationService();
            }
        }
    }

    /**
     * Cleared by TimerBeep. The first tick afterwards runs the location check once and sets it.
     */
    static boolean checkmidnight;
    /**
     * Executor that runs the 15-second tick; kept in a field so that onDestroy can shut it down.
     */
    ScheduledExecutorService scheduler;

    /**
     * Loads the time done lists if they are missing or empty, then schedules the tick with no
     * initial delay. Each tick walks values and fires any enabled, not-done beep whose scheduled
     * minute equals the current minute. A minute spans about four ticks, so the done lists are
     * what keep each beep to one firing.
     */
    void TimerBeep() {
        if (doneBeepID_Time == null || doneBeepID_Time.size() == 0) {
            doneBeepID_Time = new ArrayList<Integer>();
            doneBeepID_Time = datasource.getAllDoneTimeBeepsID();
        }

        if (doneBeepID_Time_Repeat == null || doneBeepID_Time_Repeat.size() == 0) {
            doneBeepID_Time_Repeat = new ArrayList<String>();
            doneBeepID_Time_Repeat = datasource.getAllDoneTimeBeepsID_Repeat();
        }

        checkmidnight = false;

        // The whole body is wrapped so that any exception or error is saved rather than thrown. An
        // uncaught throwable in a fixed-rate task would cancel every later run, and with it all
        // timed beeps.
        final Runnable schedularTask = new Runnable() {
            @Override
            public void run() {
                try {
                    String myCurDate = LocalDate.now().toString(onlydateformat);
                    String currentTime = LocalDate.now().toDateTimeAtCurrentTime().toString();
                    StringBuilder strbuilder = new StringBuilder();//for debugging
                    for (int i = 0; i < values.size(); i++) {
                        Beepme beepme = values.get(i);
                        if (beepme.getEnabled() == false) continue;

                        if (beepme.getis_done() != 0) continue;

                        // BeepLOCORTIME 1 marks a time beep. The else branch handles location
                        // beeps, which matter to the timer only through their deadline.
                        if (beepme.getBeepLOCORTIME() == 1) {
                            String beeptype = beepme.getbeeptype();
                            int id = (int) beepme.getId();

                            if (beeptype.equals(Beepme.beepmetype_date)) {
                                String seton = beepme.getSeton();
                                String confirmtime = beepme.getBeepTime();
                                String fulltime = seton.trim() + " " + confirmtime.trim();
                                fulltime = fulltime.trim();
                                // dt1 is the beep's scheduled minute. dt2 is the current time
                                // formatted and parsed back, which drops the seconds: at 09:41:37
                                // it becomes 09:41:00 and so equals a beep set for 09:41 AM that
                                // day.
                                DateTime dt1 = DateTime.parse(fulltime, myformat1);

                                String currentTime1 = new DateTime().toString(myformat2);
                                currentTime1 = currentTime1.trim();
                                DateTime dt2 = DateTime.parse(currentTime1, myformat2);
                                strbuilder.append("\n" + "beeptype : " + beeptype).append("\n" + "time1 : " + dt1).
                                        append("\n" + "time2 : " + dt2).append("\n" + "success : " + dt2.isEqual(dt1)).append("\n\n\n");
                                if (dt2.isEqual(dt1)) {
                                    //so that only1 time can run per id //if already beep has been sent for that id,then skip
                                    if (!doneBeepID_Time.contains(id)) {
                                        // The message is stored on the beep before firing, so the
                                        // notification and the saved beep agree.
                                        // SetBeepSentForTimeBeep then marks the beep done, both in
                                        // memory and in the database.
                                        String title = beepme.getTitle();
                                        String message = "Time beep for " + seton + " " + confirmtime;

                                        if (title.equals("")) title = "Beep Me!";
                                        beepme.setMessage(message);
                                        beepme.setMessageData("");
                                        datasource.updateBeepme_Message(beepme);
                                        doTask(beepme, title, message, 0);
                                        // Non-repeat beeps pass the firing minute in epoch seconds
                                        // for the Beepsent row, and their done key is the id
                                        // alone.
                                        SetBeepSentForTimeBeep(beepme, (int) (dt2.getMillis() / 1000), dt2.toString(myformat1));
                                    }
                                }
                            } else if (beeptype.equals(Beepme.beepmetype_repeat)) {
                                // Repeat time beep: fires on each selected weekday at its time,
                                // once per id_day key. The Sunday reset also runs here, as in
                                // onStartCommand, so a running service clears the week without
                                // needing a restart.
                                String seton = beepme.getSeton();
                                String daysturned[] = new String[7];
                                if (seton.equals("") || seton.equals("All Days")) {
                                    daysturned[0] = "1";
                                    daysturned[1] = "2";
                                    daysturned[2] = "3";
                                    daysturned[3] = "4";
                                    daysturned[4] = "5";
                                    daysturned[5] = "6";
                                    daysturned[6] = "7";
                                } else {
                                    //convert all days to simple numbers
                                    daysturned = seton.split("", -1);
                                }
                                String confirmtime = beepme.getBeepTime();
                                LocalDate date_time_now = LocalDate.now();
                                int day_of_week = date_time_now.getDayOfWeek();//1 is monday, 7 is sunday
                                if (day_of_week == 7 /*sunday*/) {
                                    if (beepme.getrepeatbeepcleared() == 0) {
                                        beepme.setrepeatbeepcleared(1);
                                        repeatcleared = true;
                                        datasource.updateRepeatCleared(beepme.getId(), 1);
                                        datasource.ResetAllBeepmeSentForAll();

                                    }
                                } else {
                                    if (beepme.getrepeatbeepcleared() == 1) {
                                        datasource.updateRepeatCleared(beepme.getId(), 0);
                                        beepme.setrepeatbeepcleared(0);
                                    }
                                }

                                // Shifts to the stored numbering: Joda's Monday 1 becomes 2, and
                                // Sunday 7 becomes 8, which wraps to 1.
                                day_of_week += 1;
                                if (day_of_week == 8) day_of_week = 1;

                                // seton was split into single characters, so empty pieces from the
                                // split can appear here and are skipped. Each remaining character
                                // is one selected day.
                                for (int k = 0; k < daysturned.length; k++) {
                                    if (!daysturned[k].equals("")) {
                                        int daynum = Integer.parseInt(daysturned[k]);//out of 1 to 7 dates of the week
                                        if (day_of_week == daynum)//if today date is matching
                                        {
                                            String fulltime = myCurDate.trim() + " " + confirmtime.trim();
                                            fulltime = fulltime.trim();
                                            DateTime dt1 = DateTime.parse(fulltime, myformat1);

                                            String currentTime1 = new DateTime().toString(myformat2);
                                            currentTime1 = currentTime1.trim();
                                            DateTime dt2 = DateTime.parse(currentTime1, myformat2);
                                            strbuilder.append("\n" + "beeptype : " + beeptype).append("\n" + "time1 : " + dt1).
                                                    append("\n" + "time2 : " + dt2).append("\n" + "success : " + dt2.isEqual(dt1)).append("\n\n\n");
                                            if (dt2.isEqual(dt1))//and current time matches the set time
                                            {
                                                //add daynum with id so that only once per day can be written, once per id_daynum combination
                                                String keyforcheck = beepme.getId() + "_" + daynum;
                                                if (!doneBeepID_Time_Repeat.contains(keyforcheck)) {
                                                    String title = beepme.getTitle();
                                                    String message = "Time beep for " + Common.GetDayFromInt(daynum) + " " + confirmtime;
                                                    if (title.equals("")) title = "Beep Me!";
                                                    beepme.setMessage(message);
                                                    beepme.setMessageData("");
                                                    datasource.updateBeepme_Message(beepme);
                                                    doTask(beepme, title, message, 0);
                                                    // Passes the weekday instead of seconds, so the
                                                    // Beepsent row and the done key both carry the day
                                                    // number.
                                                    SetBeepSentForTimeBeep(beepme, daynum, dt2.toString(myformat1));
                                                }
                                            }
                                        }
                                    }
                                }
                            } else//today date time beep
                            {
                                // Beeps of any other type are daily. They are compared against
                                // today's date plus the beep time and fire once per id.
                                String confirmtime = beepme.getBeepTime();
                                String fulltime = myCurDate.trim() + " " + confirmtime.trim();
                                fulltime = fulltime.trim();
                                DateTime dt1 = DateTime.parse(fulltime, myformat1);

                                String currentTime1 = new DateTime().toString(myformat2);
                                currentTime1 = currentTime1.trim();
                                DateTime dt2 = DateTime.parse(currentTime1, myformat2);
                                if (dt2.isEqual(dt1)) {
                                    //so that only1 time can run per id //if already beep has been sent for that id,then skip
                                    if (!doneBeepID_Time.contains(id)) {
                                        String title = beepme.getTitle();
                                        String message = "Time beep for " + confirmtime;
                                        if (title.equals("")) title = "Beep Me!";
                                        beepme.setMessage(message);
                                        beepme.setMessageData("");
                                        datasource.updateBeepme_Message(beepme);
                                        doTask(beepme, title, message, 0);
                                        SetBeepSentForTimeBeep(beepme, (int) (dt2.getMillis() / 1000), dt2.toString(myformat1));
                                    }
                                }
                            }
                        } else {
                            //here handle deadline beeps for location
                            String deadlinedate = beepme.getdeadlinedate();
                            // Location beeps reach the timer only through their deadline. When a
                            // set deadline's minute arrives and the beep is still pending, the
                            // user gets a Deadline reached notification (type 1) and the beep is
                            // closed. Closing means a loc Beepsent row, a done key and
                            // update_beepisdone, followed by a location check, because this beep
                            // may have been the last one needing locations.
                            int dead_line_done = beepme.getis_done();
                            if (deadlinedate != null && !deadlinedate.equals("") &&
                                    !deadlinedate.trim().toLowerCase().equals("not set") &&
                                    !deadlinedate.trim().toLowerCase().equals("no set") &&
                                    dead_line_done == 0) {
                                String confirmTime = deadlinedate;
                                confirmTime = confirmTime.replace("not set", "");
                                confirmTime = confirmTime.replace("no set", "");
                                confirmTime = confirmTime.trim();


                                String beeptype = beepme.getbeeptype();
                                int id = (int) beepme.getId();

                                if (beeptype.equals(Beepme.beepmetype_date)) {
                                    String seton = beepme.getSeton();
                                    String fulltime = seton.trim() + " " + confirmTime.trim();
                                    fulltime = fulltime.trim();
                                    DateTime dt1 = DateTime.parse(fulltime, myformat1);

                                    String currentTime1 = new DateTime().toString(myformat2);
                                    currentTime1 = currentTime1.trim();
                                    DateTime dt2 = DateTime.parse(currentTime1, myformat2);
                                    strbuilder.append("\ndeadline : Yes").append("\n" + "beeptype : " + beeptype).append("\n" + "time1 : " + dt1).
                                            append("\n" + "time2 : " + dt2).append("\n" + "success : " + dt2.isEqual(dt1));
                                    if (dt2.isEqual(dt1)) {
                                        //so that only1 time can run per id //if already beep has been sent for that id,then skip
                                        int sentSeconds = (int) (dt2.getMillis() / 1000);
                                        // sentSeconds, the deadline minute in epoch seconds, is
                                        // stored as the Beepsent seton value.
                                        if (!doneBeepID_Location.contains(id)) {

                                            String title = beepme.getTitle();
                                            if (title.equals("")) {
                                                String category = beepme.getCategory();
                                                if (!category.equals("") && !category.toLowerCase().equals("none")) {
                                                    title = "Spot finder for " + Common.GetCategoryFromCat(beepme.getCategory());
                                                } else
                                                    title = "Location reminder";
                                            }
                                            // With no title, the text falls back to Spot finder
                                            // plus the category name when a category is set, and
                                            // to Location reminder otherwise.
                                            doTask(beepme, "Deadline reached", title, 1);

                                            Beepsent myBeepmeSent = new Beepsent();
                                            myBeepmeSent.setSeton(sentSeconds);
                                            myBeepmeSent.setBeepid(beepme.getId());
                                            myBeepmeSent.setLatitude(BeepService.curLat);
                                            myBeepmeSent.setLongitude(BeepService.curLongi);
                                            myBeepmeSent.setbeeptype("loc");
                                            myBeepmeSent.setentered_on(new DateTime().toString());
                                            myBeepmeSent.setBeepSentToServer(0);
                                            myBeepmeSent.setuserid(Beepme.MYUSERID);
                                            myBeepmeSent.setisSnoozed(0);
                                            beepme.setdeadlinedone(1);
                                            datasource.createBeepmesent(myBeepmeSent);
                                            if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {
                                                String keyforcheck = beepme.getId() + "_" + sentSeconds;
                                                doneBeepID_Location_Repeat.add(keyforcheck);
                                            } else {
                                                doneBeepID_Location.add((int) beepme.getId());
                                            }

                                            // CheckIfStopListenToLocation runs after the database
                                            // update, so its query sees the state this firing left
                                            // behind.
                                            datasource.update_beepisdone(beepme);
                                            // check whether we still need to listen to locations
                                            CheckIfStopListenToLocation();
                                        }
                                    }
                                } else if (beeptype.equals(Beepme.beepmetype_repeat)) {
                                    // Repeat location deadline: uses the same weekday matching as
                                    // the repeat time branch, with the deadline time as the target
                                    // minute and id_day keys in doneBeepID_Location_Repeat.
                                    String seton = beepme.getSeton();

                                    String daysturned[] = new String[7];
                                    if (seton.equals("") || seton.equals("All Days")) {
                                        daysturned[0] = "1";
                                        daysturned[1] = "2";
                                        daysturned[2] = "3";
                                        daysturned[3] = "4";
                                        daysturned[4] = "5";
                                        daysturned[5] = "6";
                                        daysturned[6] = "7";
                                    } else {
                                        //convert all days to simple numbers
                                        daysturned = seton.split("", -1);
                                    }

                                    String confirmtime = beepme.getBeepTime();
                                    LocalDate curdate = LocalDate.now();
                                    int day_of_week = curdate.getDayOfWeek();//1 is monday, 7 is sunday
                                    day_of_week += 1;
                                    if (day_of_week == 8) day_of_week = 1;
                                    for (int k = 0; k < daysturned.length; k++) {
                                        if (!daysturned[k].equals("")) {
                                            int daynum = Integer.parseInt(daysturned[k]);//out of 1 to 7 dates of the week
                                            if (day_of_week == daynum)//if today date is matching
                                            {
                                                String fulltime = myCurDate.trim() + " " + confirmTime.trim();
                                                fulltime = fulltime.trim();
                                                DateTime dt1 = DateTime.parse(fulltime, myformat1);

                                                String currentTime1 = new DateTime().toString(myformat2);
                                                currentTime1 = currentTime1.trim();
                                                DateTime dt2 = DateTime.parse(currentTime1, myformat2);
                                                if (dt2.isEqual(dt1))//and current time matches the set time
                                                {
                                                    //add daynum with id so that only once per day can be written, once per id_daynum combination
                                                    String keyforcheck = beepme.getId() + "_" + daynum;
                                                    if (!doneBeepID_Location_Repeat.contains(keyforcheck)) {
                                                        String title = beepme.getTitle();
                                                        if (title.equals("")) {
                                                            String category = beepme.getCategory();
                                                            if (!category.equals("") && !category.toLowerCase().equals("none")) {
                                                                title = "Spot finder for " + Common.GetCategoryFromCat(beepme.getCategory());
                                                            } else
                                                                title = "Location reminder";
                                                        }
                                                        doTask(beepme, "Deadline reached", title, 1);

                                                        Beepsent myBeepmeSent = new Beepsent();
                                                        // For repeat beeps the Beepsent row stores the
                                                        // weekday number, as it does for repeat time beeps.
                                                        myBeepmeSent.setSeton(daynum);
                                                        myBeepmeSent.setBeepid(beepme.getId());
                                                        myBeepmeSent.setLatitude(BeepService.curLat);
                                                        myBeepmeSent.setLongitude(BeepService.curLongi);
                                                        myBeepmeSent.setbeeptype("loc");
                                                        myBeepmeSent.setentered_on(new DateTime().toString());
                                                        myBeepmeSent.setBeepSentToServer(0);
                                                        myBeepmeSent.setuserid(Beepme.MYUSERID);
                                                        myBeepmeSent.setisSnoozed(0);
                                                        beepme.setdeadlinedone(1);
                                                        datasource.createBeepmesent(myBeepmeSent);
                                                        if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {
                                                            String keyforchecks = beepme.getId() + "_" + daynum;
                                                            doneBeepID_Location_Repeat.add(keyforchecks);
                                                        } else {
                                                            doneBeepID_Location.add((int) beepme.getId());
                                                        }

                                                        datasource.update_beepisdone(beepme);
                                                        // check whether we still need to listen to locations
                                                        CheckIfStopListenToLocation();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else//today date time beep
                                {
                                    // Other types compare the deadline time against today's date
                                    // every day.
                                    String fulltime = myCurDate.trim() + " " + confirmTime.trim();
                                    fulltime = fulltime.trim();
                                    DateTime dt1 = DateTime.parse(fulltime, myformat1);

                                    String currentTime1 = new DateTime().toString(myformat2);
                                    currentTime1 = currentTime1.trim();
                                    DateTime dt2 = DateTime.parse(currentTime1, myformat2);
                                    if (dt2.isEqual(dt1)) {
                                        //so that only1 time can run per id //if already beep has been sent for that id,then skip
                                        if (!doneBeepID_Location.contains(id)) {
                                            String title = beepme.getTitle();
                                            if (title.equals("")) {
                                                String category = beepme.getCategory();
                                                if (!category.equals("") && !category.toLowerCase().equals("none")) {
                                                    title = "Spot finder for " + Common.GetCategoryFromCat(beepme.getCategory());
                                                } else
                                                    title = "Location reminder";
                                            }
                                            // The epoch seconds of this firing are stored in the
                                            // Beepsent row.
                                            int sentSeconds = (int) (new DateTime().getMillis() / 1000);
                                            doTask(beepme, "Deadline reached", title, 1);

                                            Beepsent myBeepmeSent = new Beepsent();
                                            myBeepmeSent.setSeton(sentSeconds);
                                            myBeepmeSent.setBeepid(beepme.getId());
                                            myBeepmeSent.setLatitude(BeepService.curLat);
                                            myBeepmeSent.setLongitude(BeepService.curLongi);
                                            myBeepmeSent.setbeeptype("loc");
                                            myBeepmeSent.setentered_on(new DateTime().toString());
                                            myBeepmeSent.setBeepSentToServer(0);
                                            myBeepmeSent.setuserid(Beepme.MYUSERID);
                                            myBeepmeSent.setisSnoozed(0);
                                            beepme.setdeadlinedone(1);
                                            datasource.createBeepmesent(myBeepmeSent);
                                            if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {
                                                String keyforcheck = beepme.getId() + "_" + sentSeconds;
                                                doneBeepID_Location_Repeat.add(keyforcheck);
                                            } else {
                                                doneBeepID_Location.add((int) beepme.getId());
                                            }

                                            datasource.update_beepisdone(beepme);
                                            // check whether we still need to listen to locations
                                            CheckIfStopListenToLocation();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // On the first tick after TimerBeep, checkmidnight is false, so the location
                    // check runs once and the flag is set. Later ticks only compare the current
                    // time with the start of tomorrow, which is taken in that same tick.
                    DateTime tomorrow = DateTime.now().plusDays(1).withTimeAtStartOfDay();
                    DateTime now = DateTime.now();
                    if (!checkmidnight) {
                        CheckIfStopListenToLocation();
                        checkmidnight = true;
                    } else {
                        if (now.isAfter(tomorrow)) {
                            checkmidnight = false;
                        }
                    }

                    if (stopListeningCheck_FROm_TimeBeepReciever) {
                        //check if we should listen to location and if not then stop it;
                        //this is useful to save battery power from listening to locationupdates if not needed
                        CheckIfStopListenToLocation();
                        stopListeningCheck_FROm_TimeBeepReciever = false;
                    }

                    String currentTime1 = LocalDate.now().toDateTimeAtCurrentTime().toString();
                    // A pending snooze fires when its stored minute equals the current minute;
                    // both sides are parsed at minute precision. After the notification, the
                    // snooze is deleted by its beep id and the list is reloaded from the database,
                    // so the loop continues over the fresh list.
                    if (snozoebeeps.size() > 0) {
                        for (int j = 0; j < snozoebeeps.size(); j++) {
                            String currentTime2 = new DateTime().toString(myformat1);
                            currentTime2 = currentTime2.trim();
                            DateTime dt1 = DateTime.parse(currentTime2, myformat1);
                            String stringtime = snozoebeeps.get(j).getSnoozetime();
                            stringtime = stringtime.trim();
                            DateTime dt2 = DateTime.parse(stringtime, myformat2);
                            if (dt1.isEqual(dt2)) {
                                try {
                                    BeepSnooze tempbeepsnooze = snozoebeeps.get(j);
                                    if (tempbeepsnooze == null) continue;
                                    Common.SendNotification(tempbeepsnooze.getTitle(),
                                            tempbeepsnooze.getMessage(), (int) tempbeepsnooze.getBeepid(),
                                            contex, tempbeepsnooze.getringtoneurl(),
                                            0, "", "", true, 0);
                                    datasource.DeleteBeepSnooze((int) tempbeepsnooze.getBeepid());
                                    snozoebeeps = datasource.getallbeepsnooze();
                                } catch (Exception e) {
                                    ExceptionHandler.SaveError(e);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ExceptionHandler.SaveError(ex);
                } catch (Throwable ex) {
                    ExceptionHandler.SaveError(ex);
                }
                LocalDate.now().toDateTimeAtCurrentTime().toString();
            }
        };

        // Only one task is scheduled, and fixed-rate runs of one task never overlap. A slow tick
        // delays the next one instead of running two at once. Each TimerBeep call starts its own
        // pool, which onDestroy shuts down.
        scheduler = Executors.newScheduledThreadPool(5);
        // Ticks start at once and repeat every 15 seconds, so each minute gets about four chances
        // to match. A beep's minute is missed only if no tick runs during that minute.
        scheduler.scheduleAtFixedRate(schedularTask, 0, 15, TimeUnit.SECONDS);
    }

    /**
     * Static so that it can run without a bound instance, but it relies on datasource and the
     * formatters set up in onCreate. It stores a snooze note on the beep, marks its sent record
     * snoozed and saves a BeepSnooze row due the snooze length after the current minute. It then
     * reloads snozoebeeps for the timer, cancels the beep's notification and sets a type s alarm
     * keyed by the new snooze id.
     */
    public static void MyAlarm(int beepid, Context context) {
        Beepme beepme = datasource.getSinfleBeepme(beepid);

        DateTime currenttime = new DateTime();
        DateTime minuteTime = DateTime.parse(currenttime.toString(myformat1).trim(), myformat1);
        String snoozemessage = "Beep snoozed since " + beepme.getBeepSnooze();
        beepme.setsnoozemessage(snoozemessage);
        datasource.updateBeepme_Message(beepme);
        datasource.updateBeepmeSent_Snooze(beepid);
        // getBeepSnooze is expected in the form "10 Minutes", and stripping the suffix leaves 10.
        // Any other form makes parseInt throw.
        int afterminutes = Integer.parseInt(beepme.getBeepSnooze().replace(" Minutes", ""));
        String nowText = minuteTime.toString(myformat1);
        // Starting from the minute-truncated time keeps the snooze on a whole minute. 09:41:37
        // becomes 09:41, and adding 10 gives 09:51, which the timer's minute comparison can match
        // exactly.
        minuteTime = minuteTime.plusMinutes(afterminutes);
        String snoozeText = (minuteTime.toString(myformat2));
        BeepSnooze tempbeepsnooze = new BeepSnooze();
        tempbeepsnooze.setBeepid(beepid);
        tempbeepsnooze.setSnoozetime(snoozeText);
        tempbeepsnooze.setCurtime(nowText);
        tempbeepsnooze.setStatus("N");
        String mtitle = beepme.getTitle();
        mtitle = mtitle.trim();
        // Without a title, location beeps get Location reminder or a Spot finder title built from
        // the specific or the general category. Time beeps get Time beep.
        if (mtitle.equals("")) {
            if (beepme.getBeepLOCORTIME() == 0) {
                if (beepme.getCategory().toLowerCase().equals("none") || beepme.getCategory().equals("")) {
                    mtitle = "Location reminder";
                } else if (beepme.getCategorySpecific().equals("")) {
                    mtitle = "Spot finder for " + Common.GetCategoryFromCat(beepme.getCategory());
                } else {
                    mtitle = "Spot finder for " + beepme.getCategorySpecific();
                }
            } else {
                mtitle = "Time beep";
            }
        }

        tempbeepsnooze.setTitle(mtitle);
        tempbeepsnooze.setMessage(snoozemessage);
        tempbeepsnooze.setEntered_on(currenttime.getMillis());
        tempbeepsnooze.setringtoneurl(beepme.getringtone_url());

        // The returned row id becomes the snooze id of the alarm below, so each snooze alarm can
        // be told apart from the beep's own alarm.
        long id = datasource.createBeepSnoosze(tempbeepsnooze);
        snozoebeeps = new ArrayList<BeepSnooze>();
        snozoebeeps = datasource.getallbeepsnooze();
        Toast.makeText(context, "Beep Snoozed!", Toast.LENGTH_LONG).show();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications use the beep id as their id, so cancel(beepid) removes the notification
        // being snoozed.
        mNotificationManager.cancel(beepid);
        DateTime dt1 = DateTime.parse(tempbeepsnooze.getSnoozetime().trim(), myformat2);
        long alarmMillis = dt1.getMillis();

        // The snooze time just formatted is parsed back for the alarm, so the alarm and the timer
        // agree on the same minute.
        Common.SetAlarm(context, alarmMillis, beepid, (int) id, "s");
    }

    /**
     * Stores the location accuracy mode that getAccuracy reads back. commit writes synchronously,
     * so a following SetFusedLocationService sees the new value.
     */
    public void setAccuracy(String accuracy) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("beep_acc", accuracy); //saving
        editor.commit();
    }

    /**
     * Returns null when no mode has been saved; SetFusedLocationService turns that into High.
     */
    public String getAccuracy() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String accuracy = prefs.getString("beep_acc", null);
        return accuracy;
    }

    /**
     * The flag is cleared even when the client is not connected. The next
     * CheckIfStopListenToLocation that finds location needed will then build a new client.
     */
    public void RemoveLocationService() {
        listeningtolocation = false;
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Builds a new GoogleApiClient on every call, after disconnecting the previous one, and
     * rereads the accuracy preference. connect() is asynchronous: updates are requested only in
     * onConnected, and only if some beep still needs location.
     */
    public void SetFusedLocationService() {
        listeningtolocation = false;
        // The previous client is disconnected before the reference is replaced, since this field
        // is the only place that holds it.
        if (googleApiClient != null) googleApiClient.disconnect();
        Accuracy = getAccuracy();
        fusedLocationProviderApi = LocationServices.FusedLocationApi;
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (Accuracy == null || Accuracy.isEmpty()) Accuracy = "High";
        // Urgent asks for high-accuracy locations every 20 s, never faster than 10 s. High uses
        // the same priority every 4 minutes, never faster than 3. Any other mode uses balanced
        // power at the same 4-minute rate.
        if (Accuracy.equals("Urgent")) {
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(20000)
                    .setFastestInterval(10000);
            //update every 20 seconds
        } else if (Accuracy.equals("High")) {
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(240000)
                    .setFastestInterval(180000);
            //update every 4 minutes
        } else {
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(240000)
                    .setFastestInterval(180000);
            //update every 4 minutes with balanced power
        }
        // connect() returns before the connection exists, and the request built above is only used
        // in onConnected. listeningtolocation is set to true now and may be cleared there if no
        // beep needs location.
        googleApiClient.connect();
        listeningtolocation = true;
    }

    /**
     * Marks the service as bound, so processLocationBeep starts publishing locations to
     * MainActivity.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mBound = true;
        return mBinder;
    }

    /**
     * Clears mBound, so locations stop being copied to MainActivity.location until a later bind or
     * rebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        mBound = false;
        return true;// returning true makes later binds call onRebind
    }

    @Override
    public void onRebind(Intent intent) {
        mBound = true;
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the static datasource shared with activities and MyAlarm, stops the fused
        // client and the timer.
        datasource.close();
        // Disconnecting the client ends its location updates, and shutdown stops further periodic
        // ticks. The static lists stay in memory for the next onCreate, which reopens the
        // datasource.
        googleApiClient.disconnect();
        scheduler.shutdown();
    }

    /**
     * Alternative path using the platform LocationManager instead of the fused client. GPS updates
     * come at most every 5 minutes after 20 m of movement and network updates every 90 seconds
     * after 10 m. Both go to mLocationListener and from there to processLocationBeep.
     */
    public void SetLocationService() {
        proximityLocation.requestLocationUpdates(LocationManager.GPS_PROVIDER, ONE_MINUTE_IN_MILLIS * 5, 20, mLocationListener);
        proximityLocation.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, (long) (ONE_MINUTE_IN_MILLIS * 1.5), 10, mLocationListener);
        //every 1.5 minutes if minimum dist 10 metres
        proximityLocation.addGpsStatusListener(gpsStatusListener);
    }

    /**
     * Records that a time beep fired. Its done key goes into the matching in-memory list first, so
     * later ticks in the same minute skip it, and then a time Beepsent row is written and the beep
     * is updated in the database. daynum is the weekday for repeat beeps, giving key id_day, and
     * epoch seconds for the others, whose key is the id alone.
     */
    public static void SetBeepSentForTimeBeep(Beepme beepme, int daynum, String currentTime) {
        if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {
            String keytoAdd = beepme.getId() + "_" + daynum;
            doneBeepID_Time_Repeat.add(keytoAdd);
        } else {
            doneBeepID_Time.add((int) beepme.getId());
        }
        Beepsent myBeepmeSent = new Beepsent();
        myBeepmeSent.setSeton(daynum);//day of week for repeat beeps, otherwise time in seconds
        myBeepmeSent.setBeepid(beepme.getId());
        myBeepmeSent.setLatitude(BeepService.curLat);
        myBeepmeSent.setLongitude(BeepService.curLongi);
        myBeepmeSent.setbeeptype("time");
        myBeepmeSent.settimebeep_time(currentTime);
        // entered_on is written in the minute format here, while location rows store DateTime's
        // default ISO string.
        myBeepmeSent.setentered_on(new DateTime().toString(myformat2));
        myBeepmeSent.setBeepSentToServer(0);
        myBeepmeSent.setuserid(Beepme.MYUSERID);
        myBeepmeSent.setisSnoozed(0);
        datasource.createBeepmesent(myBeepmeSent);
        datasource.update_beepisdone(beepme);
    }

    // Listener for location updates from the LocationManager
    private final android.location.LocationListener mLocationListener = new android.location.LocationListener() {
        // Platform listener used by SetLocationService. Only location changes are acted on, and
        // they go through the same processLocationBeep as fused updates.
        @Override
        public void onLocationChanged(final Location location) {
            processLocationBeep(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Counts GPS stop events since the last start: a start resets gpscount to 0, and each stop
     * adds one.
     */
    GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    gpscount = 0;
                    break;

                case GpsStatus.GPS_EVENT_STOPPED:
                    gpscount++;
                    break;
            }
        }
    };

    /**
     * Entry point for every location from either provider. It publishes the location to whichever
     * screens are flagged and records it as the current position. It then checks each enabled
     * location beep with a specific place (BeepLOCORTIME 0, BeepCurLocORSpecific s) that applies
     * today: date beeps on their date, repeat beeps on a selected weekday, other types every day.
     * CheckforSent does the distance test.
     */
    private void processLocationBeep(final Location locaton) {
        if (mBound) {
            //retrieve data and show on front
            MainActivity.location = locaton;
        }
        if (mResult) {
            //retrieve data and show on front
            ResultActivity.update_current_loc(locaton);
        }

        if (mFullResult) {
            //retrieve data and show on front
            FullMapActivity.update_current_loc(locaton);
        }
        curLat = locaton.getLatitude();
        curLongi = locaton.getLongitude();
        LocalDate curdate = LocalDate.now();
        int week_day_now = curdate.getDayOfWeek();//returns day of week 1 to 7 with 1 being monday

        week_day_now = week_day_now + 1;//shift so that monday=2, matching the stored repeat days
        if (week_day_now == 8) week_day_now = 1;// sunday is 1
        // values is loaded here if it is still null. With no beeps at all, updates are stopped and
        // the loop below does nothing.
        if (values == null) {
            values = datasource.getAllBeepmes();
        }
        if (values.size() == 0) {
            RemoveLocationService();
        }
        for (int i = 0; i < values.size(); i++) {
            Beepme beepme = values.get(i);
            if (beepme.getEnabled() == false) continue;

            String BeepCurLocORSpecific = beepme.getBeepCurLocORSpecific();
            if (beepme.getBeepLOCORTIME() != 0 || !BeepCurLocORSpecific.equals("s")) continue;

            String beeptype = beepme.getbeeptype();
            if (beeptype.equals(Beepme.beepmetype_date)) {
                String seton = beepme.getSeton();  //dd/mm/yyyy
                seton = seton.trim();
                // Both sides are parsed from date-only strings, so the comparison matches anywhere
                // within the beep's day.
                DateTime dt1 = DateTime.parse(seton, onlydateformat);

                String currentTime1 = new DateTime().toString(onlydateformat);
                currentTime1 = currentTime1.trim();
                DateTime dt2 = DateTime.parse(currentTime1, onlydateformat);
                if (dt2.isEqual(dt1)) {
                    // The value passed on is the start of the beep's date in epoch seconds. For a
                    // non-repeat beep it only fills the Beepsent row, since the done key is the
                    // id.
                    long secondstime = dt2.getMillis();
                    CheckforSent(beepme, (int) (secondstime / 1000), locaton);
                }
            } else if (beeptype.equals(Beepme.beepmetype_repeat)) {
                String seton = beepme.getSeton();

                String daysturned[] = new String[7];
                if (seton.equals("") || seton.equals("All Days")) {
                    daysturned[0] = "1";
                    daysturned[1] = "2";
                    daysturned[2] = "3";
                    daysturned[3] = "4";
                    daysturned[4] = "5";
                    daysturned[5] = "6";
                    daysturned[6] = "7";
                } else {
                    //convert all days to simple numbers
                    daysturned = seton.split("", -1);
                }

                LocalDate date_time_now = curdate;
                int day_of_week = date_time_now.getDayOfWeek();//1 is monday, 7 is sunday
                // Same Sunday reset as in the timer and onStartCommand; whichever of them runs
                // first on a Sunday clears the week for this beep.
                if (day_of_week == 7 /*sunday*/) {
                    if (beepme.getrepeatbeepcleared() == 0) {
                        beepme.setrepeatbeepcleared(1);
                        repeatcleared = true;
                        datasource.updateRepeatCleared(beepme.getId(), 1);
                        datasource.ResetAllBeepmeSentForAll();
                    }
                } else {
                    if (beepme.getrepeatbeepcleared() == 1) {
                        datasource.updateRepeatCleared(beepme.getId(), 0);
                        beepme.setrepeatbeepcleared(0);
                    }
                }
                // week_day_now uses the stored numbering, Sunday=1 to Saturday=7. On a Thursday it
                // is 5, so a beep set on "25" matches through its 5 and is checked with daynum 5.
                for (int k = 0; k < daysturned.length; k++) {
                    if (!daysturned[k].equals("")) {
                        int daynum_inweek = Integer.parseInt(daysturned[k]);//out of 1 to 7 representing week
                        if (week_day_now == daynum_inweek)//if today date is matching
                        {
                            CheckforSent(beepme, daynum_inweek, locaton);
                        }
                    }
                }
            } else {
                // Other types apply every day. The current epoch seconds are passed only for the
                // Beepsent row.
                DateTime dt2 = new DateTime();
                long milliseconds = dt2.getMillis();
                CheckforSent(beepme, (int) (milliseconds / 1000), locaton);
            }
        }
    }

    /**
     * Decides whether a location fires a location beep. Beeps with no category are area beeps,
     * which fire on entry, or on exit when BeepINOUT is o. Beeps with a category are spot finders,
     * which announce entering and leaving the area and list nearby places while inside. daynum is
     * both the Beepsent seton value and the day part of repeat done keys.
     */
    private void CheckforSent(Beepme beepme, int daynum, Location locaton) {
        String beepCategory = beepme.getCategory();
        String beepSubCategory = beepme.getCategorySpecific();
        // Locations whose reported accuracy radius is 100 m or more are ignored, so a coarse
        // reading cannot trigger an area.
        if (locaton.getAccuracy() < 100) {
            if (beepCategory.equals("") || beepCategory.toLowerCase().equals("none")) {//i.e this is not a spot finder beep
                String inarea = beepme.getBeepINOUT();
                int id = (int) beepme.getId();
                // A beep already fired today (repeat beeps, id_day key) or at all (others, id key)
                // is skipped. This stops every later location inside the area from firing it
                // again.
                boolean alreadysent = false;
                if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {

                    String keyforcheck = beepme.getId() + "_" + daynum;
                    if (doneBeepID_Location_Repeat.contains(keyforcheck)) {
                        alreadysent = true;
                    }
                } else {
                    if (doneBeepID_Location.contains(id)) {
                        alreadysent = true;
                    }
                }

                if (!alreadysent) {//so that only one time can run if notication has been sent already
                    // Coordinates and radius are stored as strings that may carry single quotes,
                    // which are stripped before parsing. A value that is still not a number
                    // throws.
                    Location myloc = new Location("");
                    String lat = beepme.getLatitude();
                    lat = lat.replace("'", "");
                    lat = lat.replace("'", "");
                    myloc.setLatitude(Double.parseDouble(lat));
                    String longi = beepme.getLongitude();
                    longi = longi.replace("'", "");
                    longi = longi.replace("'", "");
                    myloc.setLongitude(Double.parseDouble(longi));
                    float dis = locaton.distanceTo(myloc);
                    String inmetre = beepme.getProximity();
                    inmetre = inmetre.replace("'", "");
                    inmetre = inmetre.replace("'", "");
                    double mainproximity = Double.parseDouble(inmetre);
                    mainproximity += 100;//100 metre margin around the area
                    // Example: a proximity of 250 plus the margin gives 350, so a location 300 m
                    // from the point counts as inside.
                    if (dis <= mainproximity) {
                        // In exit mode (o), being inside only arms the beep by storing BeepAMIIN
                        // 1, and the notification comes later from the outside branch. In any
                        // other mode the beep fires on entry and is closed at once.
                        if (inarea.equals("o")) {
                            //remember that the user has been inside the area
                            if (!beepme.getBeepAMIIN().equals("1")) {
                                beepme.setBeepAMIIN("1");
                                datasource.updateBeepme_INOUT(beepme);
                            }
                        } else {
                            // An empty title falls back to Location reminder, and the beep's
                            // stored message becomes the notification text.
                            doTask(beepme, beepme.getTitle().equals("") ? "Location reminder" : beepme.getTitle(), beepme.getMessage(), 0);
                            Beepsent mybeepsent = new Beepsent();
                            mybeepsent.setSeton(daynum);
                            mybeepsent.setBeepid(beepme.getId());
                            mybeepsent.setLatitude(BeepService.curLat);
                            mybeepsent.setLongitude(BeepService.curLongi);
                            mybeepsent.setbeeptype("loc");
                            mybeepsent.setentered_on(new DateTime().toString());
                            mybeepsent.setBeepSentToServer(0);
                            mybeepsent.setuserid(Beepme.MYUSERID);
                            mybeepsent.setisSnoozed(0);
                            datasource.createBeepmesent(mybeepsent);
                            if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {
                                String keyforcheck = beepme.getId() + "_" + daynum;
                                doneBeepID_Location_Repeat.add(keyforcheck);
                            } else {
                                doneBeepID_Location.add((int) beepme.getId());
                            }
                            datasource.update_beepisdone(beepme);
                            CheckIfStopListenToLocation();
                        }
                    } else if (inarea.equals("o") && beepme.getBeepAMIIN().equals("1")) {
                        // Exit mode fires only after the beep was armed inside. BeepAMIIN becomes
                        // 2 so the beep no longer reads as inside, and it is then closed like an
                        // entry firing.
                        doTask(beepme, beepme.getTitle().equals("") ? "Location reminder" : beepme.getTitle(), "You are moving out of " + beepme.getArea(), 0);
                        Beepsent mybeepsent = new Beepsent();
                        mybeepsent.setSeton(daynum);
                        mybeepsent.setBeepid(beepme.getId());
                        mybeepsent.setLatitude(BeepService.curLat);
                        mybeepsent.setLongitude(BeepService.curLongi);
                        mybeepsent.setbeeptype("loc");
                        mybeepsent.setentered_on(new DateTime().toString());
                        mybeepsent.setBeepSentToServer(0);
                        mybeepsent.setuserid(Beepme.MYUSERID);
                        mybeepsent.setisSnoozed(0);
                        datasource.createBeepmesent(mybeepsent);
                        beepme.setBeepAMIIN("2");
                        datasource.updateBeepme_INOUT(beepme);
                        if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {
                            String keyforcheck = beepme.getId() + "_" + daynum;
                            doneBeepID_Location_Repeat.add(keyforcheck);
                        } else {
                            doneBeepID_Location.add((int) beepme.getId());
                        }
                        datasource.update_beepisdone(beepme);
                        CheckIfStopListenToLocation();
                    }
                }
            } else//we need to check for spotfinder
            {
                // Spot finder: insent and outsent record whether the start and finish
                // notifications have gone out, so each is sent once. Entering announces the start
                // and loads nearby places for the category. Leaving after having been inside
                // announces the finish and closes the beep.
                boolean alreadysent = false;
                if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat)) {
                    String keyforcheck = beepme.getId() + "_" + daynum;
                    if (doneBeepID_Location_Repeat.contains(keyforcheck)) {
                        alreadysent = true;
                    }
                } else {
                    if (doneBeepID_Location.contains((int) beepme.getId())) {
                        alreadysent = true;
                    }
                }

                if (!alreadysent) {
                    // Starts empty and is filled only by the getSpotfinder calls below, so a
                    // location that is not the first one inside relies on the reload further down.
                    List<CatLocData> locs = new ArrayList<CatLocData>();
                    Location myloc = new Location("");
                    String lat = beepme.getLatitude();
                    lat = lat.replace("'", "");
                    lat = lat.replace("'", "");
                    myloc.setLatitude(Double.parseDouble(lat));
                    String longi = beepme.getLongitude();
                    longi = longi.replace("'", "");
                    longi = longi.replace("'", "");
                    myloc.setLongitude(Double.parseDouble(longi));
                    float dis = locaton.distanceTo(myloc);
                    String inmetre = beepme.getProximity();
                    inmetre = inmetre.replace("'", "");
                    inmetre = inmetre.replace("'", "");
                    double mainproximity = Double.parseDouble(inmetre);
                    mainproximity += 100;//100 metre margin around the area
                    int insent = beepme.getInsent();
                    int outsent = beepme.getOutsent();

                    if (dis <= mainproximity) {
                        // First location inside the area: notify, keep this location as the spot
                        // list's origin, arm BeepAMIIN, and set insent 1 and is_done -1 both on
                        // the object and in the database. is_done -1 keeps the beep out of the
                        // timer's and onStartCommand's checks, which need 0, while the spot finder
                        // stays active.
                        if (insent == 0) {
                            // If the stored message already starts with "you are" it is used as it
                            // is; otherwise You are in and the area name are put in front of it.
                            Common.SendNotification(beepme.getTitle().equals("") ? (beepme.getCategorySpecific().equals("") ? "Spot finder started for " + Common.GetCategoryFromCat(beepme.getCategory()) : "Spot finder started for " + beepme.getCategorySpecific()) : "Spot finder started for " + beepme.getTitle(),
                                    (beepme.getMessage().toLowerCase().startsWith("you are") ? beepme.getMessage() : "You are in " + beepme.getArea() + "\n" + beepme.getMessage()),
                                    (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", false, 0);
                            lastinlocation = locaton;
                            if (!beepme.getBeepAMIIN().equals("1")) {
                                beepme.setBeepAMIIN("1");
                                datasource.updateBeepme_INOUT(beepme);
                            }
                            beepme.setInsent(1);
                            beepme.setis_done(-1);
                            insent = 1;
                            datasource.updateInsent(beepme.getId(), 1);
                            datasource.updateIsDone(beepme.getId(), -1, 0);
                            locs = datasource.getSpotfinder((int) beepme.getId(), locaton);
                            int c = 0;
                            // Writes beepme back into values at the position with the same id, so
                            // the list holds this object with its new flags.
                            for (Beepme beepinlist : values) {
                                if (beepinlist.getId() == beepme.getId()) {
                                    values.set(c, beepme);
                                    break;
                                }
                                c++;
                            }
                        }
                    } else {
                        // Leaving counts only if the user was inside (BeepAMIIN 1); a location
                        // outside the area before ever entering it does nothing.
                        if (outsent == 0) {
                            if (beepme.getBeepAMIIN().equals("1")) {
                                Common.SendNotification(beepme.getTitle().equals("") ? (beepme.getCategorySpecific().equals("") ? "Spot finder finished for " + Common.GetCategoryFromCat(beepme.getCategory()) : "Spot finder finished for " + beepme.getCategorySpecific()) : "Spot finder finished for " + beepme.getTitle()
                                        , "You are moving out of " + beepme.getArea(), (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", false, 0);
                                datasource.updateOutSent(beepme.getId(), 1);
                                datasource.update_beepisdone(beepme);
                                beepme.setOutsent(1);
                                beepme.setis_done(1);
                                outsent = 1;
                                // BeepAMIIN 2 and is_done 1 close the spot finder, so later
                                // locations no longer pass the timer or the entry checks.
                                beepme.setBeepAMIIN("2");
                                datasource.updateBeepme_INOUT(beepme);
                                int c = 0;
                                for (Beepme beepinlist : values) {
                                    if (beepinlist.getId() == beepme.getId()) {
                                        values.set(c, beepme);
                                        break;
                                    }
                                    c++;
                                }
                                CheckIfStopListenToLocation();
                            }
                        }
                    }

                    // While the user is inside and the finish has not been sent, nearby places are
                    // checked on every location, provided the beep has any spot finder places.
                    if (insent == 1 && outsent == 0) {
                        //check if there are any spot finder of this category left which has not been notified
                        if (beepme.getNumSpotfinder() != 0) {
                            // An empty list means nothing was loaded on this location. The list is
                            // reloaded around the current location, and that location becomes the
                            // new origin.
                            if (locs.size() == 0) {
                                lastinlocation = locaton;
                                locs = datasource.getSpotfinder((int) beepme.getId(), locaton);
                            }
                            // Moving more than 100 m from the origin reloads the list around the
                            // new position, so the place distances reflect where the user is now.
                            if (locaton.distanceTo(lastinlocation) > 100) {
                                //user has moved more than 100 metres from previous location which means
                                //i should redo this again with new updated locs with new changed location
                                locs = datasource.getSpotfinder((int) beepme.getId(), locaton);
                            }
                            for (int q = 0; q < locs.size(); q++) {
                                CatLocData myloc1 = locs.get(q);
                                // Each place within 100 m that is not done gets its own
                                // notification, which carries the place id and coordinates. The
                                // place is then marked done in memory and in the database, so it
                                // is announced only once.
                                if (myloc1.getDist() <= 100 && myloc1.getdone() == 0) {
                                    String mytitle = beepme.getTitle().equals("") ? (beepme.getCategorySpecific().equals("")
                                            ? "Spot finder for " + Common.GetCategoryFromCat(beepme.getCategory())
                                            : "Spot finder for " + beepme.getCategorySpecific()) : "Spot finder for " + beepme.getTitle();
                                    Common.SendNotification("Found " + myloc1.getName() + " near you.", mytitle, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), myloc1.getId(), myloc1.getLat(), myloc1.getLng(), false, 0);
                                    myloc1.setdone(1);
                                    datasource.updateSpotfinderDone(myloc1.getId());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Performs a beep's action and notifies the user, with newtask choosing the action: 0 notify
     * only, 1 and 2 WiFi on and off, 3 and 4 mobile data on and off, 5 to 7 silent, vibrate and
     * ring, 8 and 9 Bluetooth on and off. Any other code notifies only. When an action applies, an
     * empty title becomes the action text; otherwise that text is put in front of the message.
     * type passes to SendNotification unchanged.
     */
    void doTask(final Beepme beepme, String title, String message, int type) {
        try {
            int newtask = beepme.getnewtask();
            if (newtask == 0) {
                Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
            } else if (newtask == 1) {
                // If WiFi is already in the wanted state, nothing is changed and the notification
                // says so.
                WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    if (title.equals("")) title = "WiFi turned on";
                    else message = "WiFi turned on." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    if (title.equals("")) title = "WiFi is already turned on";
                    else message = "WiFi is already turned on." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else if (newtask == 2) {
                WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    if (title.equals("")) title = "WiFi turned off";
                    else message = "WiFi turned off." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    if (title.equals("")) title = "WiFi is already turned off";
                    else message = "WiFi is already turned off." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else if (newtask == 3) {
                // success becomes true only if the reflective call returns without an exception.
                // Any failure leads to the Could not notification, which asks the user to change
                // the setting in settings.
                boolean success = false;
                // Below API 21 the call goes to setMobileDataEnabled on ConnectivityManager's
                // internal mService object; from API 21 on it goes to TelephonyManager's
                // setDataEnabled. Both methods are found by reflection, and each catch only prints
                // the trace and leaves success false.
                if (Build.VERSION.SDK_INT < 21) {
                    ConnectivityManager dataManager;
                    dataManager = (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
                    try {
                        Class cmClass = Class.forName(dataManager.getClass().getName());
                        Field connectivityManagerField = cmClass.getDeclaredField("mService");
                        connectivityManagerField.setAccessible(true);
                        Object connectivityManager = null;
                        connectivityManager = connectivityManagerField.get(dataManager);

                        Class connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
                        Method setMobileDataEnabledMethod;

                        setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                        setMobileDataEnabledMethod.setAccessible(true);
                        setMobileDataEnabledMethod.invoke(connectivityManager, true);
                        success = true;

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        final Method setDataEnabled = tm.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                        if (null != setDataEnabled) {
                            setDataEnabled.invoke(tm, true);
                            success = true;
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                if (success) {
                    if (title.equals("")) title = "Mobile data turned on";
                    else message = "Mobile data turned on." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    if (title.equals("")) {
                        title = "Could not turn on Mobile data";
                        message = "Please do it explicitly yourself from settings." + "\n" + message;
                    } else {
                        message = "Could not turn on Mobile data.\nPlease do it explicitly yourself from settings." + "\n" + message;
                    }
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else if (newtask == 4) {
                // Uses the same two reflective routes as newtask 3, passing false to switch mobile
                // data off.
                boolean success = false;
                if (Build.VERSION.SDK_INT < 21) {
                    ConnectivityManager dataManager;
                    dataManager = (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
                    try {
                        Class cmClass = Class.forName(dataManager.getClass().getName());
                        Field connectivityManagerField = cmClass.getDeclaredField("mService");
                        connectivityManagerField.setAccessible(true);
                        Object connectivityManager = null;
                        connectivityManager = connectivityManagerField.get(dataManager);

                        Class connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
                        Method setMobileDataEnabledMethod;

                        setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                        setMobileDataEnabledMethod.setAccessible(true);
                        setMobileDataEnabledMethod.invoke(connectivityManager, false);
                        success = true;

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        final Method setDataEnabled = tm.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                        if (null != setDataEnabled) {
                            setDataEnabled.invoke(tm, false);
                            success = true;
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                if (success) {
                    if (title.equals("")) title = "Mobile data turned off";
                    else message = "Mobile data turned off." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    if (title.equals("")) {
                        title = "Could not turn off mobile data.";
                        message = "Please do it explicitly yourself from settings." + "\n" + message;
                    } else {
                        message = "Could not turn off mobile data.\nPlease do it explicitly yourself from settings." + "\n" + message;
                    }
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else if (newtask == 5) {
                // The ringer mode is read first, so a phone already in the wanted mode only gets
                // an already-enabled notice and is not changed.
                AudioManager audioManager = (AudioManager) contex.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    if (title.equals("")) title = "Silent mode enabed already";
                    else message = "Silent mode enabed already." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    if (Build.VERSION.SDK_INT < 21) {
                        if (title.equals("")) title = "Switched to silent mode";
                        else message = "Switched to silent mode." + "\n" + message;
                        Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                    } else {
                        if (title.equals("")) {
                            title = "Could not switch to silent mode.";
                            message = "Please do it explicitly yourself from settings." + "\n" + message;
                        } else {
                            message = "Could not switch to silent mode.\nPlease do it explicitly yourself from settings." + "\n" + message;
                        }
                        Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                    }
                }
            } else if (newtask == 6) {
                AudioManager audioManager = (AudioManager) contex.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    if (title.equals("")) title = "Vibration mode enabed already";
                    else message = "Vibration mode enabed already." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    if (title.equals("")) title = "Switched to vibration mode";
                    else message = "Switched to vibration mode." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else if (newtask == 7) {
                AudioManager audioManager = (AudioManager) contex.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    if (title.equals("")) title = "Ring mode enabed already";
                    else message = "Ring mode enabed already." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    if (title.equals("")) title = "Switched to Ring mode";
                    else message = "Switched to Ring mode." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else if (newtask == 8) {
                // Uses the default Bluetooth adapter, and its enabled state decides between
                // switching it and reporting that it is already in that state.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter.isEnabled() == false) {
                    bluetoothAdapter.enable();
                    if (title.equals("")) title = "Bluetooth Enabled";
                    else message = "Bluetooth Enabled." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    if (title.equals("")) title = "Bluetooth is already enabled";
                    else message = "Bluetooth is already enabled." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else if (newtask == 9) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                    if (title.equals("")) title = "Bluetooth Disabled";
                    else message = "Bluetooth Disabled." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                } else {
                    if (title.equals("")) title = "Bluetooth is already disabled";
                    else message = "Bluetooth is already disabled." + "\n" + message;
                    Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
                }
            } else {
                // Any unknown task code falls back to a plain notification with the title and
                // message unchanged.
                Common.SendNotification(title, message, (int) beepme.getId(), getApplicationContext(), beepme.getringtone_url(), 0, "", "", true, type);
            }
        } catch (Exception ex) {
            // Any exception from a system service or from SendNotification is saved and not
            // rethrown, so a failed action does not break the timer tick or the location handler
            // that called it.
            ExceptionHandler.SaveError(ex);
        }
    }

    // Runs when a GoogleApiClient object successfully connects.
    @Override
    public void onConnected(Bundle connectionHint) {
        // Do a quick check to get the current location if possible.
        MainActivity.location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        // Updates are requested with mLocationRequest only if some beep still needs location.
        // Otherwise listeningtolocation is cleared, so that a later CheckIfStopListenToLocation
        // that finds location needed builds a new client.
        if (datasource.ListenTOLocation_Total() == true) {
            listeningtolocation = true;
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
        } else listeningtolocation = false;
    }


    // Handles Location objects passed to the requestLocationUpdates event's
    // OnLocationListener.
    @Override
    public void onLocationChanged(Location location) {
        //Handle any returned Location object here.
        processLocationBeep(location);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        connectionResult.hasResolution();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
}
