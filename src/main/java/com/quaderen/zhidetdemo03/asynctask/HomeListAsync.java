/*
 * Fetches the company list in the background and installs it in the fragment's grid.
 * doInBackground downloads params[0] only when HttpUtils reports connectivity, then parses the
 * bytes. onPostExecute, on the UI thread, builds a CompanyListAdapter from the "companyList" entry
 * and sets the grid's height so all items fit.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.quaderen.zhidetdemo03.adapter.CompanyListAdapter;
import com.quaderen.zhidetdemo03.bean.Company;
import com.quaderen.zhidetdemo03.fragment.PlatformFragment;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.PaserUtils;

import java.util.List;
import java.util.Map;

public class HomeListAsync extends AsyncTask<String,Void,Map<String,Object>>{
    private Context context;
    private PlatformFragment.HomeViewList hvl;
    private ProgressDialog pd ;
    public HomeListAsync(Context context, PlatformFragment.HomeViewList hvl) {
        this.context=context;
        this.hvl=hvl;
    }

    @Override
    protected Map<String,Object> doInBackground(String... params) {
        // Stays null without connectivity, which onPostExecute skips just like an empty result.
        Map<String,Object> map = null;
        if(HttpUtils.isHaveInternet(context)){
            byte []buff=HttpUtils.getDataFromHttp(params[0]);
            map=PaserUtils.parserHomeListJson(buff);
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        if(result!=null&&result.size()!=0){
            List<Company> list=(List<Company>) result.get("companyList");
            CompanyListAdapter hla = new CompanyListAdapter(context,list,hvl.home_gvstar);
            hvl.home_gvstar.setAdapter(hla);
            ViewGroup.LayoutParams linearParams =hvl.home_gvstar.getLayoutParams(); 
            // 280dp per item times the item count, in pixels: density 2.0 and 5 items give 2800
            // px.
            linearParams.height = (int) ((280 * context.getResources().getDisplayMetrics().density)*hvl.home_gvstar.getCount());
            hvl.home_gvstar.setLayoutParams(linearParams);
        }
    }
}
