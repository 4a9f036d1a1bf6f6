/*
 * Builds the fares list from the local database: reads the vehicle names, then each name's rate
 * rows, closes the database, and hands both to FaresExpandableAdapter with one group per name and
 * its Vehicles as children.
 */
package com.sysatix.vellator;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.vellator.adapter.FaresExpandableAdapter;
import com.vellator.bean.Vehicles;
import com.vellator.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rates of every vehicle stored in VellaTor.db: one group per vehicle name.
 */
public class Fares extends DrawerScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDrawerContent(R.layout.fares, R.array.list_first, 0);

		DatabaseHandler mdb = new DatabaseHandler(this);
		mdb.open();
		ArrayList<String> headings = mdb.getVehicles();
		HashMap<String, List<Vehicles>> child_list = new HashMap<String, List<Vehicles>>();
		for (String name : headings) {
			// Duplicate names in headings share one map entry, with the later query replacing the
			// earlier one.
			child_list.put(name, mdb.getVehicleDesp(name));
		}
		mdb.close();

		ExpandableListView fares = (ExpandableListView) findViewById(R.id.exp_fares);
		fares.setAdapter(new FaresExpandableAdapter(this, headings, child_list));
	}
}
