/*
 * Shows one block of explanation text in a popup. The constructor inflates the layout, builds the
 * window and wires a tap on the text to dismiss it. setText then fills the text view and showAtPos
 * displays the popup, so the constructor must run before either of them.
 */
package com.privelor.ideago;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privelor.ideapoker.R;

public class ExplainPopWnd {	
	PopupWindow mPopupWindow;
	Activity mActivity;
	TextView textView;
	public ExplainPopWnd(Activity activity) {
		mActivity = activity;
      	LayoutInflater mLayoutInflater = (LayoutInflater) mActivity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = mLayoutInflater.inflate(R.layout.explain_wnd, null);
        // The popup is as wide as its parent, and its height follows the length of the text.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        textView = popupView.findViewById(R.id.textViewExplain);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
	}
	public void setText(String sShow)
	{
		textView.setText(sShow);
	}
	// The popup is always placed at the bottom; gravity is not used.
	public void showAtPos(View parent, int gravity, int x, int y)
	{
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
	}
}
