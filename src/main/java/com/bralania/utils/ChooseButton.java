/*
 * A two-position slide switch drawn on a View. A background bitmap sets the track width, and a
 * knob bitmap is either dragged and snapped to the nearer end, or animated to the other end when
 * the track is tapped. Touches go through onTouch into MoveButton, which only records the finger
 * position and sets pending flags. The sliding, snapping, icon drop-in and OnChooseListener
 * callback then advance one step per redraw inside onDraw. A thread started in the constructor
 * calls postInvalidate every 50 ms until release() clears isDraw, which gives roughly 20 steps per
 * second; Bg paints the track and its two labels beneath the knob.
 */
package com.bralania.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ChooseButton extends View implements View.OnTouchListener,Runnable{
	/**
	 * Read by the redraw thread on each loop pass; once release() sets it false, the thread exits
	 * after its current sleep and animations stop advancing.
	 */
	private boolean isDraw = true;
	private MoveButton moveButton;
	private Bg bg;
	private OnChooseListener listener;
	public ChooseButton(Context context, int resBg,int resLeft,int resRight) {
		super(context);
        Resources res = context.getResources();
		Bitmap bgImg = BitmapFactory.decodeResource(res, resBg);
		Bitmap leftImg = BitmapFactory.decodeResource(res, resLeft);
		Bitmap rightImg = BitmapFactory.decodeResource(res, resRight);
		int maxWidth = bgImg.getWidth();
		this.bg = new Bg(bgImg);
		// The knob starts at (1,1) and its travel is based on the background bitmap's width, not
		// on the view's measured size.
		this.moveButton = new MoveButton(leftImg, rightImg, 1, 1, maxWidth);
		this.setOnTouchListener(this);
		// The thread keeps running while isDraw is true, whether or not the view is on screen;
		// release() is the only shown way to stop it.
		new Thread(this).start();
	}
	
	//创建bg实例时可单独设置bg的文字位置
	public void setBgTextImg(Bitmap left,Bitmap rithtImg){
		bg.setTextImg(left, rithtImg);
	}
	
	//创建MoveButton实例时可单独设置moveButton画面和左右文字位置
	public void setMoveButtonTextImg(Bitmap left,Bitmap rithtImg){
		moveButton.setMoveButtonImg(left, rithtImg);
	}
	
	//创建MoveButton实例时可设置为其设置左右图标和文字图标位置
	public void setMoveButtonIcon(Bitmap leftIcon,Bitmap rightIcon){
		moveButton.setIconImg(leftIcon, rightIcon);
	}
	
	//设置默认选中图
	public void setLeftAndRight(int index){
		moveButton.setLeftAndRight(index);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning true keeps the MOVE and UP events of the gesture coming to this view;
		// MoveButton decides whether the touch hit the knob or the track.
		moveButton.onTouch(event);
		return true;
	}
	
	protected void onDraw(Canvas canvas) {
		// The background is drawn first so the knob and its label paint over the track labels.
		bg.onDraw(canvas);
		moveButton.onDraw(canvas);
	}
	
	/**
	 * 当前选择的项目
	 * @param change : 0:左 1 : 右
	 * */
	public static abstract class OnChooseListener{
		public abstract void onChoose(int change);
	}
	
	public void setOnChooseListener(OnChooseListener l){
		listener = l;
	}
	
	public void release(){
		isDraw = false;
	}
	
	public void run() {
		while(isDraw){
			// postInvalidate is needed because this loop is off the UI thread; the resulting
			// onDraw runs on the UI thread and advances pending animations one step.
			postInvalidate();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	class MoveButton{
		/**
		 * isMoveHit and isBgHit record what ACTION_DOWN landed on; isModifyMove and isModifyClick
		 * are pending animations that onDraw steps until they finish; isChangeDown freezes the
		 * knob image while a finger is on it.
		 */
		private boolean isModifyMove,isModify,isModifyClick,isChangeDown,isMoveHit,isBgHit,iconIsMove;
		private Bitmap leftImg,ringhtImg,textImg,moveImg,iconImg,leftIconImg,rightIconImg;
		private Bitmap leftTextImg,rightTextImg;
		/**
		 * drawX and drawY are the knob's top-left corner in view coordinates; keep is the finger's
		 * offset inside the knob at touch-down; index is the selected side, 0 left and 1 right.
		 */
		private int drawX,drawY,downX,downY,keep,index;
		private int moveMiddle,bgMiddle;
		/**
		 * step is the pixel advance of the next slide frame; it grows by 5 each frame and is reset
		 * to 5 when a slide ends.
		 */
		private int imgWidth,imgHeight,maxDistance,moveDistance,step = 5;
		private Canvas myCanvas;
		private Paint paint = new Paint();
		private int leftTextX,leftTextY,rightTextX,rightTextY,textX,textY,iconX,iconY,iconLeftX,iconLeftY,iconRightX,iconRightY;
		/**
		 * Per-frame fall of the icon; it grows by 0.1 each frame and resets to 0.2 when the icon
		 * lands.
		 */
		private float iconStep = 0.2f;
		/**
		 * <p>滑动按钮绘制</p>
		 * @param leftImg    : 左边背景图
		 * @param ringhtImg  : 右边背景图
		 * @param startX     : 初始X点位置
		 * @param startY     : 初始Y点位置
		 * @param maxDistance: 最大移动距离
		 * */
		public MoveButton(Bitmap leftImg,Bitmap ringhtImg,int startX,int startY,int maxDistance){
			this.leftImg = leftImg;
			this.ringhtImg = ringhtImg;
			drawX = startX;
			drawY = startY;
			imgWidth = leftImg.getWidth();
			imgHeight = leftImg.getHeight();
			this.maxDistance = maxDistance;
			// Example: a 200 px track with an 80 px knob gives bgMiddle 100, moveMiddle 40 and
			// moveDistance 120, so the knob counts as right once drawX + 40 >= 100, i.e. drawX >=
			// 60.
			bgMiddle = maxDistance >> 1;
			moveMiddle = imgWidth >> 1;
			moveDistance = maxDistance - imgWidth;
			myCanvas = new Canvas();
			moveImg = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
			myCanvas.setBitmap(moveImg);
			// index still holds its default 0 here, so the knob always starts with the left image.
			if(index == 0){
				myCanvas.drawBitmap(leftImg, 0, 0, paint);
			}else if(index == 1){
				myCanvas.drawBitmap(ringhtImg, 0, 0, paint);
			}
		}
		
		/**
		 * 设置滚动按钮的文字图片
		 * @param left : 	左边的文字
		 * @param right :	右边的文字
		 * */
		public void setMoveButtonImg(Bitmap left,Bitmap right){
			this.leftTextImg = left;
			this.rightTextImg = right;
			// Recomputes positions with whatever icons exist so far, then points the shown label
			// at the side given by index.
			setTextImgPos();
			if(index == 0){
				leftTextInit();
			}else if(index == 1){
				rightTextInit();
			}
		}
		
		/**
		 * 设置滚动按钮的icon图片
		 * @param leftIcon : 	左边的icon
		 * @param rightIcon :	右边的icon
		 * */
		public void setIconImg(Bitmap leftIcon,Bitmap rightIcon){
			this.leftIconImg = leftIcon;
			this.rightIconImg = rightIcon;
			setTextImgPos();
		}
		
		//若设置了图标,图标和文字要一起居中
		private void setTextImgPos(){
			// Nothing is placed until both labels exist, so icons set earlier get positioned once
			// labels arrive.
			if(leftTextImg == null || rightTextImg == null){
				return;
			}
			if(leftIconImg == null || rightIconImg == null){
				leftTextX = (leftImg.getWidth() - leftTextImg.getWidth()) / 2;
				leftTextY = (leftImg.getHeight() - leftTextImg.getHeight()) / 2; 
				rightTextX = (ringhtImg.getWidth() - rightTextImg.getWidth()) / 2;
				rightTextY = (ringhtImg.getHeight() - rightTextImg.getHeight()) /2;
			}else{
				// With icons, the spare width is split into three equal gaps. Example: knob 120,
				// label 40, icon 20 leaves 60, halfLWidth 10; icon x = 30 - 10 = 20, label x = 30
				// + 20 + 10 = 60, giving 20 px before, between and after.
				int halfLWidth = (leftImg.getWidth() - leftTextImg.getWidth() - leftIconImg.getWidth()) / 6;
				int halfRWidth = (ringhtImg.getWidth() - rightTextImg.getWidth() - rightIconImg.getWidth()) / 6;
				leftTextX = (leftImg.getWidth() - leftTextImg.getWidth() - leftIconImg.getWidth()) / 2 + leftIconImg.getWidth() + halfLWidth; 
				rightTextX = (ringhtImg.getWidth() - rightTextImg.getWidth() - rightIconImg.getWidth()) / 2 + rightIconImg.getWidth() +halfRWidth;
				iconLeftX = (leftImg.getWidth() - leftTextImg.getWidth() - leftIconImg.getWidth()) / 2 - halfLWidth; 
				iconLeftY = (leftImg.getHeight() - leftIconImg.getHeight()) / 2;
				iconRightX = (ringhtImg.getWidth() - rightTextImg.getWidth() - rightIconImg.getWidth()) / 2 - halfRWidth;
				iconRightY = (ringhtImg.getHeight() - rightIconImg.getHeight()) /2;
			}
			if(index == 0){
				leftTextInit();
			}else if(index == 1){
				rightTextInit();
			}
		}

		public void onDraw(Canvas canvas){
			// While a finger is on the knob, the image set by changeDownImg stays; otherwise the
			// image follows the half of the track under the knob's centre.
			if(!isChangeDown){
				if((moveMiddle+drawX) >= bgMiddle){
					myCanvas.drawBitmap(ringhtImg, 0, 0, paint);
				}else{
					myCanvas.drawBitmap(leftImg, 0, 0, paint);
				}
			}
			canvas.drawBitmap(moveImg, drawX,drawY,paint);
			if(textImg != null){
				canvas.drawBitmap(textImg, drawX+textX, drawY+textY,paint);
			}
			if(iconImg != null){
				canvas.drawBitmap(iconImg, drawX+iconX, drawY+iconY,paint);
			}
			// Animation steps run after drawing, so their effect shows on the next frame.
			if(iconImg != null && iconIsMove){
				modifyInconY();
			}
			modifyX();
			modifyClick();
		}

		private void changeDownImg(){
			// While pressed, the knob shows the image of the side opposite the current selection.
			if(index == 0){
				myCanvas.drawBitmap(ringhtImg, 0, 0, paint);
			}else{
				myCanvas.drawBitmap(leftImg, 0, 0, paint);
			}
		}
		
		public void setLeftAndRight(int index){
			// Jumps straight to the end without animation or a listener call; values other than 0
			// and 1 are stored but move nothing.
			this.index = index;
			modifySetting();
			if(index == 0){
				leftTextInit();
			}else if(index == 1){
				rightTextInit();
			}
		}
		
		public void onTouch(MotionEvent e){
			int action = e.getAction();
			if(action == MotionEvent.ACTION_DOWN){
				downX = (int) e.getX();
				downY = (int) e.getY();
				if(isHitMove(downX,downY)){
					isMoveHit = true;
					// Keeping the grab offset lets the knob follow the finger without its edge
					// jumping to the touch point.
					keep = downX - drawX;
					if(!isChangeDown){
						changeDownImg();
						isChangeDown = true;
					}
				}else if(isHitBg(downX, downY)){
					isBgHit = true;
				}
				
			}else if(action == MotionEvent.ACTION_MOVE){
				if(!isMoveHit){
					return;
				}
				downX = (int) e.getX();
				drawX = downX-keep;
				move();
			}else if(action == MotionEvent.ACTION_UP){
				// The release picks the animation onDraw will run: a drag snaps to the nearer end,
				// a tap on the track toggles sides.
				isModify= true;
				if(isMoveHit){
					isMoveHit = false;
					keep = 0;
					isModifyMove = true;
				}else if(isBgHit){
					isBgHit = false;
					isModifyClick = true;
				}
				isChangeDown = false;
			}
		}
		
		private void move(){
			// Clamps a dragged knob to the range 1..moveDistance.
			if(drawX >= moveDistance){
				drawX = moveDistance;
				return;
			}
			if(drawX <= 0){
				drawX = 1;
				return;
			}
		}
		
		private void modifyX(){
			if(isModifyMove){
				// The listener fires when the knob reaches an end, even if that end was already
				// selected.
				if((moveMiddle+drawX)>= bgMiddle){
					if(moveRight()){
						rightTextInit();
						index =1;
						if(listener != null)
							listener.onChoose(index);
						isModifyMove = false;
						step = 5;
					}
				}else{
					if(moveLeft()){
						leftTextInit();
						index = 0;
						if(listener != null)
							listener.onChoose(index);
						isModifyMove = false;
						step = 5;
					}
				}
			}
		}
		
		private void modifyClick(){
			if(isModifyClick){
				if(index == 0){
					// A track tap toggles sides wherever on the track it landed.
					if(moveRight()){
						rightTextInit();
						index =1;
						if(listener != null)
							listener.onChoose(index);
						isModifyClick = false;
						step = 5;
					}
				}else if(index == 1){
					if(moveLeft()){
						leftTextInit();
						index = 0;
						if(listener != null)
							listener.onChoose(index);
						isModifyClick = false;
						step = 5;
					}
				}
			}
		}
		
		private void modifySetting(){
			if(index == 1){
				drawX = moveDistance;
			}else if(index == 0){
				drawX = 0;
			}
		}
		
		private void leftTextInit(){
			textImg = leftTextImg;
			textX = leftTextX;
			textY = leftTextY;
			iconImg = leftIconImg;
			iconX = iconLeftX;
			if(iconImg != null){
				iconIsMove = true;
				// The icon starts one pixel above the knob's top so modifyInconY drops it in.
				iconY = -iconImg.getHeight()-1;
			}
		}
		
		private void rightTextInit(){
			textImg = rightTextImg;
			textX = rightTextX;
			textY = rightTextY;
			iconImg = rightIconImg;
			iconX = iconRightX;
			if(iconImg != null){
				iconIsMove = true;
				iconY = -iconImg.getHeight()-1;
			}
		}
		
		private void modifyInconY(){
			// The target is iconRightY for either icon. The int cast truncates toward zero: from
			// -21 with step 0.2 the next value is -20, so below zero each frame moves at least 1
			// px, while at zero or above fractions are dropped until iconStep passes 1.
			if(iconY < iconRightY){
				iconY = (int) (iconY + iconStep);
				iconStep += 0.1;
				if(iconY >= iconRightY){
					iconY = iconRightY;
					iconIsMove = false;
					iconStep = 0.2f;
				}
			}
		}
		
		private boolean moveLeft(){
			// Returns true once drawX is clamped at 0, including when it was already 0.
			boolean isMoveFin = true;
			if(drawX >= 0){
				drawX -= step;
				step += 5;
				if(drawX <= 0){
					drawX = 0;
				}else{
					isMoveFin = false;
				}
			}
			return isMoveFin;
		}
		
		private boolean moveRight(){
			// Example from drawX 60 to moveDistance 120: 65, 75, 90, 110, then 135 clamped to 120,
			// finishing on the fifth frame, about 250 ms; it returns true at once if already
			// there.
			boolean isMoveFin = true;
			if(drawX < moveDistance){
				drawX += step;
				step += 5;
				if(drawX >= moveDistance){
					drawX = moveDistance;
				}else{
					isMoveFin = false;
				}
			}
			return isMoveFin;
		}
		
		private boolean isHitMove(int x,int y){
			return x >= drawX && x <= drawX+imgWidth 
					&& y >= drawY && y <= drawY+imgHeight;
		}
		
		private boolean isHitBg(int x,int y){
			// The track hit area uses the knob's height, not the background's.
			return x >= 0 && x <= maxDistance
					&& y >= 0 && y <= imgHeight;
		}
	}
	class Bg{
		private Bitmap bgImg,leftTextImg,rightTestImg;
		private int middleWidth,bgImgHeight,leftTextX,leftTextY,rightTextX,rightTextY;
		
		public Bg(Bitmap bgImg){
			this.bgImg = bgImg;
			this.middleWidth = bgImg.getWidth()>>1;
			this.bgImgHeight = bgImg.getHeight();
		}
		
		/**
		 * 设置文字图片
		 * @param left : 左边的文字
		 * @param right: 右边的文字
		 */
		public void setTextImg(Bitmap left,Bitmap right){
			this.leftTextImg = left;
			this.rightTestImg = right;
			setTextPos();
		}
		
		public void setTextPos(){
			// Example: track 200, label 40 gives leftTextX 30 and rightTextX 130; oversized labels
			// clamp to 0. Both labels must be non-null.
			leftTextX = (middleWidth-leftTextImg.getWidth())/2;
			if(leftTextX < 0){
				leftTextX = 0;
			}
			rightTextX = middleWidth + (middleWidth-rightTestImg.getWidth())/2;
			if(rightTextX < 0){
				rightTextX = 0;
			}
			leftTextY = (bgImgHeight-leftTextImg.getHeight())/2;
			if(leftTextY < 0){
				leftTextY = 0;
			}
			rightTextY = (bgImgHeight-rightTestImg.getHeight())/2;
			if(rightTextY < 0){
				rightTextY = 0;
			}
		}
		
		public void onDraw(Canvas canvas){
			canvas.drawBitmap(bgImg, 0, 0, null);
			if(leftTextImg != null){
				canvas.drawBitmap(leftTextImg, leftTextX, leftTextY,null);
			}
			if(rightTestImg != null){
				canvas.drawBitmap(rightTestImg, rightTextX, rightTextY,null);
			}
		}
		
		public boolean onTouch(MotionEvent e){
			return false;
		}
	}
}
