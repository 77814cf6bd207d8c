/*
 * Builds the grid rows for a list of withdrawal records, reusing views through a ViewHolder stored
 * as the tag. Each row shows the creation time formatted from seconds, the amount as "提现…元", and a
 * status label with its colour. Status 4 is green; 3, 1, 2, -2 and -1 each have their own grey
 * label, and any other value shows "系统异常". Null entries give invisible filler rows.
 */
package com.quaderen.zhidetdemo03.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.bean.Trader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录的适配器：获取数据，适配显示。
 */
public class FetchListAdapter extends BaseAdapter {

	private Context context;

	private ViewHolder vh;

	private GridView gv_fetchMoney_list;

	private List<Trader> list;
	private Map<String,Bitmap> map = new HashMap();

	public FetchListAdapter(Context context, List<Trader> list,GridView gv_fetchMoney_list) {
		super();
		this.context = context;
		this.list = list;
		this.gv_fetchMoney_list = gv_fetchMoney_list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflation and lookups happen only for a new row; a recycled row takes its holder from
		// the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.view_fetch_item, null);
			vh = new ViewHolder();
			//赋值
			vh.tv_fetch_time= (TextView) convertView.findViewById(R.id.tv_fetch_time);
			vh.tv_fetch_money= (TextView) convertView.findViewById(R.id.tv_fetch_money);
			vh.tv_fetch_status= (TextView) convertView.findViewById(R.id.tv_fetch_status);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		if(list.get(position)!=null){
			// A row hidden for a null item may come back for a real record.
			convertView.setVisibility(View.VISIBLE);
			//时间
			long creattime = list.get(position).getCreattime() * 1000L;
			// A new formatter per row formats in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(creattime);
			String time = sdf.format(date);
			vh.tv_fetch_time.setText(time);
			
			//金钱
			vh.tv_fetch_money.setText("提现"+list.get(position).getTrademoney()+"元");
			
			//status 4,3,1,2,-2,-1
			int status =list.get(position).getStatus();
			// Every branch sets both colour and text, so a recycled row keeps nothing from the
			// previous record.
			if(status==4){
				vh.tv_fetch_status.setTextColor(Color.parseColor("#32CD32"));
				vh.tv_fetch_status.setText("提现成功");
			}else if(status==3){
				vh.tv_fetch_status.setTextColor(Color.parseColor("#C0C0C0"));
				vh.tv_fetch_status.setText("提现中");
			}else if(status==1){
				vh.tv_fetch_status.setTextColor(Color.parseColor("#C0C0C0"));
				vh.tv_fetch_status.setText("审核中");
			}else if(status==2){
				vh.tv_fetch_status.setTextColor(Color.parseColor("#C0C0C0"));
				vh.tv_fetch_status.setText("已返利");
			}else if(status==-2){
				vh.tv_fetch_status.setTextColor(Color.parseColor("#C0C0C0"));
				vh.tv_fetch_status.setText("提现失败");
			}else if(status==-1){
				vh.tv_fetch_status.setTextColor(Color.parseColor("#C0C0C0"));
				vh.tv_fetch_status.setText("审核失败");
			}else{
				vh.tv_fetch_status.setTextColor(Color.parseColor("#C0C0C0"));
				vh.tv_fetch_status.setText("系统异常");
			}
		}else{
			//填充item的空白处显示空白
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder{
		TextView tv_fetch_time;
		TextView tv_fetch_money;
		TextView tv_fetch_status;
	}
}
