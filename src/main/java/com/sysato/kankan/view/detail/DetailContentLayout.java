package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

/**
 * Vertical stack of detail sections. It builds them into the owner's public fields, so it must be
 * constructed inside DetailContainerView.
 */
public class DetailContentLayout extends LinearLayout implements UpdateListener {
    final DetailContainerView owner;

    public DetailContentLayout(final DetailContainerView owner, final Context context, final AttributeSet set) {
        super(context, set);
        this.owner = owner;
        // This must run before createDivider, which reads themeMode.
        owner.themeMode = AppPrefs.getSkinType(context);
        setLayoutParams(new LayoutParams(-1, -2));
        setOrientation(1);
        owner.infoView = new VideoInfoView(context);
        // The dividers are created but never added here.
        owner.topDivider = createDivider(context);
        owner.commentSection = new DetailButtonsView(this, context);
        owner.bottomDivider = createDivider(context);
        owner.seriesSection = new DetailContentView(this, context);
        owner.relatedSection = new DetailEpisodeBtnsView(this, context);
        owner.trailerSection = new DetailTextEpisodeView(this, context);
        owner.episodeSection = new DetailListEpisodeView(this, context);
        owner.rankSection = new DetailAdContainer(this, context);
        owner.footerSection = new DetailTagView(context);
        owner.tagSection = new DetailDoubanReviewsView(this, context);
        owner.extraSection = new DetailRelatedVideoView(this, context);
        
        addView(owner.infoView);
        
        addView(owner.commentSection);
        addView(owner.seriesSection);
        addView(owner.rankSection);
        addView(owner.relatedSection);
        addView(owner.trailerSection);
        addView(owner.episodeSection);
        addView(owner.footerSection);
        addView(owner.tagSection);
        addView(owner.extraSection);

        // Optional sections start hidden. The info, comment, series and rank sections stay
        // visible.
        owner.footerSection.setVisibility(View.GONE);
        owner.tagSection.setVisibility(View.GONE);
        owner.extraSection.setVisibility(View.GONE);
        owner.relatedSection.setVisibility(View.GONE);
        owner.trailerSection.setVisibility(View.GONE);
        owner.episodeSection.setVisibility(View.GONE);
    }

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
     * Removes the header picture if one was added. topOffset is left unchanged.
     */
    public void clearPicture() {
        if (owner.pictureImage != null) {
            removeView(owner.pictureImage);
            owner.pictureImage = null;
        }
    }

    /**
     * Inserts the picture at the top. Calling this twice without clearPicture leaves the first
     * picture attached but no longer referenced by owner.pictureImage.
     */
    public void showPicture(final Context context, final int n, final int height, final String url,
                            final View.OnClickListener onClickListener) {
        // The container background starts below this height.
        owner.topOffset = height;
        owner.pictureImage = new ImageView(context);
        owner.pictureImage.setScaleType(ImageView.ScaleType.FIT_XY);
        owner.pictureImage.setLayoutParams(new LayoutParams(-1, height));
        owner.pictureImage.setOnClickListener(onClickListener);
        addView(owner.pictureImage, 0);
    }

    @Override
    public void onStart2() {
        owner.infoView.onStart2();
        owner.commentSection.onStart2();
        owner.seriesSection.onStart2();
        owner.rankSection.onStart2();
        owner.relatedSection.onStart2();
        owner.trailerSection.onStart2();
        owner.episodeSection.onStart2();
        owner.tagSection.onStart2();
        owner.extraSection.onStart2();
        owner.footerSection.onStart2();
    }

    @Override
    public void onFinish() {
        owner.infoView.onFinish();
        owner.commentSection.onFinish();
        owner.seriesSection.onFinish();
        owner.rankSection.onFinish();
        owner.relatedSection.onFinish();
        owner.trailerSection.onFinish();
        owner.episodeSection.onFinish();
        owner.tagSection.onFinish();
        owner.extraSection.onFinish();
        owner.footerSection.onFinish();
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        super.onMeasure(n, n2);
    }
}
