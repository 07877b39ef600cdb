/*
 * Builds one fixed-height chat row from an inflated layout: a square avatar on the left, a name
 * and a time along the top, a message below the name and a small mark in the top-right corner.
 * prepareLayout derives every size from the inherited screen and width values and measures the
 * texts. layoutChildren turns those sizes into the rectangles that createBounds allocates.
 * onMeasure and onLayout then apply the sizes and rectangles to the child views, so the rectangles
 * must exist and be filled before onLayout reads them. onStart2 and onFinish swap the text colors
 * between two palettes.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class UserChatView extends BaseLayoutGroup implements UpdateListener {

    /**
     * Set from the inherited large padding in prepareLayout; it is the gap around the avatar and
     * between the avatar and the texts.
     */
    private int paddingSize;
    private Rect avatarRect;
    private Rect nameRect;
    private Rect timeRect;
    private Rect messageRect;
    private Rect markRect;
    private int avatarWidth;
    private int avatarHeight;
    private int nameWidth;
    private int nameHeight;
    private int timeWidth;
    private int timeHeight;
    private int messageWidth;
    private int messageHeight;
    private int markWidth;
    private int markHeight;
    
    /**
     * Child views found once after inflation and left public, so code outside this class sets
     * their content directly.
     */
    public UserHeaderView headerView;
    public TextView nameText;
    public TextView timeText;
    public TextView messageText;
    public ImageView markImage;

    public UserChatView(Context context) {
        this(context, null);
    }

    public UserChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.user_chat, this);
        headerView = (UserHeaderView) findViewById(R.id.header);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.time);
        messageText = (TextView) findViewById(R.id.message);
        markImage = (ImageView) findViewById(R.id.mark);
    }

    @Override
    public void prepareLayout() {
        paddingSize = paddingLarge;
        // The row height scales with the screen width at 75:335, e.g. a width of 1080 gives 81000
        // / 335 = 241 after integer division.
        heightSize = screenWidth * 75 / 335;
        // The avatar is a square that fills the row height minus the padding above and below, e.g.
        // 241 - 2 * 30 = 181.
        avatarHeight = heightSize - paddingSize * 2;
        avatarWidth = avatarHeight;

        // The time is measured first and without limits because its natural width is taken out of
        // the space left for the name.
        timeText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        timeWidth = timeText.getMeasuredWidth();
        timeHeight = timeText.getMeasuredHeight();

        // The name may be at most the width left after three paddings, the avatar and the time,
        // e.g. 1080 - 90 - 181 - 100 = 709; AT_MOST lets a short name stay narrower.
        nameText.measure(MeasureSpec.makeMeasureSpec(widthSize - paddingSize * 3 - avatarWidth - timeWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        nameWidth = nameText.getMeasuredWidth();
        nameHeight = nameText.getMeasuredHeight();

        // The message is bounded by the width beside the avatar and by the height left under the
        // name, so a long text is cut to that box rather than growing the row.
        messageText.measure(MeasureSpec.makeMeasureSpec(widthSize - paddingSize * 3 - avatarWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightSize - paddingSize - nameHeight, MeasureSpec.AT_MOST));
        messageWidth = messageText.getMeasuredWidth();
        messageHeight = messageText.getMeasuredHeight();
        // other
        markHeight = heightSize * 12 / 75;
        markWidth = markHeight;
    }

    @Override
    public void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
        // 头像
        avatarRect.left = paddingSize;
        avatarRect.top = paddingSize;
        avatarRect.bottom = avatarRect.top + avatarHeight;
        avatarRect.right = avatarRect.left + avatarWidth;
        // 提示
        markRect.right = widthSize;
        markRect.top = 0;
        // The mark sits flush in the top-right corner with no padding, and the time and the
        // message both end at its left edge.
        markRect.left = markRect.right - markWidth;
        markRect.bottom = markHeight;
        // 时间
        timeRect.top = avatarRect.top;
        timeRect.right = markRect.left;
        timeRect.left = timeRect.right - timeWidth;
        timeRect.bottom = avatarRect.top + timeHeight;
        // 姓名
        nameRect.left = avatarRect.right + paddingSize;
        nameRect.top = paddingSize;
        nameRect.bottom = nameRect.top + nameHeight;
        nameRect.right = nameRect.left + nameWidth;
        // 信息
        messageRect.left = avatarRect.right + paddingSize;
        // Centers the message in the band from the name's bottom to the row's bottom, e.g. name
        // bottom 80, band 241 - 30 - 50 = 161, message 40 high: 80 + 80 - 20 = 140.
        messageRect.top = nameRect.bottom + (heightSize - paddingSize - nameHeight) / 2 - messageHeight / 2;
        messageRect.bottom = messageRect.top + messageHeight;
        // The right edge is pinned to the mark instead of left + messageWidth, so the message box
        // reaches across to the mark.
        messageRect.right = markRect.left;
    }

    /**
     * Sets the text colors from the resources named light; onFinish sets the dark counterparts and
     * white for the name.
     */
    @Override
    public void onStart2() {
        timeText.setTextColor(getResources().getColor(R.color.hight_time_light));
        messageText.setTextColor(getResources().getColor(R.color.hight_msg_light));
        nameText.setTextColor(getResources().getColor(R.color.dark_grey));
    }

    @Override
    public void onFinish() {
        timeText.setTextColor(getResources().getColor(R.color.hight_time_dark));
        messageText.setTextColor(getResources().getColor(R.color.hight_msg_dark));
        nameText.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void createBounds() {
        // Allocates the rectangles that layoutChildren fills in place; layoutChildren would fail
        // on null if this had not run first.
        avatarRect = new Rect();
        nameRect = new Rect();
        timeRect = new Rect();
        messageRect = new Rect();
        markRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After the base class handles layout, each child is placed at the rectangle computed for
        // it by layoutChildren.
        super.onLayout(changed, left, top, right, bottom);
        headerView.layout(avatarRect.left, avatarRect.top, avatarRect.right, avatarRect.bottom);
        nameText.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
        timeText.layout(timeRect.left, timeRect.top, timeRect.right, timeRect.bottom);
        nameText.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
        messageText.layout(messageRect.left, messageRect.top, messageRect.right, messageRect.bottom);
        markImage.layout(markRect.left, markRect.top, markRect.right, markRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        // Each child is forced to the exact size found in prepareLayout, and the final call
        // replaces whatever size the base class set with the full screen width and the computed
        // row height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headerView.measure(MeasureSpec.makeMeasureSpec(avatarWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(avatarHeight, MeasureSpec.EXACTLY));
        nameText.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
        timeText.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));
        messageText.measure(MeasureSpec.makeMeasureSpec(messageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(messageHeight, MeasureSpec.EXACTLY));
        markImage.measure(MeasureSpec.makeMeasureSpec(markWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(markHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(screenWidth, heightSize);
    }

}
