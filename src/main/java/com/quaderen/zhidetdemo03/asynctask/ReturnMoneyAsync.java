/*
 * Posts the token to the URL in params[0] and parses the reply into a map off the UI thread. Back
 * on the UI thread, it binds the "returnMoneyList" entries to the grid and stretches the grid to
 * hold all of them. With no network, doInBackground returns null and the grid is left alone.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaderen.zhidetdemo03.adapter.ReturnMoneyListAdapter;
import com.quaderen.zhidetdemo03.bean.ReturnMoneyEntity;
import com.quaderen.zhidetdemo03.utils.DisplayUtil;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回款列表异步加载 
 */
public class ReturnMoneyAsync extends AsyncTask<String,Void,Map<String,Object>>{
	//gridview控件，调用的Activity所传递过来的
	private GridView gv_returnmoney_list;
	private Context context;
	private String token;
	private ProgressDialog pd;
	
	public ReturnMoneyAsync(Context context, GridView gv_returnmoney_list,String token) {
		this.context = context;
		this.gv_returnmoney_list = gv_returnmoney_list;
		this.token = token;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		Map<String, Object> map = null;
		if (HttpUtils.isHaveInternet(context)) {
			List<String> listkey = new ArrayList<String>();
			listkey.add("token");
			// Only the token is sent, and the key list names that one field for getDataByHttpPost.
			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put("token", token);
			//buff获取
			byte[] buff = HttpUtils.getDataByHttpPost(params[0], mapData, listkey);
			map = PaserUtils.parserReturnMoneyListJson(buff);
		}
		return map;
	}
	
	//得到map后，进一步加载数据
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		// A null or empty map skips both binding and resizing.
		if(result != null && result.size() != 0){
			List<ReturnMoneyEntity> list = (List<ReturnMoneyEntity>) result.get("returnMoneyList");
			// The adapter is replaced on every non-empty result, even when the list itself has no
			// entries.
			ReturnMoneyListAdapter ila = new ReturnMoneyListAdapter(context,list,gv_returnmoney_list);
			gv_returnmoney_list.setAdapter(ila);
			
			//设置gridview的高度
			ViewGroup.LayoutParams linearParams = gv_returnmoney_list.getLayoutParams(); //取gridview当前的布局参数 
			// Each item gets 160dp, so 3 entries give 480dp before dip2px converts that to pixels
			// for the screen's density.
			int heightPx = DisplayUtil.dip2px(context, gv_returnmoney_list.getCount()*160);
			linearParams.height = heightPx;// 每项160dp
			gv_returnmoney_list.setLayoutParams(linearParams); //使设置好的布局参数应用到gridview中
			
		}
	}

}
