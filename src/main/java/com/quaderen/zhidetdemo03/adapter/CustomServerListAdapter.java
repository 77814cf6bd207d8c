/*
 * Builds the grid cells for a list of customer-service contacts, reusing views through a
 * ViewHolder stored as the tag. Each cell shows an avatar fetched by URL into a shared bitmap map,
 * the name and WeChat id, and two buttons. The QQ button opens a chat URI when the QQ client is
 * installed and shows a toast otherwise. The phone button places a call to the contact's number.
 * Null entries give invisible filler cells.
 */
package com.quaderen.zhidetdemo03.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.asynctask.DownSaveImgAsync;
import com.quaderen.zhidetdemo03.bean.CustomService;
import com.quaderen.zhidetdemo03.utils.AppExitUtil;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomServerListAdapter extends BaseAdapter {

	private Context context;

	private ViewHolder vh;

	/**
	 * Searched by tag in the download callback to find the cell still showing a given avatar URL.
	 */
	private GridView gv;

	private List<CustomService> list;
	/**
	 * Avatar cache keyed by the full URL; the download task receives it, and a URL found here is
	 * shown without a new download.
	 */
	private Map<String,Bitmap> map = new HashMap();

	public CustomServerListAdapter(Context context, List<CustomService> list, GridView gv) {
		super();
		this.context = context;
		this.list = list;
		this.gv = gv;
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

		if(convertView == null){
			convertView = View.inflate(context, R.layout.view_custom_server_item, null);
			vh = new ViewHolder();
			//赋值
			vh.iv_customer_service_first_header= (ImageView) convertView.findViewById(R.id.iv_customer_service_first_header);
			vh.tv_custom_server_name= (TextView) convertView.findViewById(R.id.tv_custom_server_name);
			vh.tv_custom_server_weixin= (TextView) convertView.findViewById(R.id.tv_custom_server_weixin);
			vh.iv_customer_service_first_QQ= (ImageView) convertView.findViewById(R.id.iv_customer_service_first_QQ);
			vh.iv_customer_service_first_phone= (ImageView) convertView.findViewById(R.id.iv_customer_service_first_phone);

			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		if(list.get(position)!=null){
			// A cell hidden for a filler item may come back for a real one.
			convertView.setVisibility(View.VISIBLE);

			//图片
			String firstheaderStr = PathUtils.imageCustomServerPreURL+list.get(position).getHeadPortrait();
			// The URL tag lets the callback find this view only while it still wants this avatar,
			// so a recycled cell never gets an old row's picture.
			vh.iv_customer_service_first_header.setTag(firstheaderStr);
			// Shows the placeholder until the avatar arrives, hiding the previous row's picture in
			// a recycled cell.
			vh.iv_customer_service_first_header.setImageResource(R.drawable.icon_no_pic);
			System.out.println("客服独立页面："+firstheaderStr);
			if(!map.containsKey(firstheaderStr)){
				new DownSaveImgAsync(context,new DownSaveImgAsync.CallBack() {
					@Override
					public void sendImage(Bitmap bm,String key) {
						ImageView iv = (ImageView) gv.findViewWithTag(key);
						if(iv!=null){
							iv.setImageBitmap(bm);
						}
					}
				},map).execute(firstheaderStr);
			}else {
				vh.iv_customer_service_first_header.setImageBitmap(map.get(firstheaderStr));
			}

			//名字
			vh.tv_custom_server_name.setText(list.get(position).getName());

			//微信
			vh.tv_custom_server_weixin.setText(list.get(position).getWechat());

			//QQ
			final String qqFirst = list.get(position).getQq();
			// The listener is replaced on every bind and captures this row's number, so a recycled
			// cell opens the current contact, not an earlier one.
			vh.iv_customer_service_first_QQ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AppExitUtil.isQQClientAvailable(context)){
						String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqFirst;
						context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
					}else{
						Toast.makeText(context, "该设备未安装QQ", Toast.LENGTH_SHORT).show();
					}
				}
			});


			//phone
			final String phoneFirst = list.get(position).getPhone();
			vh.iv_customer_service_first_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL starts the call at once instead of opening the dialer with the
					// number filled in.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneFirst));
					context.startActivity(intent);
				}
			});
		}else{
			//填充item的空白处显示空白
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder{
		ImageView iv_customer_service_first_header;
		TextView tv_custom_server_name;
		TextView tv_custom_server_weixin;
		ImageView iv_customer_service_first_QQ;
		ImageView iv_customer_service_first_phone;
		
	}
}
