/*
 * Copies recurring schedule entries into the data table for the current month. init reads today's
 * date and loads every schedule record as one flat Vector of ten strings per record. For each
 * record flagged "1" whose year and month match today or are 0, it inserts a row dated with the
 * current year and month and the record's own day. The insert happens only when isEmptyData on the
 * record's first field returns true. The connection is opened and closed inside each call.
 */
package com.fennonor.util;

import android.content.Context;

import java.util.Vector;

public class ScheduleHandle {
	/**
	 * Flat list returned by getSchedule: record i occupies indexes i*10 through i*10+9.
	 */
	private Vector	schedule;		// 取得行程檔
	private Context	context;

	public ScheduleHandle(Context context) {
		this.context = context;
	}

	public void init() {
		DBUtility dbu = null;
		try {
			// getNowDate is sliced by position, so it must hold four year digits, then month
			// digits at 5-6 and day digits at 8-9, with one separator character between each part.
			int now_year = Integer.parseInt((new dtutil()).getNowDate().substring(0, 4));
			int now_month = Integer.parseInt((new dtutil()).getNowDate().substring(5, 7));
			int now_day = Integer.parseInt((new dtutil()).getNowDate().substring(8, 10));
			System.out.println((new dtutil()).getNowDate() + ":" + now_year + ":" + now_month + ":" + now_day);
			dbu = new DBUtility(context);
			dbu.openConnection();
			DBFunction dbf = new DBFunction(dbu);
			schedule = dbf.getSchedule("");
			// Integer division drops any trailing partial record. A number that fails to parse on
			// any record jumps to the catch, so all later records are skipped.
			for (int i = 0; i < schedule.size() / 10; i++) {
				if (((String) schedule.elementAt(i * 10 + 1)).equals("1")) {
					int v_year = Integer.parseInt((String) schedule.elementAt(i * 10 + 5));
					int v_month = Integer.parseInt((String) schedule.elementAt(i * 10 + 4));
					// the day must be numeric, otherwise processing stops here
					Integer.parseInt((String) schedule.elementAt(i * 10 + 3));
                    // 0 acts as a wildcard, so a record with year 0 and month 0 matches every
                    // month.
                    if (v_year == now_year || v_year == 0) {
                        if (v_month == now_month || v_month == 0) {
                            if (dbf.isEmptyData((String) schedule.elementAt(i*10+0)))
                            {
                                dbf.doInsertData((String) schedule.elementAt(i*10+9),
                                        (String) schedule.elementAt(i*10+2),
                                        (String) schedule.elementAt(i*10+7),
                                        (String) schedule.elementAt(i*10+6),
                                        (String) schedule.elementAt(i*10+8),
                                        util.fillStr(String.valueOf(now_year),4,'0'),
                                        util.fillStr( String.valueOf(now_month),2,'0'),
                                        util.fillStr((String) schedule.elementAt(i*10+3),2,'0'));
                            }
                        }
                    }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after an exception too, and closes only a connection that was created and is
			// still open.
			if (dbu != null && !dbu.isClose()) dbu.closeConnection();
		}
	}

}
