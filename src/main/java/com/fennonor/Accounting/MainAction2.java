/*
 * An Android screen offering three buttons over a background layout. Every touch first vibrates
 * the device for 50 milliseconds. A button touch is passed to ButtonEvent with that button's two
 * drawables, and a left-to-right fling replaces this screen with MainAction. An advertisement is
 * requested on create and closed on destroy.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fennonor.util.Advertisement;
import com.fennonor.util.ButtonEvent;
import com.fennonor.util.Vibration;

public class MainAction2 extends Activity
	implements Button.OnTouchListener {
	
	private Button spending;
	private Button camera;
	private Button excel;
	private Context context;
	private GestureDetector detector;
	private RelativeLayout relativeLayout;
	
	private Advertisement adv;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.mainaction2);
        initButton();
        
        adv = new Advertisement(this, this);
        adv.getAdv(0);
    }
    
	private void initButton(){
		spending = (Button)findViewById(R.id.spending);
		camera = (Button)findViewById(R.id.camera);
		excel = (Button)findViewById(R.id.excel);
		spending.setOnTouchListener(this);
		camera.setOnTouchListener(this);
		excel.setOnTouchListener(this);
		detector = new GestureDetector(new MySimpleOnGestureListener());
		relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout1);
		relativeLayout.setOnTouchListener(this);
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ButtonEvent be = new ButtonEvent(this, this, event, view);
		Vibration vb = new Vibration(this);
		
		// The vibration comes before the switch, so touches on the background layout and on views
		// without a case vibrate too.
		vb.vibrate(50L);
		switch(view.getId()){
			/*
			 * Button Event 
			 */
			case R.id.spending:
				be.doProcessButtonEvent(view.getId(),R.drawable.money1,R.drawable.money2);
			break;
			case R.id.excel:
				be.doProcessButtonEvent(view.getId(),R.drawable.excel,R.drawable.excel1);
			break;
			case R.id.camera:
				be.doProcessButtonEvent(view.getId(),R.drawable.camera1,R.drawable.camera2);
			break;
			case R.id.relativeLayout1:
				detector.onTouchEvent(event);
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		// Every event reaches the detector here before any child view; if the detector reports it
		// handled, the action becomes ACTION_CANCEL before normal dispatch.
		if (detector.onTouchEvent(e))
			e.setAction(MotionEvent.ACTION_CANCEL);
 
		return super.dispatchTouchEvent(e);
	}
	
	class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Only horizontal travel over 100 pixels counts: with e1 at x=100 and e2 at x=250 the
			// second branch runs, while e1 at 300 and e2 at 150 changes nothing.
			if (e1.getX() - e2.getX() > 100) {
				 
			 }
			 else if (e2.getX() - e1.getX() > 100) {
				 startActivity(new Intent(context, MainAction.class));
				 overridePendingTransition(android.R.anim.slide_in_left,
						 android.R.anim.fade_out);		//Transition Effects
				 // Finishing removes this screen, so Back does not return to it.
				 finish();
			 }
			 
			 return false;
		}
	}
	
	@Override
	public void onDestroy(){
		spending = null;
		camera = null;
		detector = null;
		relativeLayout = null;
		
		// closeAdv failures are only printed, so super.onDestroy always still runs.
		try{
			adv.closeAdv();
			adv = null;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	
}
