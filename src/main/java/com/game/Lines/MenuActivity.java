/*
 * Main menu screen: it goes fullscreen, loads a banner ad, then places its six image buttons by
 * hand from their measured sizes and the screen size. Four buttons (new game, saved, scores, help)
 * stack in a centred column, exit sits bottom-left and rate bottom-right. The click handlers
 * either start another activity, show a notice, open the app's store page, or close the menu.
 */
package com.game.Lines;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MenuActivity extends Activity
{
	private final String MY_AD_UNIT_ID = "a151f3209e58754";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
      
        Intent i = getIntent();
        // Window features must be requested before setContentView below; here the title bar is
        // removed and fullscreen set only when the activity has a launch intent.
        if (i != null)
        {
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        setContentView(R.layout.main);
        
        // The banner view comes from the inflated layout and gets a plain AdRequest with no
        // targeting.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        
        // Runs after setContentView because it looks up views in the inflated layout.
        setCoordinates();
        
    }
    
    public void onNewgameClick(View v)
    {
    	Intent intent = new Intent(this,GameActivity.class);
    	
		startActivity(intent); 
    } 
    
    public void onExitClick(View v)
    {
    	finish();
    }
    
    public void onScoresClick(View v)
    {
    	Intent intent = new Intent(this,ScoresListActivity.class);
    	
		startActivity(intent); 
    }
    
    public void onSave(View v)
    {
    	String text = "This option will be available in the next version";
    	// The saved-games button only shows a long toast; nothing is opened.
    	Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
    
    public void onRateUs(View v)
    {
    	// ACTION_VIEW hands the URI to whatever app handles it, so the menu stays underneath.
    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
    		    Uri.parse("https://play.google.com/store/apps/details?id=com.game.Lines"));
    		startActivity(intent);
    }
    
    public void onHelp(View v)
    {
    	Intent intent = new Intent(this,RulesActivity.class);
    	
		startActivity(intent); 
    }
    
    //-----------------------------
    //Set coordinates of window elements
    //--------------------------------
    
    public void setCoordinates()
    {
    	// Raw pixels, the same unit as the margins set below.
    	int screen_h = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    	int screen_w = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    	
    	ImageView ng = (ImageView)findViewById(R.id.newgame);
    	ImageView et = (ImageView)findViewById(R.id.exit);
    	ImageView sc = (ImageView)findViewById(R.id.scores);
    	ImageView sv = (ImageView)findViewById(R.id.saved);
    	ImageView hlp = (ImageView)findViewById(R.id.help);
    	ImageView rt = (ImageView)findViewById(R.id.rate);
    	
    	// measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural size even
    	// though layout has not run yet during onCreate.
    	ng.measure(0, 0);
    	et.measure(0, 0);
    	sc.measure(0, 0);
    	sv.measure(0, 0);
    	hlp.measure(0, 0);
    	rt.measure(0, 0);
    	
    	RelativeLayout.LayoutParams lp;
    	
    	// Height of the centred column only: exit and rate are not in it, and the 3-pixel gaps
    	// added later are not counted.
    	int full_h = sc.getMeasuredHeight()+ng.getMeasuredHeight()+sv.getMeasuredHeight()+hlp.getMeasuredHeight();
    	// One width, taken from the new-game image plus 10, gives all four column buttons the same
    	// left margin; e.g. a 480-wide screen and a 200-wide image give 240 - 105 = 135.
    	int full_w = ng.getMeasuredWidth()+10;
    	    	
    	// The cast holds only if each button is a direct child of a RelativeLayout.
    	lp =(RelativeLayout.LayoutParams) ng.getLayoutParams();
        lp.leftMargin = screen_w/2-full_w/2;
    	// Example: an 800-high screen and four 60-high buttons give full_h 240 and a top of 400 -
    	// 120 = 280.
    	lp.topMargin = screen_h/2-full_h/2;
        
    	// h tracks the next row's top; in the example it is 340, so saved sits directly under new
    	// game with no gap.
    	int h = screen_h/2-full_h/2+ng.getMeasuredHeight();
    	
    	ng.setLayoutParams(lp);
        
    	lp =(RelativeLayout.LayoutParams) sv.getLayoutParams();
        lp.topMargin = h;
        lp.leftMargin = screen_w/2-full_w/2;
        
        // Rows after saved get a 3-pixel gap: scores at 403 and help at 466 in the example.
        h+=3+sv.getMeasuredHeight();
        
        sv.setLayoutParams(lp);
        
        lp =(RelativeLayout.LayoutParams) sc.getLayoutParams();
        lp.leftMargin = screen_w/2-full_w/2;
    	lp.topMargin = h;
    	
    	h+=3+sc.getMeasuredHeight();
    	
    	sc.setLayoutParams(lp);
        
        //Place Help button
    	lp =(RelativeLayout.LayoutParams) hlp.getLayoutParams();
        lp.leftMargin = screen_w/2-full_w/2;
    	lp.topMargin = h;
        hlp.setLayoutParams(lp);
        
        lp =(RelativeLayout.LayoutParams) et.getLayoutParams();
        // Exit is pinned 10 px from the left edge and 35 px above the bottom.
        lp.leftMargin = 10;
        lp.topMargin = screen_h-et.getMeasuredHeight()-35;
        
        et.setLayoutParams(lp);
        
        lp =(RelativeLayout.LayoutParams) rt.getLayoutParams();
        // Rate mirrors exit at the right edge, using its own measured width.
        lp.leftMargin = screen_w-rt.getMeasuredWidth()-10;
        lp.topMargin = screen_h-rt.getMeasuredHeight()-35;
        
        rt.setLayoutParams(lp);
    }
    
}
