/*
 * Binds SecondMapContentBean entries to list rows. Each row shows a photo, the name with its house
 * count, the distance from the stored current location, a sale or rent average price, and the
 * address. Rows are recycled through a ViewHolder kept in each view's tag, and photos go through
 * the shared LoadImage instance. SetModeData appends a further page to the same list.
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
import com.bralania.beans.SecondMapContentBean;
import com.bralania.loadimage.LoadImage;
import com.bralania.utils.Constant;
import com.bralania.utils.UtilClass;

import java.util.List;

public class Home_List_Adapter extends BaseAdapter  {

	List<SecondMapContentBean> list;
	Activity context;
	private LayoutInflater mInflater;
	public LoadImage loader;
	public Home_List_Adapter(Activity context, List<SecondMapContentBean> list) {
		this.context = context;
		this.mInflater = context.getLayoutInflater();
		this.list = list;
		loader = LoadImage.getInstance();	
	}
	@Override
	public int getCount() {
		  // A null list counts as empty, so the view shows no rows.
		  return list == null ? 0:list.size();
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
		SecondMapContentBean mSecondMapContentBean = list.get(position);
		ViewHolder holder ;
		
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (convertView ==  null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_hone_list_moban, null);
			holder.horse_img = (ImageView)convertView.findViewById(R.id.moban_image);
			holder.title_text = (TextView)convertView.findViewById(R.id.moban_titleText);
			holder.juli_text = (TextView)convertView.findViewById(R.id.moban_juliText);
			holder.junjia_text = (TextView)convertView.findViewById(R.id.moban_junjiaText);
			holder.dizhi_text = (TextView)convertView.findViewById(R.id.moban_dizhiText);
			convertView.setTag(holder);
		
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		
		if (mSecondMapContentBean.getDIS_PHOTO() != null) {
			// The row's image view is tagged with its photo URL before the load is queued and
			// started, so a recycled view carries the URL of the item it now shows.
			holder.horse_img.setTag(mSecondMapContentBean.getDIS_PHOTO());
			loader.addTask(mSecondMapContentBean.getDIS_PHOTO(), holder.horse_img);
			loader.doTask();
			
		} else {
			// No photo: the placeholder, and no earlier item's load may land here.
			holder.horse_img.setTag(null);
			holder.horse_img.setImageResource(R.drawable.text);
		}
		
		// A name "X" with house count 12 gives "X(12套)".
		holder.title_text.setText(mSecondMapContentBean.getDIS_NAME()+"("+mSecondMapContentBean.getDIS_HOUSECOUNT()+"套"+")");
		
		try {
			// Coordinates are parsed from strings; a parse failure empties the distance text. The
			// cast drops the fraction, so 850.7 shows "距离:850米", and values over 1000 go
			// through changeQianMilter.
			long juli = (long) UtilClass.getDistance(Constant.location_lat, Constant.location_lng, Double.parseDouble(mSecondMapContentBean.getBAIDU_LAT()), Double.parseDouble(mSecondMapContentBean.getBAIDU_LNG()));
			// Exactly 1000 still shows in metres as "距离:1000米"; only 1001 and above are formatted
			// by changeQianMilter.
			if (juli > 1000) {
				holder.juli_text.setText("距离:"+UtilClass.changeQianMilter(juli));
			}
			else {
				holder.juli_text.setText("距离:"+juli+"米");
			}
			
		} catch (Exception e) {
			//坐标无法解析时不显示距离
			holder.juli_text.setText("");
		}
		
		//根据租售类型改变均价单位
		if (Constant.IS_SALE) {
			// The static Constant.IS_SALE picks either the per-square-metre sale price or the
			// monthly rent.
			holder.junjia_text.setText("均价:"+mSecondMapContentBean.getDIS_SALEPRICE()+"元/平米");
		}
		else {
			holder.junjia_text.setText("均价:"+mSecondMapContentBean.getDIS_RENTPRICE()+"元/月");
		}
		
		holder.dizhi_text.setText("地址:"+mSecondMapContentBean.getDIS_ADDRESS());
		
		return convertView;
	}

	public final class ViewHolder {
		public ImageView horse_img;
		public TextView title_text;
		public TextView juli_text;
		public TextView junjia_text;
		public TextView dizhi_text;
	
	}
	
	/**
	 * Appends to the current list, so the list must not be null. It does not refresh the view by
	 * itself.
	 */
	public void SetModeData(List<SecondMapContentBean>listData){
        list.addAll(listData);
    }
}
