/*
 * Opens or creates VellaTor.db under the app's database path, then runs createTables on it and
 * closes it when the task finishes. createTables is also called directly by DatabaseHandler's
 * helper with the helper's own database handle, so this one schema serves both paths. Each CREATE
 * TABLE statement has no IF NOT EXISTS, so it throws SQLException when the table already exists;
 * the exception is printed and the next statement still runs.
 */
package com.vellator.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

/**
 * Creates the VEHICLES and SERVICES tables in VellaTor.db on a background thread. The connection
 * is closed in onPostExecute on the UI thread.
 */
public class CreateDatabase extends AsyncTask<String, String, Long> {

	Context context;

	SQLiteDatabase database;

	public CreateDatabase(Context c) {
		context = c;
	}

	private void initialized() {
		File dbFile = context.getDatabasePath("VellaTor.db");
		dbFile.mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

	}
	
	

	/**
	 * Package-private and working only on its argument, so DatabaseHandler's helper can build the
	 * schema on its own handle without touching this task's database field.
	 */
	void createTables(SQLiteDatabase database) {
		try {
			Log.i("database", "createapp");
			// VEHICLE_NAME is UNIQUE, so a plain insert of an existing name fails, and INSERT OR
			// REPLACE swaps out the row holding that name.
			database.execSQL("CREATE TABLE VEHICLES("
					+ "VH_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "VEHICLE_NAME TEXT UNIQUE,"
					+ "VEHICLE_DESCRIPTION TEXT,"
					+ "VEHICLE_PRICE FLOAT,"
					+ "BASE_KM INTEGER,"
					+ "BASE_FAIR FLOAT,"
					+ "FREE_WAITING_TIME FLOAT,"
					+ "WAITING_CHARGE FLOAT,"
					+ "EXTRA TEXT,"
					+ "NIGTH TEXT,"
					+ "LABOUR TEXT,"
					+ "TOLL TEXT,"
					+ "MAX TEXT);");

		} catch (SQLException ea) {
			ea.printStackTrace();
		}
		
		// A separate try, so SERVICES is still created when the VEHICLES statement fails.
		try {
			Log.i("database", "createapp");
			database.execSQL("CREATE TABLE SERVICES("
					+ "SR_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "SERVICE_NAME TEXT UNIQUE"
					+ ");");

		} catch (SQLException ea) {
			ea.printStackTrace();
		}

	}

	@Override
	protected Long doInBackground(String... params) {
		// Must come first, since createTables is handed the database field that initialized sets.
		initialized();
		createTables(database);
		return null;
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		// Runs after doInBackground, so the database field opened there is set by now.
		database.close();
	}
	

}
