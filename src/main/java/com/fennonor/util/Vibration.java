/*
 * Gates device vibration on a flag that is read once from the database in the constructor, so an
 * existing instance does not see later changes to the stored setting.
 */
package com.fennonor.util;

import android.content.Context;
import android.os.Vibrator;

public class Vibration {
    private boolean allowVibrate=true;
    /**
     * Duration in milliseconds used by the no-argument vibrate().
     */
    private long VIBRATETIME = 1000;
    private Context context;
    private Vibration()
    {
    }
    public Vibration(Context context)
    {
        this.context = context;
        allowVibrate  = this.getVibrate();
    }
    public void vibrate()
    {
        if (allowVibrate)
        {
            Vibrator vibrator = (Vibrator)(context.getSystemService(Context.VIBRATOR_SERVICE));
            vibrator.vibrate(VIBRATETIME);
        }
    }
    public void vibrate(long millisec)
    {
        if (allowVibrate)
        {
            Vibrator vibrator = (Vibrator)(context.getSystemService(Context.VIBRATOR_SERVICE));
            vibrator.vibrate(millisec);
        }
    }
    private boolean getVibrate()
    {
        boolean result=true;
        DBUtility db = new DBUtility(context);
        db.openConnection();
        DBFunction dbf = new DBFunction(db);
        // Any nonzero value returned by setVibrate(-1) enables vibration.
        result = (dbf.setVibrate(-1)!=0);
        db.closeConnection();
        return result;
    }
}
