/*
 * Binds a list of HouseListContentBean rows to ListView rows, reusing each row's child views
 * through a ViewHolder kept as the row view's tag. Each row puts its image address on the
 * ImageView's tag and queues it on the shared LoadImage instance, or shows a placeholder when
 * there is no address. The price unit depends on the global Constant.IS_SALE flag. The adapter
 * keeps the very list object it was given, so appending through addMoreDataItem or clearing that
 * list from outside changes what it shows once notifyDataSetChanged is called.
 */
package com.bralania.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.beans.HouseListContentBean;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.loadimage.LoadImage;
import com.bralania.utils.Constant;

import java.io.File;
import java.util.List;

/*
 * 房源列表页面的listview适配器
 */

public class Home_Listings_List_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Activity context;
	List<HouseListContentBean> list;
	public LoadImage loader;
	String houseId;


	public Home_Listings_List_Adapter(Activity context, List<HouseListContentBean> list) {
		this.context = context;
		this.mInflater = context.getLayoutInflater();
		this.list = list;
		loader = LoadImage.getInstance();
	}
	


	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow positions and change when the list is
		// cleared or rows are added before them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseListContentBean mHouseListContentBean = list.get(position);
		houseId = mHouseListContentBean.getID();
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; recycled rows get them back
		// from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_home_listings_moban, null);
			holder.horse_img = (ImageView) convertView.findViewById(R.id.listings_image);
			holder.textview_title = (TextView) convertView.findViewById(R.id.listings_title);
			holder.textview_one = (TextView) convertView.findViewById(R.id.listings_one);
			holder.textview_two = (TextView) convertView.findViewById(R.id.listings_two);
			holder.textview_three = (TextView) convertView.findViewById(R.id.listing_three);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When BUILD_IMG is null, a recycled view drops the tag of the row that used it before and
		// shows the placeholder.
		if (mHouseListContentBean.getBUILD_IMG()!= null) {
			holder.horse_img.setTag(mHouseListContentBean.getBUILD_IMG());
			// Each bound row queues one task and calls doTask right away, so loading is started
			// from inside getView.
			loader.addTask(mHouseListContentBean.getBUILD_IMG(), holder.horse_img);
			loader.doTask();
		} else {
			holder.horse_img.setTag(null);
			holder.horse_img.setImageResource(R.drawable.text);
		}
		holder.textview_title.setText(mHouseListContentBean.getTITLE());
		holder.textview_one.setText(mHouseListContentBean.getHOUSE_TYPE());
		// The area gets a 平米 suffix, for example a BUILD_AREA of 89 shows as 89平米.
		holder.textview_two.setText(mHouseListContentBean.getBUILD_AREA() + "平米");
		// The flag is read at bind time: a PRICE of 120 shows as 120万 when it is true and as
		// 120元/月 when it is false.
		if(Constant.IS_SALE){
			holder.textview_three.setText(mHouseListContentBean.getPRICE() + "万");
		}else{
			holder.textview_three.setText(mHouseListContentBean.getPRICE() + "元/月");
		}
		return convertView;
	}

	/**
	 * Holds the five child views of one inflated row; one instance is stored as the tag of each
	 * row view.
	 */
	public final class ViewHolder {
		public ImageView horse_img;
		public TextView textview_title;
		public TextView textview_one;
		public TextView textview_two;
		public TextView textview_three;
	}

	/**
	 * Builds a Favorite from the path's string form and the given house id and stores it through a
	 * new FavoritesSqliteService; it uses no adapter state.
	 */
	public static void insert(File mPath, int house_ID) {
		Favorite mFavorite = new Favorite();
		FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
		mFavorite.listingsImageAddr = mPath.toString();
		mFavorite.houseId = house_ID;
		mFavoritesSqliteService.insert(mFavorite);
	}

	/**
	 * Appends to the same list object passed to the constructor, so the caller's list grows too;
	 * the caller must call notifyDataSetChanged afterwards, as initData in the rent activity does.
	 */
	public void addMoreDataItem(List<HouseListContentBean> moreData) {
		list.addAll(moreData);
	}
}
