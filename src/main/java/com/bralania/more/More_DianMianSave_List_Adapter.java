/*
 * Binds a list of saved Favorite records to list rows that show the name with the phone, the
 * address, a delete-selection checkbox and a call icon. The owning activity turns delete mode on
 * or off through setShowCheckBoxFlag. That redraws every row with the checkbox shown or hidden and
 * the text widths changed to match. Ticking a checkbox flips the record's deleteChoose flag, so
 * the choice is kept in the data and not in the recycled view. Tapping the call icon checks the
 * SIM and asks before dialing that row's telNumber.
 */
package com.bralania.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.favorites.Favorite;

import java.util.List;

public class More_DianMianSave_List_Adapter extends BaseAdapter {

	/**
	 * Typed as the list activity, not as a plain Context, because getView needs its
	 * getWindowManager to read the screen size.
	 */
	More_MySave_List_Activity mContext;
	List<Favorite> list;
	ImageView call_image;
	TextView dianmian, dizhi, shunchi_text;
	CheckBox mCheckBox;
	DisplayMetrics dm;
	/**
	 * False until setShowCheckBoxFlag(true); getView reads it to pick checkbox visibility and text
	 * widths.
	 */
	private boolean isShowCheckBox = false;
	
	
	public More_DianMianSave_List_Adapter(More_MySave_List_Activity mContext,
			List<Favorite> list, TextView shunchi_text) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.shunchi_text = shunchi_text;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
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

	public void setShowCheckBoxFlag(boolean b) {
		this.isShowCheckBox = b;
		notifyDataSetChanged();// 更新ListView
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RelativeLayout linear = null;
		// A recycled row is reused as it is, so every view below is set again on each call.
		if (convertView == null) {
			linear = (RelativeLayout) View.inflate(mContext,
					R.layout.activity_more_dianmiansave_list_moban, null);
		} else {
			linear = (RelativeLayout) convertView;
		}

		dianmian = (TextView) linear.findViewById(R.id.dianmian_tex);

		// Name and phone are joined with no separator, for example area "A" and telNumber "123"
		// give "A123".
		dianmian.setText(list.get(position).area + list.get(position).telNumber);

		dizhi = (TextView) linear.findViewById(R.id.dizhi_tex);
		dizhi.setText(list.get(position).title);

		call_image = (ImageView) linear.findViewById(R.id.call);

		mCheckBox = (CheckBox) linear.findViewById(R.id.checkbox);
		// The checked state is restored from the data before the listener is attached, and
		// setChecked does not fire an OnClickListener, so binding a recycled row never flips
		// deleteChoose.
		mCheckBox.setChecked(list.get(position).deleteChoose);
		
		// 获取屏幕的信息
		dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		//判断“收藏”页面是否已经进入删除模式，添加数据
		if (isShowCheckBox) {
			mCheckBox.setVisibility(View.VISIBLE);
				if(dm.widthPixels== 800 &&dm.heightPixels==1280){
					dianmian.getLayoutParams().width = 400;
					dizhi.getLayoutParams().width = 400;
				}else if(dm.widthPixels== 480&&dm.heightPixels==800){
					dianmian.getLayoutParams().width = 240;
					dizhi.getLayoutParams().width = 240;
				}else if(dm.widthPixels== 320&&dm.heightPixels==480){
					dianmian.getLayoutParams().width = 180;
					dizhi.getLayoutParams().width = 180;
				}
		} else {
			mCheckBox.setVisibility(View.GONE);
			if(dm.widthPixels== 800 &&dm.heightPixels==1280){
				dianmian.getLayoutParams().width = 550;
				dizhi.getLayoutParams().width = 550;
			}else if(dm.widthPixels== 480&&dm.heightPixels==800){
				dianmian.getLayoutParams().width = 360;
				dizhi.getLayoutParams().width = 360;
			}else if(dm.widthPixels== 320&&dm.heightPixels==480){
				dianmian.getLayoutParams().width = 220;
				dizhi.getLayoutParams().width = 220;
			}
		}
		// The row position is stored on the checkbox so that the click handler can find the right
		// record.
		mCheckBox.setTag(position);
		mCheckBox.setOnClickListener(new View.OnClickListener() {   //点击选择框的点击事件

					@Override
					public void onClick(View v) {
						// The data is flipped instead of read from the checkbox, because a click
						// has already toggled the box, so both end up the same.
						int index = (Integer) v.getTag();// 从外部取出Tag
						list.get(index).deleteChoose = !list.get(index).deleteChoose;
					}
				});
		
				// The final position is captured, so each row's icon dials its own record.
				call_image.setOnClickListener(new View.OnClickListener() {    //拨打电话事件

					@Override
					public void onClick(View v) {
						if (!isCanUseSim()) {
							dialog();
						} else {
							call_dialog(position);
						}
					}
				});
		return linear;
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("请确认sim卡是否插入或者sim卡暂时不可用！");
		builder.setTitle("提示");
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Same rule as the details screen: true only for SIM_STATE_READY, and false on any exception.
	 */
	public boolean isCanUseSim() {
		boolean isCanUse = false;
		try {
			TelephonyManager mgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == mgr.getSimState()) {
				isCanUse = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanUse;
	}

	protected void call_dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认拨打电话吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StatService.onEvent(mContext, "call-sunco", "pass", 1);
				StatService.onEvent(mContext, "call-sunco", "eventLabel", 1);// 百度统计
				dialog.dismiss();
				Intent call = new Intent();
				call.setAction(Intent.ACTION_CALL);
				// The number is read from the list when the user confirms, using the position
				// captured when the row was bound.
				call.setData(Uri.parse("tel:" + list.get(position).telNumber));
				mContext.startActivity(call);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Writes the new checked state into the tagged record's deleteChoose.
	 */
	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int index = (Integer) buttonView.getTag();// 从外部取出Tag

			list.get(index).deleteChoose = isChecked;// 改变数据源
		}
	};
}
