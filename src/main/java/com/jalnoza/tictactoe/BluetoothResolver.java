/*
 * Adapts IBluetoothResolver to a PluginBluetooth instance and passes the game's calls on
 * unchanged. The plugin's callbacks are reposted with Gdx.app.postRunnable, so the
 * IBluetoothManager receives them on the libGDX render thread. setBluetoothManager must run before
 * the plugin reports anything, because each posted runnable uses the manager without a null check.
 * AndroidActivity drives onActivityResult and onDestroy.
 */
package com.jalnoza.tictactoe;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.pl_bluetooth.IPluginBluetooth;
import com.jalnoza.pl_bluetooth.PluginBluetooth;
import com.jalnoza.tictactoe.interfaces.IBluetoothManager;
import com.jalnoza.tictactoe.interfaces.IBluetoothResolver;

public class BluetoothResolver implements IBluetoothResolver
{	
	private PluginBluetooth mPluginBluetooth;
	
	private IBluetoothManager pIBluetoothManager;
	
	public BluetoothResolver(Activity activity)
	{
		mPluginBluetooth = new PluginBluetooth(activity, "fa87c0d0-afac-11de-8a39-1100200c9a66", 1024,
		new IPluginBluetooth()
		{
			@Override
			public void peerLeft()
			{
				Gdx.app.postRunnable(new Runnable() 
				{ public void run()	{ pIBluetoothManager.peerLeft(); }	});			
			}
			
			@Override
			public void message(final byte[] buf, final int size)
			{
				Gdx.app.postRunnable(new Runnable() 
				{ public void run()	{ pIBluetoothManager.message(buf, size); }	});		
			}
			
			@Override
			public void foundDevice(final String deviceName)
			{
				Gdx.app.postRunnable(new Runnable() 
				{ public void run()	{ pIBluetoothManager.foundDevice(deviceName); }	});			
			}
			
			@Override
			public void discoveryFinished()
			{			
				Gdx.app.postRunnable(new Runnable() 
				{ public void run()	{ pIBluetoothManager.discoveryFinished(); }	});					
			}
			
			@Override
			public void discoverable(final boolean isDiscoverable)
			{			
				Gdx.app.postRunnable(new Runnable() 
				{ public void run()	{ pIBluetoothManager.discoverable(isDiscoverable); }	});					
			}
			
			@Override
			public void connect(final int state)
			{
				Gdx.app.postRunnable(new Runnable() 
				{ public void run()	{ pIBluetoothManager.connect(state); }	});					
			}
		});
	}
	
	@Override
	public void setBluetoothManager(IBluetoothManager pIBluetoothManager)
	{
		this.pIBluetoothManager = pIBluetoothManager;
	}
	
	@Override
	public void onDestroy()
	{
		mPluginBluetooth.destroyBluetooth();
	}
	
	@Override
    public void onActivityResult(Object... params)
	{		
		// Expects the request code, the result code and the Intent, in that order, as
		// AndroidActivity passes them; fewer arguments or other types throw.
		mPluginBluetooth.onPluginActivityResult((Integer)params[0], (Integer)params[1], (Intent)params[2]);
    }
		
	@Override
	public boolean supportBluetooth()
	{	
		return mPluginBluetooth.supportBluetooth();
	}
	
	@Override
	public boolean isEnabledBluetooth()
	{		
		return mPluginBluetooth.isEnabledBluetooth();
	}

	@Override
	public boolean isDiscoverable()
	{	
		return mPluginBluetooth.isDiscoverable();
	}
	// MAIN	
	@Override
	public void initBluetooth()
	{	
		mPluginBluetooth.initBluetooth();
	}
	
	@Override
	public void startBluetoothService()
	{	
		mPluginBluetooth.startBluetoothService();
	}

	@Override
	public void ensureDiscoverable()
	{	
		mPluginBluetooth.ensureDiscoverable();
	}
		
	@Override
	public void scanDevice()
	{
		mPluginBluetooth.scanDevice();
	}
	
	@Override
	public void scanDeviceCustom()
	{
		mPluginBluetooth.scanDeviceCustom();
	}
	
	@Override
	public void connectDeviceCustom(int index)
	{
		mPluginBluetooth.connectDeviceCustom(index);
	}
 
	@Override
	public void setName(String name)
	{		
		mPluginBluetooth.setName(name);
	}
		
	@Override
	public void sendBluetoothMessage(String msg)
	{
	    mPluginBluetooth.sendMessage(msg);
	}
	
	@Override
	public void stopBluetooth()
	{
		mPluginBluetooth.stopBluetooth();
	}
}
