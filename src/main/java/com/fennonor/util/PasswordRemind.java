/*
 * Reads the password through a DBFunction built on the caller's DBUtility and never opens or
 * closes it.
 */
package com.fennonor.util;

import android.content.Context;

public class PasswordRemind {
	private Context context;
	private DBUtility db;
	public PasswordRemind(Context context, DBUtility db){
		this.context = context;
		this.db = db;
	}
	public String getPassword(){
		return new DBFunction(db).getPassword();
	}
}
