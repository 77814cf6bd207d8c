/*
 * Posts one company id to PathUtils.singleCompanyPeopleAndMoneyURL on a background thread and
 * parses the reply into a string map. On the UI thread it then writes the investor count into the
 * given TextView. Each execute makes a fresh request, and nothing is cached.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步加载某一家公司的已筹金额和投资人数
 *
 */
public class CompanyExpandAsync extends AsyncTask<Void, Void, Map<String, String>>
{
	private int companyId;
	private Context context;
	private TextView iv_company_invest_person_sum;
	private String tag = "CompanyExpandAsync";
	SharedPreferences spOnPackageInfo = null;
	SharedPreferences spOnUserInfo = null;
	private ProgressDialog pd;



	/**
	 * The TextView is written in onPostExecute, so it must still be on screen when the request
	 * ends.
	 */
	public CompanyExpandAsync(Context context, int companyId, TextView iv_company_invest_person_sum)
	{
		this.context = context;
		this.companyId = companyId;
		this.iv_company_invest_person_sum = iv_company_invest_person_sum;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params)
	{
		// With no connection null is returned and the text is left unchanged.
		if (HttpUtils.isHaveInternet(context))
		{
			List<String> listkey = new ArrayList<String>();
			// The key list and mapData both carry "companyId", the only parameter sent.
			listkey.add("companyId");

			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put("companyId", String.valueOf(companyId));

			byte[] buff = HttpUtils.getDataByHttpPost(PathUtils.singleCompanyPeopleAndMoneyURL, mapData, listkey);
			return PaserUtils.parserSingleCompanyPeopleAndMoneyJson(buff);
		}

		return null;
	}
	
	@Override
	protected void onPostExecute(Map<String, String> result)
	{
		if (result != null && result.size() != 0)
		{
			// Only the "people" entry is shown; if it is absent, string concatenation inserts the
			// text null.
			iv_company_invest_person_sum.setText("有" + result.get("people") + "人投资");
		}
	}

}
