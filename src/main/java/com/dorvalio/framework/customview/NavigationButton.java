/*
 * Lays out a row of equal-width image buttons as a single-choice selector, one button per pair of
 * resource ids. The button at showIndex shows its foreground resource, and each other button shows
 * its background resource. A touch-down on a different button moves showIndex, repaints all
 * buttons and then tells the OnChooseListener the new index. The two-array constructor leaves
 * showIndex at 0, so the first button starts selected.
 */
package com.dorvalio.framework.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NavigationButton extends LinearLayout {

    private Context context;
    private int[] backgroundResIds;
    private int[] foregroundResIds;
    private ImageView[] navigationButtons;
    /**
     * Shared by all buttons: set on a down and cleared on up or cancel, so at most one selection
     * happens per press.
     */
    private boolean isDownFlag;
    /**
     * Stays 0 when the arrays are rejected, which makes setChooseNavigation loop zero times.
     */
    private int maxLength;
    /**
     * Index of the selected button. An out-of-range value, for example 5 with three buttons,
     * leaves every button on its background image until one is touched.
     */
    private int showIndex;
    private OnChooseListener listener;

    public NavigationButton(Context context, int[] backgroundResIds,
            int[] foregroundResIds) {
        super(context);
        this.context = context;
        this.backgroundResIds = backgroundResIds;
        this.foregroundResIds = foregroundResIds;
        init();
        initNavigationButtons();

    }

    public NavigationButton(Context context, int[] backgroundResIds,
            int[] foregroundResIds, int showIndex) {
        super(context);
        this.context = context;
        this.backgroundResIds = backgroundResIds;
        this.foregroundResIds = foregroundResIds;
        this.showIndex = showIndex;
        init();
        initNavigationButtons();

    }

    private void init() {
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setGravity(Gravity.BOTTOM);

    }

    public void setOnChooserListener(OnChooseListener l) {
        this.listener = l;
    }

    /**
     * Builds nothing if either array is null or empty or their lengths differ; the view then stays
     * empty and navigationButtons stays null.
     */
    private void initNavigationButtons() {
        if (backgroundResIds == null  || foregroundResIds == null
                ||  backgroundResIds.length == 0
                ||  foregroundResIds.length == 0
                ||  backgroundResIds.length != foregroundResIds.length)
            return;

        maxLength = backgroundResIds.length;
        navigationButtons = new ImageView[maxLength];
        // Weight 1 splits the width evenly among the buttons; one params object serves all of
        // them.
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);

        for (int i = 0; i < maxLength; i++) {
            navigationButtons[i] = new ImageView(context);
            navigationButtons[i].setLayoutParams(params);
            navigationButtons[i].setOnTouchListener(onTouchListener);
            // The tag is the index the touch listener reads back.
            navigationButtons[i].setTag(i);

            if (i == showIndex)
                navigationButtons[i]
                        .setBackgroundResource(foregroundResIds[i]);
            else
                navigationButtons[i]
                        .setBackgroundResource(backgroundResIds[i]);
            this.addView(navigationButtons[i]);
        }
    }

    private OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Selection happens on ACTION_DOWN. Further downs are ignored until ACTION_UP or
            // ACTION_CANCEL, and touching the selected button again does nothing.
            if (action == MotionEvent.ACTION_DOWN) {
                if (!isDownFlag) {
                    isDownFlag = true;
                    int chooseId = (Integer) v.getTag();
                    if (showIndex != chooseId) {
                        showIndex = chooseId;
                        setChooseNavigation();
                        setListenerMessage();
                    }
                }

            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                isDownFlag = false;
            }
            // Returning true consumes the DOWN, so the UP or CANCEL reaches this listener and
            // clears the flag.
            return true;
        }

    };

    /**
     * Repaints every button rather than only the old and new ones, so no record of the previous
     * choice is needed.
     */
    private void setChooseNavigation() {

        for (int i = 0; i < maxLength; i++) {
            if (i == showIndex)
                navigationButtons[showIndex]
                        .setBackgroundResource(foregroundResIds[showIndex]);
            else
                navigationButtons[i]
                        .setBackgroundResource(backgroundResIds[i]);
        }
    }

    /**
     * Called after the repaint, so the listener sees the new selection already shown.
     */
    private void setListenerMessage() {
        if (null != listener)
            listener.chooser(showIndex);
    }

    /**
     * Receives the newly chosen index; the starting showIndex is never reported.
     */
    public interface OnChooseListener {
        public void chooser(int indexId);
    }
}
