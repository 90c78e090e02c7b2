/*
 * Substitutes a default for a null value or for one whose text is blank.
 */
package com.fennonor.util;

public class CheckObject {

	/**
	 * Return dflt when value is null or a blank string, otherwise value
	 */
	public Object checkNull(Object value, Object dflt) {
		if (value == null || value.toString().trim().length() == 0) {
			return dflt;
		}
		return value;
	}
}
