/*
 * Handles alarm broadcasts for reminders. Each delivery wakes the screen with a static wake lock,
 * reads the beepid, snoozeid and typeofalarm extras, loads the reminder through
 * BeepService.datasource and routes it to deadline, snooze or time handling. The deadline and time
 * paths hand the reminder to doTask, which either posts a notification or first changes a device
 * setting (WiFi, mobile data, ringer mode or Bluetooth) and reports the outcome in the
 * notification text. Each delivery is then recorded as a Beepsent row and in the in-memory done
 * lists held on BeepService, which later broadcasts check so a delivery is not repeated. For
 * weekly repeating reminders the next selected weekday is computed and registered with
 * Common.SetAlarm, using the static formatter myformat1 that onReceive sets before anything else
 * reads it.
 */
package com.valdalia.beepme;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The whole broadcast, database reads and writes included, runs synchronously inside onReceive
 * between acquire and release.
 */
public class TimeBeepReciever extends WakefulBroadcastReceiver
{
    /**
     * Uses the pattern "dd/MM/yyyy hh:mm a" in English, so any text parsed with it needs a
     * two-digit 12-hour time plus an AM/PM marker after the date, such as "07:30 PM". It parses
     * next-alarm moments and formats the timestamps stored on time-beep records.
     */
    static DateTimeFormatter myformat1;

    /**
     * One lock is shared by every receiver instance; acquire replaces it and release clears it.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Releases any lock still held before creating a new one, so back-to-back broadcasts cannot
     * lose the only reference to an earlier held lock. The flags turn the screen on when the lock
     * is acquired, keep it at full brightness while held, and keep it on briefly after release.
     */
    public static void acquire(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "BeepME");
        wakeLock.acquire();
    }
    /**
     * Setting the field to null makes a second call do nothing, instead of releasing the same lock
     * again.
     */
    public static void release()
    {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * Acquires the wake lock, reloads the done lists if they are empty, looks up the reminder and
     * dispatches on typeofalarm. "d" goes to deadlinebeep, "s" posts the stored snooze, and any
     * other value goes to timeBeep. Nothing is delivered when the datasource is absent, the
     * reminder is missing or the reminder is disabled. The lock is released at the end, once
     * dispatch returns.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        acquire(context);
        Bundle extras = intent.getExtras();
        // Bundle.getInt yields 0 when the key is absent, so a missing id looks up record 0.
        int beepid=extras.getInt("beepid");
        int snoozeid=extras.getInt("snoozeid");
        String typeofalarm=extras.getString("typeofalarm");
        // Rebuilt on every broadcast so the static field is set before deadlinebeep, timeBeep and
        // SetBeepSentForTimeBeep read it.
        myformat1 = DateTimeFormat.forPattern("dd/MM/yyyy hh:mm a").withLocale(Locale.ENGLISH);

        // Because the nested if has no braces, the list is loaded only when it is null or empty
        // and a datasource exists. Once the list holds entries, later broadcasts keep using the
        // in-memory copy instead of rereading the database.
        if (BeepService.doneBeepID_Time==null || BeepService.doneBeepID_Time.size()==0)
        if (BeepService.datasource!=null)
        {
            BeepService.doneBeepID_Time=new ArrayList<>();
            BeepService.doneBeepID_Time=BeepService.datasource.getAllDoneTimeBeepsID();
        }


        // Same lazy load for repeat deliveries. Entries here are checked against strings of the
        // form id_weekday, such as "12_3", rather than plain ids.
        if (BeepService.doneBeepID_Time_Repeat==null || BeepService.doneBeepID_Time_Repeat.size()==0)
        if (BeepService.datasource!=null)
        {
            BeepService.doneBeepID_Time_Repeat=new ArrayList<>();
            BeepService.doneBeepID_Time_Repeat=BeepService.datasource.getAllDoneTimeBeepsID_Repeat();
        }


        if (BeepService.datasource!=null)
        {
            Beepme sinfleBeepme = BeepService.datasource.getSinfleBeepme(beepid);

            // A null reminder, or one whose enabled flag is false, ends the broadcast with no
            // delivery and no rescheduling. A disabled repeating reminder therefore registers no
            // next alarm from here.
            if (sinfleBeepme != null)
            if (sinfleBeepme.getEnabled()==true)
            {
                if (typeofalarm.equals("d"))
                    deadlinebeep(context, beepid, sinfleBeepme);
                else
                if (typeofalarm.equals("s"))
                {
                    // The snooze row is looked up by snoozeid, but the notification id and the
                    // delete both use the beepid stored on that row. After the delete,
                    // BeepService.snozoebeeps is refreshed from the database so the in-memory list
                    // no longer holds the snooze.
                    BeepSnooze singlebeepsnooze = BeepService.datasource.getSinglebeepsnooze(snoozeid);
                    if (singlebeepsnooze != null)
                    {
                        // The final argument is 0 here, the same value timeBeep passes through
                        // doTask; deadline notifications pass 1.
                        Common.SendNotification(
                                singlebeepsnooze.getTitle(),
                                singlebeepsnooze.getMessage(),
                                (int)singlebeepsnooze.getBeepid(), context, singlebeepsnooze.getringtoneurl(), 0,"","",true,0);
                        BeepService.datasource.DeleteBeepSnooze((int)singlebeepsnooze.getBeepid());
                        BeepService.snozoebeeps = BeepService.datasource.getallbeepsnooze();
                    }
                }
                else
                    timeBeep(context, beepid, sinfleBeepme);
            }
        }
        release();
    }
    /**
     * Runs only while the reminder's is_done is 0, and branches on beeptype. Date reminders and
     * other non-repeat reminders notify once, guarded by doneBeepID_Location. Repeat reminders
     * notify once per weekday, guarded by doneBeepID_Location_Repeat, and then try to schedule the
     * next occurrence. Each delivery posts "Deadline reached" through doTask with type 1, stores a
     * Beepsent row of type "loc", marks the deadline done, updates the record and raises
     * BeepService.stopListeningCheck_FROm_TimeBeepReciever.
     */
    private void deadlinebeep(Context context, int beepid, Beepme sinfleBeepme)
    {
        int thisDeadLineId = beepid;
        String thisDeadlinedate = sinfleBeepme.getdeadlinedate();

        if (sinfleBeepme.getis_done() == 0)
        {
            // Removes the placeholder texts so only a time such as "07:30 PM" remains. The repeat
            // branch appends this time to a date and parses the result with myformat1.
            thisDeadlinedate=thisDeadlinedate.replace("not set","").replace("no set","").trim();
            String beeptype = sinfleBeepme.getbeeptype();
            if (beeptype.equals(Beepme.beepmetype_date))
            {
                // The current time in whole seconds since the epoch, narrowed to int and stored as
                // the record's seton.
                int timebeep=(int)(new DateTime().getMillis()/1000);
                // This in-memory id list decides whether the deadline was already delivered. The
                // list is filled below after delivery, and this class never reloads it from the
                // database.
                if (!BeepService.doneBeepID_Location.contains((int) sinfleBeepme.getId()))
                {
                    String msg="Location reminder";
                    // A non-empty title is used as the message as it is. With an empty title, a
                    // category of "" or "none" (in any case) gives the generic text. Any other
                    // category gives "Spot finder for" followed by the name from
                    // Common.GetCategoryFromCat.
                    if (sinfleBeepme.getTitle().equals(""))
                    {
                        if (sinfleBeepme.getCategory().equals("") ||
                                sinfleBeepme.getCategory().toLowerCase().equals("none"))
                            msg = "Location reminder";
                        else
                            msg = "Spot finder for " + Common.GetCategoryFromCat(sinfleBeepme.getCategory());
                    }
                    else
                    {
                        msg=sinfleBeepme.getTitle();
                    }

                    // Type 1 is forwarded unchanged as the final SendNotification argument.
                    doTask(sinfleBeepme,"Deadline reached",msg,1,context);

                    // The record captures the coordinates last stored on BeepService, is tagged
                    // "loc" with a zero sent-to-server flag, and keeps the ISO text of the current
                    // time in entered_on.
                    Beepsent beepsent = new Beepsent();
                    beepsent.setSeton(timebeep);
                    beepsent.setBeepid(sinfleBeepme.getId());
                    beepsent.setLatitude(BeepService.curLat);
                    beepsent.setLongitude(BeepService.curLongi);
                    beepsent.setbeeptype("loc");
                    beepsent.setentered_on(new DateTime().toString());
                    beepsent.setBeepSentToServer(0);
                    beepsent.setuserid(Beepme.MYUSERID);
                    beepsent.setisSnoozed(0);

                    // Set on the in-memory object so update_beepisdone below persists it.
                    sinfleBeepme.setdeadlinedone(1);

                    BeepService.datasource.createBeepmesent(beepsent);
                    // A repeat key pairs the id with the same value stored in seton, so the done
                    // list and the stored record agree.
                    if (sinfleBeepme.getbeeptype().equals(Beepme.beepmetype_repeat))
                    {
                        BeepService.doneBeepID_Location_Repeat.add(sinfleBeepme.getId() + "_" + timebeep);
                    }
                    else
                    {
                        BeepService.doneBeepID_Location.add((int) sinfleBeepme.getId());
                    }
                    BeepService.datasource.update_beepisdone(sinfleBeepme);
                    // Raised only when a delivery happened, never when the done check skipped it.
                    BeepService.stopListeningCheck_FROm_TimeBeepReciever = true;
                }
            }
            else
            {
                // Weekly repeating deadline: delivers at most once per weekday, then computes and
                // registers the next occurrence.
                if (beeptype.equals(Beepme.beepmetype_repeat))
                {
                    // Joda numbers Monday 1 through Sunday 7. Adding one and wrapping 8 to 1 gives
                    // Sunday 1 through Saturday 7, the numbering that the digits in seton are
                    // compared against. For Sunday, 7 becomes 8 and then 1; for Monday, 1 becomes
                    // 2.
                    int getdayofthisweek = LocalDate.now().getDayOfWeek() + 1;
                    if (getdayofthisweek == 8)
                        getdayofthisweek = 1;

                    // For reminder 12 on a Tuesday the key is "12_3".
                    String doneKey = sinfleBeepme.getId() + "_" + getdayofthisweek;

                    // Skips delivery when today's key is already in doneBeepID_Location_Repeat,
                    // the list it is added to below. The rescheduling below runs whether or not
                    // delivery happened.
                    if (!BeepService.doneBeepID_Location_Repeat.contains(doneKey))
                    {
                        String msg="Location reminder";
                        if (sinfleBeepme.getTitle().equals(""))
                        {
                            if (sinfleBeepme.getCategory().equals("") ||
                                    sinfleBeepme.getCategory().toLowerCase().equals("none"))
                                msg = "Location reminder";
                            else
                                msg = "Spot finder for " + Common.GetCategoryFromCat(sinfleBeepme.getCategory());
                        }
                        else
                        {
                            msg=sinfleBeepme.getTitle();
                        }
                        doTask(sinfleBeepme,"Deadline reached",msg,1,context);

                        Beepsent beepsent = new Beepsent();
                        // Stores the weekday number rather than a timestamp, matching the key
                        // added to the done list below.
                        beepsent.setSeton(getdayofthisweek);
                        beepsent.setBeepid(sinfleBeepme.getId());
                        beepsent.setLatitude(BeepService.curLat);
                        beepsent.setLongitude(BeepService.curLongi);
                        beepsent.setbeeptype("loc");
                        beepsent.setentered_on(new DateTime().toString());
                        beepsent.setBeepSentToServer(0);
                        beepsent.setuserid(Beepme.MYUSERID);
                        beepsent.setisSnoozed(0);

                        sinfleBeepme.setdeadlinedone(1);

                        BeepService.datasource.createBeepmesent(beepsent);
                        if (sinfleBeepme.getbeeptype().equals(Beepme.beepmetype_repeat))
                        {
                            BeepService.doneBeepID_Location_Repeat.add(sinfleBeepme.getId() + "_" + getdayofthisweek);
                        }
                        else
                        {
                            BeepService.doneBeepID_Location.add((int) sinfleBeepme.getId());
                        }
                        BeepService.datasource.update_beepisdone(sinfleBeepme);
                        BeepService.stopListeningCheck_FROm_TimeBeepReciever = true;
                    }

                    //Repeat Beep - setting next time
                    int nextday = 2;
                    // Separator placed between the date and the time when building the text parsed
                    // with myformat1.
                    String spscperator = " ";
                    // seton holds the selected weekdays as single digits in the Sunday-1
                    // numbering, for example "246" for Monday, Wednesday and Friday. An empty
                    // value or "All Days" means every day.
                    String week = sinfleBeepme.getSeton();
                    String[] array_days = new String[7];
                    // split with an empty pattern breaks the text into single characters. Empty
                    // pieces are dropped and the array is sized to the text length, so "246"
                    // becomes {"2","4","6"}. In the else branch, "1" to "7" fill the default
                    // seven-slot array.
                    if (!week.equals("") && !week.equals("All Days"))
                    {
                        String[] separated = week.split("", -1);
                        array_days = new String[week.length()];
                        int i = 0;
                        for (String s : separated)
                        {
                            if (!s.equals(""))
                            {
                                array_days[i] = s;
                                i++;
                            }
                        }
                    }
                    else
                        {
                        for (int i = 1; i <= 7; i++)
                        {
                            array_days[i - 1] = "" + i;
                        }
                    }

                    //checking if we have to clear old sent beeps
                    int getday = LocalDate.now().getDayOfWeek();
                    // Joda's 7 is Sunday. On the first Sunday run the reminder is flagged as
                    // cleared, in memory and in the database, and every sent-beep record is reset
                    // through ResetAllBeepmeSentForAll; later Sunday runs see the flag and skip
                    // the reset. Any other day removes the flag so the next Sunday clears again.
                    if (getday == 7)
                    {
                        if (sinfleBeepme.getrepeatbeepcleared() == 0)
                        {
                            sinfleBeepme.setrepeatbeepcleared(1);
                            BeepService.datasource.updateRepeatCleared(sinfleBeepme.getId(), 1);
                            BeepService.datasource.ResetAllBeepmeSentForAll();
                        }
                    }
                    else if (sinfleBeepme.getrepeatbeepcleared() == 1)
                    {
                        BeepService.datasource.updateRepeatCleared(sinfleBeepme.getId(), 0);
                        sinfleBeepme.setrepeatbeepcleared(0);
                    }


                    // With several days, the loop finds today's digit and schedules the day listed
                    // after it, wrapping to the first. If today is not in the list, no alarm is
                    // registered. The next day is taken in list order, so ascending digits give
                    // the next selected weekday.
                    if (array_days.length > 1)
                    {
                        for (int i = 0; i < array_days.length; i++)
                        {
                            if (!array_days[i].equals(""))
                            {
                                if (getdayofthisweek == Integer.parseInt(array_days[i]))
                                {
                                    int addthisday = 1;
                                    int getindex = i + 1;
                                    if (getindex == array_days.length)
                                        nextday = Integer.parseInt(array_days[0]);
                                    else
                                        nextday = Integer.parseInt(array_days[getindex]);

                                    // Worked example with "246": today 4 gives next 6 and adds 2
                                    // days. Today 6 wraps to "2", and since 2 is not after 6 it
                                    // adds 2 + (7 - 6) = 3 days.
                                    if (nextday > getdayofthisweek)
                                        addthisday = nextday - getdayofthisweek;
                                    else
                                        addthisday = (nextday + (7 - (getdayofthisweek)));

                                    LocalDate ld = LocalDate.now().plusDays(addthisday);

                                    // The date text plus, for example, " 07:30 PM" is parsed into
                                    // the alarm moment. A deadline time not in "hh:mm a" form
                                    // makes DateTime.parse throw, and nothing in this method
                                    // catches it. "d" is the code onReceive routes back to
                                    // deadlinebeep.
                                    DateTime myDate = DateTime.parse(((ld.toString("dd/MM/yyyy")).trim() + spscperator + thisDeadlinedate.trim()).trim(), myformat1);
                                    Common.SetAlarm(context, myDate.getMillis(), thisDeadLineId, 0,"d");
                                }
                            }
                        }
                    }
                    else
                    {
                        // With a single day, the wait is that digit plus the days left in the
                        // week. Day "3" on day 3 gives 3 + 4 = 7 days, the same weekday next week;
                        // day "3" on day 5 gives 3 + 2 = 5 days.
                        int notyetEqualedDay = Integer.parseInt(array_days[0]);

                        int addthisday = notyetEqualedDay + (7 - (getdayofthisweek));
                        LocalDate ld = LocalDate.now().plusDays(addthisday);

                        DateTime myDate = DateTime.parse(((ld.toString("dd/MM/yyyy")).trim() + spscperator + thisDeadlinedate.trim()).trim(), myformat1);
                        Common.SetAlarm(context, myDate.getMillis(), thisDeadLineId, 0,"d");
                    }
                }
                else
                {
                    // Any other beep type is a one-time deadline: it is delivered once per
                    // in-memory done-list entry and is never rescheduled here.
                    if (!BeepService.doneBeepID_Location.contains((int) sinfleBeepme.getId()))
                    {
                        String msg="Location reminder";
                        if (sinfleBeepme.getTitle().equals(""))
                        {
                            if (sinfleBeepme.getCategory().equals("") ||
                                    sinfleBeepme.getCategory().toLowerCase().equals("none"))
                                msg = "Location reminder";
                            else
                                msg = "Spot finder for " + Common.GetCategoryFromCat(sinfleBeepme.getCategory());
                        }
                        else
                        {
                            msg=sinfleBeepme.getTitle();
                        }
                        // Taken before doTask so the stored seton is the delivery moment in
                        // seconds.
                        int timebeep=(int)(new DateTime().getMillis()/1000);
                        doTask(sinfleBeepme,"Deadline reached",msg,1,context);
                        Beepsent beepsent = new Beepsent();
                        beepsent.setSeton(timebeep);
                        beepsent.setBeepid(sinfleBeepme.getId());
                        beepsent.setLatitude(BeepService.curLat);
                        beepsent.setLongitude(BeepService.curLongi);
                        beepsent.setbeeptype("loc");
                        beepsent.setentered_on(new DateTime().toString());
                        beepsent.setBeepSentToServer(0);
                        beepsent.setuserid(Beepme.MYUSERID);
                        beepsent.setisSnoozed(0);

                        sinfleBeepme.setdeadlinedone(1);

                        BeepService.datasource.createBeepmesent(beepsent);
                        if (sinfleBeepme.getbeeptype().equals(Beepme.beepmetype_repeat))
                        {
                            BeepService.doneBeepID_Location_Repeat.add(sinfleBeepme.getId() + "_" + timebeep);
                        }
                        else
                        {
                            BeepService.doneBeepID_Location.add((int) sinfleBeepme.getId());
                        }
                        BeepService.datasource.update_beepisdone(sinfleBeepme);
                        BeepService.stopListeningCheck_FROm_TimeBeepReciever = true;
                    }
                }
            }
        }
    }
    /**
     * Branches on beeptype into one-time beeps, dated beeps and weekly repeats. Each delivery
     * writes the message into the reminder via updateBeepme_Message, posts it through doTask with
     * type 0 under the reminder's title or "Beep Me!", and records it with SetBeepSentForTimeBeep,
     * which also fills the done lists checked here.
     */
    private void timeBeep(Context context, int beepid, Beepme sinfleBeepme)
    {
        if (sinfleBeepme!=null)
        {
            String typeOF = sinfleBeepme.getbeeptype();
            String time= sinfleBeepme.getBeepTime();
            String date=sinfleBeepme.getSeton();
            String tilte=sinfleBeepme.getTitle();

            // For a reminder that is neither dated nor repeating, the message carries only the
            // time. A reminder already in doneBeepID_Time returns without any change.
            if (!typeOF.equals(Beepme.beepmetype_date) && !typeOF.equals(Beepme.beepmetype_repeat))
            {
                if (BeepService.doneBeepID_Time.contains((int)sinfleBeepme.getId()))
                {
                    //this beep is already done. No need to do the task again
                    return;
                }
                else
                {
                    String msg="Time beep for "+time;
                    String tiltetext="Beep Me!";
                    if (!tilte.equals(""))
                        tiltetext=tilte;

                    // The message is saved on the record, with MessageData emptied, before the
                    // notification goes out.
                    sinfleBeepme.setMessage(msg);
                    sinfleBeepme.setMessageData("");
                    BeepService.datasource.updateBeepme_Message(sinfleBeepme);
                    doTask(sinfleBeepme,tiltetext,msg,0,context);
                    int timebeep=(int)(new DateTime().getMillis()/1000);
                    // One-time beeps record the epoch-second timestamp, and the formatted current
                    // time goes into timebeep_time.
                    SetBeepSentForTimeBeep(sinfleBeepme,timebeep,(new DateTime().toString(myformat1)));
                }
            }
            else
            if (typeOF.equals(Beepme.beepmetype_date))
            {
                if (BeepService.doneBeepID_Time.contains((int)sinfleBeepme.getId()))
                {
                    //this beep is already done. No need to do the task again
                    return;
                }
                else
                {
                    // Dated beeps put the seton value before the time in the message text.
                    String msg="Time beep for "+date+" "+time;
                    String tiltetext="Beep Me!";
                    if (!tilte.equals(""))
                        tiltetext=tilte;

                    sinfleBeepme.setMessage(msg);
                    sinfleBeepme.setMessageData("");
                    BeepService.datasource.updateBeepme_Message(sinfleBeepme);
                    doTask(sinfleBeepme,tiltetext,msg,0,context);
                    int timebeep=(int)(new DateTime().getMillis()/1000);
                    SetBeepSentForTimeBeep(sinfleBeepme,timebeep,(new DateTime().toString(myformat1)));
                }
            }
            else
            {
                // Uses the same Sunday-1 weekday numbering as deadlinebeep, so Monday yields 2.
                int getdayofthisweek=LocalDate.now().getDayOfWeek()+1;
                if (getdayofthisweek==8)
                    getdayofthisweek=1;

                String doneKey=sinfleBeepme.getId()+"_"+getdayofthisweek;
                if (!BeepService.doneBeepID_Time_Repeat.contains(doneKey))
                {
                    // Common.GetDayFromInt receives the weekday number in the Sunday-1 numbering.
                    String msg="Time beep for " + Common.GetDayFromInt(getdayofthisweek)+" "+time;
                    String tiltetext="Beep Me!";
                    if (!tilte.equals(""))
                        tiltetext=tilte;

                    sinfleBeepme.setMessage(msg);
                    sinfleBeepme.setMessageData("");
                    BeepService.datasource.updateBeepme_Message(sinfleBeepme);
                    doTask(sinfleBeepme,tiltetext,msg,0,context);
                    // The weekday number is passed as timebeep so the key SetBeepSentForTimeBeep
                    // adds equals doneKey above.
                    SetBeepSentForTimeBeep(sinfleBeepme,getdayofthisweek,(new DateTime().toString(myformat1)));
                }

                //Repeat Beep - setting next time
                int nextday=2;
                String spscperator=" ";

                // The day list is parsed as in deadlinebeep: "246" becomes {"2","4","6"}, and an
                // empty value or "All Days" gives all seven days. Rescheduling runs even when
                // today's key was already in the done list.
                String week=sinfleBeepme.getSeton();
                // seperate each charter of array
                String[] array_days=new String[7];
                if (!week.equals("") && !week.equals("All Days"))
                {
                    String[] separated = week.split("", -1);
                    array_days=new String[week.length()];
                    int i=0;
                    for(String s : separated) {
                        if (!s.equals(""))
                        {
                            array_days[i] = s;
                            i++;
                        }
                    }
                }
                else
                {
                    for ( int i=1; i<=7; i++)
                    {
                        array_days[i-1]=""+i;
                    }
                }

                //checking if we have to clear old sent beeps
                int getday=LocalDate.now().getDayOfWeek();
                // Weekly clearing works as in deadlinebeep: the first Sunday run resets all
                // sent-beep records once and flags the reminder, and any other day removes the
                // flag.
                if (getday==7)
                {
                    if (sinfleBeepme.getrepeatbeepcleared()==0)
                    {
                        sinfleBeepme.setrepeatbeepcleared(1);
                        BeepService.datasource.updateRepeatCleared(sinfleBeepme.getId(),1);
                        BeepService.datasource.ResetAllBeepmeSentForAll();
                    }
                }
                else
                if (sinfleBeepme.getrepeatbeepcleared()==1)
                {
                    BeepService.datasource.updateRepeatCleared(sinfleBeepme.getId(),0);
                    sinfleBeepme.setrepeatbeepcleared(0);
                }


                // Uses the same next-day rule. With "135", today 5 wraps to "1" and adds 1 + (7 -
                // 5) = 3 days. If today is not listed, no alarm is set.
                if ( array_days.length>1)
                {
                    for (int i=0;i<array_days.length;i++)
                    {
                        if (!array_days[i].equals(""))
                        {
                            if (getdayofthisweek==Integer.parseInt(array_days[i]))
                            {
                                int addthisday=1;
                                int getindex=i+1;
                                if (getindex==array_days.length)
                                    nextday= Integer.parseInt(array_days[0]);
                                else
                                    nextday= Integer.parseInt(array_days[getindex]);

                                if (nextday> getdayofthisweek)
                                    addthisday= (nextday - getdayofthisweek);
                                else
                                    addthisday=(nextday + (7-(getdayofthisweek)));

                                LocalDate ld=LocalDate.now().plusDays(addthisday);

                                // The reminder's own time is appended to the date, so it must be
                                // in "hh:mm a" form. "t" is neither "d" nor "s", so onReceive
                                // sends the next firing back to timeBeep.
                                DateTime myDate = DateTime.parse(((ld.toString("dd/MM/yyyy")).trim()+spscperator+time.trim()).trim(),myformat1);
                                Common.SetAlarm(context, myDate.getMillis(),beepid,0,"t");
                            }
                        }
                    }
                }
                else
                {
                    // With a single selected day, the wait is that digit plus the days left in the
                    // week, which is 7 days when that day is today.
                    int notyetEqualedDay=Integer.parseInt(array_days[0]);

                    int addthisday=notyetEqualedDay+(7-(getdayofthisweek));
                    LocalDate ld=LocalDate.now().plusDays(addthisday);

                    DateTime myDate= DateTime.parse((((ld.toString("dd/MM/yyyy")).trim()+spscperator+time.trim())).trim(),myformat1);
                    Common.SetAlarm(context, myDate.getMillis(),beepid,0,"t");
                }
            }
        }
    }
    /**
     * getnewtask picks the action: 0 and any value outside 1 to 9 only notify; 1 and 2 switch
     * WiFi; 3 and 4 switch mobile data; 5 to 7 set silent, vibrate or normal ringer mode; 8 and 9
     * switch Bluetooth. With an empty title the status text becomes the title; otherwise it is put
     * before the message on its own line. Exceptions go to ExceptionHandler.SaveError, and one
     * thrown before SendNotification means no notification is posted.
     */
    void doTask(Beepme abeepme, String tiltetext, String msg, int type,Context context)
    {
        try
        {
            int getnewtask= abeepme.getnewtask();
            if (getnewtask==0)
            {
                Common.SendNotification(tiltetext,
                        msg,
                        (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
            }
            else
            {
                if (getnewtask == 1)
                {
                    //wifi on
                    WifiManager wm=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    if (!wm.isWifiEnabled())
                    {
                        // The boolean returned by setWifiEnabled is not checked, so the
                        // notification reports the request rather than a confirmed state.
                        wm.setWifiEnabled(true);
                        if (tiltetext.equals(""))
                            tiltetext="WiFi turned on";
                        else
                            msg="WiFi turned on.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        if (tiltetext.equals(""))
                            tiltetext="WiFi is already turned on";
                        else
                            msg="WiFi is already turned on.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else
                if (getnewtask == 2)
                {
                    //wifi off
                    WifiManager wm1=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);

                    if (wm1.isWifiEnabled())
                    {
                        wm1.setWifiEnabled(false);
                        if (tiltetext.equals(""))
                            tiltetext="WiFi turned off";
                        else
                            msg="WiFi turned off.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        wm1.setWifiEnabled(false);
                        if (tiltetext.equals(""))
                            tiltetext="WiFi is already turned off";
                        else
                            msg="WiFi is already turned off.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else
                if (getnewtask == 3)
                {
                    // Below API 21 the switch goes through reflection on the manager's mService
                    // field and its setMobileDataEnabled method. From API 21 it calls
                    // setDataEnabled on TelephonyManager by reflection. setmobiledata becomes true
                    // only when invoke returns without throwing; an exception from the target
                    // method arrives wrapped in InvocationTargetException and is only printed.
                    boolean setmobiledata=false;

                    //mobiledata on
                    if (Build.VERSION.SDK_INT <21)
                    {
                        ConnectivityManager dataManager;
                        dataManager  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                        try
                        {
                            // call setMobileDataEnabled on the hidden connectivity service behind the manager
                            Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
                            // The field is private, so setAccessible is needed before reading it.
                            // The method is then looked up by name on the service object's own
                            // class.
                            serviceField.setAccessible(true);
                            Object connectivityService = serviceField.get(dataManager);
                            Method dataMtd = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
                            dataMtd.setAccessible(true);
                            dataMtd.invoke(connectivityService, true);
                            setmobiledata=true;
                        }
                        catch (ClassNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        catch (NoSuchFieldException e1) {
                            e1.printStackTrace();
                        }
                        catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                        catch (IllegalArgumentException e1) {
                            e1.printStackTrace();
                        }
                        catch (NoSuchMethodException e1) {
                            e1.printStackTrace();
                        }
                        catch (InvocationTargetException e1) {
                            e1.printStackTrace();
                        }
                    }
                    else
                    {
                        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


                        try
                        {
                            Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                            if (null != setDataEnabled) {
                                setDataEnabled.invoke(telephonyService, true);
                                setmobiledata=true;
                            }
                        }
                        catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                    // The flag alone decides between the success text and the text asking the user
                    // to change the setting manually.
                    if (setmobiledata)
                    {
                        if (tiltetext.equals(""))
                            tiltetext="Mobile data turned on";
                        else
                            msg="Mobile data turned on.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        if (tiltetext.equals(""))
                        {
                            tiltetext="Could not turn on Mobile data";
                            msg="Please do it explicitly yourself from settings.\n"+msg;
                        }
                        else
                            msg="Could not turn on Mobile data.\nPlease do it explicitly yourself from settings.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else if (getnewtask == 4)
                {
                    //mobiledata off
                    boolean setmobiledata=false;

                    // Uses the same two reflective routes as the task 3 branch, passing false.
                    if (Build.VERSION.SDK_INT <21)
                    {
                        ConnectivityManager dataManager;
                        dataManager  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                        try
                        {
                            // call setMobileDataEnabled on the hidden connectivity service behind the manager
                            Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
                            serviceField.setAccessible(true);
                            Object connectivityService = serviceField.get(dataManager);
                            Method dataMtd = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
                            dataMtd.setAccessible(true);
                            dataMtd.invoke(connectivityService, false);
                            setmobiledata=true;
                        }
                        catch (ClassNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        catch (NoSuchFieldException e1) {
                            e1.printStackTrace();
                        }
                        catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                        catch (IllegalArgumentException e1) {
                            e1.printStackTrace();
                        }
                        catch (NoSuchMethodException e1) {
                            e1.printStackTrace();
                        }
                        catch (InvocationTargetException e1) {
                            e1.printStackTrace();
                        }
                    }
                    else
                    {
                        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                        try
                        {
                            Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                            if (null != setDataEnabled)
                            {
                                setDataEnabled.invoke(telephonyService, false);
                                setmobiledata=true;
                            }
                        }
                        catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                    if (setmobiledata)
                    {
                        if (tiltetext.equals(""))
                            tiltetext="Mobile data turned off";
                        else
                            msg="Mobile data turned off.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        if (tiltetext.equals(""))
                        {
                            tiltetext="Could not turn off mobile data.";
                            msg="Please do it explicitly yourself from settings.\n"+msg;
                        }
                        else
                            msg="Could not turn off mobile data.\nPlease do it explicitly yourself from settings.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else
                if (getnewtask == 5)
                {
                    //silent mode
                    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    // When the ringer is already silent, nothing is changed and only the status is
                    // reported.
                    if( audioManager .getRingerMode() == AudioManager.RINGER_MODE_SILENT)
                    {
                        if (tiltetext.equals(""))
                            tiltetext="Silent mode enabed already";
                        else
                            msg="Silent mode enabed already.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                        // The text depends only on the API level, not on the resulting ringer
                        // mode. Below 21 it reports the switch; from 21 it asks the user to switch
                        // from settings.
                        if (Build.VERSION.SDK_INT <21)
                        {
                            if (tiltetext.equals(""))
                                tiltetext="Switched to silent mode";
                            else
                                msg="Switched to silent mode.\n"+msg;

                            Common.SendNotification(tiltetext,
                                    msg,
                                    (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                        }
                        else
                        {
                            if (tiltetext.equals(""))
                            {
                                tiltetext="Could not switch to silent mode.";
                                msg="Please do it explicitly yourself from settings.\n"+msg;
                            }
                            else
                                msg="Could not switch to silent mode.\nPlease do it explicitly yourself from settings.\n"+msg;

                            Common.SendNotification(tiltetext,
                                    msg,
                                    (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                        }
                    }
                }
                else
                if (getnewtask == 6)
                {
                    //vibrate mode
                    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    // Vibrate and normal modes report success whenever the setter returns, without
                    // the API-level split used for silent mode.
                    if( audioManager .getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
                    {
                        if (tiltetext.equals(""))
                            tiltetext="Vibration mode enabed already";
                        else
                            msg="Vibration mode enabed already.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                        if (tiltetext.equals(""))
                            tiltetext="Switched to vibration mode";
                        else
                            msg="Switched to vibration mode.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else if (getnewtask == 7)
                {
                    //normel mode
                    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    if( audioManager .getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                    {
                        if (tiltetext.equals(""))
                            tiltetext="Ring mode enabed already";
                        else
                            msg="Ring mode enabed already.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        if (tiltetext.equals(""))
                            tiltetext="Switched to Ring mode";
                        else
                            msg="Switched to Ring mode.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else if (getnewtask == 8)
                {
                    // getDefaultAdapter returns null on a device without Bluetooth. The resulting
                    // NullPointerException goes to the outer catch, and no notification is posted.
                    // enable() only requests the change, and its result is not checked.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if(!mBluetoothAdapter.isEnabled())
                    {
                        mBluetoothAdapter.enable();
                        if (tiltetext.equals(""))
                            tiltetext="Bluetooth Enabled";
                        else
                            msg="Bluetooth Enabled.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        if (tiltetext.equals(""))
                            tiltetext="Bluetooth is already enabled";
                        else
                            msg="Bluetooth is already enabled.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else
                if (getnewtask == 9)
                {
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if(mBluetoothAdapter.isEnabled())
                    {
                        // disable() likewise only requests the change, and its result is not
                        // checked.
                        mBluetoothAdapter.disable();

                        if (tiltetext.equals(""))
                            tiltetext="Bluetooth Disabled";
                        else
                            msg="Bluetooth Disabled.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                    else
                    {
                        if (tiltetext.equals(""))
                            tiltetext="Bluetooth is already disabled";
                        else
                            msg="Bluetooth is already disabled.\n"+msg;

                        Common.SendNotification(tiltetext,
                                msg,
                                (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                    }
                }
                else
                {
                    // Values other than 0 to 9, including negatives, reach this branch and only
                    // notify.
                    Common.SendNotification(tiltetext,
                            msg,
                            (int)abeepme.getId(),context,abeepme.getringtone_url(), 0,"","",true,type);
                }
            }
        }

        catch(Exception e)
        {
            ExceptionHandler.SaveError(e);
        }
    }
    /**
     * Records a time-beep delivery. Repeat beeps add "id_timebeep" to doneBeepID_Time_Repeat and
     * others add the id to doneBeepID_Time; then a Beepsent row of type "time" is inserted and the
     * reminder is marked done. For repeats, callers pass the weekday number as timebeep so the key
     * matches what timeBeep checks. This method reads myformat1, so it relies on onReceive having
     * set it first.
     */
    public static void SetBeepSentForTimeBeep(Beepme beepme, int timebeep,String timebeep_time)
    {
        if (beepme.getbeeptype().equals(Beepme.beepmetype_repeat))
        {
            //this is recurring time beep
            BeepService.doneBeepID_Time_Repeat.add(beepme.getId() + "_" + timebeep);
        }
        else
        {
            //this is single done time beep
            BeepService.doneBeepID_Time.add((int)beepme.getId());
        }
        Beepsent beepsent = new Beepsent();
        beepsent.setSeton(timebeep);
        beepsent.setBeepid(beepme.getId());
        beepsent.setLatitude(BeepService.curLat);
        beepsent.setLongitude(BeepService.curLongi);
        beepsent.setbeeptype("time");
        beepsent.settimebeep_time(timebeep_time);
        // Unlike deadline records, entered_on here uses the myformat1 layout rather than ISO text.
        beepsent.setentered_on(new DateTime().toString(myformat1));
        beepsent.setBeepSentToServer(0);
        beepsent.setuserid(Beepme.MYUSERID);
        beepsent.setisSnoozed(0);

        BeepService.datasource.createBeepmesent(beepsent);
        BeepService.datasource.update_beepisdone(beepme);

    }
}
