/*
 * Animation listener that, when an animation ends, posts a Runnable to a layout of its host
 * activity. The Runnable calls jumpToSecond on a Shunc_Map_Activity for order 1 or jumpToFirst on
 * a Shunc_List_Activity for order 4, and does nothing otherwise.
 */
package com.bralania.shunc;

import android.app.Activity;
import android.view.animation.Animation;

public class DisplayNextView_Shunc implements  Animation.AnimationListener {  
	
	Activity ac;
	int order;
	Object obj;
	
	public  DisplayNextView_Shunc(Activity ac,int _order)
	{
		this.ac=ac;
		this.order=_order;
	}
	
	public void onAnimationStart(Animation animation) {  
    }  
  
    public void onAnimationEnd(Animation animation) {  
		doSomethingOnEnd(order);
    }  
  
    public void onAnimationRepeat(Animation animation) {  
    }  
      
	public void doSomethingOnEnd(int _order) {
		//第1个和第4个compositeAnimator执行结束时，候所显示的view完全相反。
		switch(_order){
		case 1:
			 ((Shunc_Map_Activity) ac).layout1.post(new SwapViews()); 
			 break;	
		 case 4:		
			  ((Shunc_List_Activity) ac).layout2.post(new SwapViews()); 		
			  break;
		}
	}
    
    private final class SwapViews implements Runnable {         
        public void run() { 
       	 switch(order){
	      	 case 1:
	      		((Shunc_Map_Activity)ac).jumpToSecond();
	      		break;
	      	case 4:
	      		((Shunc_List_Activity)ac).jumpToFirst();
	      		break;
      		}
        }  
    }  
		
}
