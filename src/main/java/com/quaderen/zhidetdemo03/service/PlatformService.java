/*
 * Runs a form POST when a client binds and shows the parsed result code as a toast. onBind reads
 * the target URL from the bind intent and builds the form fields. A worker thread checks
 * connectivity, posts them, and parses the reply into the shared map. Its resultCode, if present,
 * is shown on the main thread. Other lifecycle callbacks only log or toast.
 */
package com.quaderen.zhidetdemo03.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onBind starts the network request on a worker thread and returns the binder at once.
 */
public class PlatformService extends Service {
	private static final String TAG = "PlatformService";
	/**
	 * One binder instance is returned by every onBind, and its getService hands clients this
	 * service.
	 */
	private final IBinder myBinder = new LocalBinder();
	private String url = null;
	/**
	 * Written by the worker thread with the parsed reply and then read back for resultCode.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "onBind()");
		
		url = intent.getStringExtra("url");
		Log.i("url", url);
		
		// The key list is passed alongside the values to the POST helper; action is fixed at "1"
		// and the other fields are sent empty.
		List<String> listkey = new ArrayList<String>();
		
		listkey.add("mobile");
		listkey.add("token");
		listkey.add("action");
		listkey.add("validateCode");
		Map<String, String> mapData = new HashMap<String, String>();
		mapData.put("mobile", "");
		mapData.put("token", "");
		mapData.put("action", "1");
		mapData.put("validateCode", "");
		
		// The request runs on its own thread, and its toast on the main thread.
		new Thread() {
			public void run() {
		if(HttpUtils.isHaveInternet(getBaseContext())){
			map = PaserUtils.parserCompanySingleJson(HttpUtils.getDataByHttpPost(url, mapData, listkey));
		}
		// Without a network connection the map stays empty
		final Object resultCode = map.get("resultCode");
		if (resultCode != null) {
			// Toasts must be created on a looper thread, so the call is posted to the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
			Toast.makeText(PlatformService.this, resultCode.toString(), Toast.LENGTH_SHORT).show();
				}
			});
		}
			}
		}.start();
		
		return myBinder;
	}
	
	@Override
	public void onCreate() {
		Log.e(TAG, "onCreate()");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.e(TAG, "onStart()");
		Toast.makeText(PlatformService.this, "onStart()", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy()");
		Toast.makeText(PlatformService.this, "onDestroy()", Toast.LENGTH_SHORT).show();
	}

	//内部类。。。  
    public class LocalBinder extends Binder {  
        //返回当前Service实例  
        PlatformService getService(){  
            return PlatformService.this;  
        }  
    } 
}
