package com.valdalia.beepme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Tutorial video screen opened from the area page (JavaScriptInterface.openvideo). No video ships
 * with the app, so the VideoView is left empty under a placeholder text.
 */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		Button btnClose = (Button) findViewById(R.id.btnCloseVideo);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
