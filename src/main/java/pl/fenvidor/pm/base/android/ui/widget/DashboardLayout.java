/*
 * Arranges adapter-built item views in a grid of equal cells and gives the touched or focused item
 * a grow animation that holds, then plays back once the item is unselected. setAdapter creates one
 * child per adapter item, and a data set observer later rebinds or rebuilds them. The views list
 * keeps adapter order for layout, positions and rebinding. One shared DashboardLayoutItemHelper
 * becomes the focus, touch, click and key listener of the children present when inflation finishes
 * or an adapter is set. It keeps pressed, prepressed and clicked flags and posts runnables to this
 * layout, and a click reaches the OnItemClickListener through DelayedClick after the pressed-state
 * duration, only if that view is still current.
 */
package pl.fenvidor.pm.base.android.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardLayout extends android.view.ViewGroup {

	/**
	 * Gap in pixels between cells and around the grid; the selected item also grows by this amount
	 * on each side.
	 */
	private int itemMargin = 10;

	private int cols = 2;

	private int rows = 3;

	/**
	 * Cell size is set by onMeasure and read by onLayout, so layout uses the sizes from the last
	 * measure pass.
	 */
	private int mMaxChildWidth;

	private int mMaxChildHeight;

	private ListAdapter adapter;

	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Created in a field initializer, which runs after the ViewGroup super constructor, so the
	 * helper's constructor can already call getContext().
	 */
	private final DashboardLayoutItemHelper helper = new DashboardLayoutItemHelper();

	/**
	 * Kept in step with the children by the addView and removeAllViews overrides; an index here is
	 * the adapter position.
	 */
	private final List<View> views = new ArrayList<View>();

	public DashboardLayout(Context context) {
		super(context, null);
	}

	public DashboardLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children inflated from XML get the shared helper as their listeners here.
		unregisterListeners();
		registerListeners();
	}

	/**
	 * Cell width divides the width among cols, with itemMargin before, between and after the
	 * cells. On screens other than xlarge the cells are square and the measured height is rows
	 * times cell plus margin.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final Configuration config = getContext().getResources().getConfiguration();
		final boolean screenXlarge = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		double heightAdjust = 1.0;
		// Example: width 480, margin 10 and 2 cols give (480 - 10) / 2 - 10 = 225.
		mMaxChildWidth = (maxWidth - itemMargin) / cols - itemMargin;

		if (screenXlarge == true) {
			mMaxChildHeight = (maxHeight - itemMargin) / rows - itemMargin;
		} else {
			mMaxChildHeight = mMaxChildWidth;
			// heightAdjust scales the resolved height to rows * (cell + margin): with an exact 800
			// height and 3 rows of 225 it is 705 / 800, so the measured height becomes 705.
			heightAdjust = (rows * (mMaxChildHeight + itemMargin)) / (double) View.resolveSize(mMaxChildHeight, heightMeasureSpec);
		}

		int widthMeasureChildSpec = MeasureSpec.makeMeasureSpec(mMaxChildWidth, MeasureSpec.EXACTLY);
		int heightMeasureChildSpec = MeasureSpec.makeMeasureSpec(mMaxChildHeight, MeasureSpec.EXACTLY);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(widthMeasureChildSpec, heightMeasureChildSpec);
			}
		}
		// Under an exact width spec the full width is kept; otherwise resolveSize may return only
		// one cell width.
		setMeasuredDimension(View.resolveSize(mMaxChildWidth, widthMeasureSpec), (int) (View.resolveSize(mMaxChildHeight, heightMeasureSpec) * heightAdjust));
	}

	/**
	 * Spare space is shared out as equal spacers around and between the cells; integer division
	 * leaves any remainder at the right and bottom edges.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int visibleChildrenCount = visibleChildrenCount();

		if (visibleChildrenCount == 0) {
			return;
		}
		int width = r - l;
		int height = b - t;

		// Example: height 705 with three rows of 225 leaves 30, so vspacer is 30 / 4 = 7; width
		// 480 gives hspacer 10, and cell 3 lands at left 245, top 239.
		final int vspacer = (height - rows * mMaxChildHeight) / (rows + 1);
		final int hspacer = (width - cols * mMaxChildWidth) / (cols + 1);

		int cellIndex = 0;
		for (int childIndex = 0; childIndex < views.size(); childIndex++) {
			final View child = views.get(childIndex);
			if (child.getVisibility() != View.GONE) {
				// Cells are filled row by row in adapter order; gone views take no cell.
				int y = cellIndex / cols;
				int x = cellIndex % cols;
				cellIndex++;
				int childLeft = hspacer * (x + 1) + mMaxChildWidth * x;
				int childTop = vspacer * (y + 1) + mMaxChildHeight * y;
				int childRight = childLeft + mMaxChildWidth;
				int childBottom = childTop + mMaxChildHeight;
				child.layout(childLeft, childTop, childRight, childBottom);
			}
		}
	}

	/**
	 * Used only so onLayout can return early when every item is gone.
	 */
	private int visibleChildrenCount() {
		// Policzenie widocznych komponentow
		int visibleChildrenCount = 0;
		for (int V = 0, count = views.size(); V < count; V++) {
			final View v = views.get(V);
			if (v.getVisibility() != View.GONE) {
				visibleChildrenCount++;
			}
		}
		return visibleChildrenCount;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The old adapter's observer is removed before the swap. One view is created per item at this
	 * point; data set changes later rebind these views, or build them again when the count changes.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dateSetObserver);
		}

		// Listeners come off the old children before those children are removed.
		this.unregisterListeners();

		this.removeAllViews();

		this.adapter = adapter;

		if (this.adapter != null) {

			for (int V = 0, count = this.adapter.getCount(); V < count; V++) {
				// With no convertView and no parent, the adapter builds a fresh view for each
				// position.
				View view = this.adapter.getView(V, null, null);
				this.addView(view);
			}

			this.adapter.registerDataSetObserver(dateSetObserver);
		}

		// The new children get the shared helper; children added later through addView alone do
		// not.
		this.registerListeners();

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public Object getItemAtPosition(int position) {
		Object item = null;
		if (adapter != null) {
			item = adapter.getItem(position);
		}
		return item;
	}

	private void unregisterListeners() {
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			View v = this.getChildAt(i);
			v.setOnFocusChangeListener(null);
			v.setOnTouchListener(null);
			v.setOnClickListener(null);
			v.setOnKeyListener(null);
		}
	}

	/**
	 * All children share one helper instance, so its flags describe whichever item was touched or
	 * focused last.
	 */
	private void registerListeners() {
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			View v = this.getChildAt(i);
			v.setOnFocusChangeListener(helper);
			v.setOnTouchListener(helper);
			v.setOnClickListener(helper);
			v.setOnKeyListener(helper);
		}
	}

	/**
	 * Rebinds a view in place by handing it back to the adapter as convertView at its adapter
	 * position; the returned view is ignored, so only changes made to v itself show.
	 */
	private void refreshView(View v) {
		if (adapter != null) {
			int position = views.indexOf(v);
			adapter.getView(position, v, null);
		}
	}

	private void refreshAllViews() {
		if (adapter != null) {
			// A changed item count builds the views again, so removed items go and new ones show.
			if (adapter.getCount() != views.size()) {
				setAdapter(adapter);
				return;
			}
			// With the same count, each view is rebound in place at its own position.
			for (int V = 0, count = views.size(); V < count; V++) {
				adapter.getView(V, views.get(V), null);
			}
		}
	}

	/**
	 * Returns the view last touched or whose focus changed, which need not be selected; null
	 * before any such event.
	 */
	public View getSelectedView() {
		return helper.viewGroup.getCurrView();
	}

	/**
	 * Focus on the item triggers onFocusChange, which selects and animates it; an out-of-range
	 * position makes the list throw IndexOutOfBoundsException.
	 */
	public void setSelection(int position) {
		views.get(position).requestFocus();
	}

	/**
	 * Clears views as well, so the list stays in step with the children.
	 */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		views.clear();
	}

	/**
	 * views keeps adapter order even after bringToFront reorders the children. Layout, positions
	 * and adapter rebinding all use this list. Every addView form, inflation too, ends here.
	 */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		views.add(child);
	}

	public int getItemMargin() {
		return itemMargin;
	}

	/**
	 * These setters only post a redraw; the new value takes effect at the next measure and layout
	 * pass.
	 */
	public void setItemMargin(int itemMargin) {
		if (itemMargin != this.itemMargin) {
			this.itemMargin = itemMargin;
			postInvalidate();
		}
	}

	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		if (cols != this.cols) {
			this.cols = cols;
			postInvalidate();
		}
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		if (rows != this.rows) {
			this.rows = rows;
			postInvalidate();
		}
	}

	/**
	 * A change and an invalidation both rebind or rebuild the item views through refreshAllViews.
	 */
	private final DataSetObserver dateSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			refreshAllViews();
		}

		@Override
		public void onInvalidated() {
			refreshAllViews();
		};
	};

	/**
	 * No-op base, so the listener in selectView needs to override only onAnimationEnd.
	 */
	private class AnimationListenerAdapter implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			// no operation
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// no operation
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// no operation
		}
	}

	/**
	 * Grows an item past each side of its cell, holds it at full size, and shrinks it back after
	 * restore; both parts take their progress from this set's time fields.
	 */
	private class DashboardLayoutAnimationSet extends AnimationSet {

		private long startTime = -1;
		private long currTime;
		private boolean paused;
		private boolean restored;
		private long pauseTime;
		/**
		 * Subtracted from the real frame time to get the time fed to the parts; it freezes time
		 * while paused and jumps it forward on an early restore.
		 */
		private long timeDiff;
		private View view;

		public DashboardLayoutAnimationSet(final View view) {
			super(true);
			this.view = view;
			setStartOffset(0);
			setDuration(300);

			float scaleH = getHorizontalScale(this.view);
			float scaleV = getVerticalScale(this.view);
			float left = getLeft(this.view);
			float top = getTop(this.view);

			// Scales from the top-left corner, so the translation below shifts the item up and
			// left to keep it centred.
			ScaleAnimation scale = new ScaleAnimation(1, scaleH, 1, scaleV) {
				private boolean start;

				private boolean end;

				@Override
				public boolean getTransformation(long currentTime, Transformation outTransformation) {
					return getPartAnimationTransformation(currentTime, outTransformation);
				}

				@Override
				public boolean hasEnded() {
					return end;
				}

				@Override
				public boolean hasStarted() {
					return start;
				}

				private boolean getPartAnimationTransformation(long currentTime, Transformation outTransformation) {
					boolean more = false;
					// getNormalizedTime is the enclosing set's, so progress runs from the set's
					// startTime over its 300 ms duration.
					float normalizedTime = getNormalizedTime(currentTime);

					// After restore, time runs on from 1 to 2 and the interpolator gets 2 - t, so
					// the part plays backwards from its current point to its start.
					if (restored) {
						normalizedTime = Math.min(normalizedTime, 2);
						float interpolatedTime = getInterpolator().getInterpolation(2 - normalizedTime);
						applyTransformation(interpolatedTime, outTransformation);
					} else {
						normalizedTime = Math.min(normalizedTime, 1);
						float interpolatedTime = getInterpolator().getInterpolation(normalizedTime);
						applyTransformation(interpolatedTime, outTransformation);
					}

					// Only the restored branch can reach 2, so neither part ends, and the set
					// cannot end, while the item stays selected.
					end = normalizedTime == 2.0F;
					start = true;
					more = !end;
					return more;
				}
			};
			scale.setDuration(getDuration());
			addAnimation(scale);

			TranslateAnimation trans = new TranslateAnimation(0, left, 0, top) {

				private boolean start;

				private boolean end;

				@Override
				public boolean getTransformation(long currentTime, Transformation outTransformation) {
					return getPartAnimationTransformation(currentTime, outTransformation);
				}

				@Override
				public boolean hasEnded() {
					return end;
				}

				@Override
				public boolean hasStarted() {
					return start;
				}

				private boolean getPartAnimationTransformation(long currentTime, Transformation outTransformation) {
					boolean more = false;
					float normalizedTime = getNormalizedTime(currentTime);

					if (restored) {
						normalizedTime = Math.min(normalizedTime, 2);
						float interpolatedTime = getInterpolator().getInterpolation(2 - normalizedTime);
						applyTransformation(interpolatedTime, outTransformation);
					} else {
						normalizedTime = Math.min(normalizedTime, 1);
						float interpolatedTime = getInterpolator().getInterpolation(normalizedTime);
						applyTransformation(interpolatedTime, outTransformation);
					}

					end = normalizedTime == 2.0F;
					start = true;
					more = !end;
					return more;
				}

			};
			trans.setDuration(getDuration());
			addAnimation(trans);
		}

		/**
		 * Records the real time and starts the clock on the first frame; once growth reaches its
		 * end with no restore yet, it pauses.
		 */
		@Override
		public boolean getTransformation(long currentTime, Transformation outTransformation) {
			currTime = currentTime;
			if (startTime == -1) {
				startTime = currTime;
			}
			if (paused) {
				timeDiff = currTime - pauseTime;
			}

			float normalizedTime = getNormalizedTime(currentTime);
			if (!restored && normalizedTime >= 1.0F && !paused) {
				pause();
			}

			// While paused, timeDiff equals currTime - pauseTime, so usedTime stays at pauseTime
			// and the item holds its full size.
			long usedTime = currTime - timeDiff;
			return super.getTransformation(usedTime, outTransformation);
		}

		private float getNormalizedTime(long currentTime) {
			return ((float) (currentTime - startTime)) / ((float) getDuration());
		}

		private float getHorizontalScale(View view) {
			return getScale(view);
		}

		private float getVerticalScale(View view) {
			return getScale(view);
		}

		/**
		 * Takes the smaller ratio, so the item grows by at most itemMargin per side; 225 by 225
		 * with margin 10 scales by 245 / 225, about 1.089.
		 */
		private float getScale(View view) {
			int marginX2 = itemMargin * 2;
			float newWidth = view.getWidth() + marginX2;

			float scaleH = ((float) newWidth) / ((float) view.getWidth());
			float newHeight = view.getHeight() + marginX2;

			float scaleV = ((float) newHeight) / ((float) view.getHeight());
			return Math.min(scaleH, scaleV);
		}

		/**
		 * Half the extra width, negated: 225 * 0.089 / 2 gives about -10, which keeps the scaled
		 * item centred.
		 */
		private float getLeft(View view) {
			float scale = getHorizontalScale(view);
			float position = 1.0F;
			float scaleValues = (scale - 1.0F) * position / 2;
			return (-view.getWidth() * scaleValues);
		}

		private float getTop(View view) {
			float scale = getVerticalScale(view);
			float position = 1.0F;
			float scaleValues = (scale - 1.0F) * position / 2;
			return (-view.getHeight() * scaleValues);
		}

		public void pause() {
			paused = true;
			pauseTime = currTime - timeDiff;
		}

		/**
		 * Reverses from the present point: after a pause it resumes from the held time; during
		 * growth it jumps time ahead by twice the time left. Example: at 100 of 300 ms, timeDiff
		 * drops by 400, the parts see 500 / 300, about 1.67, and 2 - 1.67 = 0.33 matches the 100
		 * ms reached.
		 */
		public void restore() {
			if (paused) {
				paused = false;
			} else {
				long timePassed = currTime - startTime;
				long timeToEnd = getDuration() - timePassed;
				long timeFromPlayEnd = 2 * timeToEnd;
				timeDiff -= timeFromPlayEnd;
			}
			restored = true;
		}

	}

	/**
	 * Reports the click with a null parent and id 0, then clears the helper's pending reference.
	 */
	private class DelayedClick implements Runnable {

		private final View view;

		public DelayedClick(View view) {
			super();
			this.view = view;
		}

		@Override
		public void run() {
			// Skips the report if another item became current in the meantime.
			if (view == helper.viewGroup.getCurrView()) {
				int position = views.indexOf(view);
				onItemClickListener.onItemClick(null, view, position, 0);
			}
			helper.delayedClick = null;
		}
	}

	/**
	 * A single listener for all items that turns touch, focus, key and click events into select
	 * and unselect calls and decides when a click is reported.
	 */
	private class DashboardLayoutItemHelper implements OnFocusChangeListener, OnTouchListener, OnClickListener, OnKeyListener {

		private final ViewGroup viewGroup = new ViewGroup();

		/**
		 * Pending click runnable; at most one is posted, and any touch event removes it.
		 */
		private DelayedClick delayedClick;

		private boolean prepressed;

		private boolean pressed;

		private SetPressedState pendingCheckForTap;

		private final int touchSlop;

		/**
		 * Marks a click that waits for the shrink animation to end before it is posted.
		 */
		private boolean clicked;

		private UnsetPressedState unsetPressedState;

		/**
		 * Tracks the current view and the selected items with their running animations.
		 */
		private class ViewGroup {

			private View currView;

			private final List<View> currViews = new ArrayList<View>();

			private final Map<View, DashboardLayoutAnimationSet> animations = new HashMap<View, DashboardLayoutAnimationSet>();

			public View getCurrView() {
				return currView;
			}

			public void setCurrView(View currView) {
				this.currView = currView;
			}

			public void refreshDrawableState(View view, boolean focus) {
				if (focus == true) {
					selectView(view);
				} else {
					unselectView(view);
				}
			}

			private void selectView(final View view) {
				if (currViews.contains(view) == false) {
					// Iterates over a copy because unselectView removes entries from currViews.
					List<View> unselected = new ArrayList<View>(currViews);

					for (View uv : unselected) {
						unselectView(uv);
					}

					// Drawn last, so the grown item overlaps its neighbours.
					view.bringToFront();
					DashboardLayoutAnimationSet animationSet = new DashboardLayoutAnimationSet(view);
					view.startAnimation(animationSet);

					// Runs when the shrink after restore finishes: a waiting click is posted, then
					// the animation and its map entry are dropped.
					animationSet.setAnimationListener(new AnimationListenerAdapter() {
						@Override
						public void onAnimationEnd(Animation animation) {
							if (clicked == true) {
								clicked = false;
								performDelayedClick();
							}
							view.setAnimation(null);
							animations.remove(view);
						}
					});
					animations.put(view, animationSet);
					view.setSelected(true);
					// Lets the adapter rebind the item for its new selected state.
					refreshView(view);
					currViews.add(view);
				}
			}

			private void unselectView(View view) {
				if (currViews.contains(view) == true) {
					if (animations.get(view) != null) {
						// Starts the shrink; the map entry goes when the animation ends.
						animations.get(view).restore();
					}
					view.setSelected(false);
					refreshView(view);
					currViews.remove(view);
				}
			}
		}

		/**
		 * Posted on ACTION_DOWN; it turns prepressed into pressed and selects the item.
		 */
		private class SetPressedState implements Runnable {
			private View view;

			public void run() {
				prepressed = false;
				pressed = true;
				viewGroup.refreshDrawableState(view, pressed);
			}
		}

		/**
		 * Posted on ACTION_UP while pressed; unselecting the item starts the shrink.
		 */
		private final class UnsetPressedState implements Runnable {
			private View view;

			public void run() {
				pressed = false;
				viewGroup.refreshDrawableState(view, pressed);
			}
		}

		public DashboardLayoutItemHelper() {
			ViewConfiguration configuration = ViewConfiguration.get(getContext());
			touchSlop = configuration.getScaledTouchSlop();
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handled = false;

			// Every ENTER key event, down or up, goes through onClick; other keys are left to the
			// view.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				onClick(v);
				handled = true;
			}
			return handled;
		}

		@Override
		public void onClick(View v) {
			// Ignored without a listener, or while a click is already waiting.
			if (onItemClickListener != null && clicked == false) {
				// A pressed item, such as a focused one, must shrink first, so actionUp defers the
				// click until the animation ends; otherwise the delayed click is posted at once.
				if (pressed == true) {
					actionUp();
				} else {
					performDelayedClick();
				}
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus selects the item and losing it unselects it, with pressed following
			// focus.
			viewGroup.setCurrView(v);
			pressed = hasFocus;
			viewGroup.refreshDrawableState(viewGroup.getCurrView(), pressed);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;

			// Every touch event clears a waiting click and cancels a posted one.
			clicked = false;

			if (delayedClick != null) {
				DashboardLayout.this.removeCallbacks(delayedClick);
				delayedClick = null;
			}

			viewGroup.setCurrView(v);
			final int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				handled = actionDown();
				break;

			case MotionEvent.ACTION_UP:
				handled = actionUp();
				break;

			case MotionEvent.ACTION_CANCEL:
				handled = actionCancel();
				break;

			case MotionEvent.ACTION_MOVE:
				handled = actionMove(event);
				break;
			}
			return handled;
		}

		private boolean actionDown() {
			// Consumes the event only when the item has nothing focusable, leaving focusable items
			// to their own touch handling.
			final boolean handled = !viewGroup.getCurrView().hasFocusable();
			if (pressed || clicked || prepressed) {
				// do nothing; already processed
			} else {
				prepressed = true;
				if (pendingCheckForTap == null) {
					pendingCheckForTap = new SetPressedState();
				}
				pendingCheckForTap.view = viewGroup.getCurrView();
				// Posted rather than run here, so removeTapCallback on ACTION_UP can still cancel
				// it if it has not run yet.
				DashboardLayout.this.postDelayed(pendingCheckForTap, 0);
			}
			return handled;
		}

		private boolean actionUp() {
			boolean handled = viewGroup.getCurrView().hasFocusable() == false;
			removeTapCallback();
			if (pressed) {
				boolean handledFocus = false;
				// A focusable item that is not yet focused takes focus first; if it gets focus,
				// this tap only focuses it and no click is queued.
				if (viewGroup.getCurrView().isFocusable() && viewGroup.getCurrView().isFocusableInTouchMode() && !viewGroup.getCurrView().isFocused()) {
					handledFocus = viewGroup.getCurrView().requestFocus();
				}
				if (handledFocus == false && onItemClickListener != null) {
					clicked = true;
				}
				if (unsetPressedState == null) {
					unsetPressedState = new UnsetPressedState();
				}
				unsetPressedState.view = viewGroup.getCurrView();
				// The clicked flag makes the end of the shrink post the delayed click.
				DashboardLayout.this.post(unsetPressedState);
			} else if (prepressed) {
				// The up came before SetPressedState ran: performClick reaches this helper's
				// onClick, which posts the delayed click at once because pressed is false.
				viewGroup.getCurrView().performClick();
				prepressed = false;
			}
			return handled;
		}

		private boolean actionMove(MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Moving beyond the item plus touchSlop while pressed cancels the press and unselects
			// the item; the event is never consumed.
			if (isOutOfSlop(x, y) == true && pressed == true) {
				pressed = false;
				actionCancel();
			}
			return false;
		}

		private boolean actionCancel() {
			prepressed = false;
			final boolean handled = viewGroup.getCurrView().hasFocusable() == false;
			pressed = false;
			viewGroup.refreshDrawableState(viewGroup.getCurrView(), pressed);
			return handled;
		}

		private boolean isOutOfSlop(int x, int y) {
			int slop = touchSlop;
			// Coordinates are local to the item: with width 225 and slop 16, x from -16 to 240
			// stays inside.
			return x < 0 - slop || x >= viewGroup.getCurrView().getWidth() + slop || y < 0 - slop || y >= viewGroup.getCurrView().getHeight() + slop;
		}

		private void performDelayedClick() {
			// A request made while one is pending is dropped; the view is whichever one is current
			// at posting time.
			if (delayedClick == null) {
				delayedClick = new DelayedClick(viewGroup.getCurrView());
				DashboardLayout.this.postDelayed(delayedClick, ViewConfiguration.getPressedStateDuration());
			}
		}

		private void removeTapCallback() {
			// Drops a SetPressedState that has not run yet, so an early up never selects the item.
			if (pendingCheckForTap != null) {
				DashboardLayout.this.removeCallbacks(pendingCheckForTap);
			}
		}
	}
}
