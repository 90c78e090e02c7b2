/*
 * Static and instance string helpers for replacing, padding, and quoting a list for SQL.
 */
package com.fennonor.util;

public class util {

	/**
	 * Replace every occurrence of from in str with to
	 */
	public static String replace(String str, String from, String to) {
		return str.replace(from, to);
	}

	/**
	 * Pad str on the left with fill up to len characters, e.g. fillStr("3",2,'0') gives "03"
	 */
	public static String fillStr(String str, int len, char fill) {
		return fillStr(str, len, fill, 0);
	}

	/**
	 * Pad str up to len characters; side 1 pads on the right, any other value on the left
	 */
	public static String fillStr(String str, int len, char fill, int side) {
		StringBuilder pad = new StringBuilder();
		// A str already len long or longer gets no padding and is never cut, e.g.
		// fillStr("123",2,'0') stays "123".
		for (int i = str.length(); i < len; i++) {
			pad.append(fill);
		}
		return (side == 1) ? str + pad : pad + str;
	}

	/**
	 * Quote a comma separated list for SQL IN (...): "a,b" gives 'a','b'
	 */
	public String addQuote(String list) {
		// Single quotes are doubled before the commas are split, so "O'b,c" gives 'O''b','c'; in
		// the other order the quotes just added would be doubled too.
		return "'" + list.replace("'", "''").replace(",", "','") + "'";
	}
}
