/*
 * Does arithmetic on doubles through BigDecimal and rounds half-up; the String overloads parse
 * their inputs and delegate to the double version.
 */
package com.fennonor.util;

import java.math.BigDecimal;

public class NumberTranslate {
	private NumberTranslate() {}
	private static final String className="com.sertek.util.Numbertranslate";
	private static CheckObject check=new CheckObject();
	private static final int DEF_DIV_SCALE=10;
	
	// For "/" the result is t2 divided by t1, rounded to two decimals.
	public static double roundNum(double t1, double t2, int RoundNum, String svalue){
		// For +, - and * the result replaces t2 and is divided by 1 at RoundNum decimals, so
		// t1=10, t2=3, "-", RoundNum 2 gives 7.0; any other operator just rounds t2. Any
		// exception, such as t1 of 0 with "/", is printed and 0.0 is returned.
		double value=0.0;
		try{
			BigDecimal b1 = new BigDecimal("1");
			BigDecimal b2 = new BigDecimal(t1);
			BigDecimal b3 = new BigDecimal(t2);
			if(svalue.equals("+")){
				t2 = b2.add(b3).doubleValue();
			}
			else if(svalue.equals("-")){
				t2 = b2.subtract(b3).doubleValue();
			}
			else if(svalue.equals("*")){
				t2 = b2.multiply(b3).doubleValue();
			}
			else if(svalue.equals("/")){
				b1=new BigDecimal(Double.toString(t1));
			}	
			BigDecimal b=new BigDecimal(Double.toString(t2));
			value=b.divide(b1,RoundNum,BigDecimal.ROUND_HALF_UP).doubleValue();
			BigDecimal b4 = new BigDecimal(String.valueOf(value));
			if(svalue.equals("/")){
				// With t1=3, t2=10 and RoundNum 4 the division gives 3.3333, which becomes 3.33
				// here.
				value=b4.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			}
		}
		catch(Exception e){
			System.out.println(className+".roundNum() Exception : "+e);
		}
		return value;
	}
	public static double roundNum(String t1, String t2, int RoundNum, String svalue){
		// Text that does not parse throws NumberFormatException to the caller, because parsing
		// happens outside the catch.
		double tt1 = Double.parseDouble(((String) check.checkNull(t1, "0")).trim());
		double tt2 = Double.parseDouble(((String) check.checkNull(t2, "0")).trim());	
		return roundNum(tt1,tt2,RoundNum,svalue);
	}	
	public static double roundNum(String t0, String t1, String t2, int RoundNum, String svalue){
		double tt0 = Double.parseDouble(((String) check.checkNull(t0, "0")).trim());
		double tt1 = Double.parseDouble(((String) check.checkNull(t1, "0")).trim());
		double tt2 = Double.parseDouble(((String) check.checkNull(t2, "0")).trim());	
		// t0 and t1 are added as doubles and their sum becomes the first operand.
		return roundNum(tt0+tt1,tt2,RoundNum,svalue);
	}
}
