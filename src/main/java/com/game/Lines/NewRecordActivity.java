/*
 * Name-entry dialog for a new score: it reads the score passed in the launching intent, and on
 * confirm loads the stored table through ScoreRecord, adds the trimmed name with that score, then
 * opens the scores list and closes itself. Cancel closes it without saving.
 */
package com.game.Lines;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.EOFException;
import java.io.FileNotFoundException;

public class NewRecordActivity extends Activity 
{
	private int totalPoints;
    private String userName;
    
    private ScoreRecord scoreRecord;
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		Intent in;
		
	        super.onCreate(savedInstanceState);
	        in = this.getIntent();
	        
	        setContentView(R.layout.dialog_getname);
	       
	        // Precondition: the launching intent must carry an int extra named CUR_SCORES, and
	        // getExtras() must not be null.
	        totalPoints = in.getExtras().getInt("CUR_SCORES");
	        
	        // The font is loaded from the app's assets and applied only to the prompt text.
	        Typeface tf = Typeface.createFromAsset(getAssets(),
	                "fonts/scrubble.ttf");
	        
	        TextView tv = (TextView)findViewById(R.id.enterText);
	        tv.setTypeface(tf);
	        
	 }
	
	public void onNegative(View v) 
	{
		
		
		this.finish();
		
		return;
		
	}
	
	public void onPositive(View v) throws Exception 
	{
		EditText un;
		String uName;
		
		un = (EditText)findViewById(R.id.userName);
		uName = un.getText().toString().trim();
		
		// Loading must come before setNewRecord, which works on the list that getRecords creates.
		scoreRecord = new ScoreRecord(NewRecordActivity.this);
		
		try 
		{
			scoreRecord.getRecords();
		}
		catch(Exception e1) 
		{
			e1.printStackTrace();
		}
		
		scoreRecord.getRecords();
		
		// Save errors are only printed; the flow still goes on to the scores list, so the player
		// sees the table even when the write failed.
		try 
		{
			scoreRecord.setNewRecord(totalPoints, uName);
		}
		catch(FileNotFoundException e1) 
		{
			e1.printStackTrace();
		}
		catch(EOFException e2) 
		{
			e2.printStackTrace();
		}
		catch(Exception e3) 
		{
			e3.printStackTrace();
		}
				
		Intent intent = new Intent(getApplicationContext(), ScoresListActivity.class);
		
		startActivity(intent);
		
		// Finishing after startActivity means Back from the list skips this dialog.
		this.finish();
		
		return;
		
	}
	
}
