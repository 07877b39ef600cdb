/*
 * Lays out a native ad card at full screen width and a fixed containerHeight: an image on top and,
 * below it, title and description on the left with a download button on the right. The constructor
 * creates and adds the four children and reads padding dimensions. onMeasure measures the text
 * views at natural size, derives the text width and image height, and decides whether the block
 * under the image is stacked. onLayout then places each child from those values through Rects.
 * applyColors recolors the texts and button. When titleView is GONE the image takes the whole
 * height and the text and button are not laid out.
 */
package com.bravovio.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class NativeAdView extends ViewGroup {
    /**
     * Set in onMeasure and read in onLayout, so layout follows the most recent measure.
     */
    private boolean stacked = false;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Recomputed on every measure; the constructor's value is provisional.
     */
    private int imageHeight;
    private int containerHeight;
    public ImageView imageView;
    public TextView titleView;
    public TextView descView;
    public TextView downloadView;
    private Rect imageRect;
    private Rect titleRect;
    private Rect descRect;
    private Rect downloadRect;
    private int screenWidth;
    private int textWidth;
    private int titleHeight;
    private int descHeight;
    private int contentWidth;
    private int descWidth;
    private int paddingLarge;
    private int padding;
    private int downloadWidth;
    private int downloadHeight;
    /**
     * AdMixAdapter reads this as the list index at which this view is inserted.
     */
    public int insertPosition;

    public NativeAdView(Context context, int containerHeight) {
        super(context);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        // Read once here; the measured width always comes from it, whatever widthMeasureSpec says.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.containerHeight = containerHeight;

        padding = context.getResources().getDimensionPixelSize(R.dimen.padding_middle);
        paddingLarge = context.getResources().getDimensionPixelSize(R.dimen.padding_large);

        // Example: screenWidth 1080 and paddingLarge 32 give contentWidth 1016.
        contentWidth = screenWidth - paddingLarge * 2;

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams imageParams = new LinearLayout.LayoutParams(contentWidth, this.imageHeight);
        imageView.setLayoutParams(imageParams);
        addView(imageView);

        // Divides before multiplying: 1080 / 5 * 3 = 648. onMeasure replaces this value.
        textWidth = screenWidth / 5 * 3;

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        // A pixel size passed to setTextSize with the pixel unit.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.native_title));
        ViewGroup.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);

        descWidth = this.screenWidth / 5 * 3;

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.native_des));
        descView.setSingleLine(true);
        ViewGroup.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descView.setLayoutParams(descParams);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        addView(descView);
        measureView(descView);

        downloadView = new TextView(context);
        downloadView.setBackgroundResource(R.drawable.native_backgound);
        downloadView.setTextColor(getResources().getColor(R.color.native_download_text_color_black));
        downloadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.native_download_text));
        downloadView.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams appusedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadView.setLayoutParams(appusedParams);
        downloadView.setClickable(true);
        addView(downloadView);

        // titleHeight and descHeight are still zero here, so this is containerHeight minus twice
        // padding until onMeasure runs.
        imageHeight = this.containerHeight - padding * 2 - descHeight - titleHeight;

        imageRect = new Rect();
        titleRect = new Rect();
        descRect = new Rect();
        downloadRect = new Rect();
    }


    /**
     * The arguments are resource ids: three are resolved as colors and the background is a
     * drawable resource.
     */
    public void applyColors( int downloadTextColor,  int downloadBackground,  int titleColor,  int descColor) {
        titleView.setTextColor(getResources().getColor(titleColor));
        descView.setTextColor(getResources().getColor(descColor));
        downloadView.setTextColor(getResources().getColor(downloadTextColor));
        downloadView.setBackgroundResource(downloadBackground);
        invalidate();
    }

    protected void measureView( View view) {
        // In UNSPECIFIED mode the size part sets no limit, so the view reports its natural size.
        view.measure(View.MeasureSpec.makeMeasureSpec(-1, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(-1, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout( boolean changed,  int l,  int t,  int r,  int b) {
        // The image spans contentWidth from paddingLarge, starting padding below the top.
        imageRect.left = paddingLarge;
        imageRect.top = padding;
        imageRect.right = imageRect.left + contentWidth;
        imageRect.bottom = padding + this.imageHeight;

        // Unstacked, the title sits directly under the image and the description directly under
        // the title.
        if( !stacked ) {
            titleRect.left = paddingLarge;
            titleRect.top = imageRect.bottom;
            titleRect.right = titleRect.left + textWidth;
            titleRect.bottom = titleRect.top + titleHeight;

            descRect.left = paddingLarge;
            descRect.top = titleRect.bottom;
            descRect.right = descRect.left + descWidth;
            descRect.bottom = descRect.top + descHeight;
        } else {
            titleRect.left = paddingLarge;
            titleRect.right = titleRect.left + textWidth;
            // Centers the title and description in the space left over. Example: containerHeight
            // 600, padding 20, imageHeight 440, title 40 and description 30 give (600 - 440 - 40 -
            // 70) / 2 = 25, so the title top is 460 + 25 = 485.
            titleRect.top = imageRect.bottom + (containerHeight - this.imageHeight - padding * 2 - titleHeight - descHeight) / 2;
            titleRect.bottom = titleRect.top + titleHeight;

            descRect.left = paddingLarge;
            descRect.top = titleRect.bottom;
            descRect.right = descRect.left + descWidth;
            descRect.bottom = descRect.top + descHeight;
        }

        // Right-aligned at screenWidth minus paddingLarge, and centered between the image bottom
        // and containerHeight. With image bottom 460 and height 120, the top is 460 + (600 - 460 -
        // 120) / 2 = 470.
        downloadRect.right = screenWidth - paddingLarge;
        downloadRect.left = downloadRect.right - downloadWidth;
        downloadRect.top = imageRect.bottom + (containerHeight - imageRect.bottom - downloadHeight) / 2;
        downloadRect.bottom = downloadRect.top + downloadHeight;

        imageView.layout(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        // A GONE title leaves the text and button without layout; onMeasure gave the image the
        // full height.
        if(titleView.getVisibility() != View.GONE)
        {
            titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
            descView.layout(descRect.left, descRect.top, descRect.right, descRect.bottom);
            downloadView.layout(downloadRect.left, downloadRect.top, downloadRect.right, downloadRect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureView(titleView);
        titleHeight = titleView.getMeasuredHeight();
        measureView(descView);
        descHeight = descView.getMeasuredHeight();

        measureView(downloadView);
        downloadWidth = downloadView.getMeasuredWidth();
        downloadHeight = downloadView.getMeasuredHeight();

        // Text fills the width left of the button: 1080 - 200 - 64 = 816 for a 200-pixel button.
        textWidth = this.screenWidth - this.downloadWidth - this.paddingLarge * 2;

        // Measures again with exact sizes so the single-line texts are cut at textWidth and
        // ellipsized.
        downloadView.measure(View.MeasureSpec.makeMeasureSpec(this.downloadWidth, View.MeasureSpec.EXACTLY)
                , View.MeasureSpec.makeMeasureSpec(downloadHeight, View.MeasureSpec.EXACTLY));
        titleView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        descView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(descHeight, MeasureSpec.EXACTLY));

        // Stacked when the download button is taller than title and description together
        stacked = downloadHeight > titleHeight + descHeight;

        if (titleView.getVisibility() == View.GONE)
        {
            imageHeight = containerHeight;
        } else if (!stacked) {
            // Example: 600 - (40 + 30) - 40 = 490 for the image when not stacked.
            imageHeight = containerHeight - (titleHeight + descHeight) - padding * 2;
        } else {
            // Stacked, the button's height sets the space below the image: 600 - 120 - 40 = 440.
            imageHeight = containerHeight - downloadHeight - padding * 2;
        }

        imageView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));

        // The parent's specs are not used; the size comes only from screenWidth and
        // containerHeight.
        super.setMeasuredDimension(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY));
    }


}
