/*
 * Builds the detail page for one platform in the background and then fills the page's view holders
 * with it. The caller runs execute with one URL, and the text after its first "=" must be the
 * numeric company id. doInBackground takes the company list from the cached json row or, when
 * online, from the network. It finds the company with that id and, when online, fetches investor
 * totals, api/app status and recent investments into fields. onPostExecute then runs on the main
 * thread, reads that result and those fields, and sets texts, visibility and click handlers,
 * including the account-submit and invest buttons.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.DetailActivity;
import com.quaderen.zhidetdemo03.activity.DisclaimerActivity;
import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.activity.PlatformAppActivity;
import com.quaderen.zhidetdemo03.activity.PlatformH5Activity;
import com.quaderen.zhidetdemo03.activity.WarnActivity;
import com.quaderen.zhidetdemo03.bean.Company;
import com.quaderen.zhidetdemo03.bean.InvestListEntity;
import com.quaderen.zhidetdemo03.utils.AppExitUtil;
import com.quaderen.zhidetdemo03.utils.DBManager;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.MyStatic;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;
import com.quaderen.zhidetdemo03.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds one page's view holders and the extra data that doInBackground leaves in
 * fields for onPostExecute.
 */
public class CompanyDetailAsync extends AsyncTask<String, Integer, Map<String, Object>>{
	/**
	 * Holders of the detail page's sections; each one's views are written only in onPostExecute or
	 * in the listeners it installs.
	 */
	private DetailActivity.CompanyTitle companyTitle;
	private DetailActivity.CompanyDetailFirst companyDetailFirst;
	private DetailActivity.CompanyDetailSecond companyDetailSecond;
	private DetailActivity.CompanyDetailThrid companyDetailThrid;
	private DetailActivity.CompanyDetailFourth companyDetailFourth;
	private DetailActivity.CompanyDetailFifth companyDetailFifth;
	private DetailActivity.CompanyCustomServer companyCustomServer;
	private DetailActivity.CompanyBottom companyBottom;
	private Context context;
	private String key;
	private ProgressDialog pd;
	
	private Company company;
	
	/**
	 * Logo bitmaps keyed by full image URL. It is checked before downloading and handed to
	 * DownSaveImgAsync together with the key.
	 */
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	/**
	 * Both stay null when the device is offline during doInBackground; onPostExecute checks or
	 * catches that case.
	 */
	private Map<String, String> mapGetPeopleAndMoneyResult = null;
	private Map<String, Object> mapInvestListResult = null;
	
	/**
	 * "1" means the platform has an app or an api. Both start as "0" and change only on a
	 * successful status reply, so a failed or offline lookup means no api panel and the H5 page.
	 */
	String appstatus = "0";
	String apistatus = "0";
	SharedPreferences sp = null;
	
	/**
	 * Only stores references; all work starts when execute is called.
	 */
	public CompanyDetailAsync(Context context, DetailActivity.CompanyTitle companyTitle, DetailActivity.CompanyDetailFirst companyDetailFirst,
			DetailActivity.CompanyDetailSecond companyDetailSecond, DetailActivity.CompanyDetailThrid companyDetailThrid,
			DetailActivity.CompanyDetailFourth companyDetailFourth, DetailActivity.CompanyDetailFifth companyDetailFifth,
			DetailActivity.CompanyCustomServer companyCustomServer, DetailActivity.CompanyBottom companyBottom){
			this.context = context;
			this.companyTitle = companyTitle;
			this.companyDetailFirst = companyDetailFirst;
			this.companyDetailSecond = companyDetailSecond;
			this.companyDetailThrid = companyDetailThrid;
			this.companyDetailFourth = companyDetailFourth;
			this.companyDetailFifth = companyDetailFifth;
			this.companyCustomServer = companyCustomServer;
			this.companyBottom = companyBottom;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		
		// Local result map, distinct from the bitmap field of the same name. It holds only the
		// "company" entry, or stays empty when no list could be loaded.
		Map<String, Object> map = new HashMap<String, Object>();
		
		//本地显示
		Cursor cursor=null;
		byte[] buff = null;
		Map<String, Object> tmpMap=null;
		String companyListColName = PathUtils.companyList;
		// Looks up the cached company-list JSON by the row id PathUtils.companyList.
		cursor = DBManager.rawQuery(MyStatic.db, "select * from json where _id='"+companyListColName+"'", null);
		// The cached row is used only if exactly one match exists. On zero or several matches the
		// code falls through to the network.
		if(cursor.getCount()==1){
			// The single row's content is parsed with the same parser as a fresh network response.
			buff=DBManager.CursorToByte(cursor);
			tmpMap=PaserUtils.parserHomeListJson(buff);
			cursor.close();
		}else{
			cursor.close();
			//获取目前网络状态
			if(HttpUtils.isHaveInternet(context)){
				// This branch runs only when there is no cached row and the device is online. If
				// it is offline, tmpMap stays null and the empty result below stops the page.
				buff= HttpUtils.getDataFromHttp(params[0]);
				// Stores the raw response under the request URL. Both values pass through
				// sqlEscapeString so quotes inside the JSON keep the statement valid.
				String sql="insert into json values("+DatabaseUtils.sqlEscapeString(params[0])+","+DatabaseUtils.sqlEscapeString(new String(buff, 0, buff.length))+")";
				DBManager.execSQL(MyStatic.db, sql);
				tmpMap=PaserUtils.parserHomeListJson(buff);
			}
		}
		// An empty map makes onPostExecute return before touching any view.
		if(tmpMap==null) return map;
		// Takes the id from the text after the first "="; for "...?id=12" this gives 12. Text that
		// isn't a number throws NumberFormatException.
		int id = Integer.parseInt(params[0].substring(params[0].indexOf("=")+1));
		List<Company> list0 =(List<Company>)tmpMap.get("companyList");
		
		Company singleCompany = new Company();
		// Scans the whole list, so the last entry with a matching id wins. If none matches,
		// singleCompany stays a blank Company.
		for(Company company:list0){
			if(company.getId() == id){
				singleCompany = company;
			}
		}
		//平台的投资人数和金额，是否有api接口和app
		if(HttpUtils.isHaveInternet(context)){
			Map<String, String> idMapData = new HashMap<String, String>();
			List<String> idListkey = new ArrayList<String>();
			idListkey.add("companyId");
			idMapData.put("companyId", String.valueOf(id));
			mapGetPeopleAndMoneyResult = PaserUtils.parserSingleCompanyPeopleAndMoneyJson(
					HttpUtils.getDataByHttpPost(PathUtils.singleCompanyPeopleAndMoneyURL, idMapData, idListkey));
			Map<String, String> mapApiStatusResult = PaserUtils.parserApiStatusJson(
					HttpUtils.getDataByHttpPost(PathUtils.apiStatusURL, idMapData, idListkey));
			// Only a resultCode of "0" updates the status flags.
			if("0".equals(mapApiStatusResult.get("resultCode"))){
				apistatus = mapApiStatusResult.get("apistatus");
				appstatus = mapApiStatusResult.get("appstatus");
			}
			//根据companyId获取投资信息列表
			mapInvestListResult = PaserUtils.parserInvestListJson(
					HttpUtils.getDataByHttpPost(PathUtils.investListUrl, idMapData, idListkey));
		}
		map.put("company", singleCompany);
		return map;
	}
	
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		// Also covers the empty map returned when no company list was available.
		if(result==null || result.size()==0) return;
		company = (Company)result.get("company");
		
		sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The token is read once here and captured by the click listeners below, so a login made
		// after the page is filled isn't seen until the task runs again.
		String token = sp.getString("token", "");
		
		//下载标题中图片
		final String logoStr = PathUtils.imagePreURL+company.getLogolittler();
		// If the logo is not yet in the map, it is downloaded asynchronously and the callback sets
		// both the title logo and the bottom logo.
		if(!map.containsKey(logoStr)){
			new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack() {
				public void sendImage(Bitmap bm, String key) {
					companyTitle.iv_company_logo_littler.setImageBitmap(bm);
					companyDetailFifth.iv_company_logo_littler_bottom.setImageBitmap(bm);
				}
			}, map).execute(logoStr);
		}else{
			companyTitle.iv_company_logo_littler.setImageBitmap(map.get(logoStr));
			companyDetailFifth.iv_company_logo_littler_bottom.setImageBitmap(map.get(logoStr));
		}
		
		//设置顶部标题
		companyTitle.tv_company_title.setText(company.getTitle());
		
		//背景显示
		String background = company.getBackground();
		// The background string is ";"-separated: the first segment is the yearly income and the
		// last holds the term before "标". For a last segment "30天标", "30天" is shown. The last
		// segment must contain "标", since indexOf returning -1 makes substring throw.
		String[] bgs = background.split(";");
		companyDetailFirst.tv_company_year_income.setText(bgs[0]);
		int length = bgs.length;
		String tmpstr = bgs[length-1];
		String days = tmpstr.substring(0,tmpstr.indexOf("标"));
		companyDetailFirst.tv_company_invest_days.setText(days);
		
		// The bottom person-count view is handed to CompanyExpandAsync with the company id, which
		// runs on its own.
		new CompanyExpandAsync(context, company.getId().intValue(),
				companyDetailFifth.tv_company_invest_personnum_bottom).execute();
		// Null here means the device was offline in doInBackground, so the totals keep their
		// layout defaults.
		if(mapGetPeopleAndMoneyResult != null && "0".equals(mapGetPeopleAndMoneyResult.get("resultCode"))){
			companyDetailFirst.tv_company_invest_people_sum.setText(mapGetPeopleAndMoneyResult.get("people")+"人");
			companyDetailFirst.tv_company_invest_money_sum.setText(
					StringUtils.numAddComma(mapGetPeopleAndMoneyResult.get("SumMoney"))+"元");
		}
		
		//设置奖励机制
		String prizeplan = company.getPrizeplan();
		// The plan is pairs of entry amount and reward, with the last amount given as a range
		// "low~high". For "100;5;500;20;1000;50;5000~10000;200" four rows show 100元, 500元, 1000元
		// and "5000元以上".
		String[] plans = prizeplan.split(";");
		int planlength = plans.length;
		if(planlength == 8){
			companyDetailSecond.tv_zhidet_return_choice.setText("(以下四选一，仅限首投返利，括号中为投资周期)");
			companyDetailSecond.tv_company_invest_money_one.setText(plans[0]+"元");
			companyDetailSecond.tv_company_return_money_one.setText(plans[1]);
			companyDetailSecond.tv_company_invest_money_two.setText(plans[2]+"元");
			companyDetailSecond.tv_company_return_money_two.setText(plans[3]);
			companyDetailSecond.tv_company_invest_money_three.setText(plans[4]+"元");
			companyDetailSecond.tv_company_return_money_three.setText(plans[5]);
			// Only the lower bound of the range is shown, with an "or more" suffix.
			String[] moneys7 = plans[6].split("~");
			companyDetailSecond.tv_company_invest_money_four.setText(moneys7[0]+"元以上");
			companyDetailSecond.tv_company_return_money_four.setText(plans[7]);
		}else if(planlength == 6){
			companyDetailSecond.tv_zhidet_return_choice.setText("(以下三选一，仅限首投返利，括号中为投资周期)");
			companyDetailSecond.tv_company_invest_money_one.setText(plans[0]+"元");
			companyDetailSecond.tv_company_return_money_one.setText(plans[1]);
			companyDetailSecond.tv_company_invest_money_two.setText(plans[2]+"元");
			companyDetailSecond.tv_company_return_money_two.setText(plans[3]);
			String[] moneys5 = plans[4].split("~");
			companyDetailSecond.tv_company_invest_money_three.setText(moneys5[0]+"元以上");
			companyDetailSecond.tv_company_return_money_three.setText(plans[5]);
			// The 6-entry case keeps the fourth row's space, while the shorter cases collapse the
			// unused rows.
			companyDetailSecond.rl_company_invest_money_four.setVisibility(View.INVISIBLE);
		}else if(planlength == 4){
			companyDetailSecond.tv_zhidet_return_choice.setText("(以下二选一，仅限首投返利，括号中为投资周期)");
			companyDetailSecond.tv_company_invest_money_one.setText(plans[0]+"元");
			companyDetailSecond.tv_company_return_money_one.setText(plans[1]);
			String[] moneys3 = plans[2].split("~");
			companyDetailSecond.tv_company_invest_money_two.setText(moneys3[0]+"元以上");
			companyDetailSecond.tv_company_return_money_two.setText(plans[3]);
			companyDetailSecond.rl_company_invest_money_three.setVisibility(View.GONE);
			companyDetailSecond.rl_company_invest_money_four.setVisibility(View.GONE);
		}else if(planlength == 2){
			companyDetailSecond.tv_zhidet_return_choice.setText("(以下一选一，仅限首投返利，括号中为投资周期)");
			String[] moneys1 = plans[0].split("~");
			companyDetailSecond.tv_company_invest_money_one.setText(moneys1[0]+"元以上");
			companyDetailSecond.tv_company_return_money_one.setText(plans[1]);
			companyDetailSecond.rl_company_invest_money_two.setVisibility(View.GONE);
			companyDetailSecond.rl_company_invest_money_three.setVisibility(View.GONE);
			companyDetailSecond.rl_company_invest_money_four.setVisibility(View.GONE);
		}else{
			// Any other count, odd, zero or above eight, leaves every row as laid out and only
			// shows this toast.
			Toast.makeText(context, "奖励机制获取异常，请联系客服", Toast.LENGTH_SHORT).show();
		}
		
		//设置活动规则
		String companyTitleAll = company.getTitle();
		String companyTitleShort;
		// The short name is the title up to the first "第"; "ABC第3期" gives "ABC". A title without
		// it is used whole.
		if(companyTitleAll.contains("第")){
			companyTitleShort = companyTitleAll.substring(0, companyTitleAll.indexOf("第"));
		}else{
			companyTitleShort = companyTitleAll;
		}
		
		companyDetailThrid.tv_company_step_first.setText("注册成为【"+companyTitleShort+"】会员");
		companyDetailThrid.tv_company_reg_01.setText("①点击本页右下方的“马上去投资”按钮，注册成为【"+companyTitleShort+"】新用户；");
		companyDetailThrid.tv_company_reg_02.setText("提示：请您在注册【"+companyTitleShort+"】账号时，手机号码必须与【值得投】保持一致，否则没有返利哦");
		// Each step header toggles its content panel and switches the arrow image to match.
		companyDetailThrid.rl_company_step_first.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(companyDetailThrid.ll_company_step_first_content.getVisibility()==View.VISIBLE){
					companyDetailThrid.iv_company_step_first.setImageResource(R.drawable.arrow_down_2x);
					companyDetailThrid.ll_company_step_first_content.setVisibility(View.GONE);
				}else{
					companyDetailThrid.iv_company_step_first.setImageResource(R.drawable.arrow_up_2x);
					companyDetailThrid.ll_company_step_first_content.setVisibility(View.VISIBLE);
				}
			}
		});
		
		companyDetailThrid.tv_company_step_two.setText("查看【"+companyTitleShort+"】活动规则");
		companyDetailThrid.tv_company_rule_01.setText("提示：务必查看以下规则，按要求在【"+companyTitleShort+"】完成投资！");
		
		// The rule text is shown exactly as the company record gives it.
		companyDetailThrid.tv_company_rule_02.setText(company.getActivityview());
		
		companyDetailThrid.rl_company_step_two.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(companyDetailThrid.ll_company_step_two_content.getVisibility() == View.VISIBLE){
					companyDetailThrid.iv_company_step_two.setImageResource(R.drawable.arrow_down_2x);
					companyDetailThrid.ll_company_step_two_content.setVisibility(View.GONE);
				}else{
					companyDetailThrid.iv_company_step_two.setImageResource(R.drawable.arrow_up_2x);
					companyDetailThrid.ll_company_step_two_content.setVisibility(View.VISIBLE);
				}
			}
		});
		companyDetailThrid.tv_company_commit_03.setText("提示：完成投资后，务必在上方提交您在【"+companyTitleShort+"】注册的手机号码。");
		
		// With an api the platform reports investments itself, so step three toggles the api panel
		// instead of the account form.
		boolean hasApi = apistatus.equals("1");//是否拥有api接口
		// Read here and captured by the invest button listener below.
		String mobileSite = company.getMobilesite();
		companyDetailFifth.tv_company_title_bottom.setText(company.getTitle());
		// Kept as a String for the account POST and for the login return URL.
		final String companyid = company.getId().toString();
		
		if(hasApi){
			companyDetailThrid.rl_company_step_three.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(companyDetailThrid.ll_company_step_three_content_api.getVisibility() == View.VISIBLE){
						companyDetailThrid.iv_company_step_three.setImageResource(R.drawable.arrow_down_2x);
						companyDetailThrid.ll_company_step_three_content_api.setVisibility(View.GONE);
					}else{
						companyDetailThrid.iv_company_step_three.setImageResource(R.drawable.arrow_up_2x);
						companyDetailThrid.ll_company_step_three_content_api.setVisibility(View.VISIBLE);
					}
				}
			});
		}else{//没有Api接口
			companyDetailThrid.rl_company_step_three.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(companyDetailThrid.ll_company_step_three_content.getVisibility() == View.VISIBLE){
						companyDetailThrid.iv_company_step_three.setImageResource(R.drawable.arrow_down_2x);
						companyDetailThrid.ll_company_step_three_content.setVisibility(View.GONE);
					}else{
						companyDetailThrid.iv_company_step_three.setImageResource(R.drawable.arrow_up_2x);
						companyDetailThrid.ll_company_step_three_content.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		// Input is checked in a fixed order: empty, then mobile-number format, then login token.
		// Each failure clears the field and stops. Input that passes all three checks is posted as
		// the user's account at this platform.
		companyDetailThrid.tv_company_rel_commit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The input is read at click time, so the user can retry after a failed check.
				String accountCompanyRel = companyDetailThrid.et_company_commit_content.getText().toString();//【值得投】中注册账号手机号码
				if(accountCompanyRel == null || accountCompanyRel.equals("")){
					Toast.makeText(context, "账户不能为空", Toast.LENGTH_SHORT).show();
					companyDetailThrid.et_company_commit_content.setText("");
					return;
				}else if(!StringUtils.isMobileNO(accountCompanyRel)){
					Toast.makeText(context, "账户手机号码错误", Toast.LENGTH_SHORT).show();
					companyDetailThrid.et_company_commit_content.setText("");
					return;
				}else if(token==null || token.equals("")){
					Toast.makeText(context, "用户未登入，请先登入", Toast.LENGTH_SHORT).show();
					companyDetailThrid.et_company_commit_content.setText("");
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					return;
				}
				Map<String, String> relMapData = new HashMap<String, String>();
				List<String> relListkey = new ArrayList<String>();
				relListkey.add("token");
				relListkey.add("companyId");
				relListkey.add("account");
				relMapData.put("token", token);
				relMapData.put("companyId", companyid);
				relMapData.put("account", accountCompanyRel);
				Map<String, Object> relResult = null;
				// When offline no request is made, relResult stays null and the failure toast is
				// shown.
				if(HttpUtils.isHaveInternet(context)){
					relResult = PaserUtils.parserCompanyUserRelJson(
							HttpUtils.getDataByHttpPost(PathUtils.companyUserRelURL, relMapData, relListkey));
				}
				// Only resultCode "0" counts as success. A null or unparsable reply also ends in
				// the failure toast.
				if(relResult != null && "0".equals(relResult.get("resultCode"))){
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "提交失败，请联系客服", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//设置公司简介
		companyDetailFourth.rl_company_info_first.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(companyDetailFourth.rl_company_info_content.getVisibility() == View.VISIBLE){
					companyDetailFourth.rl_company_info_content.setVisibility(View.GONE);
					companyDetailFourth.iv_company_info_first.setImageResource(R.drawable.arrow_down_2x);
					}else{
						companyDetailFourth.rl_company_info_content.setVisibility(View.VISIBLE);
						companyDetailFourth.iv_company_info_first.setImageResource(R.drawable.arrow_up_2x);
					}
				}
			});
		companyDetailFourth.tv_company_title_in.setText("平台名称:"+companyTitleShort);
		companyDetailFourth.tv_company_creattime.setText("成立时间:"+company.getStarttime());
		// Splits the background a second time. This needs at least two segments, since
		// backgrounds[1] is read below.
		String[] backgrounds = company.getBackground().split(";");
		String background1 = backgrounds[0];
		companyDetailFourth.tv_company_rate.setText("年化收益:"+background1);
		companyDetailFourth.tv_company_bound.setText("注册资金:"+company.getRegfound());
		String background2 = backgrounds[1];
		companyDetailFourth.tv_company_bg.setText("平台背景:"+background2);
		companyDetailFourth.tv_company_info_content.setText("平台简介:"+company.getInfo());
		
		// The reminder text opens the group card in QQ through socialQQ.
		companyDetailFifth.tv_company_reminder.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				socialQQ();
			}
		});
		
		companyDetailFifth.tv_company_warning.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(context, WarnActivity.class);
				context.startActivity(intent);
			}
		});
		
		companyDetailFifth.tv_company_disclaimer.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(context, DisclaimerActivity.class);
				context.startActivity(intent);
			}
		});

		//设置标签
		for(String tag : background.split(";")){
			TextView tv = (TextView) TextView.inflate(context, R.layout.view_tag_item, null);
			tv.setText(tag);
			companyDetailFifth.gl_company_tags.addView(tv);
		}
		
		// The investment list was fetched in doInBackground. Any exception here is reduced to a
		// single toast.
		try {
			// Offline, mapInvestListResult is null and this line throws. The catch turns that,
			// like a missing "investList", into the toast.
			List<InvestListEntity> investList = (List<InvestListEntity>)(mapInvestListResult.get("investList"));
			
			if(investList.size()>0){
				StringBuffer investListString = new StringBuffer();
				// At most the first five entries are joined into one line, each followed by eight
				// spaces.
				for(int i=0;i<5 && i<investList.size();i++){//最大显示五个投资信息
					InvestListEntity investEntity = investList.get(i);
					String phone = investEntity.getPhone();
					String money = investEntity.getMoney();
					String returnmoney = investEntity.getReturnmoney();
					
					String investSingle =phone+"："+"投资"+money+"元，获得返利"+returnmoney+"元";
					investListString.append(investSingle+"        ");
				}
				companyDetailFifth.tv_company_person_invest.setText(investListString.toString());
			}else{
				// An empty list hides the line instead of showing blank text.
				companyDetailFifth.tv_company_person_invest.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Toast.makeText(context, "获取用户投资列表失败", Toast.LENGTH_SHORT).show();
		}
		//底部马上投资
		companyBottom.bt_bottom_commit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Uses the token captured when the page was filled. Without one the user is sent
				// to login with a return URL for this company.
				if(token != null && !token.equals("")){
					//截取平台简称
					String companyTitleAll = company.getTitle();
					// Recomputed inside the listener the same way as above, using the company
					// field.
					String companyTitleShort;
					if(companyTitleAll.contains("第")){
						companyTitleShort = companyTitleAll.substring(0, companyTitleAll.indexOf("第"));
					}else{
						companyTitleShort = companyTitleAll;
					}
					//进行界面跳转web
					Intent intent;
					// A platform with an app gets the app page, which alone also receives the
					// "activity" extra; the others the H5 page.
					if(appstatus.equals("1")){
						intent = new Intent(context, PlatformAppActivity.class);
						String activity = company.getActivity();
						intent.putExtra("activity", activity);
					}else{
						intent = new Intent(context, PlatformH5Activity.class);
					}
					// Both pages receive the mobile site URL and the short title.
					intent.putExtra("url", mobileSite);
					intent.putExtra("title", companyTitleShort);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "未登入", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					// The return URL is PathUtils.companySingle followed by the company id.
					intent.putExtra("returnUrl", PathUtils.companySingle+companyid);
					context.startActivity(intent);
				}
			}
		});
	}

	//联系官方QQ群
	private void socialQQ() {
		// The group card URI is opened only when a QQ client is detected; otherwise the user gets
		// a toast.
		if (AppExitUtil.isQQClientAvailable(context)) {
			Intent intent = new Intent();
			intent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=YOUR_QQ_GROUP_UIN"
					+ "&key=YOUR_QQ_GROUP_KEY&card_type=group&source=external"));
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "该设备未安装QQ", Toast.LENGTH_SHORT).show();
		}
	}
	
}
