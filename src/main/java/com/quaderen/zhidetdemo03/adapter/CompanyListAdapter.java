/*
 * Builds the grid cells for a list of companies, reusing recycled views through a ViewHolder
 * stored as each view's tag. getView reads the Company at a position, starts a logo download
 * unless the logo URL is already in the shared bitmap map, and starts a CompanyExpandAsync that
 * fills the investor-count text. It fills the remaining texts by splitting the background and
 * prizeplan strings on ";" and "~", and shows status 1 rows in grey. Null entries give invisible
 * cells that only hold their grid slot.
 */
package com.quaderen.zhidetdemo03.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.asynctask.CompanyExpandAsync;
import com.quaderen.zhidetdemo03.asynctask.DownSaveImgAsync;
import com.quaderen.zhidetdemo03.bean.Company;
import com.quaderen.zhidetdemo03.utils.DisplayUtil;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目的适配器：获取数据，适配显示。
 */
public class CompanyListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Holder of the cell bound most recently; each getView call overwrites it before use, so it
	 * carries nothing from one call to the next.
	 */
	private ViewHolder vh;

	/**
	 * Searched by tag in the download callback, so a finished logo reaches whichever cell is
	 * showing that URL at that moment.
	 */
	private GridView gv;

	private List<Company> list;
	/**
	 * Bitmap cache keyed by the full logo URL; it is passed to every download task, and getView
	 * shows a bitmap found here without downloading again.
	 */
	private Map<String,Bitmap> map = new HashMap();
	private Map<String,String> mapGetPeopleAndMoneyResult = null;

	public CompanyListAdapter(Context context, List<Company> list, GridView gv) {
		super();
		this.context = context;
		this.list = list;
		this.gv = gv;
	}

	@Override
	public int getCount() {
		// Null entries count too, since they become blank filler cells.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views and child lookups are made only for a new cell; a recycled cell gets its holder
		// back from the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.view_company_single_item, null);
			vh = new ViewHolder();
			//赋值
			vh.rl_company_single_item= (RelativeLayout) convertView.findViewById(R.id.rl_company_single_item);
			vh.iv_company_period= (ImageView) convertView.findViewById(R.id.iv_company_period);
			vh.iv_company_logo_littler= (ImageView) convertView.findViewById(R.id.iv_company_logo_littler);
			vh.tv_company_title= (TextView) convertView.findViewById(R.id.tv_company_title);
			vh.tv_company_year_income= (TextView) convertView.findViewById(R.id.tv_company_year_income);
			vh.tv_company_invest_period= (TextView) convertView.findViewById(R.id.tv_company_invest_period);
			vh.tv_company_invest_num_lower= (TextView) convertView.findViewById(R.id.tv_company_invest_num_lower);
			vh.tv_company_zhidet_return= (TextView) convertView.findViewById(R.id.tv_company_zhidet_return);
			vh.iv_company_recommendreason= (TextView) convertView.findViewById(R.id.iv_company_recommendreason);
			vh.iv_company_invest_person_sum= (TextView) convertView.findViewById(R.id.iv_company_invest_person_sum);
			vh.iv_company_invest_road= (TextView) convertView.findViewById(R.id.iv_company_invest_road);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		if(list.get(position)!=null){
			// A view hidden for a filler entry may come back for a company.
			convertView.setVisibility(View.VISIBLE);

			// 详情接口地址存入contentDescription
			vh.rl_company_single_item.setContentDescription("http://service.example/company/company-single-api?companyId="+list.get(position).getId());
			
			//tag记录status：0为0，其余为1
			if(list.get(position).getStatus()==0){
				vh.rl_company_single_item.setTag(0);
			}else{
				vh.rl_company_single_item.setTag(1);
			}
			
			//图片
			String str = PathUtils.imagePreURL+list.get(position).getLogolittler();
			// The URL tag marks which image this view now wants, so a callback for a URL the
			// recycled view no longer carries finds no view and changes nothing.
			vh.iv_company_logo_littler.setTag(str);
			// The placeholder replaces the logo a recycled view still shows from its previous row
			// until the new one arrives.
			vh.iv_company_logo_littler.setImageResource(R.drawable.icon_no_pic);
			// Until the URL is in the map, each getView for this row starts another download.
			if(!map.containsKey(str)){
				new DownSaveImgAsync(context,new DownSaveImgAsync.CallBack() {
					@Override
					public void sendImage(Bitmap bm,String key) {
						ImageView iv = (ImageView) gv.findViewWithTag(key);
						if(iv!=null){
							iv.setImageBitmap(bm);
						}
					}
				},map).execute(PathUtils.imagePreURL+list.get(position).getLogolittler());
			}else {
				Bitmap photoOriginal = map.get(str);
				// Status 1 rows get a new bitmap of the same size as the logo, with the logo drawn
				// into it without colour; others the cached original. Rows filled by the download
				// callback always show the original.
				if(list.get(position).getStatus() == 1){
					vh.iv_company_logo_littler.setImageBitmap(DisplayUtil.gray(photoOriginal));
				}else {
					vh.iv_company_logo_littler.setImageBitmap(photoOriginal);
				}
				
			}
			//机构人数和机构金额
			int id = list.get(position).getId();
			// A new task runs on every bind, given the company id and the investor-count view to
			// write into.
			CompanyExpandAsync getPeopleAndMoney = new CompanyExpandAsync(context, id, vh.iv_company_invest_person_sum);
			getPeopleAndMoney.execute();
			
			//文字显示
			String title = list.get(position).getTitle();
			// For a title containing "第", the badge is picked from the first of digits 2 to 9
			// found from "第" on, and the text keeps only the part before "第", e.g.
			// "AB第3期" gives "AB" with the 3 badge.
			if(title.contains("第")){
				vh.iv_company_period.setVisibility(View.VISIBLE);
				String period = title.substring(title.indexOf("第"));
				
				if(period.contains("2")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_2_2x);
				}else if(period.contains("3")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_3_2x);
				}else if(period.contains("4")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_4_2x);
				}else if(period.contains("5")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_5_2x);
				}else if(period.contains("6")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_6_2x);
				}else if(period.contains("7")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_7_2x);
				}else if(period.contains("8")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_8_2x);
				}else if(period.contains("9")){
					vh.iv_company_period.setBackgroundResource(R.drawable.ico_periods_9_2x);
				}else {
					vh.iv_company_period.setVisibility(View.GONE);
				}
				
				String substring = title.substring(0, title.indexOf("第"));
				vh.tv_company_title.setText(substring);
			}else {
				vh.iv_company_period.setVisibility(View.GONE);
				vh.tv_company_title.setText(title);
			}
			
			//预期年化收益率
			String background = list.get(position).getBackground();
			// background must have a first ";" part holding "~" and a last part holding "天"; e.g.
			// "8~12;x;30~90天" shows "8-12" as the yield and "30天" as the period. A first part
			// without "~" makes split2[1] throw.
			String[] split = background.split(";");
			int length = split.length;
			String[] split2 = split[0].split("~");
			vh.tv_company_year_income.setText(split2[0]+"-"+split2[1]);
			
			//投资期限
			String substring2 = split[length-1];
			// If the last part has no "天", indexOf returns -1 and substring throws.
			substring2 = substring2.substring(0, substring2.indexOf("天"));
			if(substring2.contains("~")){
				String[] split3 = substring2.split("~");
				vh.tv_company_invest_period.setText(split3[0]+"天");
			}else{
				vh.tv_company_invest_period.setText(substring2+"天");
			}
			
			//起投额度
			String prizeplan = list.get(position).getPrizeplan();
			// prizeplan needs at least two ";" parts; the first gives the minimum before "~", the
			// second the return amount.
			String[] split3 = prizeplan.split(";");
			String[] split4 = split3[0].split("~");
			vh.tv_company_invest_num_lower.setText(split4[0]+"元");
			
			vh.tv_company_zhidet_return.setText(split3[1]+"元");
			
			//推荐理由
			String recommendreason = list.get(position).getRecommendreason();
			// The leading spaces indent the first line of the reason text.
			vh.iv_company_recommendreason.setText("       "+recommendreason);
			
			// A recycled view gets the active colours and "去投资" back for any other status.
			if(list.get(position).getStatus()==1){
				vh.tv_company_year_income.setTextColor(Color.parseColor("#999999"));
				vh.tv_company_invest_period.setTextColor(Color.parseColor("#999999"));
				vh.tv_company_invest_num_lower.setTextColor(Color.parseColor("#999999"));
				vh.tv_company_zhidet_return.setTextColor(Color.parseColor("#999999"));
				vh.iv_company_invest_road.setTextColor(Color.parseColor("#999999"));
				vh.iv_company_invest_road.setText("已结束");
			}else{
				vh.tv_company_year_income.setTextColor(Color.parseColor("#e74c3c"));
				vh.tv_company_invest_period.setTextColor(Color.parseColor("#333333"));
				vh.tv_company_invest_num_lower.setTextColor(Color.parseColor("#333333"));
				vh.tv_company_zhidet_return.setTextColor(Color.parseColor("#00bc3e"));
				vh.iv_company_invest_road.setTextColor(Color.parseColor("#00bc3e"));
				vh.iv_company_invest_road.setText("去投资");
			}
		}else{
			//填充item的空白处显示空白
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Keeps the looked-up child views of one cell so rebinding skips findViewById.
	 */
	static class ViewHolder{
		RelativeLayout rl_company_single_item;
		ImageView iv_company_period;
		ImageView iv_company_logo_littler;
		TextView tv_company_title;
		TextView tv_company_year_income;
		TextView tv_company_invest_period;
		TextView tv_company_invest_num_lower;
		TextView tv_company_zhidet_return;
		TextView iv_company_recommendreason;
		TextView iv_company_invest_person_sum;
		TextView iv_company_invest_road;
	}
}
