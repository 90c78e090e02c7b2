/*
 * Reads and writes the bookkeeping tables DATA, SETTING, SCHEDULE and USER through a shared
 * DBUtility, building every statement as a SQL string. Every method catches its own exceptions,
 * logs them and returns a default, so callers never see a failure and must tell it from a real
 * empty result. initDbSetting seeds the category lists that getSpinnerOption later reads, and each
 * insert takes its key from getMaxID just before it runs. Text values are wrapped by escapeQuote.
 * A Traditional Chinese locale test is repeated in three methods to choose labels.
 */
package com.fennonor.util;

import android.util.Log;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class DBFunction {
	/**
	 * Connection helper used by every query; its doSqlSelect result is read both by row
	 * (single-column queries) and by fixed index, so the methods depend on its flat Vector layout.
	 */
	private DBUtility db;
	/**
	 * Prefix for every Log.e tag, followed by the method name.
	 */
	private final String className = "[Accountinh] com.fennonor.util.DBFunction";
	
	/**
	 * Constructor for DB connection
	 * @param db
	 */
	public DBFunction(DBUtility db)
	{
		this.db = db;
	}

	/**
	 * Initial important variable for this project
	 */
	public void initDbSetting()
	{
		// Set when the device looks Chinese/Taiwanese, so the seeded category labels are stored in
		// Chinese rather than English.
		boolean isLocale = false;
		StringBuilder st = new StringBuilder();
	
		try {
			// Three tests, any one is enough: the "language-country" string (for example "zh-TW")
			// contains TW, the display country name contains TW, or the display language name
			// contains 中文.
			if ((getLocaleLanguage().toUpperCase().indexOf("TW") >= 0)|| (Locale.getDefault().getDisplayCountry().toUpperCase().indexOf("TW") >= 0)|| (Locale.getDefault().getDisplayLanguage().toUpperCase().indexOf("中文") >= 0)) 
			{
				isLocale = true;
			}
			
			st.setLength(0);
			st.append("SELECT 1 FROM SETTING ");
			
			// Seeding runs only when SETTING has no rows at all. setVibrate also writes a VIBRATE
			// row into SETTING, so if it runs first on a fresh database this whole block is
			// skipped.
			if( db.doSqlSelect(st.toString()).isEmpty())
			{
				st.setLength(0);
				// getMaxID is called again for each insert, after the previous insert has run, so
				// IDs come out consecutive, for example 0, 1, 2 on an empty table. The order of
				// these inserts also sets _ID order, which getSpinnerOption uses to break ties.
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'food','" + (isLocale?"早餐":"Breakfast") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'food','" + (isLocale?"午餐":"Lunch") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'food','" + (isLocale?"晚餐":"Dinner") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'food','" + (isLocale?"下午茶":"Afternoon Tea") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'food','" + (isLocale?"宵夜":"Midnight snake") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'food','" + (isLocale?"其它":"other") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				// Every category ends with an "add category" entry, stored as an ordinary SETTING
				// value under the same NAME.
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'food','" + (isLocale?"點選以新增類別 (+)":"Increase Category..")+ "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'cloth','" + (isLocale?"衣服":"Clothes") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);		
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'cloth','" +(isLocale?"其它":"Other") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'cloth','" + (isLocale?"點選以新增類別 (+)":"Increase Category..")+ "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'play','" + (isLocale?"娛樂":"Entertainment") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'play','" + (isLocale?"旅遊":"Travel") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'play','" + (isLocale?"其它":"Other") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'play','" + (isLocale?"點選以新增類別 (+)":"Increase Category..")+ "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				// Rows under the NAME 'rent' hold the miscellaneous-expense choices, not only
				// rent; changeSpinnerValue maps this key to its own label.
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'rent','" + (isLocale?"信用卡":"Visa Card") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'rent','" + (isLocale?"加油":"Oil,Gas") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'rent','" + (isLocale?"房租":"House Rent") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'rent','" + (isLocale?"其它":"Other") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'rent','" + (isLocale?"點選以新增類別 (+)":"Increase Category..")+ "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				// 'income' rows are the choices for income entries; getCount kind "2" sums DATA
				// rows whose KIND is 'income'.
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'income','" + (isLocale?"股票,基金":"Stock,Fund") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'income','" + (isLocale?"獎金":"Bonus") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'income','" + (isLocale?"零用錢":"Pocket money") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'income','" + (isLocale?"其它":"Other") + "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'income','" + (isLocale?"點選以新增類別 (+)":"Increase Category..")+ "')");
				db.doSqlUpdate(st.toString());
				st.setLength(0);	
			}
		} catch (Exception e) {
			Log.e(className + " : initDbSetting " , e.toString());
		}
	}

	/**
	 * Return data Vector according to "kind" and "date"
	 * @param kind
	 * @param date ==> "201010"
	 * @return
	 */
	public Vector getData(String kind, String date)
	{
		// Returned even on failure, so an exception looks the same as a month with no entries.
		Vector tmp = new Vector();
		StringBuilder st = new StringBuilder();
		String key;
		
		try {
			// The date is first passed through util.replace to remove "/", and the check below
			// then works on that result.
			date = util.replace(date, "/", "");
			// Only the year and month part is kept, because the WHERE clause compares against
			// YEAR||MONTH; a 4-character input stays as it is and matches no month.
			key = (date.trim().length() >= 6)?date.substring(0,6):date; //if value greate then 6 then extract data ex. 201010 <== 20101030
			st.append("SELECT _ID,NAME,AMOUNT,PRICE,COMMENT,YEAR||MONTH||DATE FROM DATA WHERE ");
			// YEAR||MONTH is compared as text, so it matches only if MONTH is stored with two
			// digits (2010 and "10" give "201010").
			st.append("KIND = '"+ escapeQuote(kind) +"' AND YEAR||MONTH ='" + escapeQuote(key) + "' ORDER BY YEAR DESC,MONTH DESC,DATE DESC");
			// Each result is the selected six columns, the last being the joined yyyyMMdd date,
			// newest first.
			tmp.addAll(db.doSqlSelect(st.toString()));
			System.out.println(tmp);
		} catch (Exception e) {
			Log.e(className + " : getData " , e.toString());
		}
		
		return tmp;
	}
	
	/**
	 * Return data Vector according to "kind", "from date" and "to date"
	 * @param kind
	 * @param startDate ==> "20101031"
	 * @param endDate ==> "20101130"
	 * @return
	 */
	public Vector getData(String kind, String startDate, String endDate)
	{
		Vector tmp = new Vector();
		StringBuilder st = new StringBuilder();
		String startKey, endKey;
		
		try {
			startDate = util.replace(startDate, "/", "");
			// Truncation keeps the key comparable with YEAR||MONTH||DATE; for example "2010/10/31"
			// with the slashes removed becomes "20101031".
			startKey = (startDate.trim().length() >= 8)?startDate.substring(0,8):startDate; //keep only the first 8 characters (yyyyMMdd)
			endDate = util.replace(endDate, "/", "");
			endKey = (endDate.trim().length() >= 8)?endDate.substring(0,8):endDate; //keep only the first 8 characters (yyyyMMdd)
			st.append("SELECT _ID,NAME,AMOUNT,PRICE,COMMENT,YEAR||MONTH||DATE FROM DATA WHERE ");
			// BETWEEN on text compares character by character and includes both ends, so 20101031
			// to 20101130 matches both boundary days, and only zero-padded dates sort correctly.
			st.append("KIND = '"+ escapeQuote(kind) +"' AND YEAR||MONTH||DATE BETWEEN " + "'" + escapeQuote(startKey) + "' AND '" + escapeQuote(endKey) + "' ORDER BY YEAR DESC,MONTH DESC,DATE DESC");
			tmp.addAll(db.doSqlSelect(st.toString()));
			System.out.println(tmp);
		} catch (Exception e) {
			Log.e(className + " : getData " , e.toString());
		}
		
		return tmp;
	}
	
	/**
	 * Escape single quotes so a value can be placed inside a SQL string literal
	 */
	private static String escapeQuote(String value)
	{
		// Doubles each single quote so the value stays inside its '...' literal, for example
		// O'Brien becomes O''Brien. null stays null and is later concatenated as the text null.
		return (value == null) ? null : value.replace("'", "''");
	}
	
	/**
	 * Check the user (password) exists or not
	 * @param password
	 * @return
	 */
	public boolean checkUserExist(String password)
	{
		// Starts true, so any exception (including a null password) reports that the user exists.
		boolean result = true;
		StringBuilder st = new StringBuilder();
		
		try {
			st.append("SELECT PASSWORD FROM USER ");
			
			// A blank password drops the WHERE clause, so the result is true whenever USER holds
			// any row at all.
			if(password.trim().length() > 0)
			{
				st.append(" WHERE PASSWORD='" + escapeQuote(password) + "' ");
			}
			
			Vector vr = db.doSqlSelect(st.toString());
			
			if(vr.isEmpty())
			{
				result = false;
			}
		} catch (Exception e) {
			Log.e(className + " : checkUserExist " , e.toString());
		}
		return result;
	}
	
	/**
	 * Insert New User data
	 * @param name
	 * @param password
	 * @param salary
	 */
	public void doInsertUser(String name, String password, String salary)
	{
		StringBuilder st = new StringBuilder();
		
		try {
			
			// Name and password are quoted; salary is inserted unquoted as a numeric literal, so
			// it must already be a plain number.
			st.append("INSERT INTO USER(_ID,NAME,PASSWORD,SALARY) VALUES(" + getMaxID("User") + ",'" + escapeQuote(name) + "','" + escapeQuote(password) + "'," + salary + ")");
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : doInsertUser " , e.toString());
		}
	}
	
	/**
	 * Get system Language
	 * @return
	 */
	public String getLocaleLanguage()
	{
		Locale l = Locale.getDefault();
	    // Produces values such as "zh-TW" or "en-US"; the country part is empty on locales without
	    // one, giving "en-".
	    return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}
	
	
	/**
	 * * Get Content Spinner List
	 * @return
	 */
	public String[] getSpinnerOption(String name)
	{
		StringBuilder st = new StringBuilder();
		String[] result;
		try {
			// Shorter values come first and _ID breaks ties, so the seeded order shows only among
			// values of equal length.
			st.append("SELECT VALUE FROM SETTING WHERE NAME='" + escapeQuote(name) + "' ORDER BY LENGTH(VALUE),_ID");
			
			Vector vr = db.doSqlSelect(st.toString());
			result = new String[vr.size()];
			if ((getLocaleLanguage().toUpperCase().indexOf("TW") >= 0)|| (Locale.getDefault().getDisplayCountry().toUpperCase().indexOf("TW") >= 0)|| (Locale.getDefault().getDisplayLanguage().toUpperCase().indexOf("中文") >= 0)) 
			{
				// The first match in this chain wins, so its order matters. For example, a custom
				// value "Other Lunch" becomes the lunch label because Lunch is tested first. The
				// test is case-sensitive: the food row stored as "other" matches nothing and is
				// shown as it is, and rows seeded in Chinese also fall through unchanged.
				for(int i=0; i< vr.size();i++)
				{
					     if( ((String) vr.elementAt(i)).indexOf("Breakfast") >= 0){ result[i] = "早餐"; }
					else if( ((String) vr.elementAt(i)).indexOf("Lunch") >= 0){ result[i] = "午餐"; }
					else if( ((String) vr.elementAt(i)).indexOf("Dinner") >= 0){ result[i] = "晚餐"; }
					else if( ((String) vr.elementAt(i)).indexOf("Afternoon Tea") >= 0){ result[i] = "下午茶"; }
					else if( ((String) vr.elementAt(i)).indexOf("Midnight") >= 0){ result[i] = "宵夜"; }
					else if( ((String) vr.elementAt(i)).indexOf("Other") >= 0){ result[i] = "其它"; }
					else if( ((String) vr.elementAt(i)).indexOf("Clothes") >= 0){ result[i] = "衣物"; }
					else if( ((String) vr.elementAt(i)).indexOf("Entertainment") >= 0){ result[i] = "娛樂"; }
					else if( ((String) vr.elementAt(i)).indexOf("Travel") >= 0){ result[i] = "旅行出遊"; }
					else if( ((String) vr.elementAt(i)).indexOf("Visa") >= 0){ result[i] = "信用卡"; }
					else if( ((String) vr.elementAt(i)).indexOf("Oil") >= 0){ result[i] = "加油"; }
					else if( ((String) vr.elementAt(i)).indexOf("House") >= 0){ result[i] = "房租等"; }
					else if( ((String) vr.elementAt(i)).indexOf("Stock") >= 0){ result[i] = "股票,基金"; }
					else if( ((String) vr.elementAt(i)).indexOf("Bonus") >= 0){ result[i] = "獎金"; }
					else if( ((String) vr.elementAt(i)).indexOf("Pocket") >= 0){ result[i] = "零用錢"; }
					else if( ((String) vr.elementAt(i)).indexOf("Increase Category") >= 0){ result[i] = "點選以新增類別 (+)"; }
					else{ result[i] = (String)vr.elementAt(i);}
				}
			}
			else
			{
				// Non-Chinese locales show the stored values exactly as read.
				vr.copyInto(result);
			}
			
			st.setLength(0);
		} catch (Exception e) {
			Log.e(className + " : getSpinnerOption " , e.toString());
			// On any failure the spinner gets an empty list rather than null.
			result = new String[0];
		}
		
		return result;
	}

	/**
	 * insert new data
	 * @param kind
	 * @param name
	 * @param amount
	 * @param price
	 * @param comment
	 * @param year
	 * @param month
	 * @param date
	 */
	public void doInsertData(String kind, String name, String amount, String price, String comment, String year, String month, String date) 
	{
		StringBuilder st = new StringBuilder();
		
		try {
			// Every column, numbers included, is written as a quoted string; year, month and date
			// are stored as given, so callers must pad them to two digits for the month queries to
			// match.
			st.append("INSERT INTO DATA(_ID,KIND,NAME,AMOUNT,PRICE,COMMENT,YEAR,MONTH,DATE) VALUES(" + getMaxID("DATA") + ",'" + escapeQuote(kind) + "','" + escapeQuote(name) + "','" + escapeQuote(amount) + "','" + escapeQuote(price) + "','" + escapeQuote(comment) + "','" + escapeQuote(year) + "','" + escapeQuote(month) + "','" + escapeQuote(date) + "')");
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : doInsertData() " , e.toString());
		}
	}
	
	
	/**
	 * insert schedule data
	 * @param kind
	 * @param name
	 * @param amount
	 * @param price
	 * @param comment
	 * @param year
	 * @param month
	 * @param date
	 * @param enable
	 */
	public void doInsertSchedule(String kind, String name, String amount, String price, String comment, String year, String month, String date, String enable) 
	{
		StringBuilder st = new StringBuilder();
		
		try {
			// Same layout as doInsertData plus ENABLE; isEmptyData treats only ENABLE = '1' as
			// active.
			st.append("INSERT INTO SCHEDULE(_ID,KIND,NAME,AMOUNT,PRICE,COMMENT,YEAR,MONTH,DATE,ENABLE) VALUES(" + getMaxID("SCHEDULE") + ",'" + escapeQuote(kind) + "','" + escapeQuote(name) + "','" + escapeQuote(amount) + "','" + escapeQuote(price) + "','" + escapeQuote(comment) + "','" + escapeQuote(year) + "','" + escapeQuote(month) + "','" + escapeQuote(date) + "','" + escapeQuote(enable) + "')");
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : doInsertData() " , e.toString());
		}
	}
	
	/**
	 * Return the schedule data
	 * @param _ID
	 * @return
	 */
	public Vector getSchedule( String _ID)
	{
		Vector tmp = new Vector();
		StringBuilder st = new StringBuilder();
		
		try {
			// Column order here (ENABLE second, KIND last) differs from the DATA queries; callers
			// read results by this position.
			st.append("SELECT _ID,ENABLE,NAME,DATE,MONTH,YEAR,PRICE,AMOUNT,COMMENT,KIND FROM SCHEDULE ");
			
			// A blank _ID lists every schedule; otherwise it filters to that one row. Results are
			// always newest _ID first.
			if(_ID.trim().length() > 0)
			{
				st.append(" WHERE _ID ='" + escapeQuote(_ID) + "' ");
			}
			
			st.append("ORDER BY _ID DESC ");
			tmp.addAll(db.doSqlSelect(st.toString()));
		} catch (Exception e) {
			Log.e(className + " : getData " , e.toString());
		}
		
		return tmp;
	}
	
	/**
	 * Del the schedule data
	 * @param _ID
	 */
	public void delSchedule( String _ID)
	{
		StringBuilder st = new StringBuilder();
		
		try {
			st.setLength(0);
			// Removes at most the rows with this _ID; a missing ID changes nothing and raises no
			// error.
			st.append("DELETE FROM SCHEDULE WHERE _ID='" + escapeQuote(_ID) + "' ");
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : getData " , e.toString());
		}
	}
	
	/**
	 * check schedule data can insert to data or not
	 * @param _ID
	 */
	public boolean isEmptyData(String _ID) 
	{
		// Returned if anything throws, which reads as "already recorded".
		boolean result = false;
		
		StringBuilder st = new StringBuilder();
		
		try {
			// The year is the first four characters of getNowDate and the month is characters 5–6;
			// index 4 is skipped as a separator, so this depends on that date layout.
			int nowYear = Integer.parseInt(new dtutil().getNowDate().substring(0, 4));
			int nowMonth = Integer.parseInt(new dtutil().getNowDate().substring(5, 7));
			// Looks for a DATA row this month that copies the schedule's kind, name, amount and
			// price on the schedule's day. An empty result means the schedule has not been entered
			// yet this month.
			st.append("select 1         from data a , schedule b ");
			st.append("where  a.kind    = b.kind   and a.name  = b.name ");
			st.append("and    a.amount  = b.amount and a.price = b.price ");
			st.append("and    a.year    = '" +  nowYear + "' ");
			// The month is padded to two digits (3 becomes "03") so it equals the stored MONTH
			// text.
			st.append("and    a.month   = '" +  new util().fillStr(String.valueOf(nowMonth),2,'0') + "' ");
			// The schedule's stored day is padded in SQL ('5' becomes '05') to match DATA's
			// two-digit DATE.
			st.append("and    a.date    =  (select (case when length(date) < 2 then '0'||date else date end) from schedule where _ID = '" +escapeQuote(_ID) + "'  ) ");
			st.append("and    b.enable  = '1' ");
			st.append("and    b._ID     = '" + escapeQuote(_ID) + "' ");
			
			// An empty result also happens when the schedule is disabled or the _ID does not
			// exist, and in those cases this also returns true.
			result = db.doSqlSelect(st.toString()).isEmpty();
		} catch (Exception e) {
			Log.e(className + " : doCheckData " , e.toString());
		}
		
		return result;
	}
	
	/**
	 * Edit the schedule data
	 * @param id
	 */
	public void doEditSchedule(String id, String kind, String name, String amount, String price, String comment, String year, String month, String date,String enable)
	{
		StringBuilder st = new StringBuilder();
		
		try {
			st.setLength(0);
			// Every column is overwritten, so callers must pass the full current row, not only the
			// changed fields.
			st.append("UPDATE SCHEDULE SET  ");
			st.append("KIND      = '" +escapeQuote(kind) + "', ");
			st.append("NAME      = '" +escapeQuote(name) + "', ");
			st.append("AMOUNT    = '" +escapeQuote(amount) + "', ");
			st.append("PRICE     = '" +escapeQuote(price) + "', ");
			st.append("COMMENT   = '" +escapeQuote(comment) + "', "); 
			st.append("YEAR      = '" +escapeQuote(year) + "', ");
			st.append("MONTH     = '" +escapeQuote(month) + "', ");
			st.append("DATE      = '" +escapeQuote(date) + "', ");
			st.append("ENABLE    = '" +escapeQuote(enable) + "' ");
			st.append("WHERE _ID ='" + escapeQuote(id) + "' ");
			
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : getData " , e.toString());
		}
	}
	
	
	/**
	 * get Max _ID
	 * @return
	 */
	private int getMaxID(String table) 
	{
		// Stays 0 when the query fails or returns nothing, so a failed lookup gives key 0.
		int result = 0;
		StringBuilder st = new StringBuilder();
		Vector vr = new Vector();
		
		try {
			st.append("SELECT MAX(_ID) FROM " + table );
			vr = db.doSqlSelect(st.toString());
			if(!vr.isEmpty())
			{
				// MAX(_ID) is NULL on an empty table; checkNull substitutes "0" there, so the
				// first key is 1. Otherwise a largest ID of 7 gives 8.
				result = Integer.parseInt((String) new CheckObject().checkNull(vr.elementAt(0),"0")) + 1 ;
			}
		} catch (Exception e) {
			Log.e(className + " : getMaxID() " , e.toString());
		}
		
		return result;
	}
	
	/**
	 * Sum Price * Amount
	 * @param kind
	 * @param date
	 * @return
	 */
	public String getCount(String kind, String date)
	{
		// Default when nothing matches or a query fails.
		String result = "0";
		
		StringBuilder st = new StringBuilder();
		Vector vr = new Vector();
		
		try {
			// Keeps yyyyMM; unlike getData, slashes are not removed here, so "2010/10" stays as it
			// is and matches nothing.
			date = (date.trim().length() >= 6)?date.substring(0,6):date; //if value greate then 6 then extract data ex. 201010 <== 20101030
			
			// Any kind that is a substring of "1234" takes the summary branch: "1", "2", "3", "4",
			// and also "" or "12". Only "1", "2" and "3" run a query; the rest return "0".
			if( "1234".indexOf(kind) < 0 )
			{
				st.append("SELECT SUM(PRICE*AMOUNT) FROM DATA WHERE KIND='" + escapeQuote(kind) + "' AND YEAR||MONTH = '" + escapeQuote(date) + "'  ");
				vr = db.doSqlSelect(st.toString());
				if(!vr.isEmpty())
				{
					result = (String) vr.elementAt(0) ;						
				}
			}
			else
			{
				if ( kind.equals("1") ) 
				{
					// Summary "1" adds up every expense kind in the month; addQuote turns the
					// comma list into the IN list.
					kind = new util().addQuote("food,cloth,rent,play,other");
					st.append("SELECT SUM(PRICE*AMOUNT) FROM DATA WHERE KIND IN (" + kind + ") AND YEAR||MONTH = '" + escapeQuote(date) + "'  ");
					vr = db.doSqlSelect(st.toString());
					if(!vr.isEmpty())
					{
						result = (String) vr.elementAt(0) ;							
					}
				}
				
				if ( kind.equals("2") ) 
				{
					kind = new util().addQuote("income");
					st.append("SELECT SUM(PRICE*AMOUNT) FROM DATA WHERE KIND IN (" + kind + ") AND YEAR||MONTH = '" + escapeQuote(date) + "'  ");
					vr = db.doSqlSelect(st.toString());
					if(!vr.isEmpty())
					{
						result = (String) vr.elementAt(0) ;						
					}
				}
				
				if ( kind.equals("3") ) 
				{
					kind = new util().addQuote("income");
					// Summary "3" returns the salary from the first USER row, ignoring the date.
					st.append("SELECT SALARY FROM USER   ");
					vr = db.doSqlSelect(st.toString());
					if(!vr.isEmpty())
					{
						result = (String) vr.elementAt(0) ;							
					}
				}
			}
			
			// SUM over no rows yields NULL, so both a Java null and the text "null" are turned
			// into "0".
			if (result == null) {result = "0";}
			if (result.trim().equals("null")) {result = "0";}
			System.out.println(vr);
		} catch (Exception e) {
			Log.e(className + " : getMaxID() " , e.toString());
		}
		
		return result;
	}
	
	/**
	 * Sum Price * Amount
	 * @param kind
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public String getCount(String kind, String startDate, String endDate)
	{
		// Same scheme as the monthly getCount, except the dates go in exactly as given, with no
		// slash removal or truncation.
		String result = "0";
		
		StringBuilder st = new StringBuilder();
		Vector vr = new Vector();
		try {
			
			if( "1234".indexOf(kind) < 0 )
			{
				// Both ends are included, and the dates must be zero-padded yyyyMMdd to compare
				// correctly as text.
				st.append("SELECT SUM(PRICE*AMOUNT) FROM DATA WHERE KIND='" + escapeQuote(kind) + "' AND YEAR||MONTH||DATE BETWEEN " + "'" + escapeQuote(startDate) + "' AND '" + escapeQuote(endDate) + "'  ");
				vr = db.doSqlSelect(st.toString());
				if(!vr.isEmpty())
				{
					result = (String) vr.elementAt(0) ;						
				}
			}
			else
			{
				if ( kind.equals("1") ) 
				{
					kind = new util().addQuote("food,cloth,rent,play,other");
					st.append("SELECT SUM(PRICE*AMOUNT) FROM DATA WHERE KIND IN (" + kind + ") AND YEAR||MONTH||DATE BETWEEN " + "'" + escapeQuote(startDate) + "' AND '" + escapeQuote(endDate) + "'  ");
					vr = db.doSqlSelect(st.toString());
					if(!vr.isEmpty())
					{
						result = (String) vr.elementAt(0) ;							
					}
				}
				
				if ( kind.equals("2") ) 
				{
					kind = new util().addQuote("income");
					st.append("SELECT SUM(PRICE*AMOUNT) FROM DATA WHERE KIND IN (" + kind + ") AND YEAR||MONTH||DATE BETWEEN " + "'" + escapeQuote(startDate) + "' AND '" + escapeQuote(endDate) + "'  ");
					vr = db.doSqlSelect(st.toString());
					if(!vr.isEmpty())
					{
						result = (String) vr.elementAt(0) ;						
					}
				}
				
				// Salary branch as in the monthly version; startDate and endDate are not used.
				if ( kind.equals("3") ) 
				{
					kind = new util().addQuote("income");
					st.append("SELECT SALARY FROM USER   ");
					vr = db.doSqlSelect(st.toString());
					if(!vr.isEmpty())
					{
						result = (String) vr.elementAt(0) ;							
					}
				}
			}
			
			if (result == null) {result = "0";}
			if (result.trim().equals("null")) {result = "0";}
			System.out.println(vr);
		} catch (Exception e) {
			Log.e(className + " : getMaxID() " , e.toString());
		}
		
		return result;
	}
	
	/*
	 * Update Data 
	 */
	public void doUpdateData(String id, String name,String amount,String price,String comment,String day)
	{
		StringBuffer st = new StringBuffer();
		
		try {
			// After slash removal, the day must be at least 8 characters (yyyyMMdd). Otherwise
			// substring throws, the exception is logged and nothing is updated.
			String key = util.replace(day, "/", "");
			st.setLength(0);
			st.append("UPDATE DATA SET name = '" + escapeQuote(name) + "' , amount = '" + escapeQuote(amount) + "' , price ='" + escapeQuote(price) + "' ," );
			st.append("comment = '" + escapeQuote(comment) + "' , year ='" + escapeQuote(key.substring(0, 4)) + "' , month ='" + escapeQuote(key.substring(4, 6)) + "', ");
			// id is appended unquoted, so it must be numeric text.
			st.append("date ='" + escapeQuote(key.substring(6, 8)) + "' WHERE _ID=" + id);
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
	}
	
	/*
	 * Delete Data 
	 */
	public void doDeleteData(String id)
	{
		StringBuffer st = new StringBuffer();
		
		try {
			st.setLength(0);
			// Only the row with this _ID is removed.
			st.append("DELETE FROM DATA WHERE _ID='" + escapeQuote(id) + "' ");
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
	}
	
	/*
	 * Add Spinner Value
	 */
	public void doInsertSpinner(String kind, String value)
	{
		StringBuffer st = new StringBuffer();
		
		try {
			
			st.setLength(0);
			// Appends a value to the spinner list named kind; it is placed among the others by
			// length, then _ID, when read back.
			st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'" + escapeQuote(kind) + "','" + escapeQuote(value) + "')");
			db.doSqlUpdate(st.toString());
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
	}
	
	/**
	 * handle Category handle function
	 * @param method
	 * @param kind
	 * @param value
	 * @param newvalue
	 */
	public void handleCategory(String method, String kind, String value, String newvalue)
	{
		StringBuffer st = new StringBuffer();
		
		try {
			
			// method chooses the action; any other text does nothing.
			if( method.equals("insert") )
			{
				st.setLength(0);
				// Insert uses newvalue; value is ignored here.
				st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'" + escapeQuote(kind) + "','" + escapeQuote(newvalue) + "')");
				db.doSqlUpdate(st.toString());
			}
			else if( method.equals("update"))
			{
				st.setLength(0);
				// Matching on both NAME and VALUE renames every duplicate of that value within the
				// list, and leaves DATA rows that already use the old name unchanged.
				st.append("UPDATE SETTING SET VALUE = '" + escapeQuote(newvalue) + "' WHERE NAME ='" + escapeQuote(kind) + "' AND VALUE ='" + escapeQuote(value) + "' ");
				db.doSqlUpdate(st.toString());
			}
			else if( method.equals("delete"))
			{
				st.setLength(0);
				st.append("DELETE FROM SETTING WHERE NAME ='" + escapeQuote(kind) + "' AND VALUE ='" + escapeQuote(value) + "' ");
				db.doSqlUpdate(st.toString());
			}
			
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
	}
	
	
	/**
	 * Update user password, salary and vibrate setting
	 * @param password
	 * @param salary
	 * @param vibrate
	 */
	public void updateUserData(String password, String salary, boolean vibrate)
	{
		StringBuffer st = new StringBuffer();
		
		try {
			
			st.setLength(0);
			st.append("UPDATE USER SET ");
			// A blank password leaves the PASSWORD clause out, keeping the stored one; the clause
			// ends with a comma because SALARY always follows.
			if(password.trim().length() > 0) 
			{
				st.append("PASSWORD = '" + escapeQuote(password) + "' ," );
			}
			// There is no WHERE, so every USER row gets this salary.
			st.append("SALARY ='" + escapeQuote(salary) + "'  ");
			db.doSqlUpdate(st.toString());
			
			//Update Vibrate setting
			setVibrate(vibrate?1:0);
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
	}
	
	/**
	 * Read the vibrate setting (value == -1) or store the given value
	 */
	public int setVibrate(int value)
	{
		// -1 is the read request; any other value is stored. The return value is the stored or
		// read setting.
		StringBuffer st = new StringBuffer();
		
		try {
			st.setLength(0);
			st.append("SELECT VALUE FROM SETTING WHERE ");
			st.append("NAME='VIBRATE'  ");
			Vector vr = db.doSqlSelect(st.toString());	
			
			if( value == -1)
			{
				// With no VIBRATE row, the default is on (1). If the stored text is not a number,
				// parseInt throws and -1 is returned.
				value = vr.isEmpty()? 1:Integer.parseInt((String)vr.elementAt(0)) ;
			}
			else
			{
				// Insert the first time, update afterwards, so only one VIBRATE row is created
				// here.
				if ( vr.isEmpty() )
				{
					st.setLength(0);
					st.append("INSERT INTO SETTING(_ID,NAME,VALUE) VALUES(" + getMaxID("SETTING") + ",'VIBRATE','" + value + "')");
					db.doSqlUpdate(st.toString());
				}
				else
				{
					st.setLength(0);
					st.append("UPDATE SETTING SET VALUE='" + value + "' WHERE NAME='VIBRATE' ");
					db.doSqlUpdate(st.toString());
				}
			}
			
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
		
		return value;
	}
	
	/**
	 * Return salary
	 */
	public String getSalary()
	{
		StringBuffer st = new StringBuffer();
		// Returned when USER is empty or the query fails.
		String result = "0";
		
		try {
			st.setLength(0);
			st.append("SELECT SALARY FROM USER");
			Vector vr = db.doSqlSelect(st.toString());		
			if(!vr.isEmpty())
			{
				result = (String) vr.elementAt(0);
			}
			
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
		
		return result;
	}
	
	
	/**
	 * Return Analyze Array
	 * [0]=> food [1]=>cloth [2]=>rent [3]=>play
	 */
	public String[] getAnalyzeAry(String date)
	{
		// Slot order follows the kind array below. Entries that an exception prevents from being
		// filled stay null.
		String[] result = new String[4];
		StringBuffer st = new StringBuffer();
		
		try {
			String kind[] = {"food","cloth","rent","play"};
			
			for(int i = 0; i < kind.length;i++)
			{
				st.setLength(0);
				st.append("SELECT SUM(AMOUNT*PRICE) FROM DATA WHERE ");
				// date must already be yyyyMM without slashes; it is compared directly with
				// YEAR||MONTH.
				st.append("KIND = '" + kind[i] +"' AND YEAR||MONTH ='" + escapeQuote(date) + "' ");
				Vector vr = db.doSqlSelect(st.toString());
				if(vr.isEmpty())
				{
					result[i] = "0";
				}
				else
				{
					// A month with no rows of this kind sums to NULL, and checkNull turns that
					// into "0".
					result[i] = (String) new CheckObject().checkNull(vr.elementAt(0), "0");
				}			
			}
			
		} catch (Exception e) {
			Log.e(className + " : doUpdateData() " , e.toString());
		}
		
		return result;
	}
	
	/**
	 * handle insert, delete and return the temp data
	 * @param request 1 ==> save the temp data, 2 ==> load and remove the temp data
	 * @param hash
	 * @return
	 */
	public Hashtable handleTmpData(int request, Hashtable hash)
	{
		StringBuffer st = new StringBuffer();
		
		try 
		{
			// Request 1 saves a draft: it deletes any earlier draft for this kind and inserts the
			// new one, so this method keeps at most one row per kind.
			if(request == 1)
			{
				st.setLength(0);
				// Drafts live in DATA under KIND 'TEMP_' plus the kind, which keeps them out of
				// the real kinds that getData and getCount query.
				st.append("DELETE FROM DATA WHERE KIND ='TEMP_" + escapeQuote(String.valueOf(hash.get("kind"))) + "' ");
				db.doSqlUpdate(st.toString());
	
				st.setLength(0);
				// Missing hash keys become the text "null" through String.valueOf and are stored
				// that way.
				st.append("INSERT INTO DATA(_ID,KIND,NAME,AMOUNT,PRICE,COMMENT,YEAR,MONTH,DATE) VALUES(" + getMaxID("DATA") + ",'TEMP_" + escapeQuote(String.valueOf(hash.get("kind"))) + "','" + escapeQuote(String.valueOf(hash.get("name"))) + "','" + escapeQuote(String.valueOf(hash.get("amount"))) + "','" + escapeQuote(String.valueOf(hash.get("price"))) + "','" + escapeQuote(String.valueOf(hash.get("comment"))) + "','" + escapeQuote(String.valueOf(hash.get("year"))) + "','" + escapeQuote(String.valueOf(hash.get("month"))) + "','" + escapeQuote(String.valueOf(hash.get("date"))) + "')");
				db.doSqlUpdate(st.toString());
			}
			
			// Request 2 restores a draft into the same hash and then deletes it, so a draft can be
			// loaded only once.
			if(request == 2)
			{
				st.setLength(0);
				st.append("SELECT NAME,AMOUNT,PRICE,COMMENT,YEAR,MONTH,DATE FROM DATA WHERE ");
				st.append("KIND = 'TEMP_" + escapeQuote(String.valueOf(hash.get("kind"))) + "'  ");
				Vector vr = db.doSqlSelect(st.toString());
				
				if(!vr.isEmpty())
				{
					// Indexes 0 to 6 follow the seven selected columns of the first returned row.
					hash.put("name" ,    new CheckObject().checkNull((String) vr.elementAt(0),""));
					hash.put("amount" ,  new CheckObject().checkNull((String) vr.elementAt(1),""));
					hash.put("price" ,   new CheckObject().checkNull((String) vr.elementAt(2),""));
					hash.put("comment" , new CheckObject().checkNull((String) vr.elementAt(3),""));
					hash.put("year" ,    new CheckObject().checkNull((String) vr.elementAt(4),""));
					hash.put("month" ,   new CheckObject().checkNull((String) vr.elementAt(5),""));
					hash.put("date" ,    new CheckObject().checkNull((String) vr.elementAt(6),""));
					hash.put("kind" ,    hash.get("kind") );
					
					st.setLength(0);
					st.append("DELETE FROM DATA WHERE KIND ='TEMP_" + escapeQuote(String.valueOf(hash.get("kind"))) + "' ");
					db.doSqlUpdate(st.toString());
				}
			}		
		} 
		catch (Exception e) 
		{Log.e(className + " : handleTmpData() " , e.toString());}
		// Returns the caller's own hash, changed in place; with no draft, or a request other than
		// 1 or 2, it comes back unchanged.
		return hash;
	}
	
	/**
	 * Return Password
	 */
	public String getPassword()
	{
		// 0 masks everything, 1 keeps the first character, 2 keeps the first and last characters.
		int num=0;
		String result = "" ;
		StringBuffer st = new StringBuffer();
		
		try {
			st.append("SELECT PASSWORD FROM USER ");
			Vector vr = db.doSqlSelect(st.toString());
			if( vr.isEmpty() )
			{
				result = "";
			}
			else
			{
				result = (String)vr.elementAt(0);
				
				// Longer than 3 characters gives 2, exactly 1 gives 0, and anything else (2, 3, or
				// 0) gives 1.
				if( result.length() > 3 ) {
					num = 2;
				} else {
					// An empty stored password gets 1, then substring(0,1) throws; the exception
					// is caught and "" is returned.
					num = (result.length()==1)?0:1;
				}
				
				if ( num == 0 ) {
					// A one-character password is shown as a single mask character.
					result = "●";
				} else if ( num == 1){
					result = util.fillStr(result.substring(0,num), result.length(), '●', 1);
				} else {
					// For "abcd", the first character a and the last character d stay visible, and
					// util.fillStr supplies the masked middle.
					result = util.fillStr(result.substring(0,1), result.length()-1, '●', 1) + result.substring(result.length()-1,result.length());
				}
			}
			
		} catch (Exception e) {
			Log.e(className + " : getPassword() " , e.toString());
		}
		
		return result;
	}
	
	/**
	 * Change Spinner Value
	 */
	public String changeSpinnerValue( String value )
	{
		String result = "";
		StringBuffer st = new StringBuffer();
		boolean isLocale;
		
		try {
			
			// Same three-way locale test as initDbSetting.
			if ((getLocaleLanguage().toUpperCase().indexOf("TW") >= 0)|| (Locale.getDefault().getDisplayCountry().toUpperCase().indexOf("TW") >= 0)|| (Locale.getDefault().getDisplayLanguage().toUpperCase().indexOf("中文") >= 0)) 
			{
				isLocale = true;
			}
			else
			{
				isLocale = false;
			}
			
			if( isLocale )
			{
				// Keys not listed here (for example a custom list name) leave the result "" in the
				// Chinese locale.
				if( value.equals("food") ) {result = "食物";}
				if( value.equals("cloth") ) {result = "衣物";}
				if( value.equals("play") ) {result = "娛樂";}
				if( value.equals("rent") ) {result = "雜支";}
				if( value.equals("income") ) {result = "收入";}
			}
			else
			{
				// Other locales show the raw key unchanged, such as "food".
				result = value;
			}
		} catch (Exception e) {
			// A null value throws here and "" is returned.
			Log.e(className + " : changeSpinnerValue() " , e.toString());
		}
		
		return result;
	}
}
