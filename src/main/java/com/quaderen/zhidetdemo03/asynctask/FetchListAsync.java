/*
 * Posts the token with operateType "0" to the URL passed as params[0] and parses the reply into a
 * map on the background thread. Back on the UI thread, it binds the "traderList" entries to the
 * grid and sets the grid's height to fit them. When HttpUtils reports no network, nothing is sent
 * and doInBackground returns null, so the grid is left untouched.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaderen.zhidetdemo03.adapter.FetchListAdapter;
import com.quaderen.zhidetdemo03.bean.Trader;
import com.quaderen.zhidetdemo03.utils.DisplayUtil;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//提现列表异步加载
public class FetchListAsync extends AsyncTask<String,Void,Map<String,Object>>{
	//gridview控件，调用的Activity所传递过来的
	private GridView gv_fetchMoney_list;
	private Context context;
	private String token;
	private ProgressDialog pd;
	
	/**
	 * The context is used for the network check and to build the adapter, the grid is filled in
	 * place, and the token is sent as the "token" form field.
	 */
	public FetchListAsync(Context context, GridView gv_fetchMoney_list,String token) {
		this.context = context;
		this.gv_fetchMoney_list = gv_fetchMoney_list;
		this.token = token;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		Map<String, Object> map = null;
		if (HttpUtils.isHaveInternet(context)) {
			// The key list goes to getDataByHttpPost together with the value map, and both name
			// the same two fields.
			List<String> listkey = new ArrayList<String>();
			listkey.add("token");
			listkey.add("operateType");
			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put("token", token);
			mapData.put("operateType", "0");
			//buff获取
			byte[] buff = HttpUtils.getDataByHttpPost(params[0], mapData, listkey);
			map = PaserUtils.parserFetchMoneyListJson(buff);
		}
		return map;
	}
	
	//得到map后，进一步加载数据
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		// A null map (offline) or an empty one skips every UI change.
		if(result != null && result.size() != 0){
			List<Trader> list = (List<Trader>) result.get("traderList");
    		// An empty trader list sets no adapter, so the grid keeps whatever adapter it already
    		// had.
    		if(list.size()>0){
    			FetchListAdapter ila = new FetchListAdapter(context,list,gv_fetchMoney_list);
    			gv_fetchMoney_list.setAdapter(ila);
    			//设置gridview的高度，因为会显示很多个
    			ViewGroup.LayoutParams linearParams = gv_fetchMoney_list.getLayoutParams(); //取gridview当前的布局参数 
    			// The height is the item count times 40dp, converted to pixels. For example, 5
    			// traders give 200dp, which dip2px then scales by screen density.
    			int heightPx = DisplayUtil.dip2px(context, gv_fetchMoney_list.getCount()*40);
    			linearParams.height = heightPx;// 每项40dp
    			gv_fetchMoney_list.setLayoutParams(linearParams); //使设置好的布局参数应用到gridview中
		    }
		}
	}
	
}
