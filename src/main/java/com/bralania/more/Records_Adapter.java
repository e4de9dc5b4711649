/*
 * Binds one row per Favorite, showing a thumbnail loaded from a file path plus the title, unit,
 * area, price, phone number and time, and wires a call icon on each row. Tapping the icon first
 * checks the SIM state. If the SIM is not ready, a notice dialog appears. Otherwise a confirmation
 * dialog reports a StatService event chosen by the row's typeId and then starts an ACTION_CALL
 * intent for that row's telNumber. Row views are reused through convertView, so each getView
 * rewrites every field of a recycled row.
 */
package com.bralania.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.favorites.Favorite;
import com.bralania.utils.Constant;

import java.io.File;
import java.util.List;

/* 我的关注 adapter*/
public class Records_Adapter extends BaseAdapter {
	/* title */
	TextView title;
	/* 户型 */
	TextView huxing;
	/* 图片加载对象 */
	ImageView image;
	/* 区域 */
	TextView area;
	/* 价格 */
	TextView price;
	/* 电话 */
	TextView number;
	/* 时间 */
	TextView time;
	/* 呼叫 */
	ImageView call;

	/**
	 * Like the view fields above, this is shared across getView calls and only holds the current
	 * row's thumbnail path while that row is being bound.
	 */
	String linkedUrl;

	Context mContext;
	/**
	 * Kept by reference; a null list gives a count of 0.
	 */
	List<Favorite> list;

	public Records_Adapter(Context context, List<Favorite> listraw) {

		this.mContext = context;
		this.list = listraw;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		RelativeLayout linear = null;
		// A fresh row layout is inflated only when there is no recycled view to reuse.
		if(convertView == null){
			linear = (RelativeLayout) View.inflate(mContext, R.layout.activity_records_moban, null);
		}else{
			linear = (RelativeLayout) convertView;
		}
		image = (ImageView) linear.findViewById(R.id.imageView1);
		// The placeholder is set first so a recycled row does not keep the previous row's picture
		// when this row has no file.
		image.setImageResource(R.drawable.people);
		linkedUrl = list.get(position).thumbnailsAddr;

		// A null path is mapped to "" because File's constructor throws NullPointerException for
		// null.
		File file = new File(linkedUrl == null ? "" : linkedUrl);
		if (file.exists()) {
			// decodeFile returns null when the file exists but cannot be decoded as an image.
			Bitmap bm = BitmapFactory.decodeFile(linkedUrl);
			if (bm == null) {
				image.setBackgroundResource(R.drawable.people);
			}
			image.setImageBitmap(bm);
		}

		title = (TextView) linear.findViewById(R.id.disNameText);
		title.setText(list.get(position).title);

		huxing = (TextView) linear.findViewById(R.id.typeText);
		huxing.setText(list.get(position).unit);

		area = (TextView) linear.findViewById(R.id.areaText);
		area.setText(list.get(position).area + "平米");

		price = (TextView) linear.findViewById(R.id.priceText);
		// Rent rows show a monthly yuan price and sale rows a price in 万; for any other typeId,
		// setText is not called on the price view.
		if (list.get(position).typeId == Constant.RENT) {
			price.setText(list.get(position).fullPrice + "元/月");
		} else if (list.get(position).typeId == Constant.SALE) {
			price.setText(list.get(position).fullPrice + "万");
		}

		number = (TextView) linear.findViewById(R.id.teleText);
		number.setText(list.get(position).telNumber);

		time = (TextView) linear.findViewById(R.id.timeText);
		time.setText(list.get(position).lastTime);

		final int type = list.get(position).typeId;
		call = (ImageView) linear.findViewById(R.id.records_callimage);
		// The type travels as the view's tag and is read back as an Integer in onClick, while the
		// final position captured here selects the row whose number is dialed.
		call.setTag(type);
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int type = (Integer) v.getTag();
				if (!isCanUseSim()) {
					dialog();
				} else {
					call_dialog(position, type);
				}

			}
		});
		return linear;
	}

	/**
	 * 判断SIM卡是否可用 返回true为可以，反之不可以
	 * 
	 * @return
	 */
	public boolean isCanUseSim() {
		// If the SIM state cannot be read, the exception is caught and false is returned.
		boolean flag = false;
		try {
			TelephonyManager mgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Only SIM_STATE_READY counts as usable; absent, locked or unknown states all give
			// false.
			if (TelephonyManager.SIM_STATE_READY == mgr.getSimState()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("请确认sim卡是否插入或者sim卡暂时不可用！");
		builder.setTitle("提示");
		builder.setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	/**
	 * 弹出,点击电话呼的对话框
	 */
	protected void call_dialog(final int position, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认拨打电话吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 上传出售或者出租数据
				if (type == 2) {
					StatService.onEvent(mContext, "call-rent", "pass", 1);
					StatService.onEvent(mContext, "call-rent", "eventLabel", 1);
				} else {
					StatService.onEvent(mContext, "call-slae", "pass", 1);
					StatService.onEvent(mContext, "call-slae", "eventLabel", 1);
				}
				// 跳转到拨号电话
				Intent call = new Intent();
				// ACTION_CALL starts the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission.
				call.setAction(Intent.ACTION_CALL);
				call.setData(Uri.parse("tel:" + list.get(position).telNumber));
				mContext.startActivity(call);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
