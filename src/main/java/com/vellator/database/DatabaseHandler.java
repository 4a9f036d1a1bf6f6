/*
 * Reads and writes the VEHICLES and SERVICES tables through one SQLiteDatabase that an inner
 * SQLiteOpenHelper hands out. open builds the helper and fetches the writable database; when the
 * file is new, the helper's onCreate builds the tables through CreateDatabase.createTables. Name
 * queries return string lists, one with a "Select Vehicle" prompt first, and getVehicleDesp
 * returns full Vehicles rows. The delete methods empty a table by dropping and recreating it. Most
 * methods catch exceptions and return whatever they had collected.
 */
package com.vellator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vellator.bean.Vehicles;

import java.util.ArrayList;

/**
 * Access to VellaTor.db. Call open before any query, and close afterwards.
 */
public class DatabaseHandler {

	private String tag = "DatabaseHandler";

	/**
	 * Null until open succeeds, and every data method dereferences it, so each of them needs a
	 * prior successful open.
	 */
	private SQLiteDatabase ourDatabase;
	private final Context ourContext;
	private DbHelper ourHelper;

	private static final String CLASS_NAME = "DataBaseHandler";


	public static final String ROW_COUNT = "count";

	// data base name and version
	private static final String DATABASE_NAME = "VellaTor.db";
	public static final int DATABASE_VERSION = 1;

	// vehicle table columns names
	private static final String VH_ID = "VH_ID";
	private static final String VH_NAME = "VEHICLE_NAME";
	private static final String VH_DESCRIPTION = "VEHICLE_DESCRIPTION";
	private static final String VH_PRICE = "VEHICLE_PRICE";
	private static final String VH_BASE_KM = "BASE_KM";
	private static final String VH_BASE_FAIR = "BASE_FAIR";
	private static final String VH_WAITING_TIME = "FREE_WAITING_TIME";
	private static final String VH_WAITING_CHARGES = "WAITING_CHARGE";
	private static final String VH_EXTRA = "EXTRA";
	private static final String VH_NIGHT = "NIGTH";
	private static final String VH_LABOUR = "LABOUR";
	private static final String VH_TOLL = "TOLL";
	private static final String VH_MAX = "MAX";

	// Service table columns names
	private static final String SR_ID = "SR_ID";
	private static final String SR_NAME = "SERVICE_NAME";
	

	
	private static final String TABLE_VEHICLE = "VEHICLES";
	private static final String TABLE_SERVICE = "SERVICES";
	

	public DatabaseHandler(Context c) {
		ourContext = c;
	}

	/**
	 * Returns this so construction and opening can chain. An exception from creating the helper or
	 * getting the database is printed, not thrown, so open returns normally even when ourDatabase
	 * was not set.
	 */
	public DatabaseHandler open() throws SQLException {
		try {
			ourHelper = new DbHelper(ourContext);
			ourDatabase = ourHelper.getWritableDatabase();

		} catch (Exception ea) {
			ea.printStackTrace();
		}
		return this;
	}

	public void close() {
		// Closing the helper closes the database it handed out. ourHelper is set only in open, so
		// close assumes open ran first.
		ourHelper.close();
	}

	/**
	 * Only the name is set, so the other columns stay null and VH_ID is assigned automatically.
	 * Returns the new row id, or -1 when the insert fails, for example on a name already present
	 * under the UNIQUE constraint.
	 */
	public long addVehicle(String vehi_name) {
		ContentValues values = new ContentValues();
		values.put(VH_NAME, vehi_name);
		return ourDatabase.insert(TABLE_VEHICLE, null, values);
	}
	
	
	public void insertVehicles(Vehicles obj) {
		
		try{
			// OR REPLACE deletes any row whose VH_ID or VEHICLE_NAME matches before inserting, so
			// writing vehicle id 3 "Mini" again updates that row instead of failing.
			String insertSql = "INSERT OR REPLACE INTO VEHICLES (VH_ID,VEHICLE_NAME,VEHICLE_DESCRIPTION,VEHICLE_PRICE,BASE_KM,BASE_FAIR,FREE_WAITING_TIME,WAITING_CHARGE,EXTRA,NIGTH,LABOUR,TOLL,MAX) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?);";
			// The array order must follow the column list above. Numbers bind as numeric values
			// and Strings as text.
			ourDatabase.execSQL(insertSql, new Object[] { obj.getId(),
			                      obj.getNames(), obj.getDescription(), obj.getVehicle_price(), obj.getBase_km(),
			                      obj.getBase_fair(), obj.getWaiting_time(), obj.getWaiting_charges(),
			                      obj.getExtra(), obj.getNigth(), obj.getLabour(), obj.getToll_fees(),
			                      obj.getMax_cap() });
		}catch(SQLException e){
			e.printStackTrace();
		}
		
	}
	
	public ArrayList<String> getVehicles() {
		ArrayList<String> names = new ArrayList<String>();
		try {
			String NameList = "SELECT VEHICLE_NAME FROM VEHICLES";
			Cursor mcursor = ourDatabase.rawQuery(NameList, null);
			// On an empty result isAfterLast is already true after moveToFirst, so the loop is
			// skipped and an empty list is returned.
			mcursor.moveToFirst();
			while (!mcursor.isAfterLast()) {

				String nm = mcursor.getString(mcursor.getColumnIndex(VH_NAME));
				names.add(nm);

				mcursor.moveToNext();
			}
			mcursor.close();
			// If any step throws, the names gathered so far are returned instead.
			return names;
		} catch (Exception e) {
		}
		return names;
	}

	public ArrayList<String> getVehiclesnames() {
		
		ArrayList<String> names = new ArrayList<String>();
		try {
			
			String NameList = "SELECT VEHICLE_NAME FROM VEHICLES";
			Cursor mcursor = ourDatabase.rawQuery(NameList, null);
			
			// The prompt takes index 0, so spinner position 1 is the first vehicle name. If
			// rawQuery throws first, the list comes back empty without the prompt.
			names.add("Select Vehicle");
			mcursor.moveToFirst();
			while (!mcursor.isAfterLast()) {

				String nm = mcursor.getString(mcursor.getColumnIndex(VH_NAME));
				names.add(nm);

				mcursor.moveToNext();
			}
			mcursor.close();
			return names;
		} catch (Exception e) {
		}
		return names;

	}
	
	public ArrayList<Vehicles> getVehicleDesp(String name) {
		ArrayList<Vehicles> vehicleList = new ArrayList<Vehicles>();
		try {
			// The name is bound to the ? placeholder and matched exactly. Because VEHICLE_NAME is
			// UNIQUE, at most one row matches, so the list holds zero or one bean.
			String query = "SELECT * FROM VEHICLES WHERE " + VH_NAME + "=?";
			Log.i("getVehicleDesp", query);
			Cursor c = ourDatabase.rawQuery(query, new String[] { name });

			// Column indices are resolved once from the cursor and reused for every row in the
			// loop.
			int colId = c.getColumnIndex(VH_ID);
			int colName = c.getColumnIndex(VH_NAME);
			int colDescription = c.getColumnIndex(VH_DESCRIPTION);
			int colPrice = c.getColumnIndex(VH_PRICE);
			int colBaseKm = c.getColumnIndex(VH_BASE_KM);
			int colBaseFair = c.getColumnIndex(VH_BASE_FAIR);
			int colWaitingTime = c.getColumnIndex(VH_WAITING_TIME);
			int colWaitingCharges = c.getColumnIndex(VH_WAITING_CHARGES);
			int colExtra = c.getColumnIndex(VH_EXTRA);
			int colNight = c.getColumnIndex(VH_NIGHT);
			int colLabour = c.getColumnIndex(VH_LABOUR);
			int colToll = c.getColumnIndex(VH_TOLL);
			int colMax = c.getColumnIndex(VH_MAX);


			c.moveToFirst();
			while (!c.isAfterLast()) {

				Vehicles bean = new Vehicles();
				// This inner try covers one row, so a row that fails to convert is printed and
				// skipped while the loop moves on.
				try {
					bean.setId(c.getInt(colId));
					bean.setNames(c.getString(colName));
					bean.setDescription(c.getString(colDescription));					
					bean.setVehicle_price(c.getFloat(colPrice));
					bean.setBase_km(c.getInt(colBaseKm));
					bean.setBase_fair(c.getFloat(colBaseFair));
					bean.setWaiting_time(c.getFloat(colWaitingTime));
					bean.setWaiting_charges(c.getFloat(colWaitingCharges));
					bean.setExtra(c.getString(colExtra));
					bean.setNigth(c.getString(colNight));
					bean.setLabour(c.getString(colLabour));
					bean.setToll_fees(c.getString(colToll));
					bean.setMax_cap(c.getString(colMax));
					
					
					vehicleList.add(bean);
					// After each add, logs the description, base fare, base km, waiting time and
					// waiting charge of every bean collected so far.
					for(int i=0; i<vehicleList.size(); i++)
					{
						String n = vehicleList.get(i).getDescription();
						float p = vehicleList.get(i).getBase_fair();
						int z = vehicleList.get(i).getBase_km();
						float qun = vehicleList.get(i).getWaiting_time();
						float b_a = vehicleList.get(i).getWaiting_charges();
						

						Log.i("getVehicleDesp", n+" "+p+" "+z+" and "+qun+" "+b_a);
					}
				} catch (Exception eta) {
					eta.printStackTrace();
				}
				c.moveToNext();
			}

			c.close();

			return vehicleList;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vehicleList;
	}
	
	
	/**
	 * Dropping and recreating the table empties it. The CREATE text here must stay the same as in
	 * CreateDatabase.createTables, or later queries will see a different schema.
	 */
	public void deleteVehi() {
		try {

			String droptab = "DROP TABLE IF EXISTS VEHICLES";
			ourDatabase.execSQL(droptab);
			Log.i("DROP", "Dropp");

			try {
				// A nested try, so a failed CREATE is reported separately from a failed DROP.
				ourDatabase.execSQL("CREATE TABLE VEHICLES("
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

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Like addVehicle: returns the new row id, or -1 when SERVICE_NAME is already present.
	 */
	public long addService(String ser_name) {
		ContentValues values = new ContentValues();
		values.put(SR_NAME, ser_name);
		return ourDatabase.insert(TABLE_SERVICE, null, values);
	}
	
	public ArrayList<String> getService() {
		ArrayList<String> names = new ArrayList<String>();
		try {
			String NameList = "SELECT SERVICE_NAME FROM SERVICES";
			Cursor mcursor = ourDatabase.rawQuery(NameList, null);
			// Same empty-cursor behaviour as getVehicles: no rows give an empty list.
			mcursor.moveToFirst();
			while (!mcursor.isAfterLast()) {

				String nm = mcursor.getString(mcursor.getColumnIndex(SR_NAME));
				names.add(nm);

				mcursor.moveToNext();
			}
			mcursor.close();
			return names;
		} catch (Exception e) {
		}
		return names;
	}
	
	/**
	 * Same drop-and-recreate pattern as deleteVehi, applied to SERVICES.
	 */
	public void deleteSer() {
		try {

			String droptab = "DROP TABLE IF EXISTS SERVICES";
			ourDatabase.execSQL(droptab);
			Log.i("DROP", "Dropp");

			try {
				ourDatabase.execSQL("CREATE TABLE SERVICES("
						+ "SR_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "SERVICE_NAME TEXT UNIQUE"
						+ ");");

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	// **********************************DB HELPER CLASS
	// *****************************************
	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {

				// The tables are built on db before open returns, so the first queries find them.
				CreateDatabase cdb = new CreateDatabase(ourContext);
				cdb.createTables(db);

				Log.i(tag, "inside oncreate database");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Handles a version rise by deleting the database file by name and then running
			// onCreate on the handle passed in. With DATABASE_VERSION at 1, this path runs only
			// after that constant is raised.
			ourContext.deleteDatabase(DATABASE_NAME);
			onCreate(db);
			Log.i(tag, "inside onupgrade database");
		}
	}

}
