/*
 * Binds a list of Favorite records to rows of a rental listing layout on the saved-items screen.
 * Each row shows a thumbnail from a local image path, the text fields, a monthly-price suffix and
 * a time label chosen by the shared Constant.WHO_TIME. A per-row checkbox mirrors each record's
 * deleteChoose flag and toggles it on click, so the hosting activity can later read which records
 * were marked. setShowCheckBoxFlag turns the checkbox column on or off and rebinds the visible
 * rows. getView also resizes the title and area columns for three exact screen sizes to make room
 * for the checkbox.
 */
package com.bralania.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.favorites.Favorite;
import com.bralania.utils.Constant;

import java.io.File;
import java.util.List;

public class More_MySave_List_RentAdapter extends BaseAdapter {
	/**
	 * Whether rows show the selection checkbox; change it only through setShowCheckBoxFlag so that
	 * visible rows are redrawn.
	 */
	private boolean isShowCheckBox = false;
	List<Favorite> list;
	/**
	 * Held as the activity type because getView reads the window's display metrics through it.
	 */
	More_MySave_List_Activity mContext;
	/**
	 * These view fields are reassigned on every getView call, so they refer to whichever row was
	 * bound last.
	 */
	TextView title;
	TextView huayuan;
	TextView name;
	TextView huxing;
	TextView mianji;
	TextView price;
	ImageView image;
	TextView rent_text;
	TextView ershou_text;
	TextView day;
	TextView saveOrRecently;

	DisplayMetrics dm;

	public More_MySave_List_RentAdapter(
			More_MySave_List_Activity context,
			List<Favorite> lit, TextView texts) {
		this.mContext = context;
		this.list = lit;
		this.ershou_text = texts;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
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

	public void setShowCheckBoxFlag(boolean isShowFlag) {
		this.isShowCheckBox = isShowFlag;
		// Rebinding the visible rows is what shows or hides their checkboxes and reapplies the
		// column widths.
		notifyDataSetChanged();
	}

	RelativeLayout mRelativeLayout;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout relativeLayout;
		if (convertView == null) {
			relativeLayout = (RelativeLayout) View.inflate(mContext,
					R.layout.activity_more_mysave_list_rentmoban, null);
		} else {
			relativeLayout = (RelativeLayout) convertView;
		}
		// 图片
		image = (ImageView) relativeLayout
				.findViewById(R.id.mysavemobanImage);
		// Reset to the placeholder first because a recycled row may still hold the previous
		// record's bitmap; the placeholder stays if the path is null or the file does not exist.
		image.setImageResource(R.drawable.text);
		if (list.get(position).listingsImageAddr != null) {
			File file = new File(list.get(position).listingsImageAddr);
			if (file.exists()) {
				// Decodes the whole file on the calling thread each time the row is bound.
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
		price.setText(list.get(position).fullPrice + "元/月");
		// 日期
		day = (TextView) relativeLayout.findViewById(R.id.day);
		day.setText(list.get(position).favoriteTime);

		// 浏览时间或收藏时间
		saveOrRecently = (TextView) relativeLayout
				.findViewById(R.id.saveOrRecently);
		// The label follows the shared WHO_TIME: 1 gives the browsing-time label, 2 the saved-time
		// label, and any other value leaves the label text untouched.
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

		// Metrics are read on every bind. Only the exact pixel sizes 800x1280, 480x800 and 320x480
		// match below; any other size keeps the widths from the layout or from an earlier bind.
		dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

		CheckBox cbx = (CheckBox) relativeLayout
				.findViewById(R.id.checkBox);
		// The checked state comes from the record, not the view, so a recycled checkbox shows the
		// current row's choice.
		cbx.setChecked(list.get(position).deleteChoose);
		if (isShowCheckBox) {
			cbx.setVisibility(View.VISIBLE);
			// With checkboxes shown, the title and area columns shrink. For example, on 480x800
			// the title goes from 300 to 170 pixels and the area from 70 to 10.
			if (dm.widthPixels == 800 && dm.heightPixels == 1280) {
				title.getLayoutParams().width = 300;
				mianji.getLayoutParams().width = 70;
			} else if (dm.widthPixels == 480 && dm.heightPixels == 800) {
				title.getLayoutParams().width = 170;
				mianji.getLayoutParams().width = 10;
			} else if (dm.widthPixels == 320 && dm.heightPixels == 480) {
				title.getLayoutParams().width = 100;
				mianji.getLayoutParams().width = 40;
			}
		} else {
			cbx.setVisibility(View.INVISIBLE);
			if (dm.widthPixels == 800 && dm.heightPixels == 1280) {
				title.getLayoutParams().width = 460;
				mianji.getLayoutParams().width = 140;
			} else if (dm.widthPixels == 480 && dm.heightPixels == 800) {
				title.getLayoutParams().width = 300;
				mianji.getLayoutParams().width = 70;
			} else if (dm.widthPixels == 320 && dm.heightPixels == 480) {
				title.getLayoutParams().width = 200;
				mianji.getLayoutParams().width = 60;
			}
		}
		// The tag is reset on every bind, so the click handler below toggles the record now shown
		// in this row, not one bound before recycling.
		cbx.setTag(position);
		cbx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// 如果是未选中的CheckBox
				if (!list.get(position).deleteChoose) {
					// 将CheckBox的选中状况记录下来
					list.get(position).deleteChoose = true;
				} else {
					// 否则，将该CheckBox的选中状况重置
					list.get(position).deleteChoose = false;
				}
			}
		});
		return relativeLayout;
	}

	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			// Writes the checked state straight into the tagged record's deleteChoose flag.
			list.get(position).deleteChoose = isChecked;
		}
	};
}
