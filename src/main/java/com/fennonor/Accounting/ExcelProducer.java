/*
 * Lets the user choose a start and an end year/month and writes the records in that range to a
 * spreadsheet file on external storage. The workbook gets one sheet per calendar year in the
 * range. Each sheet has a heading row with its date range, then five kind sections (title row,
 * column row, numbered records from DBFunction.getData, count row), then a total row. Row
 * positions are tracked in a single running index that is reset for every sheet. The two date
 * fields only change through a date picker, and the button starts the export.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fennonor.util.Advertisement;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.Vibration;
import com.fennonor.util.WinUtil;
import com.fennonor.util.fileUtil;
import com.fennonor.util.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/*---------------------------------------------------------------------------------
 * This activity allow user to produce excel files
 *---------------------------------------------------------------------------------*/

public class ExcelProducer extends Activity implements OnClickListener
{
	private EditText ed1;
	private EditText ed2;
	private Button   btn;
	private DBUtility db;
	private Advertisement adv;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.excelproducer);
        this.adv = new Advertisement(this,this);
		this.adv.setLayout((LinearLayout)findViewById(R.id.adsBanner9));
		this.adv.getAdv(2);
        init();
	}
	
	private void init()
	{
		this.ed1 = (EditText)findViewById(R.id.exceldate1);
		this.ed2 = (EditText)findViewById(R.id.exceldate2);
		this.btn = (Button)  findViewById(R.id.excelbtn);	
		this.ed1.setOnClickListener(this);
		this.ed2.setOnClickListener(this);
		this.btn.setOnClickListener(this);
		// Both date fields are made non-focusable so their text is set only through the picker
		// opened in onClick.
		this.ed1.setFocusable(false);
		this.ed2.setFocusable(false);
		String defaultYear     = ""+(new GregorianCalendar().get(Calendar.YEAR));
		// The month is zero-padded to two digits, so March gives "03". Both fields then read
		// "yyyy/MM", which produceExcel slices with substring(0,4) for the year and substring(5,7)
		// for the month.
		String defaultMonth    = (new GregorianCalendar().get(Calendar.MONTH)+1 < 10 ?  ("0"+(new GregorianCalendar().get(Calendar.MONTH)+1)) : new GregorianCalendar().get(Calendar.MONTH)+1)+"";
		ed1.setText(defaultYear+"/"+defaultMonth);
		ed2.setText(defaultYear+"/"+defaultMonth);
	}

	public void onClick(View v) 
	{
		if(v.getId() == R.id.exceldate1) 		new WinUtil(false).showDatePickerDialog(this, ed1);
		if(v.getId() == R.id.exceldate2) 		new WinUtil(false).showDatePickerDialog(this, ed2);
		if(v.getId() == R.id.excelbtn) 
		{
			new Vibration(this).vibrate();	
			produceExcel();
		}
	}
	
	private void produceExcel()
	{
		FileOutputStream fos = null;
		try
		{
			int index = 0;
			
			String kind[] = new String[5];
				   kind[0] = "food";
				   kind[1] = "cloth";
				   kind[2] = "play";
				   kind[3] = "rent";
				   kind[4] = "income";
			
			String title[] = new String[5];
				   title[0] = this.getResources().getString(R.string.auditingFoodText);
				   title[1] = this.getResources().getString(R.string.auditingClothText);
				   title[2] = this.getResources().getString(R.string.auditingPlayText);
				   title[3] = this.getResources().getString(R.string.auditingRentText);
				   title[4] = this.getResources().getString(R.string.auditingIncomeText);
			
			// Six headings match the six values each record takes in the data vector; the first
			// value is replaced by a running number.
			String col[]  = {
								"Num",
								this.getResources().getString(R.string.auditingDetailName),
								this.getResources().getString(R.string.auditingDetailAmount),
								this.getResources().getString(R.string.auditingDetailPrice),
								this.getResources().getString(R.string.auditingDetailComment),
								this.getResources().getString(R.string.auditingDetailDate),
															};
			// Slashes are stripped from both dates, so 2011/11 to 2013/03 gives
			// /sdcard/Accounting/201111_201303.xls.
			String fileName = "/sdcard/Accounting/"+
					new util().replace(this.ed1.getText().toString(), "/","")+
					"_"+
					new util().replace(this.ed2.getText().toString(), "/","");
					
					fileName = fileName + ".xls";
			
			//Judge how many years user has input
			int year = Integer.parseInt(this.ed2.getText().toString().substring(0,4)) - Integer.parseInt(this.ed1.getText().toString().substring(0,4));
			
			// Any earlier export for the same range is deleted first, so the new workbook replaces
			// it.
			File oldfile = new File(fileName);
			if(oldfile.exists()) oldfile.delete();
			
			fileUtil fu = new fileUtil();
			     	 fu.setFile(fileName);
			
			fos = new FileOutputStream(new File(fileName));
			
			HSSFWorkbook workbook= new HSSFWorkbook();
			db = new DBUtility(this);
			db.openConnection();
			DBFunction dbFunction = new DBFunction(db);
			
			// The bound is inclusive, so a range inside one year gives one sheet. With 2011/11 to
			// 2013/03, year is 2 and sheets 2011, 2012 and 2013 are made. A start year later than
			// the end year makes year negative, and no sheet is created.
			for(int i=0;i<=year;i++)
			{
				//Create sheet
				HSSFSheet sheet=workbook.createSheet(String.valueOf( Integer.parseInt(this.ed1.getText().toString().substring(0,4)) + i ) );
				
				//Initializing data fetching date
				String date1 = i == 0 ? 
						(String.valueOf( Integer.parseInt(this.ed1.getText().toString().substring(0,4)) + i )+""+this.ed1.getText().toString().substring(5,7)+"01") :
							(String.valueOf( Integer.parseInt(this.ed1.getText().toString().substring(0,4)) + i ) +"0101");
				// In the 2011/11 to 2013/03 example, 2011 covers 20111101 to 20111231, 2012 covers
				// 20120101 to 20121231, and 2013 covers 20130101 to 20130331. When both dates
				// share a year, the span runs from the start month day 01 to the end month day 31.
				String date2 = year == 0 ? 
						(String.valueOf( Integer.parseInt(this.ed2.getText().toString().substring(0,4)) + i)+""+this.ed2.getText().toString().substring(5,7)+"31") : 
							(i<year ? (String.valueOf( Integer.parseInt(this.ed1.getText().toString().substring(0,4)) + i )+"1231") :
								(String.valueOf( Integer.parseInt(this.ed1.getText().toString().substring(0,4)) + i )+""+this.ed2.getText().toString().substring(5,7)+"31"));
				
				// Row 0 of each sheet holds the date-range heading; index is 0 here for every
				// sheet because it is reset after the totals row.
				HSSFRow row = sheet.createRow(index);
				HSSFCell cell=row.createCell((short) 0);
		    	 		 cell.setCellType(HSSFCell.ENCODING_UTF_16);
		    	 		 cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_CENTER);
		    	 		 cell.setCellValue(this.getResources().getString(R.string.excelDate)+"　：　"+date1+"　～　"+date2);
		     	 		 // Merges columns 0 to 8 of the heading row so the date text spans the
		     	 		 // table width.
		     	 		 Region region=   new Region(0,(short)0,0,(short)8);
		     	 		 sheet.addMergedRegion(region);
		     	 		 
		     	 		for(int y=0;y<kind.length;y++)
			     		{
		     	 			//set variable kindName
		     	 			String kindName = kind[y];
			     			// Records are filtered by kind and by the dates with slashes removed,
			     			// in the yyyyMMdd form built above.
			     			Vector data= dbFunction.getData(kindName,new util().replace(date1, "/",""),new util().replace(date2,  "/","") );
		    	 			/*Create Title*/	
				    		row = sheet.createRow(++index);
				    		cell=row.createCell((short) 0);
				    		cell.setCellType(HSSFCell.ENCODING_UTF_16);
				    		cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_CENTER);
				    		cell.setCellValue(title[y]);
				    		
		    			 /*Create Database Column*/
				    	   row=sheet.createRow(++index);
			    		   for(int k=0;k<col.length;k++)
			    		   {				    			 	 
			     			 cell=row.createCell((short) k);				    			 
			     			 cell.setCellType(HSSFCell.ENCODING_UTF_16);
			    			 cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_CENTER);
			    			 cell.setCellValue(col[k]);
			    		   }				    	   
		    			
		    			/* Create data */
			    		int g = 6;
			    		// The vector is flat, six values per record; the integer division ignores
			    		// a trailing partial record. For example, 13 values give 2 rows.
			    		for(int z=0;z<(data.size()/g);z++)
			 	    	 {			    			
			    			row=sheet.createRow(++index);
			    			for(int x=0;x<g;x++)
			    			{  
			    				cell=row.createCell((short) x);
			    				cell.setCellType(HSSFCell.ENCODING_UTF_16);
			    				cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_CENTER);
			    				// Column 0 shows z+1 instead of the record's first value, so rows
			    				// are numbered 1, 2, 3 within each kind.
			    				cell.setCellValue( x == 0 ? String.valueOf(z+1) : (String)data.elementAt((z*g)+x));
			    			}				    				
			 	    	 }
			     		 
		    			/* Create Statics*/
			    		row=sheet.createRow(++index);
			    		cell=row.createCell((short) 0);
    			 		cell.setCellType(HSSFCell.ENCODING_UTF_16);
    			 		cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_LEFT);
    			 		cell.setCellValue(this.getResources().getString(R.string.excelString5)+dbFunction.getCount(kind[y],date1,date2));
    		     	 	// The count row is merged across columns 0 to 8 like the heading.
    		     	 	Region kindRegion=   new Region(index,(short)0,index,(short)8);
    		     	 	sheet.addMergedRegion(kindRegion);
    		     	 	// Two increments leave one empty row between kind sections, since the next
    		     	 	// section starts with ++index.
    		     	 	index++;index++;			     			
			     		}
		     	 		
	    			/* Create Totals */
    		        row = sheet.createRow(index);
    		        cell=row.createCell((short) 0);
    	 		    cell.setCellType(HSSFCell.ENCODING_UTF_16);
    	 		    cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_LEFT);
    	 		    // The total line passes "1" to getCount in place of a kind name, over the same
    	 		    // date span as the sheet.
    	 		    cell.setCellValue(this.getResources().getString(R.string.excelString6)+	dbFunction.getCount("1",date1,date2));
 	 			    Region temp=   new Region(index,(short)0,index,(short)8);
 	 			    sheet.addMergedRegion(temp);
 	 			    // Resetting to 0 makes the next sheet start at its own row 0.
 	 			    index=0;    	    			
			}
			
			// The connection is closed only after every sheet is built. The file is written,
			// flushed and closed last, so a failure while building leaves only the catch block to
			// close the stream.
			db.closeConnection();
	        workbook.write(fos);   
	        fos.flush();
	        fos.close(); 
	        //null process and gc
	        kind = null;title = null;col = null;
	        Toast.makeText(this, this.getResources().getString(R.string.excelString3), Toast.LENGTH_LONG).show();
		}
		catch(Exception ex)
        {   
			// On any failure the connection and the file are closed if they are still open and a
			// failure toast is shown instead of the success one.
			if(db != null && !db.isClose()) db.closeConnection();
			try { if(fos != null) fos.close(); } catch(Exception e) { e.printStackTrace(); }
			db 	  = null;
			System.out.println(ex);
			Toast.makeText(this, this.getResources().getString(R.string.excelString4), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
        }
	}
	
	/*-------------------------------------------------------------------------------
	 * Override this method for release resource !
	 *-------------------------------------------------------------------------------*/
	
	public void onDestroy() 
	{
		try
		{			
			ed1 = null;
			ed2 = null;
			btn = null;
			
			// produceExcel closes the connection on success and on failure, so this only acts if
			// the activity is destroyed while a connection is still open.
			if(db  != null && !db.isClose()) db.closeConnection();
			db  = null;
			adv.closeAdv();
			adv = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
