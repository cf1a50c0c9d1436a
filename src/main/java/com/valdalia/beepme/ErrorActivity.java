package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shown after a crash. It reads the error text from the intent and packs it with fixed user and
 * device values into name-value pairs.
 */
public class ErrorActivity extends Activity {
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        context = getApplicationContext();

        String errorUrl = context.getResources().getString(R.string.URL_Error_Android);
        Intent i=getIntent();
        // This is null when the intent has no "error" extra, and the null is stored as the pair's
        // value.
        String error=i.getStringExtra("error");
        List<NameValuePair> Data = new ArrayList<NameValuePair>(1);
        Data.add(new BasicNameValuePair("error_android", error));
        Data.add(new BasicNameValuePair("userid", "1"));
        Data.add(new BasicNameValuePair("deviceid", "1"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.error, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Goes back by starting MainActivity. This activity is not finished here.
     */
    public void closeme(View view){
        Intent i=new Intent(this,MainActivity.class);
        startActivity(i);
    }
}
