/*
 * Shows one house record, read from the local favourites database by the house id and type in the
 * launching Intent, and fills in its labels, an image slide, the broker avatar and a static map
 * image. Images download on background threads that post Bitmaps to the shared handler: what 1 is
 * a slide page (arg1 is the page index), 2 is the avatar and 3 is the map, so views are only
 * touched on the main thread. Constant.SECOND_OR_RENT picks sale or rent: 1 and 2 fix the type,
 * and 3 defers to the intent's typeId. The shared mFavorite key is filled by refreshControls and
 * isSaved, and the save, delete and call-log paths read it later.
 */
package com.bralania.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.beans.HouseDetailsRentContentBean;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.home.SlideImageAdapter;
import com.bralania.network.HttpRequest;
import com.bralania.utils.Constant;
import com.bralania.utils.DpPX;
import com.bralania.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 房源详情
 */
@SuppressLint({"InflateParams", "HandlerLeak", "ShowToast", "SimpleDateFormat"}) 
public class More_RecentlyViewed_Details extends Activity implements View.OnClickListener {

    // Used as the log tag for every LogUtil call in this activity.
    private String TAG = More_RecentlyViewed_Details.class.getSimpleName();
	private TextView xiaoqu_text,dizhi_text , telephone_text, lianxiren_name, lianxiren_text, louceng_text, 
		chaoxiang_text, fangshi, fangshi_text, danjia, danjia_text, zujin, zujin_text, mianji_text,
		 huxing_text, niandai_text, junjia_text, miaoshu_text, title_text;
	private ImageView myimage, linkman_image;
	private Button message_image, call_image, save_button, back_button;
	private ViewPager  viewPager = null;
	private LinearLayout imageCircleView = null;
	
	// Read from the intent extras "houseId" and "typeId"; both are 0 when the extra is absent.
	private int house_id,type_id;
	// Starts empty in initViews and is then replaced by the record's image address list, which the
	// page listener indexes by page position.
	private List<String> houseUrlLists;
 
	
	private SlideImageAdapter imageAdapter ;
	// Holds one inflated page per indicator dot; the adapter and the handler share it, and the
	// handler finds a page by the message's arg1 index.
	private ArrayList<View> imagePageViews;
	
	private ImagePageChangeListener changeListener;
	
	// Filled in onCreate; the map request asks for an image half its pixel width wide.
	private DisplayMetrics dm;
	
	private String time;
	
	// Carries the SMS intent from sendMessageEvent to the sale or rent body builders, which add
	// the sms_body extra to it.
	Intent intent ;
	
	FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
	
	// mFavorite is the lookup key reused by several methods; house is the record the query
	// returns, or null when there is none.
	Favorite mFavorite = new Favorite(), house;
	HouseDetailsRentContentBean mBean;
	
	// One params object is shared by every indicator dot added to imageCircleView, so a margin set
	// on it applies to all of them.
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	Double mlongitude, mlatitude;
	private LayoutInflater mInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme comes before setContentView so the inflated layout picks up the translucent
		// theme.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.page_topic_news);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// initViews also reads the intent and loads the record, so house_id and type_id are set
		// before isSaved runs.
		initViews();

		// A saved house gets the icon-only button style; an unsaved one gets the text label.
		if(isSaved()){
			save_button.setBackgroundResource(R.drawable.save_button_selector);
			save_button.setText("");
		} else {
			save_button.setBackgroundResource(R.drawable.title_button_selector);
			save_button.setText("收藏");
		}
	}
	
	public void initViews() {
		
		mInflater = getLayoutInflater();
		imagePageViews = new ArrayList<View>();
		houseUrlLists = new ArrayList<String>();
		myimage = (ImageView) findViewById(R.id.setImg);
		viewPager = (ViewPager) findViewById(R.id.image_slide_page);
		imageCircleView = (LinearLayout) findViewById(R.id.layout_circle_images);
		
		danjia_text = (TextView) findViewById(R.id.danjia_text);
		fangshi =  (TextView) findViewById(R.id.fangshi);
		danjia = (TextView) findViewById(R.id.danjia);
		zujin = (TextView) findViewById(R.id.zujin);
		zujin_text = (TextView) findViewById(R.id.zujin_text);
		huxing_text = (TextView) findViewById(R.id.huxing_text);
		mianji_text = (TextView) findViewById(R.id.mianji_text);
		fangshi_text = (TextView) findViewById(R.id.fangshi_text);
		title_text = (TextView) findViewById(R.id.tvSlideTitle);
		chaoxiang_text = (TextView) findViewById(R.id.chaoxiang_text);
		louceng_text = (TextView) findViewById(R.id.louceng_text);
		niandai_text = (TextView) findViewById(R.id.niandai_text);
		xiaoqu_text = (TextView) findViewById(R.id.xiaoqu_text);
		junjia_text = (TextView) findViewById(R.id.junjia_text);
		dizhi_text = (TextView) findViewById(R.id.dizhi_text);
		miaoshu_text = (TextView) findViewById(R.id.miaoshu_text);
		
		lianxiren_name = (TextView) findViewById(R.id.lianxiren_nameTex);
		telephone_text = (TextView) findViewById(R.id.telephone_text);
		lianxiren_text = (TextView) findViewById(R.id.lianxiren_text);
		
		message_image = (Button) findViewById(R.id.message_image);
		message_image.setOnClickListener(this);
		call_image = (Button) findViewById(R.id.call_image);
		call_image.setOnClickListener(this);
		back_button = (Button) findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);
		save_button = (Button) findViewById(R.id.common_button_right);
		save_button.setOnClickListener(this);
		
		linkman_image = (ImageView) findViewById(R.id.linkman_image);

		// This local variable shadows the intent field, which stays unset here.
		Intent intent = getIntent();
		house_id = intent.getIntExtra("houseId",0);
		type_id = intent.getIntExtra("typeId", 0);
		
		// Must come after every findViewById above, because it writes into those views.
		refreshControls();
	}

	private void refreshControls(){

		// In mode 3, a typeId that is neither RENT nor SALE leaves mFavorite.typeId at whatever
		// value it already held.
		mFavorite.houseId = house_id;
		mFavorite.cityId = Constant.TIANJIN;
        if(Constant.SECOND_OR_RENT == 1) {
        	mFavorite.typeId = Constant.SALE;			//出售
        } else if(Constant.SECOND_OR_RENT == 2){
        	mFavorite.typeId = Constant.RENT;			//出租
        } else if(Constant.SECOND_OR_RENT == 3){
        	if(type_id == Constant.RENT) {
        		mFavorite.typeId = Constant.RENT;			//出租
        	} else if (type_id ==Constant.SALE) {
        		mFavorite.typeId = Constant.SALE;			//出售
			}
        } 
        //从数据库获取数据
        house = mFavoritesSqliteService.query(mFavorite);

        
        // When no record is found, every view keeps its layout default and no image is requested.
        if(house != null) {
	        // Example: in mode 3 with a typeId extra equal to Constant.RENT, the rent labels and
	        // the 元/月 suffixes are used; any other type_id, including the default 0, takes the
	        // sale branch.
	        switch (Constant.SECOND_OR_RENT) {
			case 1:
				setSaleText(); //根据租售类型设置显示内容(出售)
				danjia_text.setText(house.detail.price + "元/平米");
				zujin_text.setText(house.fullPrice + "万");
				junjia_text.setText(house.detail.average + "元/平米");
				break;
			case 2:
				setRentText();
				zujin_text.setText(house.fullPrice + "元/月");  
				junjia_text.setText(house.detail.average + "元/月");
				break;
			case 3: 
				if(type_id == Constant.RENT) {
	   				setRentText();	//根据租售类型设置显示内容(租金)
	   				zujin_text.setText(house.fullPrice + "元/月");
	   				junjia_text.setText(house.detail.average + "元/月");
		   		} else {
		   				setSaleText(); //根据租售类型设置显示内容(出售)
		   				danjia_text.setText(house.detail.price + "元/平米");
		   				zujin_text.setText(house.fullPrice + "万");
		   				junjia_text.setText(house.detail.average + "元/平米");
		   		}
				break;
			default:
				break;
			}
	        
	        huxing_text.setText(house.unit);
	        mianji_text.setText( house.area + "平米");
	        fangshi_text.setText(house.detail.property);
	        chaoxiang_text.setText(house.detail.face);
	        louceng_text.setText(house.detail.floor);
	        niandai_text.setText(house.detail.years);
	        xiaoqu_text.setText(house.districtName);
	        dizhi_text.setText(house.detail.address);
	        miaoshu_text.setText(house.detail.description);
	        title_text.setText(house.title);
	        lianxiren_name.setText(house.brokerName);
	       
	        lianxiren_text.setText(house.brokerType);
	        
	        // Shows the number grouped by SubStrings; the SMS and call paths use the raw
	        // house.telNumber.
	        telephone_text.setText(SubStrings(house.telNumber));
	        
	        String linkmanUrl = house.avatar;
	        // Loads in the background; the result comes back as what 2.
	        requestPicture(linkmanUrl);

	        String longitude = house.detail.longitude; //经度
			String latitude = house.detail.latitude;//纬度
			// Double.valueOf throws on a null or non-numeric coordinate: such a record gets no map
			// image, and the slide images below still load.
			try {
				mlongitude = Double.valueOf(longitude);
				mlatitude = Double.valueOf(latitude);

				showMyMapView(mlongitude, mlatitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
			// May be null, and then setViewPageImage adds a single page requested with an empty
			// URL.
			houseUrlLists = house.detail.imagesAddr;
			setViewPageImage(houseUrlLists);
        }
	}
	
	/**
	 *	将11位电话号码按 3 4 4 位分组显示
	 * 
	 * @param ss 电话号码
	 * @return 分组后的号码，不足11位时原样返回
	 */
	private String SubStrings(String ss) {
        // Example: "12345678901" becomes "123 4567 8901". For a 12-character input, characters
        // after the eleventh are dropped. A null input is returned as null.
        String one = "";
        String two = "";
        String tree = "";
        if (ss!=null && ss.length()>=11) {
            one = ss.substring(0,3);
            two = ss.substring(3,7);
            tree = ss.substring(7,11);
            LogUtil.log(TAG, "未截取时：" + ss);
            LogUtil.log(TAG, "one：" + one);
            LogUtil.log(TAG, "two：" + two);
            LogUtil.log(TAG, "tree：" + tree);
            ss = one+" "+two+" "+tree;
        }
        return ss;
	}
	
	/**
	 * 设置图片
	 * 
	 * @param houseUrls
	 */
	public void setViewPageImage(List<String> houseUrls) {
		// Each list element adds one dot and one page through circleImage.
		if(houseUrls != null){
			int houseSize = houseUrls.size();
			// The 6-pixel left margin is set only on the non-null branch, on the shared
			// layoutParams.
			layoutParams.leftMargin = 6;
			for (int i = 0; i < houseSize; i++) {
				String hourseUrl = houseUrls.get(0);
				circleImage(hourseUrl);
			}			
		} else {
			circleImage("");
		}
		
		// The adapter is built after all pages are added and wraps the same imagePageViews list.
		imageAdapter = new SlideImageAdapter(imagePageViews);
		changeListener = new ImagePageChangeListener();
		viewPager.setAdapter(imageAdapter); 
		viewPager.setOnPageChangeListener(changeListener);
	}
	
	/**
	 * 添加一个指示圆点和一页图片，并加载第一页的图片
	 * 
	 * @param houseUrls 图片地址
	 */
	public void circleImage(String houseUrls) {
		// Each call appends one dot and one inflated page, requests an image for page index 0, and
		// then marks the first dot selected; exceptions are printed, not rethrown.
		try {
			ImageView circleImg = new ImageView(this);
			circleImg.setImageResource(R.drawable.dot_none);
			imageCircleView.addView(circleImg, layoutParams);
			
			View view = mInflater.inflate(R.layout.viewpage_img, null);
			imagePageViews.add(view);
			requestPic(0, houseUrls);
			((ImageView)imageCircleView.getChildAt(0)).setImageResource(R.drawable.dot_selected);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**设置租售文字(售金)*/
	public void setSaleText() {
		zujin.setText(getString(R.string.shoujia_text));
		danjia.setText(getString(R.string.danjia_text));
		fangshi.setText(getString(R.string.chanquan_text));
		
	}
	/**设置租售文字(租用)*/
	public void setRentText() {
		zujin.setText(getString(R.string.zujin_text));
		fangshi.setText(getString(R.string.fangshi_text));
		// The rent branches in refreshControls set no danjia value, so both the label and the
		// value are cleared here.
		danjia.setText("");
		danjia_text.setText("");
	}
	
	// Downloads on a new thread; a null result is replaced by the bundled R.drawable.text bitmap,
	// so every page message carries a bitmap. The page index goes back in arg1.
	public void requestPic(final int index, final String picUrl) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap bmp = HttpRequest.getItemPic(picUrl);
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.text);
				}
				Message message = Message.obtain();
				message.obj = bmp;
				message.arg1 = index;
				message.what = 1;
				handler.sendMessage(message);

			}
		}).start();				
	}
	
	// Has no fallback, so a failed download posts a null bitmap to refreshLinkmanView.
	public void requestPicture(final String picUrl) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap bmp = HttpRequest.getItemPic(picUrl);
				
				Message message = Message.obtain();
				message.obj = bmp;
				message.what = 2;
				handler.sendMessage(message);
			}
		}).start();				
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager = null;
		changeListener = null;
		imageAdapter = null; 
		// houseUrlLists is the same list object as house.detail.imagesAddr, so clear() empties the
		// record's own list.
		if(houseUrlLists!=null) {
			houseUrlLists.clear();
			houseUrlLists = null;
		}
		imagePageViews.clear();
		imagePageViews = null;
		imageCircleView.clearDisappearingChildren();
		imageCircleView = null;
	}
	
	// Created while the activity is constructed on the main thread, so handleMessage runs on the
	// main thread.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 : //取得图片内容
				fillViewPageBitmap(msg);
				break;
			case 2 : //取得个人头像内容
					refreshLinkmanView(msg);
				break;
			case 3:
				refreshMapView(msg);
				break;
			default:
				break;
			}
		};

		// The map bitmap may be null when the download failed, which clears myimage.
		private void refreshMapView(Message msg) {
			try {
				Bitmap bitmap_map = (Bitmap) msg.obj;
				myimage.setImageBitmap(bitmap_map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void refreshLinkmanView(Message msg) {
			try {
				Bitmap bitmap_link = (Bitmap) msg.obj;
				linkman_image.setImageBitmap(bitmap_link);
				// The placeholder background is set only when none exists, and it stays behind
				// whatever bitmap is shown.
				if (linkman_image.getBackground() == null) {
					linkman_image.setBackgroundResource(R.drawable.small_people);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void fillViewPageBitmap(Message msg) {
			try {
				Bitmap bitmap = (Bitmap) msg.obj;
				int hourseIndex = msg.arg1;
				// arg1 indexes imagePageViews; an out-of-range index or a cleared list throws, and
				// the catch below absorbs it.
				ImageView  imageView = (ImageView)imagePageViews.get(hourseIndex).findViewById(R.id.viewpageImgId);
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	//  根据经纬度获取百度地图地址图
	private void showMyMapView(final Double longitude, final Double latitude) {
		LogUtil.log(TAG, "showMyMapView");
		LogUtil.log(TAG, "longitude" + longitude);
		LogUtil.log(TAG, "latitude" + latitude);
		// With no network, no request is made and myimage keeps its layout default.
		if (HttpRequest.checkNetwork(this)) {
			new Thread (new Runnable() {
				public void run() {
					LogUtil.log(TAG, "run");
					String url = "http://api.map.baidu.com/staticimage";
					// Baidu takes the centre as "longitude,latitude". The stored detail fields are
					// named the other way round (detail.longitude holds the latitude), so the
					// parameter named latitude goes first.
					url += "?center="+latitude+","+longitude;
					url += "&markers="+latitude+","+longitude;
					// Example: a screen 1080 pixels wide gives width=540; height is 80 dp
					// converted by DpPX.Dp2Px.
					url += "&width="+(dm.widthPixels/2);
					url += "&height="+DpPX.Dp2Px(getApplicationContext(),80.0F);

					LogUtil.log(TAG,"width"+ dm.widthPixels/2);
					LogUtil.log(TAG,"height"+DpPX.Dp2Px(getApplicationContext(),80.0F));

					// Fixes the zoom at 15 and sets the marker style to a custom icon image.
					url += "&zoom=15&markerStyles=-1,http://203.0.113.10:8001/images/by_location.png";
					LogUtil.log(TAG, url);
					Bitmap bmp = HttpRequest.getItemPic(url);
					
					Message message = Message.obtain();
					message.obj = bmp;
					message.what = 3;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_button_left:
			finish();
			// Called after finish so the closing activity slides out with these animations.
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);	
			break;
		case R.id.common_button_right:       //收藏按钮事件
			saveButtonEvent();		
			break;
		case R.id.message_image:			//短信图片按钮事件
			sendMessageEvent();
			break;
		case R.id.call_image:				//电话图片按钮事件
			chooseCallEvent();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送短信事件
	 */
	public void sendMessageEvent() {
		// Without a ready SIM, only the warning dialog is shown and no intent is built.
		if(!isCanUseSim()) {
			dialog();
		} else {
			// The recipient is the raw stored number, not the grouped form on screen.
			Uri smsToUri = Uri.parse("smsto:" + house.telNumber);     
			intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);

			   // In mode 3, any type_id other than RENT gets the sale body, priced in 万.
			   if(Constant.SECOND_OR_RENT == 1) {
				   sendSaleMessage();
			   } else if (Constant.SECOND_OR_RENT == 2) {
				   sendRentMessage();
			   } else if(Constant.SECOND_OR_RENT == 3) {
				   if(type_id == Constant.RENT) {
			   			sendRentMessage();
			   		} else {
			   			sendSaleMessage();
			   		}
			   }
			   // Started only after a body builder has added sms_body to the same intent.
			   startActivity(intent);
		}
	}
	
	/**售金短信内容和事件统计*/
   public void sendSaleMessage() {
	 //事件统计 发送短信
		StatService.onEvent(this, "sms-sale", "pass", 1);
		StatService.onEvent(this, "sms-sale", "eventLabel", 1);
		intent.putExtra("sms_body","我想咨询房源：" + house.districtName 
				+ "、" +house.unit  + "、" 
				+ house.area +"平米、"
				+ house.fullPrice+"万。请尽快与我联系！[来自掌中全房]");
	} 
	
	/**租金短信内容和事件统计*/
	public void sendRentMessage() {
		StatService.onEvent(this, "sms-rent", "pass", 1);
		StatService.onEvent(this, "sms-rent", "eventLabel", 1);
		intent.putExtra("sms_body","我想咨询房源：" + house.districtName 
				+ "、" +house.unit  + "、" 
				+ house.area +"平米、"
				+ house.fullPrice+"元/月。请尽快与我联系！[来自掌中全房]");
	} 
	
	/**
	 * 拨打电话事件
	 */
	public void chooseCallEvent() {
		// Analytics only: mode 1 logs the call-slae events, and every other mode, including a mode
		// 3 sale, logs call-rent.
		if(!isCanUseSim()) {
			dialog();
		} else {
			if(Constant.SECOND_OR_RENT == 1) {	//按租售类型设置
				StatService.onEvent(this, "call-slae", "pass", 1);
				StatService.onEvent(this, "call-slae", "eventLabel", 1);
			} else {
				StatService.onEvent(this, "call-rent", "pass", 1);
				StatService.onEvent(this, "call-rent", "eventLabel", 1);
			}
			// The call itself happens only after the user confirms in this dialog.
			dialog_phone();
		}
	}
	
	/**
	 * 拨打电话提示对话框
	 */
	protected void dialog_phone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setMessage("确认拨打电话吗？"); 
		builder.setTitle("提示"); 
		builder.setPositiveButton("确认", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						dialog.dismiss();
						Intent call = new Intent(); 
						// ACTION_CALL dials straight away, without the dialer's own confirmation;
						// the call time is recorded afterwards.
						call.setAction(Intent.ACTION_CALL); 
						call.setData(Uri.parse("tel:" + house.telNumber));
						startActivity(call);
						insertCallData();
					} 
		}); 
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
					} 
				}); 
		builder.create().show();
	}
	
	/**
	 * 检查手机是否插入SIM卡
	 * @return SIM卡是否可用
	 */
	public boolean isCanUseSim() {
		boolean use = false;
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// True only for SIM_STATE_READY; any exception leaves the result false.
			use = TelephonyManager.SIM_STATE_READY == mTelephonyManager.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return use;
	}
	/**
	 *  手机没有SIM卡的提示对话框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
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
	
	public void insertCallData() {
		// These two fields are set on mFavorite, but the update below passes city, type, house id
		// and a fresh timestamp as explicit arguments.
		mFavorite.telNumber = house.telNumber;
		mFavorite.lastTime = returnTime();
		if(Constant.SECOND_OR_RENT == 1) {
			mFavoritesSqliteService.updataLastTime(Constant.TIANJIN, Constant.SALE, house_id, returnTime());
		} else if(Constant.SECOND_OR_RENT == 2) {
			mFavoritesSqliteService.updataLastTime(Constant.TIANJIN, Constant.RENT, house_id, returnTime());
		} else if(Constant.SECOND_OR_RENT == 3) {
			// Mode 3 takes its type from mFavorite.typeId, which isSaved or refreshControls set
			// earlier.
			mFavoritesSqliteService.updataLastTime(Constant.TIANJIN, mFavorite.typeId, house_id, returnTime());
		}
	}
	
	/**
	 * 收藏事件
	 */
	public void saveButtonEvent() {
		// Toggles on the database state, not on the button's look, so the button and the stored
		// data line up after each press.
		if(!isSaved()) {
			StatService.onEvent(this, "shoucang-house", "pass", 1);
			StatService.onEvent(this, "shoucang-house", "eventLabel", 1);
			switch (Constant.SECOND_OR_RENT) {
			case 1:
				insertData(Constant.SALE);
				break;
			case 2:
				insertData(Constant.RENT);
				break;
			case 3: 
				if(type_id == Constant.RENT) {
   					insertData(Constant.RENT);
   				} else if(type_id == Constant.SALE) {
   					insertData(Constant.SALE);
   				}
				break;
			default:
				break;
			}
			save_button.setBackgroundResource(R.drawable.save_button_selector);
			save_button.setText("");
			Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG).show();
		} else {
			switch (Constant.SECOND_OR_RENT) {
			case 1:
				deleteHouse(Constant.TIANJIN, Constant.SALE);
				break;
			case 2:
				deleteHouse(Constant.TIANJIN, Constant.RENT);
				break;
			case 3:
				// Reads mFavorite.typeId, which the isSaved call at the top of this method has
				// just refreshed.
				deleteHouse(Constant.TIANJIN, mFavorite.typeId);
				break;
			default:
				break;
			}
			save_button.setBackgroundResource(R.drawable.title_button_selector);
			save_button.setText("收藏");
			Toast.makeText(getApplicationContext(), "已取消收藏", 1000).show();
		}
	}

	
	/**
	 * 删除收藏
	 * 
	 * @param cityId
	 * @param typeId
	 */
	public void deleteHouse(int cityId, int typeId) {
		Favorite fav = new Favorite();
		// The key carries city, house and type, plus the browse and favorite flags that
		// deleteFavorite receives.
		fav.browse = -1;
		fav.favorite = 1;
		fav.cityId = cityId;
		fav.houseId = house_id;
		fav.typeId = typeId;
		
		// Uses its own service instance rather than the shared field.
		FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
		mFavoritesSqliteService.deleteFavorite(fav);
	}
	
	/**
	 * 插入收藏
	 */
	public void insertData(int type_id) {
		Favorite fav = new Favorite();
		fav.cityId = Constant.TIANJIN;
		fav.typeId = type_id;
		fav.houseId = house_id;
		fav.favorite = 1;
		fav.favoriteTime = returnTime();
		
		mFavoritesSqliteService.insert(fav);
	}
	
	/**
	 * 判断是否已收藏
	 * @return 是否已收藏
	 */
	public boolean isSaved(){
        // Writes into the shared mFavorite, so each call also refreshes the typeId that
        // deleteHouse and insertCallData read in mode 3.
        mFavorite.cityId = Constant.TIANJIN;
        mFavorite.houseId =house_id;
        switch (Constant.SECOND_OR_RENT) {
		case 1:
			mFavorite.typeId = Constant.SALE;
			break;
		case 2:
			mFavorite.typeId = Constant.RENT;
			break;
		case 3: 
			if(type_id == Constant.RENT) {
   				mFavorite.typeId = Constant.RENT;
   			} else if(type_id == Constant.SALE) {
   				mFavorite.typeId = Constant.SALE;
   			}
			break;
		default:
			break;
		}
        
		return mFavoritesSqliteService.isFavorite(mFavorite);
	}
	
	/**
	 * 系统时间
	 * @return
	 * 		time 期望的时间字符串格式
	 */
    public String returnTime() {
		Date d = new Date();

		// A new formatter is made on each call; the pattern gives a dot-separated date and
		// minutes, with no seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");   
		time = sdf.format(d);   
	
        return time;     
     }  
    
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int statu) {
		}

		@Override
		public void onPageSelected(int index) {
			// Requests the page's image every time it becomes selected, so returning to a page
			// downloads it again.
			String hourseUrl = houseUrlLists.get(index);  
			requestPic(index, hourseUrl);
			// Sets every dot to selected and then resets all but the chosen one, leaving exactly
			// index selected; the loop assumes one dot per URL.
			for (int i = 0; i < houseUrlLists.size(); i++) {
				((ImageView)imageCircleView.getChildAt(i)).setImageResource(R.drawable.dot_selected);
				if(index != i) {
					((ImageView)imageCircleView.getChildAt(i)).setImageResource(R.drawable.dot_none);
				}
			}
		}
		
		@Override
		public void onPageScrolled(int a, float b, int c) {
		}
	}
	
}
