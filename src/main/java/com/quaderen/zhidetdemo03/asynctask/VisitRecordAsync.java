/*
 * Sends a visit record's IP, device and remark to the URL in params[0], and logs a line when the
 * server answers with resultCode "0". Nothing is sent when offline, and no outcome is shown to the
 * user.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.quaderen.zhidetdemo03.bean.VisitRecord;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登入推广页面的后台数据库的登记
 */
public class VisitRecordAsync extends AsyncTask<String,Void,Map<String,String>> {
    private String tag = "VisitRecordAsync";
	
	private Context context;
	private VisitRecord visitRecord;
	private ProgressDialog pd;
	
	SharedPreferences spOnPackageInfo = null;
	SharedPreferences spOnUserInfo = null;

	public VisitRecordAsync(Context context, VisitRecord visitRecord) {
		this.context = context;
		this.visitRecord = visitRecord;
	}

	@Override
	protected Map<String, String> doInBackground(String... params) {
		Map<String,String> map = null;
		if (HttpUtils.isHaveInternet(context)) {
			List<String> listkey = new ArrayList<String>();
			listkey.add("ip");
			listkey.add("device");
			listkey.add("machine");
			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put("ip", visitRecord.getIp());
			mapData.put("device", visitRecord.getDevice());
			// The "machine" form field carries visitRecord.getRemarker().
			mapData.put("machine", visitRecord.getRemarker());
			byte[] buff = HttpUtils.getDataByHttpPost(params[0], mapData, listkey);
			// parserResultCodeJson turns the reply into a string map, and onPostExecute reads only
			// "resultCode" from it.
			map = PaserUtils.parserResultCodeJson(buff);
		}
		return map;
	}
	
	//访问完成后，登记成功则写日志。
	protected void onPostExecute(Map<String, String> result) {
		// A null or empty map, and any code other than "0", pass silently with nothing logged.
		if(result != null && result.size() != 0){
			String resultCode = result.get("resultCode");
			if (resultCode.equals("0")) {
				Log.i(tag, "访问记录登记成功");
			}
		}
	}
}
