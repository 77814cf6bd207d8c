/*
 * Fills grid cells with company entries. getView inflates or reuses a cell layout, binds a rate
 * range, a starting amount, status styling and a logo to it, and hides cells whose entry is null.
 * Logo bitmaps are looked up in a map keyed by image URL. On a miss, a DownSaveImgAsync task is
 * started with that map and a callback that finds the target ImageView in the GridView by its URL
 * tag, so a cell reused for another logo is not updated.
 */
package com.quaderen.zhidetdemo03.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.asynctask.DownSaveImgAsync;
import com.quaderen.zhidetdemo03.bean.Company;
import com.quaderen.zhidetdemo03.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListAdapter extends BaseAdapter{

    private Context context;
    private List<Company> list;
    /**
     * Bitmaps keyed by the full logo URL; this map is read in getView and handed to every download
     * task this adapter starts.
     */
    private Map<String,Bitmap> map= new HashMap<String, Bitmap>();
    /**
     * Searched by the download callback for the ImageView whose tag equals the finished URL.
     */
    private GridView gv;
    /**
     * Holder of the cell being bound; each getView call overwrites it, so it only describes the
     * current call's cell.
     */
    private ViewHolder vh;
    public HomeListAdapter(Context context, List<Company> list,GridView gv) {
        this.context = context;
        this.list = list;
        this.gv=gv;
    }
    /**
     * 返回item的个数
     */
    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * 返回item的内容
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    /**
     * 返回item对应的ID
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id follows its place in the list, not the company.
        return position;
    }
    /**
     *  ConvertView中保存原item的View,如果有这个View,就可以直接复用,不用再去从资源文件中加载了
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.gridview_star_item, null);
            vh = new ViewHolder();
            vh.grid_stat_rlprd=(RelativeLayout) convertView.findViewById(R.id.grid_stat_rlprd);
            vh.grid_stat_tvprdUnitPrice=(TextView) convertView.findViewById(R.id.grid_stat_tvprdUnitPrice);
            vh.grid_stat_tvPrice=(TextView) convertView.findViewById(R.id.grid_stat_tvPrice);
            vh.grid_rateFirst_tv=(TextView) convertView.findViewById(R.id.grid_rateFirst_tv);
            vh.grid_rateEnd_tv=(TextView) convertView.findViewById(R.id.grid_rateEnd_tv);
            vh.grid_rateCenter_tv=(TextView) convertView.findViewById(R.id.grid_rateCenter_tv);
            vh.grid_stat_ivprdPic=(ImageView) convertView.findViewById(R.id.grid_stat_ivprdPic);
            vh.grid_index_bt=(Button) convertView.findViewById(R.id.grid_index_bt);
            // Keeping the holder in the tag is what lets the else branch recover the child views
            // from a recycled cell.
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // A null entry keeps its grid slot but shows nothing, through the else branch at the end.
        if(list.get(position)!=null){
            // A cell hidden for a null entry may come back for a real item.
            convertView.setVisibility(View.VISIBLE);
            //为单pin设置网络地址
            vh.grid_stat_rlprd.setContentDescription("http://service.platform.example/company/company-single-api?companyId="
                    + list.get(position).getId());
            //为单pin设置点击标签
            if (list.get(position).getStatus()==0) {
                // Any status other than 0 gets tag 1, while the colouring below treats only status
                // 1 as finished.
                vh.grid_stat_rlprd.setTag(0);
            } else {
                vh.grid_stat_rlprd.setTag(1);
            }
            //为头部设置年化利率区间
            String str = list.get(position).getBackground();
            // The first ';' segment of background holds the range as 'low~high', so '8~12;x' shows
            // '8' and '12'; a first segment without '~' leaves no sts[1] and throws.
            String[] srs = str.split(";");
            String sa = srs[0];
            String[] sts = sa.split("~");
            vh.grid_rateFirst_tv.setText(sts[0]);
            vh.grid_rateEnd_tv.setText(sts[1]);
            //为中心位置设置起步金额
            String qibu=list.get(position).getPrizeplan();
            String[] srss=qibu.split(";");
            // The last ';' segment becomes the starting amount: '100;500;1000' shows '1000元', and
            // since split drops trailing empty strings, '100;500;' shows '500元'.
            int lenqi=srss.length-1;
            vh.grid_stat_tvPrice.setText(srss[lenqi]+"元");
            //为图片设置内容描述
            vh.grid_stat_ivprdPic.setContentDescription(list.get(position).getTitle());
            // The placeholder is set first so a recycled cell does not keep the previous item's
            // logo while a download runs.
            vh.grid_stat_ivprdPic.setImageResource(R.drawable.icon_no_pic);
            //已结束的项目置灰
            if (list.get(position).getStatus()==1) {
                // The grey colour and the "已结束" button are applied for status 1, and a recycled
                // view gets the active ones back for other rows.
                vh.grid_rateFirst_tv.setTextColor(Color.parseColor("#999999"));
                vh.grid_rateEnd_tv.setTextColor(Color.parseColor("#999999"));
                vh.grid_rateCenter_tv.setTextColor(Color.parseColor("#999999"));
                vh.grid_stat_tvPrice.setTextColor(Color.parseColor("#999999"));
                vh.grid_index_bt.setBackgroundResource(R.drawable.index_button_shape_over);
                vh.grid_index_bt.setText("已结束");
            } else {
                vh.grid_rateFirst_tv.setTextColor(Color.parseColor("#e74c3c"));
                vh.grid_rateEnd_tv.setTextColor(Color.parseColor("#e74c3c"));
                vh.grid_rateCenter_tv.setTextColor(Color.parseColor("#e74c3c"));
                vh.grid_stat_tvPrice.setTextColor(Color.parseColor("#333333"));
                vh.grid_index_bt.setBackgroundResource(R.drawable.index_button_shape);
                vh.grid_index_bt.setText("去投资");
            }
            String logo = "http://service.platform.example/images/" + list.get(position).getLogolittler();
            // The callback's findViewWithTag matches on this URL, so a cell since retagged for
            // another logo is not found for the old one.
            vh.grid_stat_ivprdPic.setTag(logo);
            if(!map.containsKey(logo)){
                new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack() {

                    @Override
                    public void sendImage(Bitmap bm, String url) {
                        // Given the URL the task was started with; null means no view in the grid
                        // carries that tag now, so the bitmap is not shown.
                        ImageView mIv = (ImageView) gv.findViewWithTag(url);
                        if (mIv != null) {
                            mIv.setImageBitmap(bm);
                        }
                    }
                },map).execute("http://service.platform.example/images/"+list.get(position).getLogolittler());
            }else{
                Bitmap colorImg=map.get(logo);
                // Finished items display a new bitmap of the logo's size with the logo drawn
                // without colour.
                if (list.get(position).getStatus() == 1) {
                    // The greyed copy matches the grey text applied above for status 1.
                    vh.grid_stat_ivprdPic.setImageBitmap(DisplayUtil.gray(colorImg));
                } else {
                    vh.grid_stat_ivprdPic.setImageBitmap(colorImg);
                }
            }
        }else{
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    /**
     * Cached child views of one cell; getView fills eight of these from the inflated layout.
     */
    static class ViewHolder{
        RelativeLayout grid_stat_rlprd;
        ImageView grid_stat_ivprdPic;
        TextView grid_rateFirst_tv;
        TextView grid_rateEnd_tv;
        TextView grid_rateCenter_tv;
        TextView grid_stat_tvPrice;
        TextView grid_stat_tvprdUnitPrice;
        Button grid_index_bt;
        ImageView grid_stat_ivprdStatus;
        TextView grid_star_tvprdName;
        TextView grid_star_tvprdDescription;
    }
}
