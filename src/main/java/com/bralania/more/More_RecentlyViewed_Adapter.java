/*
 * Binds history records to rows of a recently-viewed layout. Each row shows a thumbnail from a
 * local image path over a placeholder, the listing text fields, the browse time, and a price whose
 * unit depends on the shared Constant.SECOND_OR_RENT. The time label is chosen from
 * Constant.WHO_TIME, so both shared values need to be set before rows are bound.
 */
package com.bralania.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.favorites.Favorite;
import com.bralania.utils.Constant;

import java.io.File;
import java.util.List;

public class More_RecentlyViewed_Adapter extends BaseAdapter {

	List<Favorite> list;
	Context mContext;
	TextView title;
	TextView huayuan;
	TextView name;
	TextView huxing;
	TextView mianji;
	TextView price;
	TextView rent_text;
	TextView ershou_text;
	TextView day;
	TextView saveOrRecently;

	public More_RecentlyViewed_Adapter(Context context, List<Favorite> lit,
			TextView texts) {
		this.mContext = context;
		this.list = lit;
		this.ershou_text = texts;
	}

	/**
	 * Used when emptying the list; passing null gives zero rows.
	 */
	public More_RecentlyViewed_Adapter(Context context, List<Favorite> lit) {
		this.mContext = context;
		this.list = lit;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout relativeLayout;
		if (convertView == null) {
			relativeLayout = (RelativeLayout) View.inflate(mContext,
					R.layout.activity_recentlyviewed_moban, null);
		} else {
			relativeLayout = (RelativeLayout) convertView;
		}
		// 图片
		ImageView image = (ImageView) relativeLayout
				.findViewById(R.id.mysavemobanImage);
		// The placeholder goes in first so that a recycled row does not keep the previous record's
		// picture; it stays when the path is null or the file does not exist.
		image.setImageResource(R.drawable.text);
		if (list.get(position).listingsImageAddr != null) {
			File file = new File(list.get(position).listingsImageAddr);
			if (file.exists()) {
				// Decodes the whole file on the calling thread on every bind.
				Bitmap bm = BitmapFactory.decodeFile(list.get(position).listingsImageAddr);
				image.setImageBitmap(bm);
			}
		} 

		// 标题
		title = (TextView) relativeLayout.findViewById(R.id.title);
		title.setText(list.get(position).title);
		// 经纪人
		name = (TextView) relativeLayout.findViewById(R.id.name);
		name.setText(list.get(position).brokerName);

		// 小区
		huayuan = (TextView) relativeLayout.findViewById(R.id.huayuan);
		huayuan.setText(list.get(position).districtName);
		// 户型
		huxing = (TextView) relativeLayout.findViewById(R.id.huxing);
		huxing.setText(list.get(position).unit);
		// 面积
		mianji = (TextView) relativeLayout.findViewById(R.id.mianji);
		mianji.setText(list.get(position).area + "平米");
		// 价格
		price = (TextView) relativeLayout.findViewById(R.id.price);
		
		// A value of 1 shows the price with the sale unit and 2 with the monthly-rent unit; for
		// any other value, this text is not set here.
		if(Constant.SECOND_OR_RENT == 1){
			price.setText(list.get(position).fullPrice + "万");
		}else if(Constant.SECOND_OR_RENT == 2){
			price.setText(list.get(position).fullPrice + "元/月");
		}
		// 日期
		day = (TextView) relativeLayout.findViewById(R.id.day);
		// Always shows browseTime whatever WHO_TIME holds; only the label beside it changes.
		day.setText(list.get(position).browseTime);
		// 浏览时间或收藏时间
		saveOrRecently = (TextView) relativeLayout
				.findViewById(R.id.saveOrRecently);
		// 1 gives the browsing-time label and 2 the saved-time label; other values leave the label
		// as it was.
		switch (Constant.WHO_TIME) {
		case 1:
			saveOrRecently.setText("浏览时间：");
			break;
		case 2:
			saveOrRecently.setText("收藏时间：");
			break;
		default:
			break;
		}

		return relativeLayout;
	}
}
