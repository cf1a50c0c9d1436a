package com.valdalia.beepme;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Debug screen (MainActivity.CheckDB, or 30 taps): runs the typed SQL through
 * MySQLiteHelper.getData and shows the rows of slot 0, or the "mesage" status of slot 1 when
 * there are none.
 */
public class AndroidDatabaseManager extends Activity {

	EditText txtQuery;
	TextView txtStatus;
	TableLayout tblResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_android_database_manager);

		txtQuery = (EditText) findViewById(R.id.txtQuery);
		txtStatus = (TextView) findViewById(R.id.txtQueryStatus);
		tblResult = (TableLayout) findViewById(R.id.tblQueryResult);

		Button btnRun = (Button) findViewById(R.id.btnRunQuery);
		btnRun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				runQuery(txtQuery.getText().toString());
			}
		});
	}

	private void runQuery(String query) {
		tblResult.removeAllViews();

		MySQLiteHelper helper = new MySQLiteHelper(this);
		ArrayList<Cursor> result = helper.getData(query);
		Cursor rows = result.get(0);
		Cursor status = result.get(1);

		// Slot 1 holds "Success", the exception text, or both when the statement failed after
		// "Success" was added; the last row is the outcome.
		String message = "";
		if (status != null) {
			if (status.moveToLast())
				message = status.getString(status.getColumnIndex("mesage"));
			status.close();
		}

		// Slot 0 is null when the query returned no rows; otherwise it is already on its first
		// row.
		if (rows == null) {
			txtStatus.setText(message.equals("Success") ? "Success: no rows" : message);
			return;
		}

		String[] columns = rows.getColumnNames();
		TableRow header = new TableRow(this);
		for (String column : columns)
			header.addView(newCell(column));
		tblResult.addView(header);

		int count = 0;
		do {
			TableRow row = new TableRow(this);
			for (int i = 0; i < columns.length; i++)
				row.addView(newCell(cellText(rows, i)));
			tblResult.addView(row);
			count++;
		} while (rows.moveToNext());
		rows.close();

		txtStatus.setText(message + ": " + count + (count == 1 ? " row" : " rows"));
	}

	private String cellText(Cursor rows, int i) {
		switch (rows.getType(i)) {
		case Cursor.FIELD_TYPE_NULL:
			return "null";
		case Cursor.FIELD_TYPE_BLOB:
			// getString throws on a blob column.
			return "(blob)";
		default:
			return rows.getString(i);
		}
	}

	private TextView newCell(String text) {
		TextView cell = new TextView(this);
		cell.setText(text);
		cell.setPadding(8, 4, 8, 4);
		return cell;
	}

}
