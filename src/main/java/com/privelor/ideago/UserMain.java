/*
 * Entry screen for the app. onCreate wires three buttons, starts a background thread that seeds
 * saved-game preferences on first run, adds a banner ad to the layout and loads it, then calls the
 * EULA helper. Each button opens a screen with a number as its intent data: two open UserManualW22
 * and one opens UserManualWnd. The pause, resume and destroy callbacks pass the same lifecycle to
 * the ad view.
 */
package com.privelor.ideago;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.privelor.ideapoker.R;
import com.privelor.ideapoker.UserManualW22;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.everythingandroid.smspopup.Eula;

public class UserMain  extends Activity 
{
	private AdView adView = null;
	private ImageButton Btn101,Btn102,Btn103;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Btn101 = findViewById(R.id.bt101);
		Btn102 = findViewById(R.id.bt102);
		Btn103 = findViewById(R.id.bt103);
		setButtonListeners();
        // Preference reads and writes run off the UI thread. Nothing else in onCreate waits for
        // them.
        new Thread(new Runnable(){			
			public void run() {   
              readConfigFile();     
		}}).start();	
        // Create the ad view
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        // Add ad to base orientation layout
        RelativeLayout mainLayout = findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(adView, lp);

        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest.Builder().build());
        Eula.show(this);
	}
	private void readConfigFile(){
        SharedPreferences mPreference = this.getSharedPreferences("leeego_cfg", MODE_PRIVATE);
        SharedPreferences.Editor mPreferenceEditor = mPreference.edit();
        int sgfFileInsted = mPreference.getInt("sgfFileInsted", 0);
        // The key acts as a seeding marker. On a fresh install it is missing and reads as 0; 0 <
        // 6, so defaults are written and the marker is set to 6. Every later launch reads 6 and
        // skips this block.
        if (sgfFileInsted < 6) {
        	mPreferenceEditor.putInt("sgfFileInsted", 6);
        		
            mPreferenceEditor.putInt("nOrder", 0);
			mPreferenceEditor.putInt("nStyleNow", 0);
			mPreferenceEditor.putInt("nEachStyle0", 0);
			mPreferenceEditor.putInt("nEachStyle1", 0);
			// A pokerid of 0 makes UserManualW22 start at state 100 even when it gets data "10".
			// Only a value above 0, stored when that screen is destroyed, lets it resume.
			mPreferenceEditor.putInt("pokerid", 0);
        		
            mPreferenceEditor.commit();
        }
	}
	  //点击事件
	   private void setButtonListeners()
	   {
		 Btn101.setOnClickListener(new View.OnClickListener() 
	      {
	  	   @Override
	       public void onClick(View v) 
	       {
	  		  Intent i = new Intent(UserMain.this,UserManualW22.class); 
			  // UserManualW22 parses this data string "5" as an int and always starts at state
			  // 100.
			  i.setData(Uri.parse(String.format("%d",5)));
			  startActivity(i); 
	       }
	      });
		   Btn102.setOnClickListener(new View.OnClickListener() 
		      {
		  	   @Override
		       public void onClick(View v) 
		       {
		  	      Intent i = new Intent(UserMain.this,UserManualW22.class); 
			      // Data "10" makes UserManualW22 resume at state 150 when the saved pokerid is
			      // above 0, and start at state 100 otherwise.
			      i.setData(Uri.parse(String.format("%d",10)));
			      startActivity(i); 
		       }
		      });
		   Btn103.setOnClickListener(new View.OnClickListener() 
		      {
		  	   @Override
		       public void onClick(View v) 
		       {
		  		  Intent i = new Intent(UserMain.this,UserManualWnd.class); 
				  // The onCreate of UserManualWnd never reads its intent data.
				  i.setData(Uri.parse(String.format("%d",5666)));
				  startActivity(i); 
		       }
		      });		   		   
	   }
	   @Override
	   public void onResume() {
	     super.onResume();
	     if (adView != null) {
	       adView.resume();
	     }
	   }

	   @Override
	   public void onPause() {
	     if (adView != null) {
	       // The ad is paused before super.onPause, and in onDestroy it is destroyed before
	       // super.onDestroy.
	       adView.pause();
	     }
	     super.onPause();
	   }

	   /** Called before the activity is destroyed. */
	   @Override
	   public void onDestroy() {
	     if (adView != null) {
	       adView.destroy();
	     }
	     super.onDestroy();
	   }
}
