/*
 * Builds the grid rows for a list of invite records, reusing views through a ViewHolder stored as
 * the tag. Each row shows the join time as the record's own string, the friend's mobile number,
 * and whether the friend has invested. Null entries give invisible filler rows that only hold
 * their grid slot.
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
import com.quaderen.zhidetdemo03.bean.InviteEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请记录的适配器：获取数据，适配显示。
 */
public class InviteListAdapter extends BaseAdapter {

	private Context context;

	private ViewHolder vh;

	private GridView gv_invite_list;

	private List<InviteEntity> list;
	private Map<String,Bitmap> map = new HashMap();

	public InviteListAdapter(Context context, List<InviteEntity> list,GridView gv_invite_list) {
		super();
		this.context = context;
		this.list = list;
		this.gv_invite_list = gv_invite_list;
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

		// Views are inflated and looked up only for a new row; a recycled row takes its holder
		// back from the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.view_invite_item, null);
			vh = new ViewHolder();
			//赋值
			vh.tv_join_time= (TextView) convertView.findViewById(R.id.tv_join_time);
			vh.tv_friend_account= (TextView) convertView.findViewById(R.id.tv_friend_account);
			vh.tv_judge_invest= (TextView) convertView.findViewById(R.id.tv_judge_invest);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		if(list.get(position)!=null){
			// A row hidden for a null entry may come back for a real record.
			convertView.setVisibility(View.VISIBLE);
			//时间
			vh.tv_join_time.setText(list.get(position).getCreattime());
			
			//电话账号
			vh.tv_friend_account.setText(list.get(position).getMobile());
			
			//判断是否投资
			int status =list.get(position).getStatus();
			// Only status 0 counts as invested; every other value, negatives included, shows "未投资"
			// in grey, and both branches reset the colour for a recycled row.
			if(status==0){
				vh.tv_judge_invest.setTextColor(Color.parseColor("#00FF00"));
				vh.tv_judge_invest.setText("已投资");
			}else {
				vh.tv_judge_invest.setTextColor(Color.parseColor("#C0C0C0"));
				vh.tv_judge_invest.setText("未投资");
			}
		}else{
			//填充item的空白处显示空白
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the three text views of a row so rebinding skips findViewById.
	 */
	static class ViewHolder{
		TextView tv_join_time;
		TextView tv_friend_account;
		TextView tv_judge_invest;
	}
}
