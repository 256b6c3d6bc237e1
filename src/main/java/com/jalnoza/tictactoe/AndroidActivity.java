/*
 * Hosts the libGDX game inside an Android activity and supplies the platform services the game
 * asks for. onCreate builds the ads, Google and Bluetooth helpers, hands them to GameRenderer, and
 * places the game view in the RelativeLayout that the ads helper also received. The lifecycle
 * callbacks then pass pause, resume, start, stop, activity results and teardown on to those
 * helpers. Calls that touch the UI (dialogs, toasts, opening URLs) are posted to the UI thread.
 * Window focus changes go as text to a listener set through setGlobal.
 */
package com.jalnoza.tictactoe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnoza.tictactoe.interfaces.IBluetoothResolver;
import com.jalnoza.tictactoe.interfaces.IGoogleResolver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class AndroidActivity extends AndroidApplication implements ActionResolver
{
	/**
	 * Holds this same activity once onCreate has run; the UI-thread helpers below go through it,
	 * so they must not be called before onCreate.
	 */
	Activity mActivity;
	
	private RelativeLayout layout;
	private Tracker mTracker;
	
	private AdsResolver mAdsResolver;
	private IBluetoothResolver mBluetoothResolver;
	private IGoogleResolver mGoogleResolver;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Stays null until the game calls setGlobal; focus messages sent before then are dropped.
	 */
	private IGlobalResolver pIGlobalResolver = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The window feature must be requested before any content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

		mActivity = this;
		
		// A single dialog is created here and reused by showProgressDialog and
		// removeProgressDialog.
		mProgressDialog = new ProgressDialog(mActivity);
		
		layout = new RelativeLayout(this);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Asks libGDX to hide the system bars while the game runs.
		config.useImmersiveMode = true; 
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		//------------------------ADS--------------------------
		mAdsResolver = new AdsResolver(this, layout);
		//-----------------------------------------------------
	
		mGoogleResolver = new GoogleResolver(this);
		
		//------------------------BLUETOOTH--------------------------
        mBluetoothResolver = new BluetoothResolver(this);
		//---------------------------------------------------------
        
        View gameView = initializeForView(new GameRenderer(this, mAdsResolver, mGoogleResolver, mBluetoothResolver), config); 
		
		// The layout that was already handed to AdsResolver becomes the content view, with the
		// game view inside it.
		layout.addView(gameView);
		setContentView(layout);

		// Create the analytics tracker.
		mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		// The tracker is null-checked here and in both analytics methods, so those methods do
		// nothing when there is no tracker.
		if (mTracker != null)
		{
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}
	
	 @Override 
	 public void onWindowFocusChanged(boolean hasFocus)
	 {	
		 // ""+hasFocus turns the boolean into the text "true" or "false".
		 sendGlobalMessage(""+hasFocus);
	     super.onWindowFocusChanged(hasFocus);
	 } 	
	 
	@Override
	public void onPause()
	{
		// Ads pause before the superclass pauses, and they resume only after the superclass has
		// resumed.
		mAdsResolver.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{		
		super.onResume();
		mAdsResolver.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The screen is kept on only while the activity is visible; onStop clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mGoogleResolver.onStart();
	}

	@Override
	public void onStop()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mGoogleResolver.onStop();
		super.onStop(); 
	}
	
	@Override
	public void finish()
	{		
		// Bluetooth teardown starts as soon as the activity is finished, and onDestroy calls it
		// again when the activity is destroyed.
		mBluetoothResolver.onDestroy(); 
		super.finish();
	}

	@Override
	public void onDestroy()
	{	
		mBluetoothResolver.onDestroy(); 	
		mAdsResolver.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void cleanup()
	{
		// Both calls only request a collection and reach the same collector; the runtime may
		// ignore the request.
		System.gc();
		Runtime.getRuntime().gc();		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result goes to both helpers, with no filtering by request code here.
        mBluetoothResolver.onActivityResult(requestCode, resultCode, data); 
        mGoogleResolver.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    	
        // A long press on the search key is reported as handled, which keeps it from the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }
	
	@Override
	public void setGlobal(IGlobalResolver pIGlobalResolver)
	{
		this.pIGlobalResolver = pIGlobalResolver;
	}
	
	private void sendGlobalMessage(String message)
	{		
		if(pIGlobalResolver != null)
		{
			pIGlobalResolver.globalMessage(message);
		}
	}

	@Override
	public String getLanguage()
	{
		// Locale.toString gives a value such as "en_US", or just "en" when no country is set.
		Configuration sysConfig = getResources().getConfiguration();
		Locale curLocale = sysConfig.locale;		
		return curLocale.toString();
	}

	@Override
	public void openUrl(final String mUrl)
	{
		mActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{	
				String url = mUrl;	
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try
				{					
					// Any failure to start a viewer, such as no app for the URL, is caught and
					// dropped, so the call then does nothing.
					mActivity.startActivity(browserIntent);
				}
				catch (Exception e)
				{}
			}
		});
	}
	
	@Override
	public boolean getNetworkState()
	{	
		boolean state = true;
		ConnectivityManager connectivityManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		
		// Returns true only for an active network that is both available and connected. Otherwise
		// it also shows the INTERNET_CONNECTION toast, so callers need no message of their own.
		if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected())
		{
			return state;
		}
		else
		{
			state = false;
			showToast(Resources.INTERNET_CONNECTION);
			return state;
		}
	}
	
	@Override
	public void showProgressDialog(final String message)
	{		
		mActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// The message is set on every call, so the one reused dialog always shows the
				// latest text.
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
			}
		});			
	}
	
	@Override
	public void removeProgressDialog()
	{		
		// Posted after any pending show, so a show called just before is dismissed too.
		mActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				if (mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	public void showToast(final String text)
	{	
		mActivity.runOnUiThread(new Runnable() 
		{	
			public void run() 
			{	
			    Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
			}
		});	
	}
	
	@Override
	public String getCountry() 
	{	
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);   
	    // The country comes from the mobile network, not from the locale, so it can differ from
	    // the country in getLanguage.
	    return tm.getNetworkCountryIso();
	}

	@Override
	public boolean checkInstallApp(String uri)
	{	
	    PackageManager pm = mActivity.getPackageManager();
	    PackageInfo pi = null;	   
	    try 
	    {
	        // The argument is a package name; when it is not installed, NameNotFoundException
	        // leaves pi null and the method returns false.
	        pi = pm.getPackageInfo(uri, 0);
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	    	e.printStackTrace();
	    }
	    
	    return pi != null;
	}

	@Override
	public void sendAnalyticsEvent(String category, String action, String label, long value)
	{
		if (mTracker != null)
		{
			mTracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				.build());
		}
	}

	@Override
	public void setAnalyticsScreen(String screen)
	{
		if (mTracker != null)
		{
			// Set screen name.
			mTracker.setScreenName(screen);
			// Send a screen view.
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}
}
