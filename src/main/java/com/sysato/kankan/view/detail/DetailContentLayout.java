/*
 * Builds the detail screen's sections as one vertical LinearLayout. Each section is stored in the
 * owning DetailContainerView's fields and added top to bottom, and six of them start hidden. It
 * can insert a clickable picture at the top and remove it again. It forwards theme switches to the
 * ten sections.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailContentLayout extends LinearLayout implements UpdateListener {
    final DetailContainerView owner;

    public DetailContentLayout(final DetailContainerView owner, final Context context, final AttributeSet set) {
        super(context, set);
        this.owner = owner;
        // Must run before createDivider, which picks the dark or light line from this value.
        owner.themeMode = AppPrefs.getSkinType(context);
        // Fills the parent's width and wraps the content height; orientation 1 is vertical.
        setLayoutParams(new LayoutParams(-1, -2));
        setOrientation(1);
        owner.header = new VideoInfoView(context);
        // Dividers are built after themeMode is read, so they match the current skin.
        owner.topDivider = createDivider(context);
        owner.actionBar = new DetailButtonsView(this, context);
        owner.bottomDivider = createDivider(context);
        owner.seriesSection = new DetailContentView(this, context);
        owner.btnsSection = new DetailEpisodeBtnsView(this, context);
        owner.textsSection = new DetailTextEpisodeView(this, context);
        owner.listsSection = new DetailListEpisodeView(this, context);
        owner.adSection = new DetailAdContainer(this, context);
        owner.tagView = new DetailTagView(context);
        owner.doubanReviews = new DetailDoubanReviewsView(this, context);
        owner.relatedSection = new DetailRelatedVideoView(this, context);
        
        // Add order sets the on-screen order; showPicture later inserts its image at index 0,
        // above the header.
        addView(owner.header);
        
        addView(owner.actionBar);
        addView(owner.seriesSection);
        addView(owner.adSection);
        addView(owner.btnsSection);
        addView(owner.textsSection);
        addView(owner.listsSection);
        addView(owner.tagView);
        addView(owner.doubanReviews);
        addView(owner.relatedSection);

        // GONE sections take no space in the vertical stack.
        owner.tagView.setVisibility(View.GONE);
        owner.doubanReviews.setVisibility(View.GONE);
        owner.relatedSection.setVisibility(View.GONE);
        owner.btnsSection.setVisibility(View.GONE);
        owner.textsSection.setVisibility(View.GONE);
        owner.listsSection.setVisibility(View.GONE);
    }

    /**
     * Returns a full-width line whose drawable follows owner.themeMode: 1 gives the dark line, any
     * other value the light one.
     */
    final ImageView createDivider(final Context context) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LayoutParams(-1, -2));
        if (owner.themeMode == 1) {
            imageView.setImageResource(R.drawable.list_divide_line_dark);
        } else {
            imageView.setImageResource(R.drawable.list_divide_line_light);
        }
        return imageView;
    }

    /**
     * Does nothing when no picture is stored, so repeated calls are harmless.
     */
    public void clearPicture() {
        if (owner.pictureImage != null) {
            removeView(owner.pictureImage);
            owner.pictureImage = null;
        }
    }

    public void showPicture(final Context context, final int n, final int height, final String url,
                            final View.OnClickListener onClickListener) {
        // The picture height becomes the container's topOffset, so its background starts below the
        // picture.
        owner.topOffset = height;
        owner.pictureImage = new ImageView(context);
        owner.pictureImage.setScaleType(ImageView.ScaleType.FIT_XY);
        owner.pictureImage.setLayoutParams(new LayoutParams(-1, height));
        owner.pictureImage.setOnClickListener(onClickListener);
        // Index 0 puts the picture above the header; clearPicture removes only the image last
        // stored in owner.pictureImage.
        addView(owner.pictureImage, 0);
    }

    /**
     * Forwards the theme switch to each section in turn; onFinish does the same for the same ten
     * sections.
     */
    @Override
    public void onStart2() {
        owner.header.onStart2();
        owner.actionBar.onStart2();
        owner.seriesSection.onStart2();
        owner.adSection.onStart2();
        owner.btnsSection.onStart2();
        owner.textsSection.onStart2();
        owner.listsSection.onStart2();
        owner.doubanReviews.onStart2();
        owner.relatedSection.onStart2();
        owner.tagView.onStart2();
    }

    @Override
    public void onFinish() {
        owner.header.onFinish();
        owner.actionBar.onFinish();
        owner.seriesSection.onFinish();
        owner.adSection.onFinish();
        owner.btnsSection.onFinish();
        owner.textsSection.onFinish();
        owner.listsSection.onFinish();
        owner.doubanReviews.onFinish();
        owner.relatedSection.onFinish();
        owner.tagView.onFinish();
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        super.onMeasure(n, n2);
    }
}
