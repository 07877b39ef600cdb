/*
 * Lays out a flowing set of tag chips beside an add-tag control, with an expand/collapse order
 * button and a horizontal strip of suggested tags. setTags rebuilds every child along with
 * parallel arrays of widths, heights, rectangles and row indexes. prepareLayout measures the chips
 * at their natural size and computes the view height through layoutTags. layoutChildren assigns
 * each chip a rectangle by wrapping rows, and onLayout places it. While not expanded, chips past
 * collapsedRows rows are hidden and the height is capped, and toggleExpanded flips this state.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.sysato.kankan.view.BaseLayoutGroup;

import java.util.Objects;

public class TagsView extends BaseLayoutGroup implements UpdateListener{

	public int viewHeight;
	public int measuredWidth;
	/**
	 * Null until setTags runs; prepareLayout and onMeasure skip the chips while it is null.
	 * tagWidths, tagHeights, tagRects and rowIndexes are indexed in step with it and are sized
	 * together in setTags.
	 */
	private TagItemView[] tagItems;
	public ApiTagsResult.ApiTags[] tags = new ApiTagsResult.ApiTags[0];
	private Rect orderRect;
	private Rect addViewRect;
	private Rect scrollRect;
	public ImageView orderBtn;
	/**
	 * The row of each chip as assigned in layoutChildren, with row 0 being the row beside the add
	 * control.
	 */
	public int[] rowIndexes = new int[0];
	public boolean expanded = false;
	/**
	 * The number of rows shown while not expanded; layoutTags also uses it to cap viewHeight.
	 */
	public int collapsedRows = 3;
	/**
	 * When set, layoutTags fixes the height at two add-control rows plus the order button, and
	 * showGuessTags acts only while it is set.
	 */
	public boolean guessing = false;
	public boolean hasOrderButton = false;
	public int addWidth;
	public int addHeight;
	public int orderBtnWidth;
	public int orderBtnHeight;
	public int[] tagWidths = new int[0];
	public int[] tagHeights = new int[0];
	public Rect[] tagRects = new Rect[0];
	public TagAddView tagAddView;
	public LinearLayout container;
	public HorizontalScrollView scrollView;

	public TagsView(Context context) {
		this(context, null);
	}

	public TagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tag_view, this);
		orderBtn = (ImageView) findViewById(R.id.tagview_order_btn);
		scrollView = (HorizontalScrollView) findViewById(R.id.autoHorizaontal);
		container = (LinearLayout) findViewById(R.id.autoContainer);
		// Every setTags call replaces this with a fresh instance.
		tagAddView = new TagAddView(Objects.requireNonNull(new TagModel()),context);
	}
	
	private void layoutTags() {
		// Repeats the row wrapping of layoutChildren to count the height. The first row starts
		// after the add control's background width, and y starts at one row height so it ends as
		// the bottom of the last row.
		if (tagRects != null) {
			int x = tagAddView.tagBackground.getViewWidth();
			int y = addHeight;
			for (int i = 0; i < tagRects.length; i++) {
				// A chip that does not fit the remaining width starts a new row at x = 0; every
				// row counts as addHeight tall, whatever the chip heights are.
				if (tagWidths[i] + x <= measuredWidth) {
					x += tagWidths[i];
				} else {
					x = 0;
					y += addHeight;
					x += tagWidths[i];
				}
			}
			viewHeight = y;
		}
		if (guessing) {
			// While guessing, the chip rows counted above are discarded.
			viewHeight = addHeight * 2 + orderBtnHeight;
		} else if (expanded) {
			viewHeight = viewHeight + orderBtnHeight;
		} else {
			// The collapsed height is the smaller of the real height and collapsedRows rows. For
			// example, addHeight 40, an order button of 30 and five rows of chips give min(200 +
			// 30, 3 * 40 + 30) = 150.
			int h1 = viewHeight + orderBtnHeight;
			int h2 = addHeight * this.collapsedRows + orderBtnHeight;
			viewHeight = h1 < h2 ? h1 : h2;
		}
	}

	@Override
	public void prepareLayout() {
		// widthSize comes from BaseLayoutGroup and serves as the width the chips may fill.
		measuredWidth = widthSize;
		if (tagItems != null) {
			//add
			tagAddView.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));//得到添加标签View的宽高
			// Measured with UNSPECIFIED specs, so this is the add control's natural size;
			// addHeight then serves as the height of every chip row.
			addWidth = tagAddView.getMeasuredWidth();
			addHeight = tagAddView.getMeasuredHeight();
			// The background animation receives these sizes before layoutTags reads its
			// getViewWidth as the offset of the first row.
			tagAddView.tagBackground.startExpand(addWidth, addHeight, this.widthSize);
			//items
			for (int i = 0; i < tagItems.length; i++) {
				tagItems[i].measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// Natural chip sizes are kept for wrapping and for the exact measuring in
				// onMeasure.
				tagWidths[i] = tagItems[i].getMeasuredWidth();
				tagHeights[i] = tagItems[i].getMeasuredHeight();
			}
		}
		//orderBtn
		orderBtn.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		orderBtnHeight = orderBtn.getMeasuredHeight();
		orderBtnWidth = orderBtn.getMeasuredWidth();

		// Must run last because it reads tagWidths, addHeight and orderBtnHeight set above.
		layoutTags();
	}

	@Override
	public void onStart2() {
		orderBtn.setBackgroundResource(R.drawable.detail_content_more_radio_bg_light);
	}

	@Override
	public void onFinish() {
		orderBtn.setBackgroundResource(R.drawable.detail_content_more_radio_bg_dark);
	}

	public void clearInput(Context context) {
		// Hides every TagItemView child while the add control opens; nothing in this method shows
		// them again.
		for (int i = 0; i < this.getChildCount(); i++) {
			if(getChildAt(i) instanceof TagItemView){
				this.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
		tagAddView.tagAdd.expand();
		tagAddView.tagInput.setText("");
		TagsEditCallback finishCallback = new TagsEditCallback(this,context);
		// Each call installs a new TagsEditCallback bound to this view and the given context.
		tagAddView.tagBackground.setFinishListener(finishCallback);
	}

	@Override
	public void createBounds() {
		// layoutChildren fills these three rectangles, so they must exist before it runs.
		orderRect = new Rect();
		scrollRect = new Rect();
		addViewRect = new Rect();
	}

	@Override
	public void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
		// Uses the same wrapping rule as layoutTags, so the row count matches the height computed
		// there; here y starts at 0 because it is the chip's top edge.
		if (tagRects != null) {
			int x = tagAddView.tagBackground.getViewWidth();
			int y = 0;
			int row = 0;
			for (int i = 0; i < tagRects.length; i++) {
				// Set before the fit check, then overwritten when the chip moves to a new row.
				rowIndexes[i] = row;
				if (tagWidths[i] + x <= measuredWidth) {
					tagRects[i].left = x;
					tagRects[i].right = tagWidths[i] + x;
					tagRects[i].top = y;
					tagRects[i].bottom = tagHeights[i] + y;
					x += tagRects[i].width();
				} else {
					x = 0;
					y += addHeight;
					row++;
					rowIndexes[i] = row;
					tagRects[i].left = x;
					tagRects[i].right = tagWidths[i] + x;
					tagRects[i].top = y;
					tagRects[i].bottom = tagHeights[i] + y;
					x += tagRects[i].width();
				}
			}
		}
		//orderBtn
		orderRect.right = widthSize;
		// The order button sits in the bottom-right corner of the view's current size.
		orderRect.left = orderRect.right - orderBtnWidth;
		orderRect.bottom = heightSize;
		orderRect.top = orderRect.bottom - orderBtnHeight;
		//添加标签View
		addViewRect.left = 0;
		// The add control takes the top-left corner at its natural size.
		addViewRect.right = addWidth;
		addViewRect.top = 0;
		addViewRect.bottom = addHeight;
		//水平scrollview
		scrollRect.left = 0;
		// The suggestion strip starts a quarter row below the add control and is one row tall;
		// with addHeight 40 it spans y 50 to 90.
		scrollRect.top = addViewRect.bottom + addHeight/4;
		scrollRect.right = widthSize;
		scrollRect.bottom = scrollRect.top + addHeight;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// This pass only hides chips past collapsedRows and never shows them; toggleExpanded is
		// what makes them visible again.
		if (tagRects != null) {
			for (int i = 0; i < tagRects.length; i++) {
				tagItems[i].layout(tagRects[i].left, tagRects[i].top, tagRects[i].right, tagRects[i].bottom);
				if (!expanded && rowIndexes[i] >= collapsedRows) {
					tagItems[i].setVisibility(View.INVISIBLE);
				}
			}
		}
		//orderBtn
		orderBtn.layout(orderRect.left, orderRect.top, orderRect.right, orderRect.bottom);
		//滚动条
		scrollView.layout(scrollRect.left, scrollRect.top, scrollRect.right, scrollRect.bottom);
		//添加标签
		tagAddView.layout(addViewRect.left,addViewRect.top,addViewRect.right,addViewRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//scrollview
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(addHeight, MeasureSpec.EXACTLY));
		//orderBtn
		orderBtn.measure(View.MeasureSpec.makeMeasureSpec(orderBtnWidth, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(orderBtnHeight, MeasureSpec.EXACTLY));
		if (tagItems != null) {
			for (int i = 0; i < tagItems.length; i++) {
				tagItems[i].measure(View.MeasureSpec.makeMeasureSpec(tagWidths[i], MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(tagHeights[i], MeasureSpec.EXACTLY));
			}
		}
		// Replaces whatever super.onMeasure set with the width and height from prepareLayout and
		// layoutTags.
		setMeasuredDimension(measuredWidth, viewHeight);
	}

	public void hideInput(Context context, EditText editText) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// After the keyboard is dismissed, the field is disabled and made unfocusable so a touch
		// cannot reopen it; focusInput reverses these three flags.
		editText.setEnabled(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
	}

	public int getViewheight() {
		// Returns the height most recently computed by layoutTags.
		return viewHeight;
	}

	public void focusInput(Context context, EditText editText) {
		editText.setEnabled(true);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		// Focus is requested only after the field is focusable again, since requestFocus fails on
		// an unfocusable view.
		editText.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
	}

	public void toggleExpanded() {
		int i;
		// setTags must have run first, since this iterates tagItems directly. Collapsing hides
		// chips whose row is at or past collapsedRows, and expanding shows every chip.
		if (expanded) {
			for (i = 0; i < tagItems.length; i++) {
				if (rowIndexes[i] >= collapsedRows) {
					tagItems[i].setVisibility(View.INVISIBLE);
				}
			}
			orderBtn.setSelected(false);
		} else {
			for (TagItemView tagItemView : tagItems) {
				tagItemView.setVisibility(View.VISIBLE);
			}
			orderBtn.setSelected(true);
		}
		expanded = !expanded;
		// Removing and re-adding the order button makes it the last child, so it is drawn above
		// the chips.
		removeView(orderBtn);
		addView(orderBtn);
		invalidateLayout();
	}

	public void collapseInput(Context context) {
		tagAddView.tagInput.setHint("");
		tagAddView.tagAdd.collapse();
		tagAddView.tagOk.setVisibility(View.GONE);
		tagAddView.tagBackground.startAnimation();
		// The suggestion container is emptied and detached; showGuessTags only refills it and does
		// not attach it again.
		container.removeAllViews();
		removeView(container);
	}

	public void setTags(String title, Context context, ApiTagsResult.ApiTags[] items, ApiSocketIOUserInfo[] userInfo, View.OnClickListener listener) {
		// A non-null title is prepended as a synthetic tag with id -1 ahead of the items; with no
		// items, the title is dropped too and the list stays empty.
		if (title != null) {
			if (items != null) {
				ApiTagsResult.ApiTags apiTags = new ApiTagsResult.ApiTags();
				apiTags.name = title;
				apiTags.id = -1;
				ApiTagsResult.ApiTags[] apiTags2 = new ApiTagsResult.ApiTags[items.length + 1];
				apiTags2[0] = apiTags;
				for (int i = 0; i < items.length; i++) {
					apiTags2[i + 1] = items[i];
				}
				items = apiTags2;
			} else {
				items = null;
			}
		}
		// Every child is rebuilt, including a new add control; orderBtn and scrollView are
		// re-added last, so they come after the chips.
		this.removeAllViews();
		if (items == null) {
			// A null list becomes empty arrays, so the later loops run zero times.
			this.tagItems = new TagItemView[0];
			items = new ApiTagsResult.ApiTags[0];
			this.rowIndexes = new int[0];
		} else {
			this.tagItems = new TagItemView[items.length];
			this.rowIndexes = new int[items.length];
		}
		this.tags = items;
		this.tagHeights = new int[items.length];
		this.tagWidths = new int[items.length];
		this.tagRects = new Rect[items.length];
		this.tagAddView = new TagAddView(Objects.requireNonNull(new TagModel()),context);
		this.tagAddView.tagInput.setFocusable(false);
		this.addView(this.tagAddView);
		
		for(int i = 0;i<items.length;i++){
			TagItemView item = new TagItemView(Objects.requireNonNull(new TagModel()),context);
			item.nameView.setText(items[i].name);
			item.countView.setText(String.valueOf(items[i].count));
			item.setId(items[i].id);
			item.setOnClickListener(listener);
			// && binds tighter than ||, so the first three chips are hot without a title and the
			// first four with one. With a title, index 0 is the id -1 chip whose background is
			// replaced below, so three real tags are hot either way.
			if (i <= 2 && title == null || i <= 3 && title != null) {
				item.nameView.setBackgroundResource(R.drawable.tagbg_hot);
			}
			// Any tag with id -1, not just the title, hides its count and uses the user
			// background.
			if (items[i].id == -1) {
				item.countView.setVisibility(View.GONE);
				item.nameView.setBackgroundResource(R.drawable.tagbg_user);
			}
			this.tagItems[i] = item;
			addView(item);
			// Each rectangle starts empty and is filled by layoutChildren.
			this.tagRects[i] = new Rect();
		}
		this.addView(this.orderBtn);
		this.addView(this.scrollView);
		this.invalidateLayout();
	}

	public void showGuessTags(Context context, ApiTagsResult.ApiTags[] guessTags, View.OnClickListener listener) {
		// Does nothing unless guessing is set and tags are given. It replaces the previous
		// suggestions with chips in the guess color and background, then shows the scroll strip.
		if ((guessTags != null) && (this.guessing)) {
			container.removeAllViews();
			for (int i = 0; i != guessTags.length; i++) {
				TagItemView item = new TagItemView(Objects.requireNonNull(new TagModel()),context);
				item.nameView.setText(guessTags[i].name);
				item.nameView.setTextColor(getResources().getColor(R.color.tag_guess_color));
				item.nameView.setBackgroundResource(R.drawable.tagbg_guess);
				item.countView.setText(String.valueOf(guessTags[i].count));
				item.countView.setTextColor(getResources().getColor(R.color.tag_guess_color));
				item.setId(guessTags[i].id);
				item.setOnClickListener(listener);
				this.container.addView(item);
			}
			this.scrollView.setVisibility(View.VISIBLE);
		}
	}
}
