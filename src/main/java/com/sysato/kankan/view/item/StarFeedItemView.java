/*
 * Lays out a feed row with a user header on the left and a vipIcon straddling the header's bottom
 * edge. Beside the header are a name and one line of text, with a time label at the top right and
 * an arrow that the constructor hides. prepareLayout measures the header, vipIcon, arrow and time
 * at their natural sizes, derives the text sizes from the remaining space, and sets the row height
 * from the header. layoutChildren turns those numbers into Rects allocated by createBounds, and
 * onMeasure and onLayout then apply them. onStart2 and onFinish switch text colors and the arrow
 * image between light and dark resources.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.user.UserHeaderView;

public class StarFeedItemView extends BaseLayoutGroup implements UpdateListener {
    
    /**
     * Child bounds filled by layoutChildren; they are null until createBounds runs.
     */
    private Rect headerRect;
    private Rect nameRect;
    private Rect vipRect;
    private Rect line1Rect;
    private Rect arrowRect;
    private Rect timeRect;
    
    public UserHeaderView headerView;
    public TextView nameText;
    public TextView line1Text;
    public ImageView arrowIcon;
    public TextView timeText;
    public ImageView vipIcon;
    
    /**
     * Pixel sizes set in prepareLayout; nameWidth and line1Width end up as measured text widths,
     * not as the space available to them.
     */
    private int itemPadding;
    private int timeWidth;
    private int timeHeight;
    private int vipWidth;
    private int vipHeight;
    private int arrowWidth;
    private int arrowHeight;
    private int nameWidth;
    private int nameHeight;
    private int line1Width;
    private int line1Height;
    private int headerWidth;
    private int headerHeight;
    private int itemHeight;
    
    /**
     * Inflates the row and caches the six children; the arrow is set to GONE here, yet it is still
     * measured and given bounds in the methods below.
     */
    public StarFeedItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_star_feed_item, this);
        
        headerView = (UserHeaderView) findViewById(R.id.header);
        nameText = (TextView) findViewById(R.id.name);
        line1Text = (TextView) findViewById(R.id.line1);
        arrowIcon = (ImageView) findViewById(R.id.arrow);
        timeText = (TextView) findViewById(R.id.time);
        vipIcon = (ImageView) findViewById(R.id.viptag);
        arrowIcon.setVisibility(View.GONE);
    }

    @Override
    public void prepareLayout() {
        
        itemPadding = paddingMiddle;
        
        // The header and vipIcon are measured with UNSPECIFIED specs so they report their natural
        // size, which then drives the row height and the text column's left edge.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        vipIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        vipWidth = vipIcon.getMeasuredWidth();
        vipHeight = vipIcon.getMeasuredHeight();
        
        // The row height is the header plus one padding above and below; a 100 pixel header with
        // padding 10 gives 120.
        itemHeight = headerHeight + itemPadding * 2;
        
        // The arrow and time are measured AT_MOST widthSize, so their natural size is capped at
        // the row width.
        arrowIcon.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
        arrowWidth = arrowIcon.getMeasuredWidth();
        arrowHeight = arrowIcon.getMeasuredHeight();
        
        timeText.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        timeWidth = timeText.getMeasuredWidth();
        timeHeight = timeText.getMeasuredHeight();
        
        //****** text section start  ********//
        nameWidth = widthSize - timeWidth - headerWidth - itemPadding * 6;
        // The name and line1 each take half of the header height less two paddings: 100 - 20 = 80,
        // split into 40 each.
        nameHeight = (headerHeight - itemPadding * 2) / 2;
        // nameWidth first holds a cap of widthSize minus time, header and six paddings, e.g. 500 -
        // 60 - 100 - 60 = 280. AT_MOST lets the text come in narrower, and the next line keeps the
        // measured width instead of the cap.
        nameText.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
        nameWidth = nameText.getMeasuredWidth();
        
        // line1 is measured with no width cap, so its width is the text's natural width; its
        // height is copied from the name rather than measured.
        line1Text.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        line1Width = line1Text.getMeasuredWidth();
        line1Height = nameHeight;
        //****** text section end  ********//
    }

    /**
     * Positions are computed in this view's coordinates from the sizes set in prepareLayout; the
     * l, t, r, b arguments are ignored.
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        
        headerRect.left = itemPadding;
        headerRect.right = headerRect.left + headerWidth;
        // Centres the header vertically; since itemHeight is the header plus two paddings, the top
        // always lands exactly on itemPadding.
        headerRect.top = (itemHeight - headerHeight) / 2;
        headerRect.bottom = headerRect.top + headerHeight;
        
        // time
        timeRect.right = widthSize - itemPadding;
        // The time is anchored right: its right edge sits one padding in from widthSize, its left
        // edge follows from the measured width, and its top is at the top padding.
        timeRect.left = timeRect.right - timeWidth;
        timeRect.top = itemPadding;
        timeRect.bottom = timeRect.top + timeHeight;
        
        // name
        nameRect.left = headerRect.right + itemPadding * 2;
        // The name starts two paddings past the header and one padding below the header's top; in
        // the example left = 10 + 100 + 20 = 130, top = 20 and bottom = 60.
        nameRect.right = nameRect.left + nameWidth;
        nameRect.top = headerRect.top + itemPadding;
        nameRect.bottom = nameRect.top + nameHeight;
        
        // line1
        line1Rect.left = nameRect.left;
        line1Rect.right = line1Rect.left + line1Width;
        // line1 sits directly under the name with the same height, ending at 100 in the example,
        // one padding above the header bottom of 110.
        line1Rect.top = nameRect.bottom;
        line1Rect.bottom = line1Rect.top + line1Height;
        
        // arrow 
        arrowRect.right = widthSize - arrowWidth;
        // The arrow's right edge is one arrow width in from widthSize, and it spans the full row
        // height from 0 to itemHeight rather than its measured height.
        arrowRect.left = arrowRect.right - arrowWidth;
        arrowRect.top = 0;
        arrowRect.bottom = itemHeight;
        
        // vipIcon is centred horizontally on the header and straddles its bottom edge, half above
        // and half below; a 20 pixel icon under a header ending at 110 spans 100 to 120.
        vipRect.left = headerRect.left + headerWidth / 2 - vipWidth / 2;
        vipRect.right = vipRect.left + vipWidth;
        vipRect.top = headerRect.bottom - vipHeight / 2;
        vipRect.bottom = vipRect.top + vipHeight;
    }
    
    /**
     * Applies the light resources to the text colors and the arrow image; the header and vipIcon
     * are not touched.
     */
    @Override
    public void onStart2() {
        nameText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        line1Text.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        arrowIcon.setImageResource(R.drawable.item_arrow_light);
        timeText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
    }

    /**
     * Applies the dark counterparts of the same four resources.
     */
    @Override
    public void onFinish() {
        timeText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        nameText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        line1Text.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        arrowIcon.setImageResource(R.drawable.item_arrow_dark);
    }

    /**
     * Allocates the six Rects that layoutChildren fills in place; this must run before the first
     * layoutChildren call.
     */
    @Override
    public void createBounds() {
        headerRect = new Rect();
        nameRect = new Rect();
        line1Rect = new Rect();
        arrowRect = new Rect();
        timeRect = new Rect();
        vipRect = new Rect();
    }

    /**
     * Applies the Rects after the superclass call so these child positions are the ones that
     * remain; the arrow is laid out even while it is GONE.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        headerView.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
        nameText.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
        line1Text.layout(line1Rect.left, line1Rect.top, line1Rect.right, line1Rect.bottom);
        arrowIcon.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
        timeText.layout(timeRect.left, timeRect.top, timeRect.right, timeRect.bottom);
        vipIcon.layout(vipRect.left, vipRect.top, vipRect.right, vipRect.bottom);
    }

    /**
     * Re-measures every child at EXACTLY its stored size so the measured sizes match the Rects,
     * then reports widthSize by itemHeight, overriding the superclass result.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headerView.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        nameText.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
        line1Text.measure(MeasureSpec.makeMeasureSpec(line1Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(line1Height, MeasureSpec.EXACTLY));
        arrowIcon.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
        timeText.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));
        vipIcon.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, itemHeight);
    }
}
