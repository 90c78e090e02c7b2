/*
 * Places a Google Ads banner into an activity and later tears it down. The caller may pass a
 * LinearLayout through setLayout, then calls getAdv to build and load the banner, and calls
 * closeAdv from its own onDestroy. nowADType is the state that links getAdv to closeAdv.
 */
package com.fennonor.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Advertisement {
	private final String AD_ADMOB_AUTH_KEY = "YOUR_ADMOB_PUBLISHER_ID" ;
	private final String AD_VPON_AUTH_KEY = "YOUR_VPON_AUTH_KEY" ;
	private final String AD_COOLAd_AUTH_KEY = "YOUR_COOLAD_AUTH_KEY" ;
	public final String AD_AIRPUSH_AUTH_KEY = "YOUR_AIRPUSH_AUTH_KEY" ;
	public final String AD_AIRPUSH_AUTH_ID = "YOUR_AIRPUSH_APP_ID" ;
	
	public final int AD_COMPANY_ADMOB = 0 ;
	public final int AD_COMPANY_VPON = 1 ;
	public final int AD_COMPANY_COOLADV = 2 ;
	
	private AdView adView ;
    private LinearLayout linear ;
    
    private int nowADType = 0 ;
    private Activity activity ;
    private Context context ;
    
	public Advertisement(){
		
	}
	
	public Advertisement(Activity activity , Context context){
		this.activity = activity ;
		this.context = context ;
		
	}
	
	/**
	 * Must be called before getAdv; a layout set afterwards is not used for the current banner.
	 */
	public void setLayout( LinearLayout linear){
		this.linear = linear ;
	}
	
	public void getAdv( int adcompany ){
	    // All three company codes record the type and take the same accessAdmob path; any other
	    // value does nothing.
	    switch( adcompany ){
	    	case AD_COMPANY_ADMOB:
	    		nowADType = adcompany ;
	    		accessAdmob( ) ;
	    	break ;
	    	case AD_COMPANY_VPON:
	    		nowADType = adcompany ;
	    		accessAdmob( ) ;
	    	break ;
	    	case AD_COMPANY_COOLADV:
	    		nowADType = adcompany ;
	    		accessAdmob( ) ;
	    	break ;
	    }
	    
	}
	
	private void accessAdmob( ){
		try{
			//Initialize layout
			RelativeLayout randomLayout = new RelativeLayout(context); 
		    RelativeLayout.LayoutParams paramsRandom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);  
		    randomLayout.setGravity( Gravity.BOTTOM ) ;
		    adView = new AdView(activity, AdSize.BANNER , AD_ADMOB_AUTH_KEY ); 
			if(adView != null){
				adView.setVisibility(AdView.VISIBLE) ;
				// With no layout, the banner goes into a new bottom-aligned RelativeLayout that is
				// added to the activity's content after loading. With a layout, the wrapper is
				// dropped and the banner is added to the layout directly.
				if( linear == null )
					randomLayout.addView( adView  ) ;
				else{
					linear.addView(adView) ;
					randomLayout.setVisibility(View.GONE) ;
					randomLayout = null ;
				}
				AdRequest newAdReq = new AdRequest() ;
				newAdReq.setTesting(false) ;
				
				// Every callback is empty, so load failures are neither reported nor retried.
				adView.setAdListener(new AdListener() {
			      // 當廣告全螢幕畫面關閉時
			      public void onDismissScreen(Ad arg0) {
			      }
			      
			      // 當廣告無法收到廣告時
			      public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			        
			      }
			      // 當廣告正離開這個應用程式時
			      public void onLeaveApplication(Ad arg0) {   
			        
			      }
			      // 此方法當廣告將要在螢幕上顯示時
			      public void onPresentScreen(Ad arg0) {
			        
			      }
			      // 當收到廣告時
			      public void onReceiveAd(Ad arg0) {
			        
			      }
			  
				});
	
				adView.loadAd(newAdReq) ;
				// Only the no-layout case attaches the wrapper, using wrap-content width and
				// fill-parent height so that gravity BOTTOM pins the banner to the foot of the
				// screen.
				if( linear == null )
					activity.addContentView(randomLayout, paramsRandom) ;
				
			}
		}catch(Exception e ){
			e.printStackTrace() ;
			Log.e("Advertisement accessAdmob()" , e.toString()) ;
		}
	}

	public void closeAdv(){
		try{
			// Each known type destroys the same AdView; if accessAdmob failed before creating it,
			// the null dereference is caught and logged here.
			switch( nowADType ){
		    	case AD_COMPANY_ADMOB:
		    		adView.destroy();
					adView = null ;
		    	break ;
		    	case AD_COMPANY_COOLADV:
		    	case AD_COMPANY_VPON:
		    		adView.destroy();
					adView = null ;
		    	break ;
			}
		}catch(Exception er ){
			Log.d("Closing AD Error : "+nowADType , er.toString()) ;
			er.printStackTrace() ;
		}
		
	}
}
