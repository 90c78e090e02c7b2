package com.fennonor.Accounting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennonor.util.AccountBackup;
import com.fennonor.util.Advertisement;

public class Backup_Restore extends Activity implements OnClickListener
{
	private Advertisement adv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.backuprestore);
        adv = new Advertisement(this,this);
		adv.setLayout((LinearLayout)findViewById(R.id.adsBanner5));
        adv.getAdv(2);
        Button backup	= (Button)findViewById(R.id.backup);
        Button restore	= (Button)findViewById(R.id.restore);
        backup.setOnClickListener(this);
        restore.setOnClickListener(this);
 	}
	
	/**
	 * Backup runs straight away. Restore loads the file list before it creates its file dialog, so the
	 * list is already filled when the dialog is built and shown.
	 */
	public void onClick(View v) 
	{
		AccountBackup ab = new AccountBackup(this);
		if(v.getId() == R.id.backup)	ab.doBackup();
		if(v.getId() == R.id.restore)
		{
			ab.loadFileList();
			Dialog dialog = ab.onCreateDialog(AccountBackup.DIALOG_LOAD_FILE);
			dialog.show();
		}
	}

}
