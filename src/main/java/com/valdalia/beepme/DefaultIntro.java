package com.valdalia.beepme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Shown once, on the first launch (MainActivity.replaceTutorialFragment). One page about the three
 * kinds of beep; the button closes it and returns to the list.
 */
public class DefaultIntro extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default_intro);

		Button btnClose = (Button) findViewById(R.id.btnCloseIntro);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
