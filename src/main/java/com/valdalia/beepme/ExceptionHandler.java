/*
 * Builds a plain-text crash report and stores it through BeepService.datasource.addToError. When
 * installed as a thread's default handler, it also opens ErrorActivity and ends the process. The
 * report joins the stack trace, fields from android.os.Build, the device id saved in default
 * shared preferences, the current time and Beepme.MYUSERID. Both constructors write the same
 * static myContext, so the most recently built handler's context serves every SaveError call,
 * including direct calls from other classes. A handler must therefore be constructed before
 * SaveError is used.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Default handler for uncaught exceptions. It stores a text report, opens ErrorActivity and then
 * ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * This field is static and each constructor overwrites it; whichever activity or service built
     * a handler last supplies the context for preferences and for starting ErrorActivity.
     */
    private static Context myContext;
    /**
     * A fixed newline used between report lines, independent of the platform line separator.
     */
    private static final String LINE_SEPARATOR = "\n";
    private static final String PROPERTY_DeviceID = "beepmedeviceid";
    public ExceptionHandler(Activity context) {
        myContext = context;
    }
    public ExceptionHandler(BeepService context) {
        myContext = context;
    }

    /**
     * Receives every crash from uncaughtException, whose argument is typed Throwable; the
     * Exception overload builds an identical report.
     */
    public static void SaveError(Throwable exception){
        // This sets the default locale for the whole process, not just this report, and it stays
        // English afterwards.
        Locale.setDefault(Locale.ENGLISH);
        StringWriter stackTrace = new StringWriter();
        // The full trace, including any chained causes, is printed into memory rather than to the
        // log.
        exception.printStackTrace(new PrintWriter(stackTrace));
        String mystacktrace=stackTrace.toString();
        String 	brand=Build.BRAND;
        String 	device=Build.DEVICE;
        String 	model=Build.MODEL;
        String 	id=Build.ID;
        String 	product=Build.PRODUCT;
        // Holds the API level in string form.
        String 	sdkversion=Build.VERSION.SDK;
        String 	release=Build.VERSION.RELEASE;
        String 	incremental=Build.VERSION.INCREMENTAL;

        SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(myContext);
        // This is null when no id has been saved; StringBuilder then writes the word null into the
        // report.
        String deviceid = prefs.getString(PROPERTY_DeviceID, null);
        // Joda's DateTime.toString gives an ISO 8601 timestamp in the default time zone.
        String now=new DateTime().toString();
        String userid=String.valueOf(Beepme.MYUSERID);
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("\n************ CAUSE OF ERROR ************\n\n");
        errorReport.append(mystacktrace);
        errorReport.append("\n************ DEVICE INFORMATION ***********\n");
        errorReport.append("Brand: ");
        errorReport.append(brand);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Device: ");
        errorReport.append(device);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Model: ");
        errorReport.append(model);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Id: ");
        errorReport.append(id);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Product: ");
        errorReport.append(product);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("\n************ FIRMWARE ************\n");
        errorReport.append("SDK: ");
        errorReport.append(sdkversion);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Release: ");
        errorReport.append(release);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Incremental: ");
        errorReport.append(incremental);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("deviceid: ");
        errorReport.append(deviceid);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Date: ");
        errorReport.append(now);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("userid: ");
        errorReport.append(userid);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        // The whole report is stored as one string, so this step depends on BeepService.datasource
        // having been set.
        BeepService.datasource.addToError(errorReport.toString());

    }
    /**
     * Overload resolution picks this version whenever the argument's static type is Exception or a
     * subclass; its output matches the Throwable version line for line.
     */
    public static void SaveError(Exception exception){
        Locale.setDefault(Locale.ENGLISH);
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        String mystacktrace=stackTrace.toString();
        String 	brand=Build.BRAND;
        String 	device=Build.DEVICE;
        String 	model=Build.MODEL;
        String 	id=Build.ID;
        String 	product=Build.PRODUCT;
        String 	sdkversion=Build.VERSION.SDK;
        String 	release=Build.VERSION.RELEASE;
        String 	incremental=Build.VERSION.INCREMENTAL;

        SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(myContext);
        String deviceid = prefs.getString(PROPERTY_DeviceID, null);
        String now=new DateTime().toString();
        String userid=String.valueOf(Beepme.MYUSERID);
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("\n************ CAUSE OF ERROR ************\n\n");
        errorReport.append(mystacktrace);
        errorReport.append("\n************ DEVICE INFORMATION ***********\n");
        errorReport.append("Brand: ");
        errorReport.append(brand);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Device: ");
        errorReport.append(device);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Model: ");
        errorReport.append(model);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Id: ");
        errorReport.append(id);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Product: ");
        errorReport.append(product);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("\n************ FIRMWARE ************\n");
        errorReport.append("SDK: ");
        errorReport.append(sdkversion);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Release: ");
        errorReport.append(release);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Incremental: ");
        errorReport.append(incremental);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("deviceid: ");
        errorReport.append(deviceid);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Date: ");
        errorReport.append(now);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("userid: ");
        errorReport.append(userid);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        BeepService.datasource.addToError(errorReport.toString());

    }
    @Override
    public  void uncaughtException(Thread thread, Throwable exception) {
        // The report is saved and ErrorActivity is started with the stack trace as "error" before
        // the process is killed. System.exit with code 10 is reached only if killProcess returns.
        ExceptionHandler.SaveError(exception);
        // NEW_TASK is added because myContext may be a service, which has no task of its own for
        // the activity to join.
        myContext.startActivity(new Intent(myContext, ErrorActivity.class).putExtra("error",
                Log.getStackTraceString(exception)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
