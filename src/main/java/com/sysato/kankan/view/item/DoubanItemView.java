/*
 * Lays out a list row with an author avatar, author name and rating stacked in a left column, and
 * a title with a summary beneath it on the right, placing each child at explicit coordinates.
 * prepareLayout derives every size from the inherited widthSize and paddingMiddle. createBounds
 * allocates one Rect per child, and layoutChildren fills those Rects. onMeasure and onLayout then
 * apply the stored sizes and Rects to the children, so the Rects must exist before layoutChildren
 * runs and the sizes must be computed before onMeasure. onStart2 and onFinish switch the text
 * colors between light and dark color state lists.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class DoubanItemView extends BaseLayoutGroup implements UpdateListener {
    
    /**
     * Child bounds in this view's own coordinates; they are null until createBounds runs, so
     * layoutChildren depends on createBounds being called first.
     */
    private Rect authorIconRect;
    private Rect authorNameRect;
    private Rect rateRect;
    private Rect titleRect;
    private Rect summaryRect;
    
    public ImageView authorIcon;
    public TextView authorNameText;
    public TextView rateText;
    public TextView titleText;
    public TextView summaryText;
    
    /**
     * Pixel sizes written by prepareLayout and read back by onMeasure and layoutChildren; they
     * stay zero until prepareLayout has run.
     */
    private int itemPadding;
    private int authorIconSize;
    private int authorIconHeight;
    private int authorNameWidth;
    private int authorNameHeight;
    private int rateWidth;
    private int rateHeight;
    private int titleWidth;
    private int titleHeight;
    private int summaryWidth;
    private int summaryHeight;
    private int itemHeight;
    
    /**
     * Inflates the row layout into this group and keeps references to the five children, so the
     * measuring and layout code can reach them directly.
     */
    public DoubanItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.douban_item, this);
        
        authorIcon = (ImageView) findViewById(R.id.author_icon);
        authorNameText = (TextView) findViewById(R.id.author_name);
        rateText = (TextView) findViewById(R.id.rate);
        titleText = (TextView) findViewById(R.id.title);
        summaryText = (TextView) findViewById(R.id.summary);
    }

    @Override
    public void prepareLayout() {
        
        itemPadding = paddingMiddle;
        // The avatar is a square one fifth of the available width, and the name and rating reuse
        // that width so the left column lines up; for widthSize 500 the column is 100 pixels wide.
        authorIconSize = widthSize / 5;
        authorIconHeight = authorIconSize;
        authorNameWidth = authorIconSize;
        // The name is measured at that fixed width with unbounded height, so its height follows
        // the wrapped text; onMeasure later enforces that height exactly.
        authorNameText.measure(MeasureSpec.makeMeasureSpec(authorNameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        authorNameHeight = authorNameText.getMeasuredHeight();
        
        rateWidth = authorIconSize;
        rateText.measure(MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        rateHeight = rateText.getMeasuredHeight();
        
        // The title gets the width left after the avatar column and three paddings (left edge,
        // gap, right edge); with widthSize 500 and padding 10 that is 500 - 30 - 100 = 370.
        titleWidth = widthSize - itemPadding * 3 - authorIconSize;
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        titleHeight = titleText.getMeasuredHeight();
        
        // Row height stacks avatar, name and title plus top and bottom padding; with avatar 100,
        // name 30 and title 40 at padding 10 the row is 190 pixels.
        itemHeight = authorIconHeight + authorNameHeight + titleHeight + itemPadding * 2;
        
        // The summary matches the title width so both right edges meet at widthSize minus padding;
        // with the row above, its height comes out 190 - 40 - 20 = 130, which equals avatar plus
        // name height.
        summaryWidth = titleWidth;
        // The summary fills the rest of the row below the title, down to the bottom padding.
        summaryHeight = itemHeight - titleHeight - itemPadding * 2;
    }

    /**
     * Each Rect is built from the previous one, so the left column stacks downward from the top
     * padding. The l, t, r, b arguments are not used; all positions are relative to this view's
     * own origin.
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        
        // author
        authorIconRect.left = itemPadding;
        authorIconRect.right = authorIconRect.left + authorIconSize;
        authorIconRect.top = itemPadding;
        authorIconRect.bottom = authorIconRect.top + authorIconHeight;
        
        // author name
        authorNameRect.left = authorIconRect.left;
        authorNameRect.right = authorNameRect.left + authorNameWidth;
        // The name sits directly under the avatar with no gap; in the example it spans 110 to 140.
        authorNameRect.top = authorIconRect.bottom;
        authorNameRect.bottom = authorNameRect.top + authorNameHeight;
        
        // rate
        rateRect.left = authorNameRect.left;
        rateRect.right = rateRect.left + rateWidth;
        // The rating follows immediately below the name, starting at 140 in the example.
        rateRect.top = authorNameRect.bottom;
        rateRect.bottom = rateRect.top + rateHeight;
        
        // title
        titleRect.left = authorIconRect.right + itemPadding;
        titleRect.right = titleRect.left + titleWidth;
        // The title column begins one padding past the avatar's right edge, 120 in the example,
        // and shares the avatar's top.
        titleRect.top = authorIconRect.top;
        titleRect.bottom = titleRect.top + titleHeight;
        
        // summary
        summaryRect.left = titleRect.left;
        summaryRect.right = summaryRect.left + summaryWidth;
        summaryRect.top = titleRect.bottom;
        // The summary starts at itemPadding plus titleHeight and runs to itemHeight minus
        // itemPadding, so its bottom stays inside the row.
        summaryRect.bottom = summaryRect.top + summaryHeight;
    }
    
    /**
     * Switches every text child to the light color state lists; the avatar image is left
     * unchanged.
     */
    @Override
    public void onStart2() {
        titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        summaryText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        authorNameText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        rateText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
    }

    /**
     * Applies the dark color state lists to the same four text views.
     */
    @Override
    public void onFinish() {
        titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        summaryText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        authorNameText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        rateText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
    }

    /**
     * Allocates the Rects that layoutChildren mutates in place; calling it again resets every
     * bound to zero until layoutChildren runs once more.
     */
    @Override
    public void createBounds() {
        authorIconRect = new Rect();
        authorNameRect = new Rect();
        rateRect = new Rect();
        titleRect = new Rect();
        summaryRect = new Rect();
    }

    /**
     * Places each child at the Rect from layoutChildren after the superclass call, so these
     * positions replace any set by that call.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        authorIcon.layout(authorIconRect.left, authorIconRect.top, authorIconRect.right, authorIconRect.bottom);
        authorNameText.layout(authorNameRect.left, authorNameRect.top, authorNameRect.right, authorNameRect.bottom);
        rateText.layout(rateRect.left, rateRect.top, rateRect.right, rateRect.bottom);
        titleText.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        summaryText.layout(summaryRect.left, summaryRect.top, summaryRect.right, summaryRect.bottom);
    }

    /**
     * Forces every child to exactly the size stored by prepareLayout, then reports widthSize by
     * itemHeight regardless of the incoming specs; because setMeasuredDimension comes last, it
     * replaces whatever the superclass call recorded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        authorIcon.measure(MeasureSpec.makeMeasureSpec(authorIconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(authorIconHeight, MeasureSpec.EXACTLY));
        authorNameText.measure(MeasureSpec.makeMeasureSpec(authorNameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(authorNameHeight, MeasureSpec.EXACTLY));
        rateText.measure(MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rateHeight, MeasureSpec.EXACTLY));
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        summaryText.measure(MeasureSpec.makeMeasureSpec(summaryWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(summaryHeight, MeasureSpec.EXACTLY));
        
        setMeasuredDimension(widthSize, itemHeight);
    }
}
