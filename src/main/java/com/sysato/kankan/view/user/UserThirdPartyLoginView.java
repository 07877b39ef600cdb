/*
 * A single row with a title followed by three login icons spread evenly across the remaining
 * width, positioned by hand on BaseLayoutGroup. prepareLayout measures the first icon and the
 * title at natural size, gives the other two icons the first icon's size and makes the row exactly
 * one icon tall. layoutChildren splits the width after the title into three equal sections and
 * centres one icon in each, writing Rects that createBounds allocates. onMeasure and onLayout then
 * apply those sizes and Rects.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class UserThirdPartyLoginView extends BaseLayoutGroup {
    public TextView titleText;

    public ImageView qqView;
    public ImageView sinaView;
    public ImageView fbView;

    private Rect titleRect;
    private Rect qqRect;
    private Rect sinaRect;
    private Rect fbRect;

    private int titleWidth;
    private int titleHeight;

    private int qqWidth;
    private int qqHeight;

    private int sinaWidth;
    private int sinaHeight;

    private int fbWidth;
    private int fbHeight;

    private int margin;

    public UserThirdPartyLoginView(Context context) {
        this(context, null);
    }

    public UserThirdPartyLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_thirdlogin, this);

        titleText = (TextView)findViewById(R.id.changpost);
        qqView = (ImageView)findViewById(R.id.login_qq);
        sinaView = (ImageView)findViewById(R.id.login_sina);
        fbView = (ImageView)findViewById(R.id.login_fb);
        setBackgroundResource(R.drawable.third_party_login_bg);
    }


    @Override
    public void prepareLayout() {
        // margin comes from the base class's paddingLarge value.
        margin = paddingLarge;

        qqView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        qqWidth = qqView.getMeasuredWidth();
        qqHeight = qqView.getMeasuredHeight();

        // The other two icons are given the first icon's size, so their images are fitted to those
        // dimensions.
        sinaWidth = qqWidth;
        sinaHeight = qqHeight;

        fbWidth = qqWidth;
        fbHeight = qqHeight;

        titleText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        titleWidth = titleText.getMeasuredWidth();
        titleHeight = titleText.getMeasuredHeight();

        // The row height equals the icon height.
        heightSize = qqHeight;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        /**
         * title
         */
        titleRect.left = (int) (margin*2.5);
        titleRect.top = (heightSize - titleHeight)/2;
        titleRect.bottom = heightSize;
        titleRect.right = titleRect.left + titleWidth;
        /**
         * qq
         */
        int secSize = (int) ((widthSize - margin*2.5 - titleWidth)/3.0);
        // Centres the icon in the first section: a 60 px icon gives (150-60)/2 + 150 = 195, then
        // sina at 345 and fb at 495.
        int qqLeft = (secSize - qqWidth)/2 + titleRect.right;
        int qqTop = (heightSize - qqHeight)/2;
        qqRect.left = qqLeft;
        qqRect.top = qqTop;
        qqRect.bottom = qqRect.top + qqHeight;
        qqRect.right = qqRect.left + qqWidth;

        /**
         * sina
         */
        int sinaLeft = qqLeft + secSize;
        sinaRect.left = sinaLeft;
        sinaRect.top = qqTop;
        sinaRect.bottom = sinaRect.top + sinaHeight;
        sinaRect.right = sinaRect.left + sinaWidth;
        /**
         * fb
         */
        int fbLeft = sinaLeft + secSize;
        fbRect.left = fbLeft;
        fbRect.top = qqTop;
        fbRect.bottom = fbRect.top + fbHeight;
        fbRect.right = fbRect.left + fbWidth;
    }

    @Override
    public void createBounds() {
        titleRect = new Rect();
        qqRect = new Rect();
        sinaRect = new Rect();
        fbRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        titleText.layout(titleRect.left,titleRect.top,titleRect.right,titleRect.bottom);
        qqView.layout(qqRect.left,qqRect.top,qqRect.right,qqRect.bottom);
        sinaView.layout(sinaRect.left,sinaRect.top,sinaRect.right,sinaRect.bottom);
        fbView.layout(fbRect.left,fbRect.top,fbRect.right,fbRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children are forced to the sizes cached in prepareLayout, so that method must run before
        // measuring.
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        qqView.measure(MeasureSpec.makeMeasureSpec(qqWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(qqHeight,MeasureSpec.EXACTLY));
        sinaView.measure(MeasureSpec.makeMeasureSpec(sinaWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(sinaHeight,MeasureSpec.EXACTLY));
        fbView.measure(MeasureSpec.makeMeasureSpec(fbWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fbHeight,MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }
}
