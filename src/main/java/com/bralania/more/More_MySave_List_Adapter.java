/*
 * Binds a list of Favorite records to rows of the saved-items list, inflating a layout only when
 * no convertView is given. Each row shows the stored image file when it exists, or a fixed
 * drawable otherwise, then title, broker, district, unit, area, price and a time labelled by
 * Constant.WHO_TIME. In check-box mode, switched by setShowCheckBoxFlag, the box is visible, and
 * clicking it toggles the row's deleteChoose, which the activity reads when deleting.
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

public class More_MySave_List_Adapter extends BaseAdapter {
	List<Favorite> list;
	More_MySave_List_Activity mContext;
	// 定义控件
	RelativeLayout linear = null;
	TextView title, name, huayuan, huxing, mianji, price,rent_text,day,saveOrRecently;
	ImageView image;
	TextView ershou_text;

	
	DisplayMetrics dm;
	private boolean isShowCheckBox = false;
	CheckBox mCheckBox;

	public More_MySave_List_Adapter(More_MySave_List_Activity context,
			List<Favorite> list, TextView ershou_text) {
		this.mContext = context;
		this.list = list;
		this.ershou_text = ershou_text;
	}

	public int getCount() {
		// A null list gives zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setShowCheckBoxFlag(boolean b) {
		isShowCheckBox = b;
		// Redraws the visible rows so check-box visibility and column widths change at once.
		this.notifyDataSetChanged();
	}
	
	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int index = (Integer) buttonView.getTag();
			list.get(index).deleteChoose = isChecked;
		}
	};

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		// 取得linear,以便单独调整title，price等的width
		if (convertView == null) {
			linear = (RelativeLayout) View.inflate(mContext,
					R.layout.activity_more_mysave_list_moban, null);
		} else {
			linear = (RelativeLayout) convertView;
		}
		// 被保存项目的图片
		image = (ImageView) linear.findViewById(R.id.mysavemobanImage);
		// The fallback image is set first because a reused row can still hold the previous item's
		// bitmap.
		image.setImageResource(R.drawable.text);

		if (list.get(position).listingsImageAddr != null) {
			File file = new File(list.get(position).listingsImageAddr);
			if (file.exists()) {
				Bitmap bm = BitmapFactory
						.decodeFile(list.get(position).listingsImageAddr);
				image.setImageBitmap(bm);
			}
		}
		// 被保存项目的标题
		title = (TextView) linear.findViewById(R.id.title);
		title.setText(list.get(position).title);

		// 经纪人名字
		name = (TextView) linear.findViewById(R.id.name);
		name.setText(list.get(position).brokerName);

		// 被保存项目所在的小区名
		huayuan = (TextView) linear.findViewById(R.id.huayuan);
		huayuan.setText(list.get(position).districtName);

		// 被保存项目的户型
		huxing = (TextView) linear.findViewById(R.id.huxing);
		huxing.setText(list.get(position).unit);

		// 被保存项目的面积
		mianji = (TextView) linear.findViewById(R.id.mianji);
		mianji.setText(list.get(position).area + "平米");

		// 被保存项目的售价
		price = (TextView) linear.findViewById(R.id.price);
		price.setText(list.get(position).fullPrice + "万");

		//被保存项目的保存日期
		day = (TextView) linear.findViewById(R.id.day);
		day.setText(list.get(position).favoriteTime);
		//“收藏时间”或“浏览时间”
		saveOrRecently=(TextView)linear.findViewById(R.id.saveOrRecently);
		// For any other WHO_TIME value the label keeps whatever text the layout or the reused row
		// already has.
		if(Constant.WHO_TIME==1){
			saveOrRecently.setText("浏览时间：");
		}else if(Constant.WHO_TIME==2){
			saveOrRecently.setText("收藏时间：");
		}
				
		mCheckBox = (CheckBox) linear.findViewById(R.id.checkBox);
		// The tick comes from the model, not the view, so a recycled row shows its own item's
		// state.
		mCheckBox.setChecked(list.get(position).deleteChoose);
		
		//title修改宽度，如果有checkBox可见则 title应变小；下偖分别为一，二，三分辨率
		dm = new DisplayMetrics();
		// Widths are in pixels and are set only for 800x1280, 480x800 and 320x480 screens; on
		// other sizes they are left unchanged. With the box shown, title and area are narrowed; on
		// 480x800, for example, the title goes from 300 to 170.
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (isShowCheckBox) {
			mCheckBox.setVisibility(View.VISIBLE);
			
			if ( dm.widthPixels == 800 && dm.heightPixels == 1280) {
				title.getLayoutParams().width = 300;
				mianji.getLayoutParams().width = 70;
			} else if (dm.widthPixels == 480 && dm.heightPixels == 800) {
				title.getLayoutParams().width = 170;
				mianji.getLayoutParams().width = 10;
			} else if (dm.widthPixels == 320 && dm.heightPixels == 480) {
				title.getLayoutParams().width = 100;
				mianji.getLayoutParams().width = 40;
			}
			
		} 
		else { 
			mCheckBox.setVisibility(View.INVISIBLE);
			
			if ( dm.widthPixels == 800 && dm.heightPixels == 1280) {
				title.getLayoutParams().width = 460;
				mianji.getLayoutParams().width = 170;
			} else if (dm.widthPixels == 480 && dm.heightPixels == 800) {			
				title.getLayoutParams().width = 300;
				mianji.getLayoutParams().width = 110;	
			} else if (dm.widthPixels == 320 && dm.heightPixels == 480) {
				title.getLayoutParams().width = 200;
				mianji.getLayoutParams().width = 60;
			}			
		}

		// The tag carries the current position, so the click handler updates the right Favorite
		// even after the view is reused for another row.
		mCheckBox.setTag(position);
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// The toggle stays equal to the box because deleteChoose was copied into
				// setChecked above.
				list.get(index).deleteChoose = !list.get(index).deleteChoose;
			}
		});

		return linear;
	}
}
