/*
 * Lays out a list row with an avatar at the left, a name above two text lines beside it, and an
 * arrow at the right edge. prepareLayout measures the avatar and arrow loosely and derives every
 * child size from the inherited widthSize and paddingMiddle, storing them in fields.
 * layoutChildren turns those sizes into Rects, and onLayout places the children at them. onMeasure
 * re-measures each child exactly at the stored sizes. The Rects stay null until createBounds runs,
 * so it must run before layoutChildren. onStart2 and onFinish switch the text colours and arrow
 * image between light and dark.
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
import com.sysato.kankan.view.user.UserHeaderView;

public class StarItemView extends BaseLayoutGroup implements UpdateListener {

    public UserHeaderView headerView;
    public TextView nameView;
    public TextView line1View;
    public TextView line2View;
    public ImageView arrowView;
    private Rect headerRect;
    private Rect nameRect;
    private Rect line1Rect;
    private Rect line2Rect;
    private Rect arrowRect;
    private int itemHeight;
    private int spacing;
    private int headerSize;
    private int headerWidth, headerHeight;
    private int nameWidth, nameHeight;
    private int line1Width, line1Height;
    private int line2Width, line2Height;
    private int arrowWidth;
    private int arrowHeight;

    public StarItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_star_item, this);

        headerView = (UserHeaderView) findViewById(R.id.header);
        nameView = (TextView) findViewById(R.id.name);
        line1View = (TextView) findViewById(R.id.line1);
        line2View = (TextView) findViewById(R.id.line2);
        arrowView = (ImageView) findViewById(R.id.arrow);
    }

    @Override
    public void prepareLayout() {
        spacing = paddingMiddle;
        // headerSize is the nominal avatar size, and the vertical layout of both text halves is
        // built from it rather than from the measured avatar.
        headerSize = getResources().getDimensionPixelSize(R.dimen.video_post_height);
        headerView.measure(MeasureSpec.makeMeasureSpec(headerSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(headerSize, MeasureSpec.AT_MOST));
        headerHeight = headerView.getMeasuredHeight();
        // The avatar is kept square by taking its measured height as its width; AT_MOST caps both
        // at headerSize.
        headerWidth = headerHeight;
        arrowView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
        arrowWidth = arrowView.getMeasuredWidth();
        arrowHeight = arrowView.getMeasuredHeight();
        // This is only an upper bound for the name: 720 wide minus 5 spacings of 8, an avatar of
        // 120 and an arrow of 30 leaves 530. The measure below then replaces it with the name's
        // own measured width, which may be smaller.
        nameWidth = widthSize - spacing * 5 - headerWidth - arrowWidth;
        nameView.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        nameWidth = nameView.getMeasuredWidth();
        nameHeight = nameView.getMeasuredHeight();
        // The line widths come from the avatar width, like the name's upper bound. With width 720,
        // avatar 120, arrow 30 and spacing 8, each line is 530.
        line1Width = widthSize - headerWidth - arrowWidth - spacing * 5;
        // Each text line is a quarter of the avatar height less two spacings: (120 - 16) / 4 = 26,
        // so the two lines fill 52 px of the lower half.
        line1Height = (headerSize - spacing * 2) / 4;
        line2Width = line1Width;
        line2Height = line1Height;
        // The row height is the avatar plus one spacing above and one below: 120 + 16 = 136.
        itemHeight = headerSize + spacing * 2;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        headerRect.left = spacing;
        headerRect.right = headerRect.left + headerWidth;
        // Centres the measured avatar vertically, so a 120 px avatar in a 136 px row starts at 8.
        headerRect.top = (itemHeight - headerHeight) / 2;
        headerRect.bottom = headerRect.top + headerHeight;
        // The text column starts two spacings right of the avatar: 8 + 120 + 16 = 144.
        nameRect.left = headerRect.right + spacing * 2;
        nameRect.right = nameRect.left + nameWidth;
        // Centres the name in the upper half of headerSize and pushes it down by half a spacing. A
        // 30 px name gets 4 + (60 - 30) / 2 = 19.
        nameRect.top = spacing / 2 + (headerSize / 2 - nameHeight) / 2;
        nameRect.bottom = nameRect.top + nameHeight;
        line1Rect.left = nameRect.left;
        line1Rect.right = line1Rect.left + line1Width;
        line1Rect.top = spacing + headerSize / 2;
        line1Rect.bottom = line1Rect.top + line1Height;
        line2Rect.left = line1Rect.left;
        line2Rect.right = line2Rect.left + line2Width;
        line2Rect.top = line1Rect.bottom;
        line2Rect.bottom = line2Rect.top + line2Height;
        // The arrow sits one spacing in from the right edge and its box spans the full row height.
        arrowRect.right = widthSize - spacing;
        arrowRect.left = arrowRect.right - arrowWidth;
        arrowRect.top = 0;
        arrowRect.bottom = itemHeight;
    }

    @Override
    public void onStart2() {
        nameView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        line1View.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        line2View.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        arrowView.setImageResource(R.drawable.item_arrow_light);
    }

    @Override
    public void onFinish() {
        nameView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        line1View.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        line2View.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        arrowView.setImageResource(R.drawable.item_arrow_dark);
    }

    @Override
    public void createBounds() {
        headerRect = new Rect();
        nameRect = new Rect();
        line1Rect = new Rect();
        line2Rect = new Rect();
        arrowRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The children are placed at the Rects that layoutChildren filled.
        headerView.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
        nameView.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
        line1View.layout(line1Rect.left, line1Rect.top, line1Rect.right, line1Rect.bottom);
        line2View.layout(line2Rect.left, line2Rect.top, line2Rect.right, line2Rect.bottom);
        arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, and then each child is measured exactly at the sizes from
        // prepareLayout so that its measured size matches the box it gets in onLayout. The final
        // setMeasuredDimension overrides the size from super, and the row height ignores
        // heightMeasureSpec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headerView.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        nameView.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
        line1View.measure(MeasureSpec.makeMeasureSpec(line1Width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(line1Height, MeasureSpec.EXACTLY));
        line2View.measure(MeasureSpec.makeMeasureSpec(line2Width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(line2Height, MeasureSpec.EXACTLY));
        arrowView.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, itemHeight);
    }

}
