/*
 * Binds a list of ReturnMoneyEntity rows to a GridView. It inflates one cell layout per entry and
 * reuses recycled cells through a ViewHolder kept in the view tag. Each logo URL is
 * PathUtils.companyLogo followed by the entity's logo name, and that URL is set as the ImageView
 * tag. When DownSaveImgAsync reports a bitmap, the callback searches the grid for a view carrying
 * that tag, so a cell recycled to another row in the meantime is not overwritten. Downloaded
 * bitmaps are shared through one map that lives as long as the adapter.
 */
package com.quaderen.zhidetdemo03.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.asynctask.DownSaveImgAsync;
import com.quaderen.zhidetdemo03.bean.ReturnMoneyEntity;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnMoneyListAdapter extends BaseAdapter
{

	private List<ReturnMoneyEntity> list;
	private Context context;
	/**
	 * Searched by tag when a logo download finishes, so it must be the grid this adapter fills.
	 */
	private GridView gv_returnmoney_list;
	/**
	 * Overwritten on every getView call, so it refers to the cell being bound only during that
	 * call.
	 */
	private ViewHolder vh;
	/**
	 * Logo bitmaps keyed by full URL; a URL is looked up here before a download starts, and the
	 * map is handed to each DownSaveImgAsync.
	 */
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();

	static class ViewHolder
	{
		ImageView iv_company_logo;
		TextView tv_company_title;
		TextView tv_invest_account;
		TextView tv_invest_money;
		TextView tv_return_money;
		TextView tv_invest_time;
		TextView tv_company_bg;
	}

	public ReturnMoneyListAdapter(Context context, List<ReturnMoneyEntity> list, GridView gv_returnmoney_list)
	{
		super();
		this.context = context;
		this.list = list;
		this.gv_returnmoney_list = gv_returnmoney_list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.view_returnmoney_item, null);
			vh = new ViewHolder();
			vh.iv_company_logo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
			vh.tv_company_title = (TextView) convertView.findViewById(R.id.tv_company_title);
			vh.tv_invest_account = (TextView) convertView.findViewById(R.id.tv_invest_account);
			vh.tv_invest_money = (TextView) convertView.findViewById(R.id.tv_invest_money);
			vh.tv_return_money = (TextView) convertView.findViewById(R.id.tv_return_money);
			vh.tv_invest_time = (TextView) convertView.findViewById(R.id.tv_invest_time);
			// Storing the holder here is what lets the recycled branch below skip the findViewById
			// lookups.
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// A null list entry leaves the cell INVISIBLE, and a real one makes a recycled cell
		// visible again.
		if (list.get(position) != null)
		{
			convertView.setVisibility(View.VISIBLE);
			// 赋值
			vh.tv_company_title.setText(list.get(position).getCompanyTitle());
			vh.tv_invest_account.setText(list.get(position).getPhone());
			vh.tv_invest_money.setText(list.get(position).getMoney() + "元");
			vh.tv_return_money.setText(list.get(position).getReturnMoney() + "元");
			vh.tv_invest_time.setText(list.get(position).getCreattime());
			
			vh.iv_company_logo.setContentDescription(list.get(position).getCompanyOfficalSite());
			// The placeholder goes in first so a recycled cell does not keep the previous row's
			// logo while the new one loads.
			vh.iv_company_logo.setImageResource(R.drawable.icon_no_pic);

			String logoUrlStr = PathUtils.companyLogo + list.get(position).getCompanyLogo();

			// Example: a cell bound to logo A is recycled for logo B before A arrives; its tag is
			// now B, so the callback for A finds no view tagged A and draws nothing there.
			vh.iv_company_logo.setTag(logoUrlStr);

			if (!map.containsKey(logoUrlStr))
			{
				DownSaveImgAsync downSaveImgAsync = new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack()
				{

					@Override
					public void sendImage(Bitmap bitmap, String path)
					{
						ImageView imageView = (ImageView) gv_returnmoney_list.findViewWithTag(path);
						if (null != imageView)
						{
							imageView.setImageBitmap(bitmap);
						}
					}
				}, map);

				downSaveImgAsync.execute(PathUtils.companyLogo + list.get(position).getCompanyLogo());
			}
			else
			{
				Bitmap colorImg = map.get(logoUrlStr);
				vh.iv_company_logo.setImageBitmap(colorImg);
			}
		}
		else
		{
			// INVISIBLE, unlike GONE, keeps the cell's space in the grid.
			convertView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}



}
