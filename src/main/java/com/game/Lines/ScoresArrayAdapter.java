/*
 * List adapter that shows each ScoreRecord.Record as a row with its name and score, reading from
 * the same list the ArrayAdapter base holds.
 */
package com.game.Lines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ScoresArrayAdapter extends ArrayAdapter<ScoreRecord.Record>
{
	private final List<ScoreRecord.Record> records;
	private final Context context;
	
	public ScoresArrayAdapter(Context ctx, int textViewResourceId, List<ScoreRecord.Record> objects)
	{
		super(ctx, textViewResourceId, objects);
				
		records = objects;
		context = ctx;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView;
		
		LayoutInflater inflater = (LayoutInflater) context.
	      getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused; passing parent with
		// false gives the row the parent's layout params without attaching it.
		rowView = inflater.inflate(R.layout.item_row_layout, parent, false);
	
		TextView t1 = (TextView)rowView.findViewById(R.id.uname);
		TextView t2 = (TextView)rowView.findViewById(R.id.points);
		
		// position indexes the list passed to the constructor, so rows keep its order, lowest
		// score first when it comes from getRecords.
		String s1 = records.get(position).userName;
		t1.setText(s1);
		String s2 = String.valueOf(records.get(position).score);
		t2.setText(s2);
		
		return rowView;
	}
}
