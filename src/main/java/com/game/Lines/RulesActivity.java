/*
 * Help dialog: shows the rules from an HTML string resource in a scrollable text view sized to fit
 * the dialog's background image, and closes on either button.
 */
package com.game.Lines;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RulesActivity extends Activity 
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.dialog_help);
	        
	        TextView tv = (TextView)findViewById(R.id.ruleText);
	          
	        tv.setText(Html.fromHtml(getString(R.string.help_string)));
	        
	        //Get width and height of back image
	        BitmapFactory.Options opt = new BitmapFactory.Options();
	    	   
	        // With inJustDecodeBounds the decoder only fills outWidth and outHeight; no bitmap is
	        // allocated or returned.
	        opt.inJustDecodeBounds = true;
	        BitmapFactory.decodeResource(getResources(), R.drawable.dialog_back, opt);
	    	
	        int width = opt.outWidth;
	        int height = opt.outHeight;
	        
	        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)tv.getLayoutParams();
	        
	        // The text box is 90% of the image width and 80% of its height; e.g. a 500x600 image
	        // gives 450x480, multiplying before the integer division.
	        lp.width = width*9/10;
	        lp.height = height*8/10;
	        tv.setLayoutParams(lp);
	        
	        // Lets text taller than the fixed height scroll inside the box.
	        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
	        
	 }
	
	public void onNegative( View v) 
	{
		
		
		this.finish();
		
		return;
		
	}
	
	public void onPositive(View v) throws Exception 
	{
		// Same effect as onNegative: the dialog just closes.
		this.finish();
		
		return;
		
	}
	
}
