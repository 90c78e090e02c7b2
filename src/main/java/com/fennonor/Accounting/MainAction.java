/*
 * Acts as the main menu: six image buttons and a layout background all send their touches to
 * onTouch. For a button, the touch goes to ButtonEvent together with two drawable ids. A touch on
 * the background goes to a gesture detector. Every touch on the screen also passes through
 * dispatchTouchEvent, which feeds the same detector, so a left swipe from anywhere opens
 * MainAction2 and finishes this screen.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fennonor.util.Advertisement;
import com.fennonor.util.ButtonEvent;
import com.fennonor.util.Vibration;

/*----------------------------------------------------------------------------------
 * This activity allow user to switch to other activities
 *----------------------------------------------------------------------------------*/

public class MainAction extends Activity implements OnTouchListener
{
	private Button accounting;
	private Button auditing;
	private Button analyzing;
	private Button setting;
	private Button backup;
	private Button exiting;
		
	private Context context;
	private Advertisement adv;
	
	private GestureDetector detector;	
	private RelativeLayout relativeLayout;	
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mainaction);
        this.context = this;		
		this.initButton();	
		this.adv = new Advertisement(this,this);
		this.adv.getAdv(0);
	}
	
	private void initButton()
	{
		this.accounting = (Button)findViewById(R.id.accounting);
		this.auditing   = (Button)findViewById(R.id.auditing);
		this.analyzing  = (Button)findViewById(R.id.analyzing);
		this.setting    = (Button)findViewById(R.id.setting);
		this.backup     = (Button)findViewById(R.id.backuping);
		this.exiting    = (Button)findViewById(R.id.exiting);
			
		this.accounting.setOnTouchListener(this);
		this.auditing.setOnTouchListener(this);
		this.analyzing.setOnTouchListener(this);
		this.setting.setOnTouchListener(this);
		this.backup.setOnTouchListener(this);
		this.exiting.setOnTouchListener(this);
		
		// dispatchTouchEvent uses the detector for every event on the screen, so it has to be
		// created here, before any touch arrives; onDestroy clears it.
		this.detector = new GestureDetector(new MySimpleOnGestureListener());	
		this.relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout0);
		this.relativeLayout.setOnTouchListener(this);
	}
	
	/**
	 * Runs for each event of a touch (down, moves, up), so the 50 ms vibration repeats during one
	 * press.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		ButtonEvent be = new ButtonEvent(this,this,event,v);
		new Vibration(this).vibrate(50);
		
		switch(v.getId())
		{
			case R.id.relativeLayout0:
				this.detector.onTouchEvent(event);
			break;
		
			case R.id.accounting:
				be.doProcessButtonEvent(v.getId(), R.drawable.checkout, R.drawable.checkout1);
			break;
			
			case R.id.auditing:
				be.doProcessButtonEvent(v.getId(), R.drawable.auditing, R.drawable.auditing1);
			break;
			
			case R.id.analyzing:
				be.doProcessButtonEvent(v.getId(), R.drawable.analyze, R.drawable.analyze1);
			break;
			
			case R.id.setting:
				be.doProcessButtonEvent(v.getId(), R.drawable.setting, R.drawable.setting1);
			break;
			
			case R.id.backuping:
				be.doProcessButtonEvent(v.getId(), R.drawable.backup, R.drawable.backup1);
			break;
			
			case R.id.exiting:
				be.doProcessButtonEvent(v.getId(), R.drawable.exiting, R.drawable.exiting1);
				// The screen finishes when the press is released on this button.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
						&& event.getX() < v.getWidth() && event.getY() < v.getHeight())
					this.finish();
			break;
			
			default:
		    break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after ButtonEvent.
		return false;
	}
	
	class MySimpleOnGestureListener extends SimpleOnGestureListener
	{
        /**
         * The threshold is in pixels along x only. A fling from x=400 to x=250 gives 150, which is
         * above 100, so MainAction2 starts and this screen finishes; a rightward or shorter fling
         * does nothing.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
        {			
        	// Swipe to the left opens the second menu page
        	if(e1.getX() - e2.getX() > 100)              
            {
            	startActivity( new Intent(MainAction.this.context,MainAction2.class ));
				MainAction.this.finish();
            } 
            return false;	
        }
    }
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
    {
        // When the detector reports the event as handled, it is turned into ACTION_CANCEL before
        // normal dispatch, so the view under the finger gets a cancel instead of the original
        // event.
        if(detector.onTouchEvent(event)) 
        {
        	event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
	
	/*-------------------------------------------------------------------------------
	 * Override this method for release resource !
	 *-------------------------------------------------------------------------------*/
	
	public void onDestroy()
	{
		this.accounting = null;
		this.auditing   = null;
		this.analyzing  = null;
		this.setting    = null;
		this.exiting    = null;
		this.backup = null;
		
		this.detector = null;
		this.relativeLayout = null;
		// closeAdv runs inside try so a failure there still lets super.onDestroy be called.
		try
		{
			this.adv.closeAdv();
			this.adv = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
    }
}
