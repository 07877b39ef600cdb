/*
 * Lays out a profile header: a full-width cover image with a shadow strip and a text bar at its
 * top, a square avatar straddling the cover's bottom edge, name and qxid texts beside it, an edit
 * text, a row of count-and-label columns split by divider images with two dot images, and a bottom
 * bar holding two texts. prepareLayout measures children and derives sizes from the inherited
 * width, layoutChildren places them into rectangles allocated by createBounds, and onMeasure and
 * onLayout apply both. The showFollowActions flag picks three columns or two and whether the
 * bottom bar takes any height. onStart2 and onFinish swap colors and icons between two palettes.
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
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.BaseLayoutGroup;

public class UserLoginView extends BaseLayoutGroup implements UpdateListener {

    /**
     * Read from the padding_large dimension resource in prepareLayout; the dot positions use the
     * inherited paddingLarge field instead.
     */
    private int paddingSize;

    private int postWidth;
    private int postHeight;
    private int postShadowWidth;
    private int postShadowHeight;
    private int headerWidth;
    private int headerHeight;
    private int nameWidth;
    private int nameHeight;
    private int qxidWidth;
    private int qxidHeight;
    private int editWidth;
    private int editHeight;
    private int changpostWidth;
    private int changpostHeight;

    private int followWidth;
    private int followHeight;
    private int followedWidth;
    private int followedHeight;
    
    /**
     * Each rectangle is allocated by createBounds, filled by layoutChildren and read by onLayout
     * to place the matching child.
     */
    private Rect postRect;
    private Rect postShadowRect;
    private Rect headerRect;
    private Rect nameRect;
    private Rect qxidRect;
    private Rect editRect;
    private Rect followRect;
    private Rect followedRect;
    private Rect chatRect;
    private Rect followLabelRect;
    private Rect followedLabelRect;
    private Rect chatLabelRect;
    private Rect line1Rect;
    private Rect line2Rect;
    private Rect followedDotRect;

    private Rect chatDotRect;

    private Rect changpostRect;

    private Rect spareRect;
    private int chatWidth;
    private int chatHeight;
    private int followLabelWidth;
    private int followLabelHeight;
    private int followedLabelWidth;
    private int followedLabelHeight;
    private int chatLabelWidth;

    private int chatLabelHeight;

    private int line1Width;
    private int line1Height;
    private int line2Width;
    private int line2Height;
    private int followedDotWidth;
    private int followedDotHeight;
    private int chatDotWidth;
    private int chatDotHeight;

    private int trendWidth;
    private int trendHeight;
    private int awardWidth;
    private int awardHeight;
    private int opBackgroundWidth;
    private int opBackgroundHeight;

    private Rect trendRect;
    private Rect awardRect;
    private Rect opBackgroundRect;

    /**
     * Holds the cover image found by R.id.post, not the avatar; the avatar view is headerView2.
     */
    public ImageView headerView;
    public UserHeaderView headerView2;
    public ImageView postShadowImage;
    public TextView nameText;
    public TextView qxidText;
    public TextView editText;
    public TextView changpostText;

    public TextView followText;
    public TextView followedText;
    public TextView chatText;
    public TextView followLabel;
    public TextView followedLabel;
    public TextView chatLabel;
    public ImageView line1Image;
    public ImageView line2Image;


    public ImageView followedDot;
    public ImageView chatDot;

    public TextView trendText;
    public TextView awardText;

    public ImageView opBackground;
    
    public UserLoginView(Context context) {
        this(context, null);
    }

    public UserLoginView(Context context, AttributeSet attrs) {
        // The two-argument constructor always shows the follow actions.
        this(context, attrs, true);
    }
    
    /**
     * Every constructor ends in the three-argument one, which assigns this after inflation, so the
     * initializer here is always replaced; prepareLayout reads it.
     */
    public boolean showFollowActions = true;
    
    public UserLoginView(Context context, AttributeSet attrs, boolean showFollowActions) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_login_base, this);
        headerView = (ImageView) findViewById(R.id.post);
        postShadowImage = (ImageView) findViewById(R.id.post_shadow);
        headerView2 = (UserHeaderView) findViewById(R.id.header);
        nameText = (TextView) findViewById(R.id.name);
        qxidText = (TextView) findViewById(R.id.qxid);
        editText = (TextView) findViewById(R.id.edit);
        changpostText = (TextView) findViewById(R.id.changpost);
        followText = (TextView) findViewById(R.id.txt_follow);
        followedText = (TextView) findViewById(R.id.txt_followed);
        chatText = (TextView) findViewById(R.id.txt_chat);

        followLabel = (TextView) findViewById(R.id.follow);
        followedLabel = (TextView) findViewById(R.id.followed);
        chatLabel = (TextView) findViewById(R.id.chat);
        line1Image = (ImageView) findViewById(R.id.line1);
        line2Image = (ImageView) findViewById(R.id.line2);
        followedDot = (ImageView) findViewById(R.id.followeddot);
        chatDot = (ImageView) findViewById(R.id.chatdot);
        trendText = (TextView) findViewById(R.id.trend_txt);
        awardText = (TextView) findViewById(R.id.award_txt);
        opBackground = (ImageView) findViewById(R.id.op_bg);

        // Only prepareLayout reads the flag, so a later change has no effect on sizes until
        // prepareLayout runs again.
        this.showFollowActions = showFollowActions;
    }
    
    public UserLoginView(Context context, boolean showFollowActions) {
        this(context, null, showFollowActions);
    }

    @Override
    public void prepareLayout() {
        paddingSize = getResources().getDimensionPixelSize(R.dimen.padding_large);
        // 封面
        postWidth = widthSize;
        // The cover keeps a 32:17 shape, e.g. a width of 1080 gives 18360 / 32 = 573.
        postHeight = widthSize * 17 / 32;
        // Unspecified specs let each child report its natural size; several widths below then
        // ignore that result and use the full width.
        final int widthMS = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMS = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        postShadowImage.measure(widthMS, heightMS);
        // The shadow spans the full width, so only its natural height is kept.
        postShadowWidth = widthSize;
        postShadowHeight = postShadowImage.getMeasuredHeight();
        changpostText.measure(widthMS, heightMS);
        changpostWidth = widthSize;
        changpostHeight = changpostText.getMeasuredHeight();
        // 头像
        headerWidth = widthSize * 7 / 32;
        // The avatar is 7/32 of the width but no more than 40% of the cover height, e.g. 1080
        // gives 236, which exceeds 573 * 0.4 = 229.2, so it is cut to 229.
        if (headerWidth > postHeight * 0.4F) {
            headerWidth = (int) (postHeight * 0.4F);
        }
        headerHeight = headerWidth;
        // 昵称
        nameText.measure(MeasureSpec.makeMeasureSpec(widthSize - headerWidth - paddingSize * 3, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        nameWidth = nameText.getMeasuredWidth();
        nameHeight = nameText.getMeasuredHeight();
        // 趣ID
        qxidText.measure(widthMS, heightMS);
        qxidWidth = qxidText.getMeasuredWidth();
        qxidHeight = qxidText.getMeasuredHeight();
        // 编辑按钮
        editText.measure(widthMS, heightMS);
        editWidth = editText.getMeasuredWidth();
        editHeight = editText.getMeasuredHeight();
        // 分割线

        line1Image.measure(widthMS, heightMS);
        line1Width = line1Image.getMeasuredWidth();
        line1Height = line1Image.getMeasuredHeight();

        line2Image.measure(widthMS, heightMS);
        line2Width = line2Image.getMeasuredWidth();
        line2Height = line2Image.getMeasuredHeight();

        followText.measure(widthMS, heightMS);
        followHeight = followText.getMeasuredHeight();

        followedText.measure(widthMS, heightMS);
        followedHeight = followedText.getMeasuredHeight();

        chatText.measure(widthMS, heightMS);
        chatHeight = chatText.getMeasuredHeight();

        // The width left after the dividers is split equally among the columns, e.g. with 2-pixel
        // dividers (1080 - 2 - 2) / 3 = 358 for three columns, or (1080 - 2) / 2 = 539 for two;
        // the remainder of the division stays unused at the right.
        int opWidth = 0;
        if (showFollowActions) {
            opWidth = (widthSize - line1Width - line2Width) / 3;
        } else {
            opWidth = (widthSize - line1Width) / 2;
        }
        // The count texts and, below, their labels share the one column width so the three columns
        // line up.
        chatWidth = followWidth = followedWidth = opWidth;

        followLabel.measure(widthMS, heightMS);
        followLabelHeight = followText.getMeasuredHeight();

        followedLabel.measure(widthMS, heightMS);
        followedLabelHeight = followedText.getMeasuredHeight();

        chatLabel.measure(widthMS, heightMS);
        chatLabelHeight = chatText.getMeasuredHeight();
        
        chatLabelWidth = followLabelWidth = followedLabelWidth = opWidth;

        chatDot.measure(widthMS, heightMS);
        chatDotWidth = chatDot.getMeasuredWidth();
        chatDotHeight = chatDot.getMeasuredHeight();

        followedDot.measure(widthMS, heightMS);
        followedDotWidth = followedDot.getMeasuredWidth();
        followedDotHeight = followedDot.getMeasuredHeight();
        
        // When the follow actions are hidden the chat column and second divider get zero width;
        // since each column starts at the previous right edge, they collapse onto the right edge
        // of the followed column.
        if (!showFollowActions) {
            chatLabelWidth = chatWidth = line2Width = 0;
        }

        // 趋势
        trendText.measure(widthMS, heightMS);
        trendWidth = trendText.getMeasuredWidth();
        trendHeight = trendText.getMeasuredHeight();

        awardText.measure(widthMS, heightMS);
        awardWidth = awardText.getMeasuredWidth();
        awardHeight = awardText.getMeasuredHeight();
        // 底部控制背景
        opBackground.measure(widthMS, heightMS);
        opBackgroundWidth = widthSize;
        opBackgroundHeight = opBackground.getMeasuredHeight();

        // Zeroing these heights removes the bottom bar from the total height and squeezes the
        // trend and award rectangles to nothing.
        if (!showFollowActions) {
            trendHeight = awardHeight = opBackgroundHeight = 0;
        }

        // The total stacks the cover, the lower half of the avatar, a padding, the count row, the
        // label row and the bottom bar, e.g. 573 + 114 + 30 + 40 + 50 + 120 = 927.
        heightSize = postHeight + headerHeight / 2 + paddingSize + followedLabelHeight + followedHeight  + opBackgroundHeight;
    }

    @Override
    public void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
        // 封面
        postRect.left = 0;
        postRect.top = 0;
        postRect.bottom = postRect.top + postHeight;
        postRect.right = postRect.left + postWidth;
        // 封面阴影
        postShadowRect.left = 0;
        postShadowRect.right = widthSize;
        postShadowRect.bottom = postRect.bottom;
        postShadowRect.top = postShadowRect.bottom - postShadowHeight;
        // changpost
        changpostRect.left = 0;
        changpostRect.right = widthSize;
        changpostRect.top = 0;
        changpostRect.bottom = changpostRect.top + changpostHeight;
        // 头像
        headerRect.left = paddingSize;
        // The avatar is centered on the cover's bottom edge, e.g. top 573 - 114 = 459 and bottom
        // 688.
        headerRect.top = postHeight - headerHeight / 2;
        headerRect.bottom = headerRect.top + headerHeight;
        headerRect.right = headerRect.left + headerWidth;
        // 昵称
        nameRect.left = paddingSize + headerRect.right;
        // The name's bottom sits on the cover's bottom edge and the qxid text starts right below
        // that edge, both to the right of the avatar.
        nameRect.bottom = postRect.bottom;
        nameRect.top = postRect.bottom - nameHeight;
        nameRect.right = nameRect.left + nameWidth;
        // qxid
        qxidRect.left = nameRect.left;
        qxidRect.top = postRect.bottom;
        qxidRect.bottom = qxidRect.top + qxidHeight;
        qxidRect.right = qxidRect.left + qxidWidth;
        // 编辑按钮
        editRect.right = widthSize - paddingSize;
        editRect.left = editRect.right - editWidth;
        editRect.top = paddingSize;
        editRect.bottom = editRect.top + editHeight;

        // follow
        followRect.left = 0;
        followRect.right = followRect.left + followWidth;
        // The count row starts one padding below the avatar, e.g. 688 + 30 = 718; the followed and
        // chat counts use the same top.
        followRect.top = headerRect.bottom + paddingSize;
        followRect.bottom = followRect.top + followHeight;

        followLabelRect.left = 0;
        followLabelRect.right = followLabelRect.left + followLabelWidth;
        followLabelRect.top = followRect.bottom;
        followLabelRect.bottom = followLabelRect.top + followLabelHeight;

        // 第一分割线
        line1Rect.left = followLabelRect.right;
        line1Rect.right = line1Rect.left + line1Width;
        line1Rect.bottom = heightSize - opBackgroundHeight;
        line1Rect.top = line1Rect.bottom - line1Height;

        followedRect.left = line1Rect.right;
        followedRect.right = followedRect.left + followedWidth;
        followedRect.top = headerRect.bottom + paddingSize;
        followedRect.bottom = followedRect.top + followedHeight;
        
        followedLabelRect.left = line1Rect.right;
        followedLabelRect.right = followedLabelRect.left + followedLabelWidth;
        followedLabelRect.top = followedRect.bottom;
        followedLabelRect.bottom = followedLabelRect.top + followedLabelHeight;
        // 第二分割线
        line2Rect.left = followedLabelRect.right;
        line2Rect.right = line2Rect.left + line2Width;
        line2Rect.bottom = heightSize - opBackgroundHeight;
        line2Rect.top = line2Rect.bottom - line2Height;

        chatRect.left = line2Rect.right;
        chatRect.right = chatRect.left + chatWidth;
        chatRect.top = headerRect.bottom + paddingSize;
        chatRect.bottom = chatRect.top + chatHeight;

        chatLabelRect.left = line2Rect.right;
        chatLabelRect.right = chatLabelRect.left + chatLabelWidth;
        chatLabelRect.top = chatRect.bottom;
        chatLabelRect.bottom = chatLabelRect.top + chatLabelHeight;

        // 聊天提示
        chatDotRect.left = widthSize / 6 * 5 + paddingLarge * 2;
        chatDotRect.right = chatDotRect.left + chatDotWidth;
        // The dot's bottom rests on the top of the chat count.
        chatDotRect.bottom = chatRect.top;
        chatDotRect.top = chatDotRect.bottom - chatDotHeight;
        // 被关注提示
        followedDotRect.left = widthSize / 2 + paddingLarge * 2;
        followedDotRect.right = followedDotRect.left + chatDotWidth;
        followedDotRect.bottom = followedRect.top;
        followedDotRect.top = followedDotRect.bottom - chatDotHeight;
        
        // 趋势
        trendRect.top = heightSize - opBackgroundHeight + (opBackgroundHeight - trendHeight) / 2;
        trendRect.bottom = trendRect.top + trendHeight;
        // Centers the text in the left half, e.g. (540 - 200) / 2 = 170.
        trendRect.left = (widthSize / 2 - trendWidth) / 2;
        trendRect.right = trendRect.left + trendWidth;
        // 奖励
        awardRect.top = heightSize - opBackgroundHeight + (opBackgroundHeight - awardHeight) / 2;
        awardRect.bottom = awardRect.top + awardHeight;
        // Centers the text in the right half, e.g. 540 + (540 - 200) / 2 = 710.
        awardRect.left = widthSize / 2 + (widthSize / 2 - awardWidth) / 2;
        awardRect.right = awardRect.left + awardWidth;
        // 底部背景
        opBackgroundRect.bottom = heightSize;
        opBackgroundRect.top = opBackgroundRect.bottom - opBackgroundHeight;
        opBackgroundRect.left = 0;
        opBackgroundRect.right = widthSize;
    }

    /**
     * Sets the colors from the resources named light and grey and the icons named light; onFinish
     * sets the white and dark colors and the other icons, so both must change together.
     */
    @Override
    public void onStart2() {
        qxidText.setTextColor(getResources().getColor(R.color.grey));


        followText.setTextColor(getResources().getColor(R.color.transparent_black));
        followLabel.setTextColor(getResources().getColor(R.color.dark_grey));

        followedText.setTextColor(getResources().getColor(R.color.transparent_black));
        followedLabel.setTextColor(getResources().getColor(R.color.dark_grey));

        chatText.setTextColor(getResources().getColor(R.color.transparent_black));
        chatLabel.setTextColor(getResources().getColor(R.color.dark_grey));

        trendText.setTextColor(getResources().getColor(R.color.text_click_light));
        awardText.setTextColor(getResources().getColor(R.color.text_click_light));

        // The light icon is passed in the first position of the array with -1 in the other three.
        TextViewHelper.setCompoundDrawables(getContext(), trendText,
        		new int[]{R.drawable.ic_trend_light, -1, -1, -1});
        TextViewHelper.setCompoundDrawables(getContext(), awardText,
        		new int[]{R.drawable.ic_award_light, -1, -1, -1});
    }

    @Override
    public void onFinish() {
        qxidText.setTextColor(getResources().getColor(R.color.white));


        followText.setTextColor(getResources().getColor(R.color.transparent_white));
        followLabel.setTextColor(getResources().getColor(R.color.white));

        followedText.setTextColor(getResources().getColor(R.color.transparent_white));
        followedLabel.setTextColor(getResources().getColor(R.color.white));

        chatText.setTextColor(getResources().getColor(R.color.transparent_white));
        chatLabel.setTextColor(getResources().getColor(R.color.white));
        
        trendText.setTextColor(getResources().getColor(R.color.text_click_dark));
        awardText.setTextColor(getResources().getColor(R.color.text_click_dark));

        TextViewHelper.setCompoundDrawables(getContext(), trendText,
        		new int[]{R.drawable.ic_trend, -1, -1, -1});
        TextViewHelper.setCompoundDrawables(getContext(), awardText,
        		new int[]{R.drawable.ic_award, -1, -1, -1});
    }

    /**
     * Allocates every rectangle that layoutChildren fills in place; it must run before
     * layoutChildren, which would otherwise fail on null.
     */
    @Override
    public void createBounds() {
        postRect = new Rect();
        postShadowRect = new Rect();
        headerRect = new Rect();
        nameRect = new Rect();
        qxidRect = new Rect();
        editRect = new Rect();
        followRect = new Rect();
        followedRect = new Rect();
        chatRect = new Rect();
        followLabelRect = new Rect();
        followedLabelRect = new Rect();
        chatLabelRect = new Rect();
        line1Rect = new Rect();
        line2Rect = new Rect();
        chatDotRect = new Rect();
        followedDotRect = new Rect();
        trendRect = new Rect();
        awardRect = new Rect();
        opBackgroundRect = new Rect();
        spareRect = new Rect();
        changpostRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After the base class handles layout, each child is placed at the rectangle filled by
        // layoutChildren.
        super.onLayout(changed, left, top, right, bottom);
        headerView.layout(postRect.left, postRect.top, postRect.right, postRect.bottom);
        postShadowImage.layout(postShadowRect.left, postShadowRect.top, postShadowRect.right, postShadowRect.bottom);
        changpostText.layout(changpostRect.left, changpostRect.top, changpostRect.right, changpostRect.bottom);
        headerView2.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
        nameText.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
        qxidText.layout(qxidRect.left, qxidRect.top, qxidRect.right, qxidRect.bottom);
        editText.layout(editRect.left, editRect.top, editRect.right, editRect.bottom);

        followText.layout(followRect.left, followRect.top, followRect.right, followRect.bottom);

        followedText.layout(followedRect.left, followedRect.top, followedRect.right, followedRect.bottom);

        chatText.layout(chatRect.left, chatRect.top, chatRect.right, chatRect.bottom);

        followLabel.layout(followLabelRect.left, followLabelRect.top, followLabelRect.right, followLabelRect.bottom);

        followedLabel.layout(followedLabelRect.left, followedLabelRect.top, followedLabelRect.right, followedLabelRect.bottom);

        chatLabel.layout(chatLabelRect.left, chatLabelRect.top, chatLabelRect.right, chatLabelRect.bottom);

        line1Image.layout(line1Rect.left, line1Rect.top, line1Rect.right, line1Rect.bottom);

        line2Image.layout(line2Rect.left, line2Rect.top, line2Rect.right, line2Rect.bottom);

        followedDot.layout(followedDotRect.left, followedDotRect.top, followedDotRect.right, followedDotRect.bottom);

        chatDot.layout(chatDotRect.left, chatDotRect.top, chatDotRect.right, chatDotRect.bottom);

        trendText.layout(trendRect.left, trendRect.top, trendRect.right, trendRect.bottom);
        awardText.layout(awardRect.left, awardRect.top, awardRect.right, awardRect.bottom);
        opBackground.layout(opBackgroundRect.left, opBackgroundRect.top, opBackgroundRect.right, opBackgroundRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        // Each child is forced to the exact size found in prepareLayout; a zero width or height
        // from the hidden follow actions measures that child at zero.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headerView.measure(MeasureSpec.makeMeasureSpec(postWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(postHeight, MeasureSpec.EXACTLY));
        postShadowImage.measure(MeasureSpec.makeMeasureSpec(postShadowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(postShadowHeight, MeasureSpec.EXACTLY));
        changpostText.measure(MeasureSpec.makeMeasureSpec(changpostWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(changpostHeight, MeasureSpec.EXACTLY));
        headerView2.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        nameText.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
        qxidText.measure(MeasureSpec.makeMeasureSpec(qxidWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(qxidHeight, MeasureSpec.EXACTLY));
        editText.measure(MeasureSpec.makeMeasureSpec(editWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(editHeight, MeasureSpec.EXACTLY));
        followText.measure(MeasureSpec.makeMeasureSpec(followWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(followHeight, MeasureSpec.EXACTLY));

        followedText.measure(MeasureSpec.makeMeasureSpec(followedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(followedHeight, MeasureSpec.EXACTLY));

        chatText.measure(MeasureSpec.makeMeasureSpec(chatWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(chatHeight, MeasureSpec.EXACTLY));

        followLabel.measure(MeasureSpec.makeMeasureSpec(followLabelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(followLabelHeight, MeasureSpec.EXACTLY));

        followedLabel.measure(MeasureSpec.makeMeasureSpec(followedLabelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(followedLabelHeight, MeasureSpec.EXACTLY));

        chatLabel.measure(MeasureSpec.makeMeasureSpec(chatLabelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(chatLabelHeight, MeasureSpec.EXACTLY));

        line1Image.measure(MeasureSpec.makeMeasureSpec(line1Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(line1Height, MeasureSpec.EXACTLY));
        line2Image.measure(MeasureSpec.makeMeasureSpec(line2Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(line2Height, MeasureSpec.EXACTLY));
        followedDot.measure(MeasureSpec.makeMeasureSpec(followedDotWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(followedDotHeight, MeasureSpec.EXACTLY));
        chatDot.measure(MeasureSpec.makeMeasureSpec(chatDotWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(chatDotHeight, MeasureSpec.EXACTLY));
        trendText.measure(MeasureSpec.makeMeasureSpec(trendWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(trendHeight, MeasureSpec.EXACTLY));
        awardText.measure(MeasureSpec.makeMeasureSpec(awardWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(awardHeight, MeasureSpec.EXACTLY));
        opBackground.measure(MeasureSpec.makeMeasureSpec(opBackgroundWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(opBackgroundHeight, MeasureSpec.EXACTLY));
        // Replaces the size the base class set with the full screen width and the height summed in
        // prepareLayout.
        setMeasuredDimension(screenWidth, heightSize);
    }
}
