/*
 * Formats the current date as a slash-separated year, month and day string.
 */
package com.fennonor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class dtutil {

	/**
	 * Return today as yyyy/MM/dd
	 */
	public String getNowDate() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}
}
