/*
 * Tests CalendarView, NavigationButton and SlideNavigationView set as content of a bare Activity,
 * driven by synthetic down, up, move and cancel events. The calendar is read through its 6 by 7
 * grid of day cells, where day() maps an index to a cell and cells() filters by text colour. The
 * slide view becomes ready asynchronously, as isDrawable shows. It reports slot changes through
 * its listener while frames are drawn, so drag draws frames until the expected count arrives.
 */
package com.dorvalio.framework.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;

/** The three custom views in an activity, driven by clicks and touches. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void calendarShowsMonthsAndReportsClicks() {
		CalendarView calendar = new CalendarView(activity);
		activity.setContentView(calendar);
		final List<String> events = new ArrayList<String>();
		calendar.setCalendarChangeListener(new CalendarView.CalendarChangeListener() {
			public void onPreMonthChange(int year, int month) {
				events.add("pre " + year + "-" + month);
			}

			public void onNextMonthChange(int year, int month) {
				events.add("next " + year + "-" + month);
			}

			public void onDayClick(int year, int month, int day, int index) {
				events.add("click " + year + "-" + month + "-" + day + " @" + index);
			}

			public void onDayLongClick(int year, int month, int day, int index) {
				events.add("long " + year + "-" + month + "-" + day + " @" + index);
			}
		});
		// The bar's children are: 0, the previous button; 1, the month title; 2, the next button.
		ViewGroup bar = (ViewGroup) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0);
		// setDate takes a zero-based month, so (2024, 0) is January and the next press shows
		// 2024年2月. The listener also reports zero-based months, as "next 2024-1" shows.
		calendar.setDate(2024, 0);
		press(bar.getChildAt(2));
		assertEquals("2024年2月", ((TextView) bar.getChildAt(1)).getText().toString());
		// 1 Feb 2024 is a Thursday: 4 blank cells, 29 days, then 01..09 of March
		assertEquals(labels(29), cells(calendar, Color.BLACK));
		// Grey cells are the following month's days filling the rest of the 42 cells: 42 - 4 - 29
		// = 9.
		assertEquals(labels(9), cells(calendar, Color.GRAY));
		// Cell 10 is row 1, column 3. With 4 blanks it holds day 10 - 4 + 1 = 7, and cell 32
		// likewise holds day 29.
		day(calendar, 10).performClick();
		day(calendar, 32).performLongClick();
		press(bar.getChildAt(0));
		assertEquals(Arrays.asList("next 2024-1", "click 2024-1-7 @10", "long 2024-1-29 @32", "pre 2024-0"), events);
		// a touch taken over by a scrolling parent ends with a cancel: the buttons still work
		bar.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		bar.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		press(bar.getChildAt(2));
		assertEquals("2024年3月", ((TextView) bar.getChildAt(1)).getText().toString());
		// 1 Feb 2026 is a Sunday: 28 days, then 14 days of March
		calendar.setDate(2026, 1);
		assertEquals(labels(28), cells(calendar, Color.BLACK));
		// With no blanks, 42 - 28 leaves 14 cells for March.
		assertEquals(labels(14), cells(calendar, Color.GRAY));
		calendar.setDate(2100, 1);
		// 2100 is not a leap year, so February has 28 days.
		assertEquals(labels(28), cells(calendar, Color.BLACK));
		// setYear with 1800 leaves the shown month unchanged.
		calendar.setYear(1800);
		assertEquals("2100年2月", ((TextView) bar.getChildAt(1)).getText().toString());
	}

	@Test
	public void navigationButtonSelectsTheTouchedButton() {
		int[] off = { R.drawable.bg_0, R.drawable.bg_0, R.drawable.bg_0 };
		int[] on = { R.drawable.bg_1, R.drawable.bg_1, R.drawable.bg_1 };
		NavigationButton nav = new NavigationButton(activity, off, on);
		activity.setContentView(nav);
		final List<Integer> chosen = new ArrayList<Integer>();
		nav.setOnChooserListener(chosen::add);
		press(nav.getChildAt(2));
		press(nav.getChildAt(2));
		press(nav.getChildAt(1));
		// a touch that a scrolling parent takes over ends with a cancel, not an up
		nav.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		nav.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		press(nav.getChildAt(2));
		// Pressing button 2 a second time reports nothing. The cancelled touch on button 0 still
		// reports 0, and the last press reports 2 again.
		assertEquals(Arrays.asList(2, 1, 0, 2), chosen);
		// Only the selected button shows its "on" drawable. Button 1, chosen earlier, is back to
		// "off".
		assertEquals(R.drawable.bg_1, shadowOf(nav.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_0, shadowOf(nav.getChildAt(1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void slideNavigationSnapsToTheReleasedSlot() {
		int[] images = { R.drawable.bg_0, R.drawable.bg_1, R.drawable.bg_img };
		// A copy-on-write list lets the listener add from any thread while drag polls its size.
		final List<Integer> slots = new CopyOnWriteArrayList<Integer>();
		// no masks; three 100 px slots
		final SlideNavigationView slide = new SlideNavigationView(activity, images, null, R.drawable.move_1);
		slide.setOnChangeListener(slots::add);
		activity.setContentView(slide, new ViewGroup.LayoutParams(300, 100));
		// Touches are sent only after the view reports isDrawable.
		TestSupport.waitFor(() -> slide.isDrawable, 5000);
		// A 300 px width with three images gives 100 px slots. Released at 150, the slider lands
		// in slot 150 / 100 = 1.
		drag(slide, 10, 150, 150, slots, 1);
		// released beyond the right edge, then beyond the left edge
		drag(slide, 110, 400, 400, slots, 2);
		drag(slide, 210, -500, -500, slots, 3);
		// Releasing at 400 snaps to the last slot, 2, and releasing at -500 snaps to the first, 0.
		assertEquals(Arrays.asList(1, 2, 0), slots);
		// Each view is released before the next one replaces it as content.
		slide.release();

		// fewer masks than images: the slider over the third image has no mask
		final SlideNavigationView masked = new SlideNavigationView(activity, images, new int[] { R.drawable.bg_1 }, R.drawable.move_1);
		masked.setOnChangeListener(slots::add);
		activity.setContentView(masked, new ViewGroup.LayoutParams(300, 100));
		TestSupport.waitFor(() -> masked.isDrawable, 5000);
		// Released at 250 the slider is over slot 2, the image with no mask, and it must still
		// report 2.
		drag(masked, 10, 250, 250, slots, 4);
		assertEquals(Integer.valueOf(2), slots.get(3));
		masked.release();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void slideNavigationDrawsWhileItIsMeasuredAgain() {
		int[] images = { R.drawable.bg_0, R.drawable.bg_1, R.drawable.bg_img };
		final SlideNavigationView slide = new SlideNavigationView(activity, images, images, R.drawable.move_1);
		activity.setContentView(slide, new ViewGroup.LayoutParams(300, 100));
		TestSupport.waitFor(() -> slide.isDrawable, 5000);
		// One bitmap canvas is reused for every frame. The test passes as long as measuring and
		// drawing never throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
		// each new measure has the draw thread rescale the images while this thread draws them
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;) {
			slide.forceLayout();
			slide.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
			for (int i = 0; i < 20; i++) {
				slide.draw(canvas);
			}
		}
		slide.release();
	}

	/** Drags the slider from x to x2, lifts at up, and draws frames until the listener has n slots. */
	private static void drag(View v, float x, float x2, float up, List<Integer> slots, int n) {
		// All three events share down time 0. At most 30 frames are drawn, so a snap that never
		// reports leaves the loop, and the test's assertion then shows the missing slot.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, up, 10, 0));
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30 && slots.size() < n; i++) {
			v.draw(canvas);
		}
	}

	private static void press(View v) {
		// A down then an up at (1, 1), 10 ms apart, which the views take as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static View day(CalendarView calendar, int index) {
		// The grid is the calendar's second child. Row is index / 7 and column is index % 7, so
		// index 32 is row 4, column 4.
		return ((ViewGroup) ((ViewGroup) calendar.getChildAt(1)).getChildAt(index / 7)).getChildAt(index % 7);
	}

	/** Labels of the day cells drawn in the given colour, in grid order. */
	private static List<String> cells(CalendarView calendar, int color) {
		List<String> texts = new ArrayList<String>();
		// Visits all 42 cells in grid order, six rows of seven.
		for (int i = 0; i < 42; i++) {
			TextView cell = (TextView) day(calendar, i);
			if (cell.getCurrentTextColor() == color) {
				texts.add(cell.getText().toString());
			}
		}
		return texts;
	}

	private static List<String> labels(int days) {
		List<String> labels = new ArrayList<String>();
		for (int d = 1; d <= days; d++) {
			// Labels are two digits, "01" to "09" and then plain numbers, matching the cell texts.
			labels.add(d < 10 ? "0" + d : "" + d);
		}
		return labels;
	}
}
