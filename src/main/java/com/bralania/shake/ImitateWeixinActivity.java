/*
 * Detects a phone shake from the accelerometer, plays a split animation and a sound, then asks the
 * server for a random result near the stored device position and opens a screen that matches the
 * result type. onSensorChanged starts a round by posting message 2 to show the animation and
 * message 1 to end it. Message 1 calls RequestAndParser_Shake, whose network callback stores the
 * parsed reply in mShakeBean and posts message 3 or 4. The isNip flag links these steps so one
 * shake gives one request. The sensor listener is registered in onResume and removed in onPause
 * and onStop.
 */
package com.bralania.shake;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpStatus;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.ShakeBean;
import com.bralania.home.Home_HouseDetails_Activity;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.shunc.Shunc_Branch_Details_Activity;
import com.bralania.utils.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ImitateWeixinActivity extends Activity implements SensorEventListener,View.OnClickListener {
    
    private SensorManager mSensorManager;
    private ImageView upImg,pic,downImg,lineUpImg,lineDownImg;
    
    private LinearLayout upLinearLayout,downLinearLayout;
    
    private FrameLayout nipFrameLayout;
    
    private Animation upAnimation,downAnimation;
    
    /**
     * Set when a shake is detected and cleared by message 1, so readings during the 1.5 second
     * animation do not start a second round.
     */
    private boolean isNip;
    
    private RelativeLayout mRelativeLayout;
    
    private TextView dianpu_name,dianpu_phone,dianpu_adress;
    
    /**
     * Written by the network callback after each 200 reply and read when message 4 is handled;
     * initDianPu also reads it, so it must be set first.
     */
    private ShakeBean mShakeBean;
    
    private Object lock=new Object();
    
    private MediaPlayer mediaPlayer;
    
    private LinearLayout shakeFrame;
    
    private Button back_button;
    
    View target;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake);
        
        initView();
    }
    
    /**
     * Fills the shop panel from mShakeBean's content and drops it 650 pixels down with a bounce,
     * starting after 700 ms and lasting 2 s; setFillAfter keeps it at the end position.
     */
    public void initDianPu()
    {
        TranslateAnimation top2=new TranslateAnimation(0.0f, 0.0f, 0.0f, 650.0f);
        top2.setDuration(2000);
        top2.setStartOffset(700);
        top2.setRepeatCount(0);
        top2.setFillAfter(true);
        top2.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.bounce_interpolator));
        
        dianpu_name.setText(mShakeBean.getContent().getNAME());
        // Area number and telephone are joined by a dash in parentheses, so A_NUMBER 022 and
        // TELEPHONE 12345678 show as (022-12345678).
        dianpu_phone.setText("("+mShakeBean.getContent().getA_NUMBER()+"-"+mShakeBean.getContent().getTELEPHONE()+")");
        dianpu_adress.setText(mShakeBean.getContent().getADDRESS());
        mRelativeLayout.setVisibility(View.VISIBLE);
        mRelativeLayout.startAnimation(top2);
    }
    
    public void initHouse()
    {
        
        
    }
    
    /**
     * Looks up the views used by the handler and sensor code, loads the two dialog animations and
     * prepares the sound, so it must run after setContentView.
     */
    public void initView()
    {
        shakeFrame = (LinearLayout)findViewById(R.id.shakeFrameId);
        
        upImg = (ImageView)findViewById(R.id.shake_logo_up);
        downImg = (ImageView)findViewById(R.id.shake_logo_down);
        lineUpImg = (ImageView)findViewById(R.id.shake_line_up);
        lineDownImg = (ImageView)findViewById(R.id.shake_line_down);
        
        upLinearLayout = (LinearLayout)findViewById(R.id.shake_up_ll);
        downLinearLayout = (LinearLayout)findViewById(R.id.shake_down_ll);
        nipFrameLayout = (FrameLayout)findViewById(R.id.frameNipId);
        
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        
        upAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_report_dlg_translate_in);
        downAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_report_dlg_translate_out);
        pic = (ImageView)findViewById(R.id.pic);
        
        back_button = (Button)findViewById(R.id.common_button_left);
        back_button.setOnClickListener(this);
        
        mRelativeLayout = (RelativeLayout)findViewById(R.id.dianpu);
        
        dianpu_name = (TextView)findViewById(R.id.dianpu_name);
        dianpu_phone = (TextView)findViewById(R.id.dianpu_phone);
        dianpu_adress = (TextView)findViewById(R.id.dianpu_address);
        
        initSound();
    }
    
    /**
     * Prepares the sound once so message 1 only has to call start; the descriptor's offset and
     * length pick the file out of the packed assets. If opening or preparing fails, the exception
     * is printed and mediaPlayer keeps whatever state it reached.
     */
    private void initSound()
    {
        AssetManager mAssetManager = getAssets();
        AssetFileDescriptor afd;
        try{
            afd = mAssetManager.openFd("shake_sound_male.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            }catch(IOException e){
                e.printStackTrace();
            }
    }
    
    @Override
    protected void onResume() {
        // The accelerometer is registered again on each resume because onPause removes it, so
        // shakes are only detected while the screen is in front.
        StatService.onResume(this); 
      //为系统的加速度传感器注册监听器   
        mSensorManager.registerListener(this,   
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),   
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }
    
    @Override
    protected void onStop() {
    	mSensorManager.unregisterListener(this);
    	super.onStop();
    }
    
    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);  
        StatService.onPause(this); 
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        // The player prepared in initSound is released with the screen; shake steps still
        // waiting are dropped, so none plays the released sound.
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
      //values[0]:X轴，values[1]：Y轴，values[2]：Z轴  
        float[] values = event.values; 
        
        if (sensorType == Sensor.TYPE_ACCELEROMETER)  {   
            // The absolute accelerations on the three axes are summed, gravity included: a phone
            // at rest sums to about 9.8, so only strong movement passes 22. For example 12, -8 and
            // 5 sum to 25 and count as a shake, while 3, 9 and 2 sum to 14 and do not.
            if ((Math.abs(values[0]) + Math.abs(values[1]) + Math.abs(values[2])) > 22){   
                shakeFrame.setVisibility(View.INVISIBLE);
                // While isNip is set, further shakes are ignored until message 1 clears it.
                if(!isNip)
                {
                    synchronized (lock) {
                        // Each thread only posts a delayed message to the handler, which was
                        // created on the main thread, so message 2 after 500 ms opens the
                        // animation and message 1 after 1500 ms closes it.
                        new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                handler.sendEmptyMessageDelayed(2, 500);
                                
                            }
                        }).start();
                    }
                    
                    synchronized (lock) {
                        new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                handler.sendEmptyMessageDelayed(1, 1500);
                                
                            }
                        }).start();
                    }
                    // Set at once, before either message arrives, so the rest of the same shake is
                    // ignored.
                    isNip = true;
                
                }
            }   
        }  
        
    }
    
    /**
     * Runs each step of a round on the main thread: 2 opens the animation, 1 closes it and sends
     * the request, 3 reports an empty result, and 4 opens the result screen.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
            case 1:
                // Closes the animation opened by message 2 and clears isNip so the next shake can
                // start a round; the sound plays before any request.
                lineDownImg.setVisibility(View.GONE);
                lineUpImg.setVisibility(View.GONE);
                nipFrameLayout.setVisibility(View.GONE);
                shakeFrame.setVisibility(View.VISIBLE);
                isNip = false;
                mediaPlayer.start();
                
                // Without a stored position no request is made and the round ends after the sound.
                if(Constant.location_lat == null || Constant.location_lng == null)
                {
                    
                }else{
                    // The located city picks its row of CHOOSEURL, using column 4 as the host, and
                    // the lowercase city code sent with it; the fourth name, for example, uses row
                    // 3 and code wuhan. The name is also stored in ChooseCityName. A city outside
                    // these seven sends nothing.
                    if(Constant.locationCityName.equals("天津")){
                        RequestAndParser_Shake(Constant.CHOOSEURL[0][4],"tianjin");
                        Constant.ChooseCityName = "天津";
                    }else if(Constant.locationCityName.equals("北京")){
                        RequestAndParser_Shake(Constant.CHOOSEURL[1][4],"beijing");
                        Constant.ChooseCityName = "北京";
                    }else if(Constant.locationCityName.equals("南京")){
                        RequestAndParser_Shake(Constant.CHOOSEURL[2][4],"nanjing");
                        Constant.ChooseCityName = "南京";
                    }else if(Constant.locationCityName.equals("武汉")){
                        RequestAndParser_Shake(Constant.CHOOSEURL[3][4],"wuhan");
                        Constant.ChooseCityName = "武汉";
                    }else if(Constant.locationCityName.equals("无锡")){
                        RequestAndParser_Shake(Constant.CHOOSEURL[4][4],"wuxi");
                        Constant.ChooseCityName = "无锡";
                    }else if(Constant.locationCityName.equals("苏州")){
                        RequestAndParser_Shake(Constant.CHOOSEURL[5][4],"suzhou");
                        Constant.ChooseCityName = "苏州";
                    }else if(Constant.locationCityName.equals("成都")){
                        RequestAndParser_Shake(Constant.CHOOSEURL[6][4],"chengdu");
                        Constant.ChooseCityName = "成都";
                    }
                }
               
                // Both statistics events are sent on every message 1, even when no request went
                // out.
                StatService.onEvent(ImitateWeixinActivity.this, "yaoyiyao", "pass", 1);
                StatService.onEvent(ImitateWeixinActivity.this, "yaoyiyao", "eventLabel", 1);
                break;
                
            case 2:
                
                // Hides the earlier result picture and shop panel and stops the panel's animation,
                // so a new round starts from an empty screen.
                if(pic != null)
                {
                    pic.setVisibility(View.GONE);
                }
                
                if(mRelativeLayout != null)
                {
                    mRelativeLayout.setVisibility(View.GONE);
                    mRelativeLayout.clearAnimation();
                }
                
                 
                
                lineDownImg.setVisibility(View.VISIBLE);
                lineUpImg.setVisibility(View.VISIBLE);
                nipFrameLayout.setVisibility(View.VISIBLE);
                isNip = true;
                break;
            // Posted when the server replies NO_DATA.
            case 3:
                Toast.makeText(getApplicationContext(), "未摇出数据", Toast.LENGTH_LONG).show();
                break;
            case 4:
                // Message 4 is posted only for an OK reply, so mShakeBean holds it. Its type
                // chooses the screen: the picture URL, the whole content as a parcelable under
                // Ben, or the house ID; any other type opens nothing.
                shakeFrame.setVisibility(View.INVISIBLE);
                if("图片".equals(mShakeBean.getType()))
                {
                    Intent intent = new Intent();
                    intent.putExtra("PICURL", mShakeBean.getContent().getIMAGE_PATH());
                    intent.setClass(ImitateWeixinActivity.this, ShakePicActivity.class);
                    startActivity(intent);
                }else if("店铺".equals(mShakeBean.getType()))
                {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable("Ben", mShakeBean.getContent());
                    intent.putExtras(b);
                    intent.setClass(ImitateWeixinActivity.this, Shunc_Branch_Details_Activity.class);
                    startActivity(intent);
                }else if("买卖房源".equals(mShakeBean.getType()))
                {
                    // The house details screen reads its coordinates and the sale mode from these
                    // shared fields, so they must be set before it starts. getLat and getLng must
                    // parse as doubles.
                    Constant.IS_SALE = true;
                    Constant.Dis_diflat = Double.valueOf(mShakeBean.getContent().getLat());
                    Constant.Dis_diflng = Double.valueOf(mShakeBean.getContent().getLng());
                    Intent intent = new Intent();
                    intent.putExtra("ID", mShakeBean.getContent().getID());
                    intent.setClass(ImitateWeixinActivity.this, Home_HouseDetails_Activity.class);
                    startActivity(intent);
                }
                break;
            }
        };
    };
    
    /**
     * Does nothing when checkNetwork reports no connection. Otherwise a background thread sends
     * the query; a 200 reply is decoded as GB2312 and parsed into mShakeBean. NO_DATA posts 3, OK
     * posts 4, and any other message, status or null result posts nothing.
     */
    public void RequestAndParser_Shake(final String HostUrl,final String citycode) 
    {
        if(HttpRequest.checkNetwork(this))
        {
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    StringBuffer sbf = new StringBuffer();
                    // The query sends the device position stored by the map's location fix.
                    sbf.append(HostUrl)
                    .append("?optiontype=randShake")
                    .append("&lat=").append(Constant.location_lat)
                    .append("&lng=").append(Constant.location_lng)
                    .append("&citycode=").append(citycode);
                    
                    // For example host H, position 39.1 and 117.2 and code tianjin give
                    // H?optiontype=randShake&lat=39.1&lng=117.2&citycode=tianjin.
                    String request_url = sbf.toString();
                    if (request_url == null || "".equals(request_url)) {
                            return;
                        }
                    HttpRequest.GetReauestData(request_url,new OnRequestListener(){

                        @Override
                        public void onFinish(int httpStatusCode, byte[] data, String tag) {
                            
                            if (HttpStatus.SC_OK == httpStatusCode) {
                                
                                try {
                                    mShakeBean = DocumentParser.paserShakeData(new String(data,"GB2312"));
                                    
                                    if(mShakeBean != null && "NO_DATA".equals(mShakeBean.getMessage()))
                                    {
                                        handler.sendEmptyMessage(3);
                                    }else if(mShakeBean != null && "OK".equals(mShakeBean.getMessage()))
                                    {
                                        handler.sendEmptyMessage(4);
                                    }
                                    
                                    
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
        // Closes the screen using the in_from_left and out_to_right transition.
        case R.id.common_button_left:
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            break;
        }
    }
}
