/*
 * Lets the user edit the stored password, salary and checkbox setting. onCreate reads the current
 * salary and checkbox state from the database, fills the views and attaches an ad banner. onClick
 * checks the two password fields and writes all three values back in one updateUserData call
 * before closing the screen. Each database access opens and closes its own connection, so no
 * connection outlives a method.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennonor.util.Advertisement;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;

public class UserInfo extends Activity implements OnClickListener {
	private TextView pwd1 ,pwd2 ,  salary ;
	private Button save ;
	private CheckBox ckb ;
	private Advertisement adv ;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);

        pwd1 = (TextView)findViewById(R.id.userInfopwd1) ;
        pwd2 = (TextView)findViewById(R.id.userInfopwd2) ;
        salary = (TextView)findViewById(R.id.userInfoSalary) ;
        save = (Button)findViewById(R.id.userInfoSave) ;
        
        ckb = (CheckBox)findViewById(R.id.userinfoCKB) ;
        
        // Both reads run before the click listener is attached, so the form is filled before a
        // save can happen.
        salary.setText(getSalary()) ;
        ckb.setChecked(getCKB()) ;
        save.setOnClickListener(this) ;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        adv = new Advertisement(this , this) ;
		adv.setLayout((LinearLayout)findViewById(R.id.adsBanner6)) ;
		adv.getAdv(adv.AD_COMPANY_ADMOB);
        
    }
	
	public void onDestroy(){
		try{
			pwd1 = null ;
			pwd2 = null ;
			salary = null ;
			save = null ;
			ckb = null ;
			// closeAdv runs inside the try, so a failure there is logged and super.onDestroy still
			// runs.
			adv.closeAdv(); 
			adv = null ;
		}catch(Exception e){e.printStackTrace() ;}
		super.onDestroy();
	}
	
	private String getSalary(){
		DBUtility db = new DBUtility(this) ;
		db.openConnection() ;
		DBFunction function = new DBFunction(db) ;
		String salary = function.getSalary() ;
		db.closeConnection() ; 
		return salary ;
	}
	
	private boolean getCKB(){
		DBUtility db = new DBUtility(this) ;
		db.openConnection() ;
		DBFunction function = new DBFunction(db) ;
		// Passes -1 to setVibrate and treats any non-zero return as checked; only a zero return
		// leaves the box clear.
		int vibrate = function.setVibrate(-1) ;
		db.closeConnection() ; 
		return vibrate != 0 ;
	}
	
	public void onClick(View v) {
		String pw1 = pwd1.getText().toString() ;
		String pw2 = pwd2.getText().toString() ;
		String salary = this.salary.getText().toString() ;
		// A blank salary is stored as "0", so the salary column, declared not null, always gets a
		// value.
		if( salary.trim().length() == 0 )
			salary = "0" ;
		// Passes when both passwords are blank or both are filled; for example, "abc" with an
		// empty second field shows userinfoErrMsg1. Blankness uses trim but the equality check
		// below does not, so "  " and "" pass here yet fail the match and show userinfoErrMsg2.
		if( (pw1.trim().length() == 0 && pw2.trim().length() == 0) || (pw1.trim().length() != 0 && pw2.trim().length() != 0 ) ){
			//密碼欄位檢查
			if( pw1.equals(pw2) ){
				//將資料更新至資料庫
				DBUtility db = new DBUtility(this) ;
				db.openConnection() ;
				DBFunction function = new DBFunction(db) ;
				function.updateUserData(pw1 , salary , ckb.isChecked()) ;
				db.closeConnection() ;
				//提示訊息
				Toast.makeText(this, getResources().getString(R.string.userinfoSuccess), Toast.LENGTH_LONG).show() ;
				//將此頁關閉
				finish() ;
			}else{
				//密碼欄位檢查錯誤訊息提示用
				Toast.makeText(this, getResources().getString(R.string.userinfoErrMsg2), Toast.LENGTH_LONG).show() ;
			}
		}else{
			//密碼欄位檢查錯誤訊息提示用
			Toast.makeText(this, getResources().getString(R.string.userinfoErrMsg1), Toast.LENGTH_LONG).show() ;
		}
	} 
}
