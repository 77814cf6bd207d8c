/*
 * Shows the detail screen for one item whose address arrives in the launching Intent's "url"
 * extra. onCreate inflates the layout and looks up every view into eight holder objects, one per
 * screen section. It then starts two background tasks: one with the customer-service holder and
 * PathUtils.customserverURL, and one with all eight holders and the item url. The holders are the
 * state shared between the activity and those tasks, and each task is started only after the
 * fields it receives are assigned. The activity itself wires three things: a toggle for the
 * customer-service panel, a back button that returns to MainActivity, and a share dialog that
 * copies the url to the clipboard.
 */
package com.quaderen.zhidetdemo03.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.R;
import com.quaderen.zhidetdemo03.asynctask.CompanyDetailAsync;
import com.quaderen.zhidetdemo03.asynctask.CustomServerCompanySingleAsync;
import com.quaderen.zhidetdemo03.utils.PathUtils;

/**
 * Only suppresses lint checks for JavaScript settings and for calls above the minimum API level;
 * it has no effect at run time.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class DetailActivity extends Activity {
	private ImageView iv_back;
	private ImageView iv_share;
	// Each holder groups the views of one screen section so that a section can be handed to the
	// background tasks as a single object.
	private CompanyTitle companyTitle;
	private CompanyDetailFirst companyDetailFirst;
	private CompanyDetailSecond companyDetailSecond;
	private CompanyDetailThrid companyDetailThrid;
	private CompanyDetailFourth companyDetailFourth;
	private CompanyDetailFifth companyDetailFifth;
	private CompanyCustomServer companyCustomServer;
	private CompanyBottom companyBottom;
	// Read once from the launching Intent; the same value is both fetched by the detail task and
	// copied to the clipboard by the share dialog.
	private String url;
	// Kept as a field so the click handlers nested inside the share dialog can dismiss it; it is
	// replaced on every share click.
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById call, because lookups made before the layout is set
		// find no views.
		setContentView(R.layout.activity_detail);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.detail_ivshare);

		// The holders start with every field null and are filled by the lookups below, section by
		// section.
		companyTitle = new CompanyTitle();
		companyDetailFirst = new CompanyDetailFirst();
		companyDetailSecond = new CompanyDetailSecond();
		companyDetailThrid = new CompanyDetailThrid();
		companyDetailFourth = new CompanyDetailFourth();
		companyDetailFifth = new CompanyDetailFifth();
		companyCustomServer = new CompanyCustomServer();
		companyBottom = new CompanyBottom();

		Intent intent = getIntent();
		// The launcher has to supply the address under the key "url"; it is logged under a tag of
		// the same name.
		url = intent.getStringExtra("url");
		Log.i("url", url);

		companyTitle.iv_company_logo_littler = (ImageView) findViewById(R.id.iv_company_logo_littler);
		companyTitle.tv_company_title = (TextView) findViewById(R.id.tv_company_title);

		companyDetailFirst.tv_company_year_income = (TextView) findViewById(R.id.tv_company_year_income);
		companyDetailFirst.tv_company_invest_days = (TextView) findViewById(R.id.tv_company_invest_days);
		companyDetailFirst.tv_company_invest_people_sum = (TextView) findViewById(R.id.tv_company_invest_people_sum);
		companyDetailFirst.tv_company_invest_money_sum = (TextView) findViewById(R.id.tv_company_invest_money_sum);

		companyDetailSecond.tv_zhidet_return_choice = (TextView) findViewById(R.id.tv_zhidet_return_choice);
		companyDetailSecond.rl_company_invest_money_one = (RelativeLayout) findViewById(R.id.rl_company_invest_money_one);
		companyDetailSecond.tv_company_invest_money_one = (TextView) findViewById(R.id.tv_company_invest_money_one);
		companyDetailSecond.tv_company_return_money_one = (TextView) findViewById(R.id.tv_company_return_money_one);
		companyDetailSecond.rl_company_invest_money_two = (RelativeLayout) findViewById(R.id.rl_company_invest_money_two);
		companyDetailSecond.tv_company_invest_money_two = (TextView) findViewById(R.id.tv_company_invest_money_two);
		companyDetailSecond.tv_company_return_money_two = (TextView) findViewById(R.id.tv_company_return_money_two);
		companyDetailSecond.rl_company_invest_money_three = (RelativeLayout) findViewById(R.id.rl_company_invest_money_three);
		companyDetailSecond.tv_company_invest_money_three = (TextView) findViewById(R.id.tv_company_invest_money_three);
		companyDetailSecond.tv_company_return_money_three = (TextView) findViewById(R.id.tv_company_return_money_three);
		companyDetailSecond.rl_company_invest_money_four = (RelativeLayout) findViewById(R.id.rl_company_invest_money_four);
		companyDetailSecond.tv_company_invest_money_four = (TextView) findViewById(R.id.tv_company_invest_money_four);
		companyDetailSecond.tv_company_return_money_four = (TextView) findViewById(R.id.tv_company_return_money_four);

		companyDetailThrid.rl_company_step_first = (RelativeLayout) findViewById(R.id.rl_company_step_first);
		companyDetailThrid.tv_company_step_first = (TextView) findViewById(R.id.tv_company_step_first);
		companyDetailThrid.iv_company_step_first = (ImageView) findViewById(R.id.iv_company_step_first);
		companyDetailThrid.ll_company_step_first_content = (LinearLayout) findViewById(R.id.ll_company_step_first_content);
		companyDetailThrid.tv_company_reg_01 = (TextView) findViewById(R.id.tv_company_reg_01);
		companyDetailThrid.tv_company_reg_02 = (TextView) findViewById(R.id.tv_company_reg_02);

		companyDetailThrid.rl_company_step_two = (RelativeLayout) findViewById(R.id.rl_company_step_two);
		companyDetailThrid.tv_company_step_two = (TextView) findViewById(R.id.tv_company_step_two);
		companyDetailThrid.iv_company_step_two = (ImageView) findViewById(R.id.iv_company_step_two);
		companyDetailThrid.ll_company_step_two_content = (LinearLayout) findViewById(R.id.ll_company_step_two_content);
		companyDetailThrid.tv_company_rule_01 = (TextView) findViewById(R.id.tv_company_rule_01);
		companyDetailThrid.tv_company_rule_02 = (TextView) findViewById(R.id.tv_company_rule_02);

		companyDetailThrid.rl_company_step_three = (RelativeLayout) findViewById(R.id.rl_company_step_three);
		companyDetailThrid.iv_company_step_three = (ImageView) findViewById(R.id.iv_company_step_three);
		companyDetailThrid.ll_company_step_three_content = (LinearLayout) findViewById(R.id.ll_company_step_three_content);
		companyDetailThrid.ll_company_step_three_content_api = (LinearLayout) findViewById(R.id.ll_company_step_three_content_api);
		companyDetailThrid.tv_company_commit_01 = (TextView) findViewById(R.id.tv_company_commit_01);
		companyDetailThrid.et_company_commit_content = (EditText) findViewById(R.id.et_company_commit_content);
		companyDetailThrid.tv_company_rel_commit = (TextView) findViewById(R.id.tv_company_rel_commit);
		companyDetailThrid.tv_company_commit_03 = (TextView) findViewById(R.id.tv_company_commit_03);

		companyDetailFourth.rl_company_info_first = (RelativeLayout) findViewById(R.id.rl_company_info_first);
		companyDetailFourth.iv_company_info_first = (ImageView) findViewById(R.id.iv_company_info_first);
		companyDetailFourth.rl_company_info_content = (RelativeLayout) findViewById(R.id.rl_company_info_content);
		companyDetailFourth.tv_company_title_in = (TextView) findViewById(R.id.tv_company_title_in);
		companyDetailFourth.tv_company_creattime = (TextView) findViewById(R.id.tv_company_creattime);
		companyDetailFourth.tv_company_rate = (TextView) findViewById(R.id.tv_company_rate);
		companyDetailFourth.tv_company_bound = (TextView) findViewById(R.id.tv_company_bound);
		companyDetailFourth.tv_company_bg = (TextView) findViewById(R.id.tv_company_bg);
		companyDetailFourth.tv_company_info_content = (TextView) findViewById(R.id.tv_company_info_content);

		companyDetailFifth.gl_company_tags = (GridLayout) findViewById(R.id.gl_company_tags);
		companyDetailFifth.tv_company_tag_01 = (TextView) findViewById(R.id.tv_company_tag_01);

		companyDetailFifth.iv_company_logo_littler_bottom = (ImageView) findViewById(R.id.iv_company_logo_littler_bottom);
		companyDetailFifth.tv_company_title_bottom = (TextView) findViewById(R.id.tv_company_title_bottom);
		companyDetailFifth.tv_company_invest_personnum_bottom = (TextView) findViewById(R.id.tv_company_invest_personnum_bottom);

		companyDetailFifth.tv_company_person_invest = (TextView) findViewById(R.id.tv_company_person_invest);
		companyDetailFifth.tv_company_reminder = (TextView) findViewById(R.id.tv_company_reminder);
		companyDetailFifth.tv_company_warning = (TextView) findViewById(R.id.tv_company_warning);
		companyDetailFifth.tv_company_disclaimer = (TextView) findViewById(R.id.tv_company_disclaimer);

		companyCustomServer.ll_customer_service = (LinearLayout) findViewById(R.id.ll_customer_service);
		companyCustomServer.rl_customer_service_first = (RelativeLayout) findViewById(R.id.rl_customer_service_first);
		companyCustomServer.rl_customer_service_second = (RelativeLayout) findViewById(R.id.rl_customer_service_second);
		companyCustomServer.rl_customer_service_third = (RelativeLayout) findViewById(R.id.rl_customer_service_third);
		companyCustomServer.rl_customer_service_fourth = (RelativeLayout) findViewById(R.id.rl_customer_service_fourth);

		companyCustomServer.iv_customer_service_first_header = (ImageView) findViewById(R.id.iv_customer_service_first_header);
		companyCustomServer.tv_customer_service_first_name = (TextView) findViewById(R.id.tv_customer_service_first_name);
		companyCustomServer.iv_customer_service_second_header = (ImageView) findViewById(R.id.iv_customer_service_second_header);
		companyCustomServer.tv_customer_service_second_name = (TextView) findViewById(R.id.tv_customer_service_second_name);
		companyCustomServer.iv_customer_service_third_header = (ImageView) findViewById(R.id.iv_customer_service_third_header);
		companyCustomServer.tv_customer_service_third_name = (TextView) findViewById(R.id.tv_customer_service_third_name);
		companyCustomServer.iv_customer_service_fourth_header = (ImageView) findViewById(R.id.iv_customer_service_fourth_header);
		companyCustomServer.tv_customer_service_fourth_name = (TextView) findViewById(R.id.tv_customer_service_fourth_name);
		// Started as soon as its holder is complete, so the service list loads in parallel with
		// the detail request below; an AsyncTask instance can be executed only once, so each
		// screen creation builds a new one.
		new CustomServerCompanySingleAsync(this, companyCustomServer)
				.execute(PathUtils.customserverURL);

		companyBottom.bt_bottom_custom_server = (Button) findViewById(R.id.bt_bottom_custom_server);
		// Toggles the service panel on each tap. When the panel is VISIBLE it becomes GONE and the
		// button reads "咨询客服". In any other state, GONE or INVISIBLE, it becomes VISIBLE and the
		// button reads "隐藏客服". Two taps therefore return both the panel and the label to where
		// they began.
		companyBottom.bt_bottom_custom_server.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (companyCustomServer.ll_customer_service.getVisibility() == View.VISIBLE) {
					companyCustomServer.ll_customer_service
							.setVisibility(View.GONE);
					companyBottom.bt_bottom_custom_server.setText("咨询客服");
				} else {
					companyCustomServer.ll_customer_service
							.setVisibility(View.VISIBLE);
					companyBottom.bt_bottom_custom_server.setText("隐藏客服");
				}
			}
		});
		// Bound here so the holder is complete before it is passed to the detail task; no click
		// listener is attached to it in this class.
		companyBottom.bt_bottom_commit = (Button) findViewById(R.id.bt_bottom_commit);

		// Runs after every view lookup, including both bottom buttons, so each holder passed in is
		// fully populated; the url from the Intent is the task's only argument.
		new CompanyDetailAsync(this, companyTitle, companyDetailFirst,
				companyDetailSecond, companyDetailThrid, companyDetailFourth,
				companyDetailFifth, companyCustomServer, companyBottom)
						.execute(url);

		// Goes back by explicitly launching MainActivity with extra "flagment" set to "1". It does
		// not rely on the back stack.
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this,
						MainActivity.class);
				intent.putExtra("flagment", "1");
				startActivity(intent);
				// Closes this screen so that it is not left beneath the MainActivity instance just
				// started.
				finish();
			}
		});
		// The share icon starts hidden and takes up no layout space; the listener below is
		// attached regardless.
		iv_share.setVisibility(View.GONE);
		iv_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh dialog and view are built on each tap, and the field is overwritten so
				// the nested handlers dismiss this newest dialog.
				dialog = new AlertDialog.Builder(DetailActivity.this).create();
				View view = View.inflate(DetailActivity.this,
						R.layout.dialog_share, null);
				LinearLayout llcopy = (LinearLayout) view
						.findViewById(R.id.dialog_llcopy);
				llcopy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Copies the current url as plain text labelled "url", confirms with a
						// short toast, then closes the dialog.
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setPrimaryClip(ClipData.newPlainText("url", url));
						Toast.makeText(DetailActivity.this, "已复制",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
				// This button only closes the dialog, without copying anything.
				Button btn = (Button) view.findViewById(R.id.btn);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Zero spacing on all four sides lets the inflated share layout fill the dialog
				// without the default padding.
				dialog.setView(view, 0, 0, 0, 0);
				dialog.show();
			}
		});
	}

	// Header section holder: the small logo and the title text, filled by the detail task.
	public static class CompanyTitle {
		public ImageView iv_company_logo_littler;
		public TextView tv_company_title;
	}

	// Holder for the first detail section: four summary text views filled from the fetched detail.
	public static class CompanyDetailFirst {
		public TextView tv_company_year_income;
		public TextView tv_company_invest_days;
		public TextView tv_company_invest_people_sum;
		public TextView tv_company_invest_money_sum;
	}

	// Holds four numbered invest/return rows. Each row has its container layout plus an
	// invest-amount text and a return-amount text, so row "two" is rl_company_invest_money_two
	// with tv_company_invest_money_two and tv_company_return_money_two. A separate text view sits
	// above the rows.
	public static class CompanyDetailSecond {
		public TextView tv_zhidet_return_choice;
		public RelativeLayout rl_company_invest_money_one,
				rl_company_invest_money_two, rl_company_invest_money_three,
				rl_company_invest_money_four;
		public TextView tv_company_invest_money_one, tv_company_invest_money_two,
				tv_company_invest_money_three, tv_company_invest_money_four;
		public TextView tv_company_return_money_one, tv_company_return_money_two,
				tv_company_return_money_three, tv_company_return_money_four;
	}

	// Holds three numbered steps. Each step has a header row, an image and a content container;
	// only steps one and two also have a header text. The content of step one holds two reg texts
	// and step two holds two rule texts. Step three holds the commit texts, the input field and an
	// extra api container.
	public static class CompanyDetailThrid {

		public RelativeLayout rl_company_step_first, rl_company_step_two,
				rl_company_step_three;
		public TextView tv_company_step_first, tv_company_step_two;
		public ImageView iv_company_step_first, iv_company_step_two,
				iv_company_step_three;
		public LinearLayout ll_company_step_first_content,
				ll_company_step_two_content, ll_company_step_three_content;
		public TextView tv_company_reg_01, tv_company_reg_02;
		public TextView tv_company_rule_01, tv_company_rule_02;
		public TextView tv_company_commit_01, tv_company_rel_commit,
				tv_company_commit_03;
		public EditText et_company_commit_content;
		public LinearLayout ll_company_step_three_content_api;
	}

	// Holder for the info section: a header row with its image, a content container, and six text
	// views for the fields shown inside it.
	public static class CompanyDetailFourth {
		public RelativeLayout rl_company_info_first;
		public ImageView iv_company_info_first;
		public RelativeLayout rl_company_info_content;

		public TextView tv_company_title_in;
		public TextView tv_company_creattime;
		public TextView tv_company_rate;
		public TextView tv_company_bound;
		public TextView tv_company_bg;
		public TextView tv_company_info_content;

	}

	// Groups the tag grid with its first tag text, a bottom copy of the logo and title, an
	// investor-count text, and four closing text blocks.
	public static class CompanyDetailFifth {

		public GridLayout gl_company_tags;
		public TextView tv_company_tag_01;
		public ImageView iv_company_logo_littler_bottom;
		public TextView tv_company_title_bottom;
		public TextView tv_company_invest_personnum_bottom;
		public TextView tv_company_person_invest;
		public TextView tv_company_reminder;
		public TextView tv_company_warning;
		public TextView tv_company_disclaimer;
	}

	// Holds the whole service panel, which the bottom button toggles, and four numbered slots.
	// Each slot has a container, a header image and a name text, and all are filled by the
	// customer-service task.
	public static class CompanyCustomServer {
		public LinearLayout ll_customer_service;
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

	// Bottom bar buttons: the panel toggle wired in onCreate and the commit button handed to the
	// detail task.
	public static class CompanyBottom {
		public Button bt_bottom_custom_server, bt_bottom_commit;
	}
}
