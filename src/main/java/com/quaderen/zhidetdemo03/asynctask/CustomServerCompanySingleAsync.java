/*
 * Loads the customer-service list for a company detail page and fills up to four fixed slots in
 * DetailActivity.CompanyCustomServer with an avatar, a name and a click listener that opens a
 * chat. doInBackground checks the local json table first. On a miss with a connection, it
 * downloads params[0] and stores the raw body before parsing. onPostExecute then does all view
 * work on the UI thread. Unlike the platform page task, each slot is guarded by the list size, and
 * the guards are nested, so slots fill strictly in order.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.activity.DetailActivity;
import com.quaderen.zhidetdemo03.bean.CustomService;
import com.quaderen.zhidetdemo03.utils.AppExitUtil;
import com.quaderen.zhidetdemo03.utils.DBManager;
import com.quaderen.zhidetdemo03.utils.HttpUtils;
import com.quaderen.zhidetdemo03.utils.MyStatic;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 异步读取单家公司详情页面的用户客服接口和图像
 * 
 */
public class CustomServerCompanySingleAsync extends AsyncTask<String, Void, Map<String, Object>>
{
	/**
	 * Fresh for each task and shared with every DownSaveImgAsync it starts; checked before each
	 * avatar download.
	 */
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	private DetailActivity.CompanyCustomServer indexCustomServer;
	private Context context;
	private ProgressDialog pd;

	public CustomServerCompanySingleAsync(Context context, DetailActivity.CompanyCustomServer indexCustomServer)
	{
		this.context = context;
		this.indexCustomServer = indexCustomServer;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params)
	{
		// The lookup key is always PathUtils.customserverURL, while the insert below stores
		// params[0]. A lookup finds the saved row only when both are the same string.
		// 查询数据库
		Cursor cursor = DBManager.rawQuery(MyStatic.db, "select * from json where _id='" + PathUtils.customserverURL + "'", null);

		// 如果数据库存在没有就读取HTTP并保存
		if (cursor.getCount() == 1)
		{
			// Exactly one matching row is a hit; the bytes are copied out before the cursor is
			// closed.
			byte[] buff = DBManager.CursorToByte(cursor);
			cursor.close();
			return PaserUtils.parserCustomServerJson(buff);
		}
		else
		{
			// Closed on the miss path too, before the network call, so no cursor stays open while
			// downloading.
			cursor.close();
			// 判断网络是否饿通畅
			if (HttpUtils.isHaveInternet(context))
			{
				// Quotes in the URL and the fetched body are then doubled before insertion, so for
				// example a body containing it's is stored as it''s inside the literal. The body
				// is decoded with the platform default charset.
				byte[] buff = HttpUtils.getDataFromHttp(params[0]);


				// 封装成字符串
				String sql = "insert into json values('" + params[0].replace("'", "''") + "','" + new String(buff, 0, buff.length).replace("'", "''") + "')";

				// 保存到数据库
				DBManager.execSQL(MyStatic.db, sql);

				// The parsed result comes from the fresh bytes, not from reading back the stored
				// row.
				return PaserUtils.parserCustomServerJson(buff);
			}
		}
		// Reached on a cache miss with no connection; onPostExecute then leaves every slot
		// untouched.
		return null;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result)
	{

		// The list fills up to four fixed places in order; a place with no entry keeps its layout.
		if (result != null && result.size() != 0)
		{
			// The cast assumes the parser stores a List of CustomService under "customserverlist".
			List<CustomService> customserverlist = (List<CustomService>) result.get("customserverlist");
			// Example: with two entries, the first and second guards pass and the third fails, so
			// slots three and four keep their layout values and get no new listener.
			if (customserverlist.size() > 0) {

			String firstheaderStr = PathUtils.imageCustomServerPreURL + customserverlist.get(0).getHeadPortrait();

			if (!map.containsKey(firstheaderStr))
			{
				DownSaveImgAsync downSaveImgAsync = new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack()
				{

					@Override
					public void sendImage(Bitmap bitmap, String path)
					{
						// Ignores path and writes into the first avatar view, since this callback
						// belongs to slot one only.
						indexCustomServer.iv_customer_service_first_header.setImageBitmap(bitmap);
					}
				}, map);

				downSaveImgAsync.execute(firstheaderStr);
			}
			else
			{
				indexCustomServer.iv_customer_service_first_header.setImageBitmap(map.get(firstheaderStr));
			}

			// 名字
			indexCustomServer.tv_customer_service_first_name.setText(customserverlist.get(0).getName());
			final String qqFirst = customserverlist.get(0).getQq();
			// The QQ number is captured when the slot is bound, so a click opens the chat for the
			// entry shown at that time.
			indexCustomServer.rl_customer_service_first.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (AppExitUtil.isQQClientAvailable(context))
					{
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqFirst; // uin是发送过去的qq号码
						// Started from the task's context with ACTION_VIEW on the chat URL; if
						// AppExitUtil.isQQClientAvailable is false, only a toast appears.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					else
					{
						Toast.makeText(context, "该设备未安装QQ", Toast.LENGTH_SHORT).show();
					}

				}
			});

			// Nested inside the first guard, so slot two is never filled when slot one is not.
			if (customserverlist.size() > 1) {
			String twoheaderStr = PathUtils.imageCustomServerPreURL + customserverlist.get(1).getHeadPortrait();

			if (!map.containsKey(twoheaderStr))
			{
				DownSaveImgAsync downSaveImgAsync = new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack()
				{

					@Override
					public void sendImage(Bitmap bitmap, String path)
					{
						indexCustomServer.iv_customer_service_second_header.setImageBitmap(bitmap);
					}
				}, map);

				downSaveImgAsync.execute(twoheaderStr);
			}
			else
			{
				indexCustomServer.iv_customer_service_second_header.setImageBitmap(map.get(twoheaderStr));
			}

			// 名字
			indexCustomServer.tv_customer_service_second_name.setText(customserverlist.get(1).getName());
			final String qqSecond = customserverlist.get(1).getQq();
			indexCustomServer.rl_customer_service_second.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					if (AppExitUtil.isQQClientAvailable(context))
					{
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqSecond; // uin是发送过去的qq号码
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					else
					{
						Toast.makeText(context, "该设备未安装QQ", Toast.LENGTH_SHORT).show();
					}

				}
			});

			if (customserverlist.size() > 2) {
			// 名字
			indexCustomServer.tv_customer_service_third_name.setText(customserverlist.get(2).getName());

			String threeheaderStr = PathUtils.imageCustomServerPreURL + customserverlist.get(2).getHeadPortrait();

			if (!map.containsKey(threeheaderStr))
			{
				DownSaveImgAsync downSaveImgAsync = new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack()
				{

					@Override
					public void sendImage(Bitmap bitmap, String path)
					{
						indexCustomServer.iv_customer_service_third_header.setImageBitmap(bitmap);
					}
				}, map);

				downSaveImgAsync.execute(threeheaderStr);
			}
			else
			{
				indexCustomServer.iv_customer_service_third_header.setImageBitmap(map.get(threeheaderStr));
			}

			final String qqThird = customserverlist.get(2).getQq();
			indexCustomServer.rl_customer_service_third.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (AppExitUtil.isQQClientAvailable(context))
					{
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqThird; // uin是发送过去的qq号码
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					else
					{
						Toast.makeText(context, "该设备未安装QQ", Toast.LENGTH_SHORT).show();
					}

				}
			});

			// Index 3 is the last slot read; entries beyond four are ignored.
			if (customserverlist.size() > 3) {
			// 名字
			indexCustomServer.tv_customer_service_fourth_name.setText(customserverlist.get(3).getName());
			String fourheaderStr = PathUtils.imageCustomServerPreURL + customserverlist.get(3).getHeadPortrait();

			if (!map.containsKey(fourheaderStr))
			{
				DownSaveImgAsync downSaveImgAsync = new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack()
				{

					@Override
					public void sendImage(Bitmap bitmap, String path)
					{
						indexCustomServer.iv_customer_service_fourth_header.setImageBitmap(bitmap);
					}
				}, map);

				downSaveImgAsync.execute(fourheaderStr);
			}
			else
			{
				indexCustomServer.iv_customer_service_fourth_header.setImageBitmap(map.get(fourheaderStr));
			}

			// 点击客服时
			// 判断用户手机是否安装了qq，若安装了，实现qq对话
			final String qqFourth = customserverlist.get(3).getQq();
			// setOnClickListener replaces any listener left on this layout by an earlier run.
			indexCustomServer.rl_customer_service_fourth.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (AppExitUtil.isQQClientAvailable(context))
					{
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqFourth; // uin是发送过去的qq号码
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					else
					{
						Toast.makeText(context, "该设备未安装QQ", Toast.LENGTH_SHORT).show();
					}

				}
			});
			}}}} // 第四、三、二、一位客服
		}

	}

}
