package com.quaderen.zhidetdemo03.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network request runs inside onBind, on the main thread, before the binder is returned.
 */
public class PlatformService extends Service {
	private static final String TAG = "PlatformService";
	/**
	 * One binder per service instance; getService hands clients this same PlatformService.
	 */
	private final IBinder myBinder = new LocalBinder();
	private String url = null;
	private Map<String, Object> map = new HashMap<String, Object>();

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "onBind()");
		
		// url comes only from the binding intent's "url" extra; Log.i throws if it is missing, so
		// callers must set it.
		url = intent.getStringExtra("url");
		Log.i("url", url);
		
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
		
		if(HttpUtils.isHaveInternet(this.getBaseContext())){
			// The POST always sends action "1" with empty mobile, token and validateCode; listkey
			// fixes the field order HttpUtils uses.
			map = PaserUtils.parserCompanySingleJson(HttpUtils.getDataByHttpPost(url, mapData, listkey));
		}
		// Without a network connection the map stays empty
		Object resultCode = map.get("resultCode");
		if (resultCode != null) {
			// The result code is shown only when the response map has a "resultCode" entry.
			Toast.makeText(PlatformService.this, resultCode.toString(), Toast.LENGTH_SHORT).show();
		}
		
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
