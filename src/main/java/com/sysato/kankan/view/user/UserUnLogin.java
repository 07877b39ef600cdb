/*
 * The logged-out screen: a banner across the top, an avatar straddling the banner's bottom edge, a
 * close button in the banner's lower-right corner, user name and password fields beside a square
 * login button, and the third-party login row near the bottom. prepareLayout derives each size
 * from widthSize and heightSize, capping the banner and icons so that short screens still fit.
 * layoutChildren turns those sizes into Rects using a vertical gap unit shared by the login row
 * and the third-party row. onMeasure forces each child to its size, and onLayout places it.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class UserUnLogin extends BaseLayoutGroup {
    public ImageView bannerView;
    public ImageView closeView;
    public UserHeaderView avatarView;
    public EditText userNameEdit;
    public EditText pwdEdit;
    public TextView loginButton;
    public UserThirdPartyLoginView thirdPartyLoginView;

    private int margin;

    private Rect bannerRect = new Rect();
    private Rect closeRect = new Rect();
    private Rect avatarRect = new Rect();
    private Rect userNameRect = new Rect();
    private Rect pwdRect = new Rect();
    private Rect loginRect = new Rect();
    private Rect thirdPartyRect = new Rect();
    private Rect avatarBorderRect = new Rect();

    private int bannerWidth;
    private int bannerHeight;

    private int avatarSize;
    private int closeSize;
    private int loginButtonSize;

    private int inputWidth;
    private int inputHeight;

    private int thirdPartyWidth;
    private int thirdPartyHeight;

    public UserUnLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_unlogin_view, this);

        bannerView = (ImageView) findViewById(R.id.post);
        closeView = (ImageView) findViewById(R.id.exclaim);
        avatarView = (UserHeaderView) findViewById(R.id.userhead);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        pwdEdit = (EditText) findViewById(R.id.pwd);
        loginButton = (TextView) findViewById(R.id.login);
        thirdPartyLoginView = (UserThirdPartyLoginView) findViewById(R.id.thirdparty);

    }

    @Override
    public void prepareLayout() {
        margin = getResources().getDimensionPixelSize(R.dimen.padding_xlarge);

        bannerWidth = widthSize;
        // The banner keeps a 32:17 ratio but never exceeds 40% of the height: width 640 gives 340,
        // and with heightSize 800 the cap of 320 applies.
        bannerHeight = widthSize * 17/32;
        bannerHeight = bannerHeight > heightSize * 0.4f ? (int) (heightSize * 0.4f) : bannerHeight;

        // The third-party row may use the width less both side margins. Its natural height becomes
        // thirdPartyHeight, which also bounds the input height.
        thirdPartyLoginView.measure(MeasureSpec.makeMeasureSpec(widthSize - margin * 2, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        thirdPartyWidth = thirdPartyLoginView.getMeasuredWidth();
        thirdPartyHeight = thirdPartyLoginView.getMeasuredHeight();

        avatarSize = widthSize * 7/32;
        // The avatar is 7/32 of the width, at most 40% of the banner height: 640 wide gives 140,
        // capped to 128 by a 320 px banner.
        avatarSize = avatarSize > bannerHeight * 0.4f ? (int)(bannerHeight * 0.4f) : avatarSize;
        closeSize = widthSize * 7/64;
        // The close button is 7/64 of the width, at most 7/34 of the banner height: 70 is capped
        // to 320*7/34 = 65 after integer division.
        closeSize = closeSize > (bannerHeight*7/34) ? bannerHeight*7/34 : closeSize;

        // The login button is a square the size of the avatar.
        loginButtonSize = avatarSize;
        // Measuring the user name field fixes inputWidth and inputHeight, which the password field
        // reuses; the height may be at most two thirds of the third-party row.
        userNameEdit.measure(MeasureSpec.makeMeasureSpec(widthSize - loginButtonSize - margin * 3, MeasureSpec.EXACTLY)
                ,MeasureSpec.makeMeasureSpec((int)(thirdPartyHeight/1.5),MeasureSpec.AT_MOST));
        inputWidth = userNameEdit.getMeasuredWidth();
        inputHeight = userNameEdit.getMeasuredHeight();
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        /**
         * 背景
         */
        bannerRect.left = 0;
        bannerRect.right = bannerWidth;
        bannerRect.top = 0;
        bannerRect.bottom = bannerHeight;
        /**
         * 头像
         */
        avatarRect.top = bannerHeight - avatarSize/2;
        avatarRect.bottom = avatarRect.top + avatarSize;
        avatarRect.left = (widthSize - avatarSize)/2;
        avatarRect.right = avatarRect.left + avatarSize;

        avatarBorderRect.top = bannerHeight - avatarSize/2 + 1;
        avatarBorderRect.bottom = avatarRect.top + avatarSize - 1;
        avatarBorderRect.left = (widthSize - avatarSize)/2 + 1;
        avatarBorderRect.right = avatarRect.left + avatarSize - 1;

        // vertical gap unit shared by the login row and the third-party row
        int space = (heightSize - bannerHeight - thirdPartyHeight - loginButtonSize - avatarSize/2)/7;

        /**
         * 关闭button
         */
        closeRect.right = widthSize - 10;
        closeRect.bottom = bannerRect.bottom - 10;
        closeRect.left = closeRect.right - closeSize;
        closeRect.top = closeRect.bottom - closeSize;
        /**
         * 第三方登录
         */
        thirdPartyRect.bottom = heightSize - space*2;
        thirdPartyRect.top = thirdPartyRect.bottom - thirdPartyHeight;
        thirdPartyRect.left = margin;
        thirdPartyRect.right = thirdPartyRect.left + thirdPartyWidth;
        /**
         * 登录btn
         */
        loginRect.right = widthSize - margin;
        loginRect.left = loginRect.right - loginButtonSize;
        // The login button starts one space below the avatar's bottom: 320 + 64 + 32 = 416.
        loginRect.top = space + (bannerHeight + avatarSize/2);
        loginRect.bottom = loginRect.top + loginButtonSize;
        /**
         * 用户名
         */
        userNameRect.left = margin;
        // The field ends two margins left of the login button.
        userNameRect.right = loginRect.left - margin * 2;
        // The two fields straddle the login button's vertical centre: the user name ends margin/2
        // above it and the password starts margin/2 below it.
        userNameRect.top = loginRect.top + loginButtonSize/2 - inputHeight - margin/2;
        userNameRect.bottom = userNameRect.top + inputHeight;
        /**
         * 密码
         */
        pwdRect.left = userNameRect.left;
        pwdRect.right = userNameRect.right;
        pwdRect.top = loginRect.top + loginButtonSize/2 + margin/2;
        pwdRect.bottom = pwdRect.top + inputHeight;
    }

    /**
     * Nothing to allocate, because every Rect is created in its field initializer.
     */
    @Override
    public void createBounds() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bannerView.layout(bannerRect.left, bannerRect.top, bannerRect.right, bannerRect.bottom);
        avatarView.layout(avatarRect.left,avatarRect.top,avatarRect.right,avatarRect.bottom);
        userNameEdit.layout(userNameRect.left,userNameRect.top,userNameRect.right,userNameRect.bottom);
        pwdEdit.layout(pwdRect.left,pwdRect.top,pwdRect.right,pwdRect.bottom);
        loginButton.layout(loginRect.left,loginRect.top,loginRect.right,loginRect.bottom);

        closeView.layout(closeRect.left,closeRect.top,closeRect.right,closeRect.bottom);
        thirdPartyLoginView.layout(thirdPartyRect.left,thirdPartyRect.top,thirdPartyRect.right,thirdPartyRect.bottom);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets exactly the size computed in prepareLayout, so prepareLayout must run
        // first; the password field reuses the user name field's size.
        bannerView.measure(MeasureSpec.makeMeasureSpec(bannerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bannerHeight, MeasureSpec.EXACTLY));
        avatarView.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
        closeView.measure(MeasureSpec.makeMeasureSpec(closeSize, MeasureSpec.EXACTLY)
                ,MeasureSpec.makeMeasureSpec(closeSize,MeasureSpec.EXACTLY));
        userNameEdit.measure(MeasureSpec.makeMeasureSpec(inputWidth,MeasureSpec.EXACTLY)
                ,MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
        pwdEdit.measure(MeasureSpec.makeMeasureSpec(inputWidth,MeasureSpec.EXACTLY)
                ,MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
        loginButton.measure(MeasureSpec.makeMeasureSpec(loginButtonSize, MeasureSpec.EXACTLY)
                ,MeasureSpec.makeMeasureSpec(loginButtonSize, MeasureSpec.EXACTLY));
        thirdPartyLoginView.measure(MeasureSpec.makeMeasureSpec(thirdPartyWidth,MeasureSpec.EXACTLY)
                ,MeasureSpec.makeMeasureSpec(thirdPartyHeight,MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }
}
