/*
 * Loads the customer-service list for the platform page. It reads the local json table first,
 * keyed by the URL in params[0]. On a miss with a connection, it downloads that URL and stores the
 * raw body under it, so later runs read from the database. The parsed "customserverlist" fills
 * four fixed slots in PlatformFragment.IndexCustomServer with an avatar, a name and a click
 * listener that opens a chat. Avatars load through DownSaveImgAsync, whose callbacks each write
 * into one fixed ImageView.
 */
package com.quaderen.zhidetdemo03.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quaderen.zhidetdemo03.bean.CustomService;
import com.quaderen.zhidetdemo03.fragment.PlatformFragment;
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
 * 异步读取平台交易主页面的用户客服接口和图像
 * 
 */
public class CustomServerAsync extends AsyncTask<String, Void, Map<String, Object>>
{
	/**
	 * Fresh for each task and passed to every DownSaveImgAsync started here; each avatar URL is
	 * looked up in it before a download.
	 */
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	private Context context;
	private String TAG = "CustomServerAsync";
	private PlatformFragment.IndexCustomServer indexCustomServer;
	private ProgressDialog pd;

	public CustomServerAsync(Context context, PlatformFragment.IndexCustomServer indexCustomServer)
	{
		this.context = context;
		this.indexCustomServer = indexCustomServer;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params)
	{

		// 经过数据库
		Cursor cursor = DBManager.rawQuery(MyStatic.db, "select * from json where _id='" + params[0].replace("'", "''") + "'", null);
		// Only exactly one cached row counts as a hit; zero rows, or more than one, take the
		// network path.
		if (cursor.getCount() == 1)
		{

			byte[] buff = DBManager.CursorToByte(cursor);
			// The cursor is closed only after its bytes are copied out, since parsing works on the
			// byte array.
			cursor.close();
			return PaserUtils.parserCustomServerJson(buff);
		}
		else
		{
			cursor.close();
			if (HttpUtils.isHaveInternet(context))
			{
				byte[] buff = HttpUtils.getDataFromHttp(params[0]);
				// Each single quote is doubled so the URL and the body each stay one SQL string
				// literal; for example it's becomes 'it''s'. The body is decoded with the platform
				// default charset.
				String sql = "insert into json values('" + params[0].replace("'", "''") + "','" + new String(buff, 0, buff.length).replace("'", "''") + "')";

				// 保存到数据库
				DBManager.execSQL(MyStatic.db, sql);

				return PaserUtils.parserCustomServerJson(buff);
			}
		}

		// A null result makes onPostExecute skip all view work, leaving the four slots as laid
		// out.
		return null;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result)
	{
		if (result != null && result.size() != 0)
		{
			// Slots are read at indices 0 through 3 with no size check, so the list must hold at
			// least four entries or get throws IndexOutOfBoundsException.
			List<CustomService> customserverlist = (List<CustomService>) result.get("customserverlist");

			// An avatar URL is imageCustomServerPreURL followed by the entry's head portrait name;
			// all four slots use this form.
			String firstheaderStr = PathUtils.imageCustomServerPreURL + customserverlist.get(0).getHeadPortrait();
			Log.i(TAG, firstheaderStr);

			if (!map.containsKey(firstheaderStr))
			{
				DownSaveImgAsync downSaveImgAsync = new DownSaveImgAsync(context, new DownSaveImgAsync.CallBack()
				{

					@Override
					public void sendImage(Bitmap bitmap, String path)
					{
						// The callback ignores path and always writes into the first avatar view,
						// since each slot gets its own DownSaveImgAsync.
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

			// qq
			final String qqFirst = customserverlist.get(0).getQq();
			// qqFirst is final so the anonymous listener can capture it; the number is read now,
			// not at click time.
			indexCustomServer.rl_customer_service_first.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 点击客服时
					// 判断用户手机是否安装了qq，若安装了，实现qq对话
					if (AppExitUtil.isQQClientAvailable(context))
					{
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqFirst; // uin是发送过去的qq号码
						// Opens the chat URL through an ACTION_VIEW intent; when
						// AppExitUtil.isQQClientAvailable returns false, only a short toast is
						// shown.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					else
					{
						Toast.makeText(context, "该设备未安装QQ", Toast.LENGTH_SHORT).show();
					}

				}
			});

			// Slot two repeats slot one's steps with index 1 and the second set of views.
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

			// 点击客服时
			// 判断用户手机是否安装了qq，若安装了，实现qq对话
			// qq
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

			// 名字
			indexCustomServer.tv_customer_service_third_name.setText(customserverlist.get(2).getName());

			// Slot three sets the name before the avatar; the order has no effect because the two
			// calls write to separate views.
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

			// 点击客服时
			// 判断用户手机是否安装了qq，若安装了，实现qq对话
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

			// 名字
			indexCustomServer.tv_customer_service_fourth_name.setText(customserverlist.get(3).getName());
			// Slot four, index 3, is the last; any later entries in the list are ignored.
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
			// Each listener replaces any listener set on the same layout by an earlier run of this
			// task.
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
		}
	}
}
