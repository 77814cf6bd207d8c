/*
 * Downloads one image on a background thread and decodes the bytes into a Bitmap. On the UI thread
 * it stores the result in the caller's map under its URL, then notifies the callback. The map is
 * shared with the caller and acts as its image cache.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quaderen.zhidetdemo03.utils.HttpUtils;

import java.util.Map;

/**
 * 下载图片：解码后以图片地址为键存入传入的 map，再回调 sendImage。
 */
public class DownSaveImgAsync extends AsyncTask<String, Void, Bitmap> {
	private CallBack callBack;
	private Map<String, Bitmap> map;
	private String key;

	public DownSaveImgAsync(Context context, CallBack callBack, Map<String, Bitmap> map) {
		this.callBack = callBack;
		this.map = map;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// The URL is kept in a field because onPostExecute receives only the bitmap. Each task
		// instance therefore handles exactly one URL.
		key = params[0];
		byte[] buff = HttpUtils.getDataFromHttp(key);
		return buff == null ? null : BitmapFactory.decodeByteArray(buff, 0, buff.length);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// 下载或解码失败时不存入 map，下次还会重新下载
		if (result != null) {
			map.put(key, result);
			callBack.sendImage(result, key);
		}
	}

	public interface CallBack {
		void sendImage(Bitmap bm, String key);
	}
}
