/*
 * Lays out a detail screen as a PullDownScrollView holding a DetailContainerView, with an optional
 * header image behind it and a bottom strip image, both using one link listener. The constructor
 * derives all sizes from the screen width: contentWidth is 80% of it, itemHeight a fifth of that,
 * and the header starts shifted up by itemHeight. setImages creates both images and hands them to
 * the scroll view, which can move the header through setHeaderOffset. reset removes them again so
 * setImages can run anew. Every child is measured to the full size of this group.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.pulldown.PullDownScrollView;
import com.bravovio.AppContext;
import com.bravovio.imageloader.ImageLoader;

public class DetailViewGroup extends ViewGroup implements UpdateListener {
    public static final String className = DetailViewGroup.class.getCanonicalName();
    public PullDownScrollView scrollView = null;
    public DetailContainerView content = null;
    private View headerView;
    public int screenWidth;//屏幕宽度
    public int contentWidth;//内容宽度
    public int itemHeight;//广告栏的默认高度
    private int headerTop;
    private int headerBottom;
    public int measuredHeight;//测量得到的高度

    public ImageView bottomImage;
    public int measuredWidth;

    public DetailViewGroup(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor creates the scrollView; the one-argument constructor delegates to it.
     */
    public DetailViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes come from the whole display through the application context, not from this view's
        // parent.
        WindowManager wm = (WindowManager)AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        // 允许图片宽度最大为屏幕宽度的0.8倍
        this.contentWidth = (int) (screenWidth * 0.8);
        // 高度为内容宽度的1/5
        this.itemHeight = this.contentWidth / 5;

        // For a 1080 px wide screen, contentWidth is 864 and itemHeight 172, so the header spans
        // -172 to 692 and the scroll threshold is 864 - 344 = 520.
        this.headerTop = -itemHeight;
        // 头图底部位置
        this.headerBottom = contentWidth - itemHeight;

        this.scrollView = new PullDownScrollView(context);
        // 可滚动范围，减去2倍的itemHeight高度
        this.scrollView.threshold = contentWidth - itemHeight * 2;

        this.content = new DetailContainerView(context);

        this.scrollView.addView(this.content);
        // The scroll view also keeps a direct field reference to the content, apart from its child
        // list.
        this.scrollView.content = this.content;
        this.scrollView.setClickable(false);
        this.addView(this.scrollView);
    }

    private View.OnClickListener createClickListener(Context context, String link, String trackCode) {
        return new LinkClickListener(this, link, context, trackCode);
    }

    public void reset() {
        if(this.bottomImage != null) {
            this.removeView(this.bottomImage);
            this.bottomImage = null;
        }

        if(this.headerView != null) {
            this.removeView(this.headerView);
            this.headerView = null;
        }

        // Views are removed and nulled before the scrollView is unfixed; setImages can then add a
        // fresh header and bottom image.
        this.scrollView.unfixHeader();
        this.content.contentLayout.clearPicture();
    }

    /**
     * Has no effect until setImages has set a header; the offsets are kept, so later onLayout
     * passes use them too.
     */
    public void setHeaderOffset(int offsetTop, int offsetBottom) {
        if(this.headerView != null) {
            this.headerTop = offsetTop;
            this.headerBottom = offsetBottom;
            this.headerView.layout(0, this.headerTop, this.measuredWidth, this.headerBottom);
        }
    }

    public void setImages(Context context, String headerImage, String bottomImage,
            String link, String trackCode) {
        // One listener object is shared by the header, the bottom image and the picture in the
        // content layout, so all three open the same link with the same track code.
        OnClickListener onClickListener = this.createClickListener(context,
                link, trackCode);
        ImageView header = new ImageView(context);
        ViewGroup.LayoutParams hp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                MeasureSpec.makeMeasureSpec(contentWidth,
                        MeasureSpec.EXACTLY));
        header.setLayoutParams(hp);
        header.setScaleType(ImageView.ScaleType.FIT_XY);
        this.headerView = header;
        ImageLoader.displayImage(headerImage, header, 0);
        header.setOnClickListener(onClickListener);
        // Index 0 keeps the header behind the scrollView, which was added in the constructor and is
        // drawn after it.
        this.addView(this.headerView, 0);
        this.scrollView.detailView = this;
        this.scrollView.setHeader(this.headerView);
        this.bottomImage = new ImageView(context);
        // 根据规格图片需要全部展示
        this.bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams mp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, this.itemHeight);
        this.bottomImage.setLayoutParams(mp);
        // Hidden at first; the scrollView receives a reference to it below, so that object decides
        // when it is shown.
        this.bottomImage.setVisibility(View.INVISIBLE);
        this.bottomImage.setOnClickListener(onClickListener);
        ImageLoader.displayImage(bottomImage, this.bottomImage, 0);
        this.addView(this.bottomImage);
        this.scrollView.overlay = this.bottomImage;
        this.content.setClickable(false);
        // Here bottomImage is the URL parameter, which shadows the field, so the content layout
        // receives the image address rather than the ImageView.
        this.content.contentLayout.showPicture(context, this.itemHeight,
                this.scrollView.threshold, bottomImage, onClickListener);
    }

    /**
     * UpdateListener callback: the light background drawable is shown when an update starts.
     */
    @Override
    public void onStart2() {
        this.setBackgroundResource(R.drawable.background_light);
    }

    /**
     * When the update ends, the background switches to the dark content colour.
     */
    @Override
    public void onFinish() {
        this.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // setImages sets the header and bottom image together and reset clears them together, so
        // checking the header covers both; the bottom image sits at the top edge within the scroll
        // view's bounds.
        if (this.headerView != null) {
            this.headerView.layout(0, this.headerTop, this.measuredWidth, this.headerBottom);
            this.bottomImage.layout(0, 0, this.measuredWidth, this.itemHeight);
        }
        this.scrollView.layout(0, 0, this.measuredWidth, this.measuredHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Spec sizes are taken whatever their mode, and each child is then forced to exactly this
        // size.
        this.measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int cw = MeasureSpec.makeMeasureSpec(measuredWidth,
                MeasureSpec.EXACTLY);
        final int ch = MeasureSpec.makeMeasureSpec(measuredHeight,
                MeasureSpec.EXACTLY);
        this.measureChildren(cw, ch);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
