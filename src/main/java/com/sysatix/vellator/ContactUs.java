package com.sysatix.vellator;

import android.os.Bundle;

/**
 * Shows the company's contact number, the same one that the nonet screen dials.
 */
public class ContactUs extends DrawerScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDrawerContent(R.layout.contact_us, R.array.list_first, 0);
	}
}
