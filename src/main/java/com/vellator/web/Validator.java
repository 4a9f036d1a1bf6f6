/*
 * Static checks for form input that return int status codes, with VALID as the single success code
 * and the other codes naming which rule failed, plus a boolean e-mail check.
 */
package com.vellator.web;

import android.content.Context;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	public static final int INVALID_ENTRY = -1;
	public static final int INVALID_LENGTH = -2;
	public static final int INVALID_STARTS_WITH_ZERO = -3;
	public static final int INVALID = 0;
	public static final int VALID = 1;
	public static final int INVALID_ENTRY_PASS = -4;
	public static final int INVALID_LENGTH_SIX = -5;
	public static final int INVALID_ENTRY_CONF_PASS = -6;
	public static final int INVALID_PASS_MISSMATCH = -7;

	/**
	 * Checks run in order and the first failure wins: empty gives -1, a length other than 10 gives
	 * -2, and a leading 0 gives -3. The regex then needs a first digit of 7, 8 or 9, so 6123456789
	 * returns INVALID (0) while 9876543210 returns VALID.
	 */
	public static int validatePhoneNumber(Context context,
			String mobileNumber) {
		if (mobileNumber == null || mobileNumber.length() == 0) {
			return INVALID_ENTRY;

		} else if (mobileNumber.length() != 10) {
		

			return INVALID_LENGTH;
		} else if (mobileNumber.substring(0, 1).equals("0")) {

			
			return INVALID_STARTS_WITH_ZERO;
		} else {
			Pattern p1 = Pattern.compile("^[789]\\d{9}$");
			boolean valid = p1.matcher(mobileNumber).find();
			if (!valid) {

				return INVALID;
			}
		}

		return VALID;
	}

	public static int validatePassword(Context context, String pass1,
			String pass2) {
		if (pass1 == null || pass1.length() == 0) {

			return INVALID_ENTRY_PASS;
		} else if (!(pass1.length() >= 6 && pass1.length() <= 10)){
			Log.i("validatePassword", pass1.length() +"");
			return INVALID_LENGTH_SIX;
		}
		return VALID;
	}
	
	public static boolean isValidMail(String email) {

		String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_STRING);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

}
