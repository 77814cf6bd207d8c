/*
 * Builds the home screen from one inflated layout. It looks up views into three holder objects and
 * gives each holder to its own AsyncTask. The outline task gets the totals and header views, the
 * list task gets the platform grid, and the service task gets four customer-service slots. The
 * tasks run independently, so the sections fill in whichever order their requests finish. Tapping
 * a platform opens DetailActivity with a URL read from the tapped row.
 */
package com.quaderen.zhidetdemo03.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.activity.DetailActivity;
import com.quaderen.zhidetdemo03.asynctask.CustomServerAsync;
import com.quaderen.zhidetdemo03.asynctask.HomeListAsync;
import com.quaderen.zhidetdemo03.asynctask.PlatformOutlineAsync;
import com.quaderen.zhidetdemo03.utils.PathUtils;

/**
 * 平台列表首页：平台总数据、平台列表和客服，由三个异步任务填充。
 */
public class PlatformFragment extends Fragment {
	/**
	 * The holders are kept as fields, but after onCreateView only the tasks they were passed to
	 * use their views.
	 */
	private HomeViewList homeViewList;// 平台列表
	private IndexCustomServer indexCustomServer;// 首页客服
	private IndexPlatformOutline indexPlatformOutline;// 平台总数据和登入注册

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This layout is inflated with a null root, so layout params on the layout's root element
		// are not applied from a parent.
		View view = inflater.inflate(R.layout.fragment_platform, null);

		// The holders are filled before the tasks start, because the tasks write into their views.
		indexPlatformOutline = new IndexPlatformOutline();
		indexPlatformOutline.tv_sum_prize = (TextView) view.findViewById(R.id.tv_sum_prize);
		indexPlatformOutline.tv_sum_person = (TextView) view.findViewById(R.id.tv_sum_person);
		indexPlatformOutline.tv_index_reg = (TextView) view.findViewById(R.id.tv_index_reg);
		indexPlatformOutline.tv_index_login = (TextView) view.findViewById(R.id.tv_index_login);
		indexPlatformOutline.index_title_no_login = (RelativeLayout) view.findViewById(R.id.index_title_no_login);
		indexPlatformOutline.index_title_login = (RelativeLayout) view.findViewById(R.id.index_title_login);
		// The task receives only the holder, so every view it writes to must be assigned on the
		// holder before this call.
		new PlatformOutlineAsync(getActivity(), indexPlatformOutline)
				.execute(PathUtils.sumPeopleAndMoneyURL);

		homeViewList = new HomeViewList();
		homeViewList.home_gvstar = (GridView) view.findViewById(R.id.gv_company_list);
		// 点击平台：详情接口地址在行的contentDescription中
		homeViewList.home_gvstar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				// Each row must have a contentDescription set when it is bound. toString() is
				// called on it directly, and that value becomes the detail URL.
				intent.putExtra("url", item.findViewById(R.id.rl_company_single_item)
						.getContentDescription().toString());
				startActivity(intent);
			}
		});
		// The click listener is attached before the task sets an adapter, so rows respond to taps
		// as soon as they appear.
		new HomeListAsync(getActivity(), homeViewList).execute(PathUtils.companyList);

		indexCustomServer = new IndexCustomServer();
		indexCustomServer.rl_customer_service_first = (RelativeLayout) view.findViewById(R.id.rl_customer_service_first);
		indexCustomServer.rl_customer_service_second = (RelativeLayout) view.findViewById(R.id.rl_customer_service_second);
		indexCustomServer.rl_customer_service_third = (RelativeLayout) view.findViewById(R.id.rl_customer_service_third);
		indexCustomServer.rl_customer_service_fourth = (RelativeLayout) view.findViewById(R.id.rl_customer_service_fourth);
		indexCustomServer.iv_customer_service_first_header = (ImageView) view.findViewById(R.id.iv_customer_service_first_header);
		indexCustomServer.iv_customer_service_second_header = (ImageView) view.findViewById(R.id.iv_customer_service_second_header);
		indexCustomServer.iv_customer_service_third_header = (ImageView) view.findViewById(R.id.iv_customer_service_third_header);
		indexCustomServer.iv_customer_service_fourth_header = (ImageView) view.findViewById(R.id.iv_customer_service_fourth_header);
		indexCustomServer.tv_customer_service_first_name = (TextView) view.findViewById(R.id.tv_customer_service_first_name);
		indexCustomServer.tv_customer_service_second_name = (TextView) view.findViewById(R.id.tv_customer_service_second_name);
		indexCustomServer.tv_customer_service_third_name = (TextView) view.findViewById(R.id.tv_customer_service_third_name);
		indexCustomServer.tv_customer_service_fourth_name = (TextView) view.findViewById(R.id.tv_customer_service_fourth_name);
		// This uses the same customer-service URL that CustomServerFragment loads as a full grid.
		new CustomServerAsync(getActivity(), indexCustomServer)
				.execute(PathUtils.customserverURL);

		return view;
	}

	/** 平台列表的GridView，交给HomeListAsync */
	public static class HomeViewList {
		/**
		 * Public and mutable so the fragment can assign it and HomeListAsync can read it without a
		 * reference to the fragment.
		 */
		public GridView home_gvstar;
	}

	/** 首页的四个客服：容器、头像和名字，交给CustomServerAsync */
	public static class IndexCustomServer {
		/**
		 * The first to fourth suffixes line up across the three groups, so slot n always uses the
		 * nth container, header image and name label.
		 */
		public RelativeLayout rl_customer_service_first,
				rl_customer_service_second, rl_customer_service_third,
				rl_customer_service_fourth;
		public ImageView iv_customer_service_first_header,
				iv_customer_service_second_header,
				iv_customer_service_third_header,
				iv_customer_service_fourth_header;
		public TextView tv_customer_service_first_name,
				tv_customer_service_second_name, tv_customer_service_third_name,
				tv_customer_service_fourth_name;
	}

	/** 平台总金额和人数，注册登入入口和标题，交给PlatformOutlineAsync */
	public static class IndexPlatformOutline {
		public TextView tv_sum_prize;
		public TextView tv_sum_person;
		public TextView tv_index_reg;
		public TextView tv_index_login;
		/**
		 * The logged-out and logged-in header layouts are both handed over, together with the
		 * register and login labels.
		 */
		public RelativeLayout index_title_no_login;
		public RelativeLayout index_title_login;
	}
}
