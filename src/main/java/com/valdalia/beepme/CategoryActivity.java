package com.valdalia.beepme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lets the user pick a spot finder category. The current label comes in as "sel_days"; the chosen
 * one goes back as "category" with "resultfrom" set to "category".
 */
public class CategoryActivity extends Activity {

	String[] labels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		// The labels of Common's category table, in its order.
		labels = new String[Common.Categories.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = Common.Categories[i][1];

		ListView listView = (ListView) findViewById(R.id.listCategory);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, labels));

		// The callers pass their current label, "" or "None" when none is chosen yet.
		String current = getIntent().getStringExtra("sel_days");
		if (current != null) {
			for (int i = 0; i < labels.length; i++) {
				if (labels[i].equalsIgnoreCase(current.trim())) {
					listView.setItemChecked(i, true);
					listView.setSelection(i);
					break;
				}
			}
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("resultfrom", "category");
				intent.putExtra("category", labels[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
