/*
 * Keeps a top-ten score table in a private app file as pairs of an int score and a UTF name,
 * written with DataOutputStream. getRecords reads every pair into a list sorted lowest to highest
 * and remembers the lowest score; setNewRecord adds a score if the table has room or the score
 * beats that lowest, sorts, and rewrites the file with the ten highest. getRecords has to run
 * first, since it creates the list that setNewRecord uses.
 */
package com.game.Lines;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoreRecord 
{
	
	public final class Record
	{
		public int score;
		public String userName;
	}
	
	private final class ScoreComparator implements Comparator<Record>
	{

		@Override
		public int compare(Record o1, Record o2) 
		{
			
			// Ascending by score, so index 0 holds the lowest entry.
			return o1.score - o2.score;
		}
		
	}
	
	Context parentActivity;
	private List<Record> recordsList;
	/**
	 * Count of entries read by the last getRecords; setNewRecord does not change it.
	 */
	private int recordsNum;
	/**
	 * Lowest score after the last getRecords; while the table has fewer than 10 entries any score
	 * is added regardless.
	 */
	private int minScore;
	
	public ScoreRecord(Context parentAct)
	{
		parentActivity = parentAct;
		recordsNum = 0;
		minScore = 0;
	}
	
	public void setNewRecord(int recordScore, String userName) throws FileNotFoundException, EOFException, Exception
	{
		Record nr = new Record();
		
		nr.score = recordScore;
		nr.userName = userName;
		
		// Reloads from the file when the list exists but is empty.
		if(recordsList.size()<=0)
		{
			getRecords();
		}
		
		if(recordsList.size() < 10)
		{
			recordsList.add(nr);
		}
		else if(recordScore>minScore)
		{
			// A full table takes the score only when it is strictly above the lowest; a tie is
			// dropped, and the file is still rewritten.
			recordsList.add(nr);
		}
		
		ScoreComparator comparator = new ScoreComparator();
		
		//sorting
		Collections.sort(recordsList,comparator);
		
		//write to file
		int start = 0;
		
		//keep only the 10 highest scores
		if(recordsList.size()>10)
			start = recordsList.size()-10;
		
		// Example: 10 entries plus one higher score make 11 sorted ascending, start is 1, and
		// indices 1..10 are written, dropping the lowest. MODE_PRIVATE replaces the file's
		// content; the in-memory list keeps all entries.
		DataOutputStream outStream = new DataOutputStream(
	    		parentActivity.openFileOutput("scores.txt", Context.MODE_PRIVATE));
		
			for(int i=start;i<recordsList.size();i++)
			{
				Log.d("Write to records file:", String.valueOf(recordsList.get(i).score)+" "+recordsList.get(i).userName);
				
				outStream.writeInt(recordsList.get(i).score);
				outStream.writeUTF(recordsList.get(i).userName);
				
			}
		    
			outStream.close();
	}
	
	
	public int getRecords() throws FileNotFoundException, EOFException, Exception
	{
		Record sr;
		
		// The list is created before any I/O, so callers get a non-null list, empty or partly
		// filled, even if reading fails later.
		recordsList = new ArrayList<Record>();
		recordsNum = 0;
		
		DataInputStream inStream = null;
		
		//Check if score file exists
		try {
			inStream = new DataInputStream(parentActivity.openFileInput("scores.txt"));
				
		} catch(FileNotFoundException e) {
			// A missing file is the first-run case: the list stays empty and the count is 0.
			Log.i("Records table: ","File doesn't exist yet");
		}
		
		
		if(inStream!=null)
		{
			while(true)
			{
				try
				{
					sr = new Record();
					sr.score = inStream.readInt();
					sr.userName = inStream.readUTF();
				
					recordsList.add(sr);
					recordsNum++;
			
					Log.d("Records table:", String.valueOf(sr.score)+sr.userName);
				}
				catch(Exception e )
				{
					//end of file
					Log.i("Records table: ","End of file");
					// Any read exception, including EOFException at the normal end, stops the
					// loop; a pair cut short is not added.
					break;
				}
			}
		
			inStream.close();
		
			ScoreComparator comparator = new ScoreComparator();
		
			//sorting records
	   
			Collections.sort(recordsList,comparator);
			
		}
		
		// minScore keeps its previous value when the table is empty.
		if(recordsList.size()>0)
			minScore = recordsList.get(0).score;
		Log.i("Records in table: ", String.valueOf(recordsNum));
		Log.i("Minimal record in table: ", String.valueOf(minScore));
		
		return recordsNum;
	}
	
	public int getMinScore()
	{
		return minScore;
	}
	
	public int getRecordsNum()
	{
		return recordsNum;
	}
	
	public List<Record> getRecordsList()
	{
		return recordsList;
	}
	
}
