/*
 * Scores screen: loads the stored table through ScoreRecord, binds it to the list view via
 * ScoresArrayAdapter, and closes on OK.
 */
package com.game.Lines;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public class ScoresListActivity extends Activity 
{
	 
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.scores);
	        
	        ScoreRecord scores = new ScoreRecord(this);
	        
	        ListView listview;
	        List<ScoreRecord.Record> records;
	        ScoresArrayAdapter adapter;
	        
	        try
	        {
	        	// A read failure is only printed; getRecordsList still returns the list created at
	        	// the start of getRecords, so the screen shows whatever was read.
	        	scores.getRecords();
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }	        
	        
	        listview = (ListView) findViewById(R.id.listView);
	        records = scores.getRecordsList();
	        
	        // Rows appear in the list's ascending score order.
	        adapter = new ScoresArrayAdapter(this,R.layout.item_row_layout,records);
	                
	        
	        listview.setAdapter(adapter);
	        
	  }
	
	 public void clickOK(View v) 
	 {
		 
	    this.finish();
	    
	    return;
	}
	
}
