/*
 * Hosts the game view and drives it. onCreate restores four game fields from the "leeego_cfg"
 * preferences and picks the start state from the intent data. It starts a one-second timer whose
 * messages call OnGameRunning on the UI thread, and binds to MainService to learn where the
 * pictures are stored. getPictureFromDB later uses that location. onDestroy stops the timer, saves
 * the fields with a resume marker and unbinds. The activity field statemachine controls the
 * service setup and is separate from the view's own statemachine.
 */
package com.privelor.ideapoker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.privelor.toeflwords.service.ICallback;
import com.privelor.toeflwords.service.IService;
import com.privelor.toeflwords.service.MainService;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class UserManualW22 extends Activity {
    /**
     * Set to 3000 just before binding, and to 4000 once the service setup has run, so a later
     * onServiceConnected skips the setup.
     */
    private int   statemachine =100;
    public static final String Tag = "UserManualW22";
    private PokerPlayView playView;
    SharedPreferences mPreference = null;
    SharedPreferences.Editor mPreferenceEditor = null;
    /**
     * These defaults stand until onServiceConnected replaces them with values from the service.
     */
    private int START_content_id = 43660001;
    private int num_content_id = 1;
    private int table_index = 66;
    private static final int PIC_INDEX_ID = 43660000;
    private boolean mPaused = false;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
        initPokerPlayView();
        setContentView(playView);
        
         // 初始化，把这个屏幕给物件He个运行的线程
         // 读上次保存的数据，继续游戏
        	mPreference = this.getSharedPreferences("leeego_cfg", MODE_PRIVATE);
        	mPreferenceEditor = mPreference.edit();
        	// A pokerid above 0 means a previous session was destroyed and saved. It allows
        	// resuming at state 150.
        	int pokerid = mPreference.getInt("pokerid", 0);
    		playView.m_nOrder = mPreference.getInt("nOrder", 0);
    		playView.m_nStyleNow = mPreference.getInt("nStyleNow", 0);
    		playView.m_nEachStyle0 = mPreference.getInt("nEachStyle0", 0);
    		playView.m_nEachStyle1 = mPreference.getInt("nEachStyle1", 0);
		Intent intent = getIntent();
		String strIntent = intent.getDataString();
		int idGiven = 0;
		if( strIntent != null){
			// Data that is not a number throws NumberFormatException. Without any data, idGiven
			// stays 0 and takes the default branch.
			idGiven = Integer.parseInt(strIntent);
		}
		switch( idGiven ){
		case 5:
			playView.statemachine = 100;
			break;
		case 10:
			if (pokerid > 0)
				playView.statemachine = 150; //自动进入上次进入的地方
			else
				playView.statemachine = 100;
			break;
		// Any other value, including 0, leaves the view's state as the view set it.
		default:
			break;
		}
    
        // The first tick comes after 1 s and later ticks every 1 s. The timer thread only posts a
        // message; the view is updated in the handler.
        timer.schedule(task, 1000, 1000);
        // Must be set before OpenService so that the connection callback finds 3000.
        statemachine =3000;
        OpenService();
	}
	@Override
    public void onPause() {
       super.onPause();
       mPaused = true;
    }
	@Override
    public void onResume() {
       super.onResume();
       mPaused = false;
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("PokerPlayView", "onKeyDown");
			selectExitOrNot();
			// The back key is consumed here, so it never finishes the activity directly; only the
			// dialog's positive button does.
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	public void selectExitOrNot(){
		// Both buttons share onclick. Only the positive button finishes the activity; the negative
		// button just closes the dialog.
		AlertDialog dialog=new AlertDialog.Builder(this).setIcon(R.drawable.icon)
	    .setTitle("确认退出").setMessage("您确认现在退出游戏吗？")
	    .setPositiveButton("立即退出", onclick)
	    .setNegativeButton("再玩一会",onclick)
	    .create();
	   dialog.show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is stopped first, so no tick reaches the game view while it is being saved and
		// destroyed.
		timer.cancel();
		timer = null;
		task.cancel();
		task = null;
        if (mPreferenceEditor != null) {
          	mPreferenceEditor.putInt("nOrder", playView.m_nOrder);
        	mPreferenceEditor.putInt("nStyleNow", playView.m_nStyleNow);
        	mPreferenceEditor.putInt("nEachStyle0", playView.m_nEachStyle0);
        	mPreferenceEditor.putInt("nEachStyle1", playView.m_nEachStyle1);
        	// Any positive value enables the resume branch in onCreate; 2012 is simply the value
        	// stored.
        	mPreferenceEditor.putInt("pokerid", 2012);  //记住已退出过，下次可继续
        	mPreferenceEditor.commit();
        }
		// mService is null if the service never connected or was disconnected. In that case the
		// unregister and unbind calls are skipped.
		if (mService != null) {
			try {
				mService.unregisterCallback(mCallback);
			} catch (RemoteException e) {
				 Log.e(Tag, "", e);
			}
			unbindService(mConnection);
		}
		playView.onDestroy();
	}
    public void initPokerPlayView() {
        playView = new PokerPlayView(this);// 初始化，把这个屏幕给物件He个运行的线程
    }
	/**
	 * The handler is created with the activity, on the UI thread, so handleMessage runs there.
	 * Ticks that arrive while the activity is paused are dropped.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if ( !mPaused )
					playView.OnGameRunning();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		} 
	};

	Timer timer = new Timer();  // 其实属于上面的
	TimerTask task = new TimerTask() {// 每n秒发送消息.
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
    DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {  
    	 public void onClick(DialogInterface dialog, int which) 
    	 {
    	        switch(which)
    	        {
    	            case DialogInterface.BUTTON_POSITIVE:
    	            	finish();
    	                break;			
    	        }
    	 }
    	 };

	 private IService mService = null;
	 	
 	/**
 	 * The callback only logs. No result the service returns here changes the activity's state.
 	 */
 	private ICallback.Stub mCallback = new ICallback.Stub() {
 		 public void showResult(byte[] result) throws RemoteException {
			 Log.d(Tag, " result : after call quertyAPictureSvr");
		 }
 		 
 		 @Override
		 public void showResultName(String result) throws RemoteException {
			 Log.d(Tag, " result : after call showResultName");
		 }
 		 
 		 @Override
		 public void showResultDetailed(String result) throws RemoteException {
			 Log.d(Tag, " result : after call showResultDetailed");
		 }
	 };
	 private ServiceConnection mConnection = new ServiceConnection() {
		 public void onServiceConnected(ComponentName className, IBinder service) {
			 Log.d(Tag, "onServiceConnected");
			 if( statemachine == 3000){
				 mService = IService.Stub.asInterface(service);
				 try { // 2.设置 返回方式为 Callback
					 mService.registerCallback(mCallback);
					 mService.OpenDbWords(1);           //启动加载数据库
					 // The name returned for PIC_INDEX_ID holds the table index and the picture
					 // count in one number.
					 String strDB = mService.quertyAPictureNameSvr(table_index, PIC_INDEX_ID);
					 // The name encodes the table index (high part) and the picture count (low four digits)
					 int idGiven = Integer.parseInt(strDB);
					 // For example, a name of 660012 gives table_index 660012/10000 = 66 and
					 // num_content_id 660012%10000 = 12. The table index must be known before the
					 // next ID is asked for.
					 table_index = idGiven/10000;
					 START_content_id = mService.quertyAPictureNextIDSvr(table_index, PIC_INDEX_ID);
					 num_content_id = idGiven%10000;
				 } catch (RemoteException e) {
					 Log.e(Tag, "", e);
				 }

				 statemachine = 4000;
			 }
		 }
	    public void onServiceDisconnected(ComponentName className) {
	  		Log.d(Tag, "onServiceDisconnected");
	        // This is called when the connection with the service has been
	        // unexpectedly disconnected.
	        mService = null;
	    }
	 };
    public void OpenService() {
 		Intent i = new Intent(this, MainService.class);
 		bindService( i, mConnection, Context.BIND_AUTO_CREATE );
 	}
   

    //调用service
    public ByteArrayInputStream getPictureFromDB(int id) {
		ByteArrayInputStream stream = null;
		// IDs wrap over the picture count: with 12 pictures, id 25 maps to START_content_id + 1.
		// Requires a connected service and a nonzero count; a negative id gives a negative offset.
		int content_id = START_content_id +id%num_content_id;
		try {
			// With 12 pictures and START_content_id 43660001, id 13 maps to 43660001 + 1 =
			// 43660002.
			byte[] bytes = this.mService.quertyAPictureDirSvr(table_index, content_id);
			stream = new ByteArrayInputStream(bytes);
		} catch (RemoteException e) {
			 Log.e(Tag, "", e);
		}
		// The result is null when the remote call throws.
		return stream;
	}
}
