/*
 * Shows a scrollable, read-only manual. Its text comes from a raw resource chosen by the device
 * language.
 */
package com.privelor.ideago;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.privelor.ideapoker.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class UserManualWnd extends Activity {
	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermanualwnd);
		TextView tv = findViewById(R.id.tvum);
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        String s= Locale.getDefault().getLanguage();
        int resId;
		StringBuilder buffer = new StringBuilder();
		// Only the exact language code "en" gets the English text. Every other locale, including
		// an empty code, gets the other manual.
		if (s.compareTo("en") == 0)		
	        resId = R.raw.leeego_usermanual_en;
        else
        	resId = R.raw.leeego_usermanual_cn;
	    try{            
            BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(resId)));            
            String line = null;    
            while ((line = in.readLine()) != null) {
    			// readLine strips line endings, so each line is appended with '\n' to keep the
    			// file's line breaks.
    			buffer.append(line).append('\n');
    		}
            in.close();
        }catch (IOException e) {
        }
		tv.setText(buffer);
		tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
	}
}
