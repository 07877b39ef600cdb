/*
 * Lays out a square user avatar with a VIP badge centred across its bottom edge. prepareLayout
 * sizes the avatar from the screen and the badge from its own natural size. createBounds allocates
 * the two rectangles, and layoutChildren fills them. onMeasure and onLayout apply those sizes and
 * rectangles to the children.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.user.UserHeaderView;

public class TagUserHeadView extends BaseLayoutGroup {
    public UserHeaderView header;
    public ImageView vipTag;

    private Rect headerBounds;
    private Rect vipBounds;

    private int vipWidth;
    private int vipHeight;

    private int itemSize;

    public TagUserHeadView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tag_user_head_view, this);
        header = (UserHeaderView) findViewById(R.id.header);
        vipTag = (ImageView) findViewById(R.id.viptag);
    }

    @Override
    public void prepareLayout() {
        // The avatar is a seventh of the shorter screen side, so a 1080x1920 screen gives 154.
        itemSize = Math.min(screenHeight, screenWidth) / 7;

        // An unspecified measure yields the badge's natural size, which onMeasure later fixes
        // exactly.
        vipTag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        vipWidth = vipTag.getMeasuredWidth();
        vipHeight = vipTag.getMeasuredHeight();

        // The extra half badge height leaves room for the badge hanging below the avatar; a badge
        // 40 high gives 154 + 20 = 174.
        heightSize = itemSize + vipHeight / 2;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // The bounds are created in createBounds; this relies on that running first.
        headerBounds.left = 0;
        headerBounds.top = 0;
        headerBounds.right = itemSize;
        headerBounds.bottom = itemSize;

        // The badge is centred under the avatar and straddles its bottom edge. With itemSize 154
        // and a 60x40 badge, left is 77 - 30 = 47 and top is 154 - 20 = 134.
        vipBounds.left = headerBounds.left + itemSize / 2 - vipWidth / 2;
        vipBounds.right = vipBounds.left + vipWidth;
        vipBounds.top = headerBounds.bottom - vipHeight / 2;
        vipBounds.bottom = vipBounds.top + vipHeight;
    }

    @Override
    public void createBounds() {
        headerBounds = new Rect();
        vipBounds = new Rect();
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reads the rectangles that layoutChildren fills.
        header.layout(headerBounds.left, headerBounds.top, headerBounds.right, headerBounds.bottom);
        vipTag.layout(vipBounds.left, vipBounds.top, vipBounds.right, vipBounds.bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        header.measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
        vipTag.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));
        // The width is 1.2 times the avatar size, truncated, so 154 gives 184.
        setMeasuredDimension((int) (itemSize * 1.2), heightSize);
    }
}
