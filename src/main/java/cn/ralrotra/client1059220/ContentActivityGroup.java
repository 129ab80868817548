/*
 * Hosts a row of tabs built from the action items of either a Model.ZIDInfo or a Model.MItem
 * passed in the launching intent, using the ZIDInfo whenever it is present. onCreate sizes the tab
 * grid, picks the first item marked DefaultAction and calls SwitchActivity. SwitchActivity either
 * starts the item's intent as a separate activity or embeds it as a child window in the container.
 * ImageTextAdapter draws each tab with a bundled or downloaded icon and highlights the tab at
 * DefaultIndex, which SwitchActivity updates. Analytics hooks follow the AnalyticsType resource.
 */
package cn.ralrotra.client1059220;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrotra.client1059220.api.Func;
import cn.ralrotra.client1059220.api.ImageDownloaderTask;
import cn.ralrotra.client1059220.api.Model;
import cn.ralrotra.client1059220.api.URLParam;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

import java.util.ArrayList;

public class ContentActivityGroup extends ActivityGroup {
	public LinearLayout container;// 容器

	Model.ZIDInfo item;
	Model.MItem mitem;
	TextView title;

	int CurrentTabIndex = 0;
	int ZID = 0;
	private GridView gvTopBar;
	private ImageTextAdapter topImgAdapter;
	private ImageDownloaderTask imageDownload;
	int itemwidth = 60;
	int DefaultIndex = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onCreate(this);
		}
		MyApplication.mApp.addActivity(this);

		// An empty in-memory login string is restored from the saved "login" preferences.
		if (URLParam.LoginStr.equals("")) {
			SharedPreferences sharedata = getSharedPreferences("login", Context.MODE_PRIVATE);
			URLParam.LoginStr = sharedata.getString("loginstr", "");
		}
		// Every later branch uses item when it is non-null and otherwise uses mitem.
		item = (Model.ZIDInfo) getIntent().getSerializableExtra("zidinfo");// 获取传递的数据
		mitem = (Model.MItem) getIntent().getSerializableExtra("mitem");// 获取传递的数据

		setContentView(R.layout.contenttab);
		imageDownload = new ImageDownloaderTask(this);

		// 图文项
		gvTopBar = (GridView) findViewById(R.id.TopBar);
		if (item != null)
			gvTopBar.setNumColumns(item.ActionItems.size());
		else
			gvTopBar.setNumColumns(mitem.ActionItems.size());
		gvTopBar.setGravity(Gravity.CENTER);
		if (item != null)
			itemwidth = getWindowManager().getDefaultDisplay().getWidth()
					/ item.ActionItems.size();
		else
			itemwidth = getWindowManager().getDefaultDisplay().getWidth()
					/ mitem.ActionItems.size();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Screen width minus 40 pixels, split across four columns in the middle size range.
		int totalwidth = dm.widthPixels - 10 * 4; // 总宽度

		// Example: a 480-pixel-wide screen gives (480 - 40) / 4 = 110, a screen 320 or narrower
		// gives 60, and anything wider than 480 gives 120; the check below keeps the width at 60
		// or more.
		if (dm.widthPixels <= 320)
			itemwidth = 60;
		else if (dm.widthPixels <= 480)
			itemwidth = totalwidth / 4;
		else
			itemwidth = 120;

		if (itemwidth < 60)
			itemwidth = 60;

		gvTopBar.setColumnWidth(itemwidth);

		container = (LinearLayout) findViewById(R.id.Container);// 装入容器

		// Stays at the first tab when no item is marked DefaultAction; otherwise the loop takes
		// the first marked one.
		DefaultIndex = 0;
		if (item != null) {
			for (int i = 0; i < item.ActionItems.size(); i++) {
				if (item.ActionItems.get(i).DefaultAction) {
					DefaultIndex = i;
					break;
				}
			}
			topImgAdapter = new ImageTextAdapter(this, item.ActionItems,
					itemwidth, 55, 0);
		} else {
			for (int i = 0; i < mitem.ActionItems.size(); i++) {
				if (mitem.ActionItems.get(i).DefaultAction) {
					DefaultIndex = i;
					break;
				}
			}
			topImgAdapter = new ImageTextAdapter(this, mitem.ActionItems,
					itemwidth, 55, 0);
		}

		gvTopBar.setAdapter(topImgAdapter);

		SwitchActivity(DefaultIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStartSession(this);
		} else if (getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStopSession(this);
		} else if (getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onPause(this);
		}
	}

	// 切换
	void SwitchActivity(int index) {
		// Recorded first so the adapter's highlight follows the chosen tab when the grid is
		// redrawn.
		DefaultIndex = index;
		Intent intent;
		if (item != null)
			intent = ActionHandle
					.GetIntent(this, item.ActionItems.get(index), "");
		else
			intent = ActionHandle
					.GetIntent(this, mitem.ActionItems.get(index), "");

		// intents flagged 10239 are started as standalone activities
		if (intent.getFlags() == 10239)
			startActivity(intent);
		else {
			// Only one child window is shown at a time, so the previous one's view is removed
			// before the new one is added.
			container.removeAllViews();// 清除
			// Tells the child that it is embedded and passes the group's title: ZName for a
			// ZIDInfo, Title for an MItem.
			intent.putExtra("innerGroup", true);
			if (item != null)
				intent.putExtra("innerBasicTitle", item.ZName);
			else
				intent.putExtra("innerBasicTitle", mitem.Title);

			// Child windows are keyed by "subActivity" plus the tab index, so each tab has its own
			// entry in the local activity manager.
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity" + index, intent);
			container.addView(subActivity.getDecorView(),
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			// Only the embedded path redraws the tabs here to move the highlight.
			topImgAdapter.notifyDataSetChanged();// 通知
		}
	}

	class ImageTextAdapter extends BaseAdapter {
		private Context mContext;
		ArrayList<Model.ActionItem> ActionItems;
		private LayoutInflater mInflater;

		public ImageTextAdapter(Context context,
				ArrayList<Model.ActionItem> ActionItems, int itemwidth,
				int itemheight, int padding) {
			mContext = context;
			this.ActionItems = ActionItems;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return ActionItems.size();
		}

		/**
		 * Returns the position itself rather than the action item.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			Holder holder;

			// A recycled view keeps its looked-up children in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new Holder();

				// 获得XML视图
				convertView = mInflater.inflate(R.layout.tabitem, null);
				holder.tabicon = (ImageView) convertView
						.findViewById(R.id.tabicon);
				holder.tabtext = (TextView) convertView
						.findViewById(R.id.tabtext);

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			// The icon is looked up by the name "toolbar_" plus the action ID, so ActionID 5 looks
			// for toolbar_5. A result of 0 means no such drawable exists, and toolbar_0 is used
			// instead.
			int IconID = 0;
			if (item != null)
				IconID = Func.getDrawableID(mContext, "toolbar_"
						+ item.ActionItems.get(position).ActionID);
			else
				IconID = Func.getDrawableID(mContext, "toolbar_"
						+ mitem.ActionItems.get(position).ActionID);
			if (IconID == 0)
				IconID = R.drawable.toolbar_0;

			holder.tabicon.setImageResource(IconID);

			// A non-empty IMG URL is handed to the image downloader, which fills this same icon
			// view.
			if (!ActionItems.get(position).IMG.equals(""))
				imageDownload.download(mContext,
						ActionItems.get(position).IMG, holder.tabicon,
						R.drawable.icon, 0, 0, null, 0);

			holder.tabtext.setText(ActionItems.get(position).ActionName);

			// The background is set on every bind, not only on inflation, because a recycled view
			// may still carry the previous highlight.
			if (DefaultIndex == position)
				convertView
						.setBackgroundColor(convertView.getResources()
								.getColor(R.color.navitempressColor));
			else
				convertView.setBackgroundColor(convertView.getResources()
						.getColor(R.color.navitemunpressColor));
			convertView.setClickable(true);
			// The listener is rebuilt on each bind, so a recycled view switches to the position it
			// now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					SwitchActivity(position);
				}
			});

			return convertView;
		}

		private class Holder {
			ImageView tabicon;
			TextView tabtext;
		}
	}
}
