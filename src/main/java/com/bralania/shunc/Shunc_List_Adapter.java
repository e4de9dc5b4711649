/*
 * Shows each ShakeContentBean as one row with its name, A_NUMBER and TELEPHONE, and its address
 * below. setItems keeps the caller's list, so rows appended by the activity appear after
 * notifyDataSetChanged. The call icon on a row checks the SIM state, then either warns or asks for
 * confirmation; confirming logs two StatService events and dials the row's TELEPHONE.
 */
package com.bralania.shunc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.bralania.beans.ShakeContentBean;
import com.bralania.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Shunc_List_Adapter extends BaseAdapter {

	List<ShakeContentBean> list;

	Context mContext;

	public Shunc_List_Adapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Before setItems the list is null and the count is 0, so the list view shows no rows.
		return null == list ? 0 : list.size();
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
		ShakeContentBean mShuncListContentBean = list.get(position);
		RelativeLayout linear;
		// A recycled row is reused; its child views are looked up again on every bind.
		if (convertView == null) {
			linear = (RelativeLayout) View.inflate(mContext, R.layout.activity_shunc_list_moban, null);
		} else {
			linear = (RelativeLayout) convertView;
		}
		
		TextView dianmian = (TextView)linear.findViewById(R.id.dianmian);
		// For a name "X", A_NUMBER "022" and TELEPHONE "1234" the row reads "X(022-1234)".
		dianmian.setText(mShuncListContentBean.getNAME() + "(" + mShuncListContentBean.getA_NUMBER() + "-" + mShuncListContentBean.getTELEPHONE() + ")");
		TextView dizhi = (TextView)linear.findViewById(R.id.dizhi);
		dizhi.setText(mShuncListContentBean.getADDRESS());
		ImageView call_image = (ImageView)linear.findViewById(R.id.dianmian_callImage);
		// Recycled rows are rebound to new positions, so the position is kept in the tag and read
		// back on click.
		call_image.setTag(Integer.valueOf(position));//动态添加标记ID到tag里面
		call_image.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if(!isCanUseSim()){
					dialog();
				}else {
					call_dialog(position);
				}
			}
		});
		return linear;
	}
	
	
	/**
	 * Returns true only for SIM_STATE_READY; any exception is printed and leaves false.
	 */
	public boolean isCanUseSim() {
		boolean canUse = false;
		try {
			TelephonyManager mgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == mgr
					.getSimState()) {
				canUse = true;
			} else {
				canUse = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canUse;
	}
	
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("请确认sim卡是否插入或者sim卡暂时不可用！");
		builder.setTitle("提示");

		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	/**
	 * The phone number and name are read from the list when the user confirms, not when the dialog
	 * opens.
	 */
	protected void call_dialog(final int position){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		builder.setMessage("确认拨打电话吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StatService.onEvent(mContext, "call-sunco", "pass", 1);
				// The second event label joins the time (yyyy.MM.dd HH:mm), phone, shop name and
				// city with "&".
				StatService.onEvent(mContext, "call-sunco", returnTime() + "&" + list.get(position).getTELEPHONE() + "&" + list.get(position).getNAME() + "&" + Constant.ChooseCityName, 1);//标签依次为时间、电话、店名、城市
				dialog.dismiss();
				Intent call = new Intent();
				call.setAction(Intent.ACTION_CALL);
				call.setData(Uri.parse("tel:"+list.get(position).getTELEPHONE()));
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// requires the CALL_PHONE permission for it.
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
	
	/**
	 * Keeps the reference without copying, so later changes by the caller show up.
	 */
	public void setItems(List<ShakeContentBean> items) {
		this.list = items;
	}
	
	public String returnTime() {
		Date d = new Date();
		// Formats in the device's default time zone, with a new formatter on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		String time = sdf.format(d);
		return time;
	}
	
}
