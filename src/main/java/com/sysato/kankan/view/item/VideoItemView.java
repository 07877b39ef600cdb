/*
 * Lays out a video row with a poster on the left and source, update and status icons placed inside
 * its corners. A title, duration and play time are stacked to the poster's right, with a play
 * button and an arrow near the right edge. prepareLayout derives the poster size from a dimension
 * resource, measures the icons, splits the text column, and stores the row height in the inherited
 * heightSize. layoutChildren turns those sizes into Rects made by createBounds, and onMeasure and
 * onLayout apply them. The padding of the poster's background, read into paddingRect, insets the
 * corner icons. onStart2 and onFinish swap the poster background, text colors and button images
 * between light and dark resources.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class VideoItemView extends BaseLayoutGroup implements UpdateListener {
    
    /**
     * Edge of the square source icon: a quarter of the poster width.
     */
    private int sourceIconSize;
    
    private int titleWidth;
    private int titleHeight;
    
    private int playTimeWidth;
    private int playTimeHeight;
    
    private int durationWidth;
    private int durationHeight;
    
    private int updateWidth;
    private int updateHeight;
    
    private int statusWidth;
    private int statusHeight;
    
    /**
     * Child bounds; they are null until createBounds runs and are rewritten on each layoutChildren
     * call.
     */
    private Rect posterRect;
    private Rect playButtonRect;
    private Rect arrowRect;
    private Rect sourceRect;
    private Rect titleRect;
    private Rect playTimeRect;
    private Rect durationRect;
    private Rect updateRect;
    private Rect statusRect;
    
    private int itemPadding;
    private int posterWidth;
    private int posterHeight;
    private int playButtonWidth;
    private int playButtonHeight;
    private int arrowWidth;
    private int arrowHeight;
    
    /**
     * Padding of the poster's background drawable, filled by prepareLayout; when the poster has no
     * background it keeps its previous values, which are zero on first use.
     */
    private Rect paddingRect;
    
    public ImageView posterImage;
    public ImageView playButton;
    public ImageView arrowButton;
    public ImageView sourceIcon;
    
    public TextView titleText;
    public TextView playTimeText;
    public TextView durationText;
    
    public ImageView updateIcon;
    public ImageView statusIcon;
    
    /**
     * Inflates the row and caches the nine children; paddingRect is created once here so each
     * prepareLayout call can write into it.
     */
    public VideoItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.account_list_item, this);
        
        posterImage = (ImageView)findViewById(R.id.video_img);
        playButton = (ImageView)findViewById(R.id.play_btn);
        arrowButton = (ImageView)findViewById(R.id.arrow_btn);
        sourceIcon = (ImageView)findViewById(R.id.source);
        
        titleText = (TextView)findViewById(R.id.title);
        playTimeText = (TextView)findViewById(R.id.play_time);
        durationText = (TextView)findViewById(R.id.duration);
        
        updateIcon = (ImageView)findViewById(R.id.update);
        statusIcon = (ImageView)findViewById(R.id.status);    
        paddingRect = new Rect();
    }

    @Override
    public void prepareLayout() {
        
        itemPadding = paddingMiddle;
        // Reads the poster background's padding so the corner icons can be inset by it; this step
        // is skipped when the poster has no background.
        Drawable d = posterImage.getBackground();
        if (d != null) {
            d.getPadding(paddingRect);
        }
        
        // The poster height comes from a dimension resource and the width keeps a 5:6 ratio; a 120
        // pixel height gives width 100 and a 25 pixel source icon.
        posterHeight = getResources().getDimensionPixelSize(R.dimen.video_post_height);
        posterWidth = posterHeight * 5 / 6;
        sourceIconSize = posterWidth / 4;
        
        // The play and arrow buttons are measured at their natural size, capped at widthSize in
        // both directions.
        playButton.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
        playButtonWidth = playButton.getMeasuredWidth();
        playButtonHeight = playButton.getMeasuredHeight();
        
        arrowButton.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
        arrowWidth = arrowButton.getMeasuredWidth();
        arrowHeight = arrowButton.getMeasuredHeight();
        
        //****** text section start  ********//
        titleWidth = widthSize - playButtonWidth - posterWidth - itemPadding * 8;
        // The title takes the width left after the poster, the play button and eight paddings:
        // with widthSize 500, play 40, poster 100 and padding 10, that is 500 - 40 - 100 - 80 =
        // 280. Its height is half the poster height less two paddings: (120 - 20) / 2 = 50.
        titleHeight = (posterHeight - itemPadding * 2) / 2;
        
        playTimeWidth = titleWidth;
        // Play time and duration each get half the title height, 25 in the example, so the three
        // text rows fill 100 pixels, two paddings less than the poster.
        playTimeHeight = titleHeight / 2;
        //****** text section end  ********//
        
        //****** update section start  ********//
        updateIcon.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        // The update and status icons are measured capped at the poster size, since they are
        // placed inside the poster.
        updateWidth = updateIcon.getMeasuredWidth();
        updateHeight = updateIcon.getMeasuredHeight();
        //****** update section end  ********//
        
        //****** status section start  ********//
        statusIcon.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        statusWidth = statusIcon.getMeasuredWidth();
        statusHeight = statusIcon.getMeasuredHeight();
        //****** status section end  ********//
        
        //****** duration section start  ********//
        durationWidth = titleWidth;
        // The row height, stored in the inherited heightSize just below, is the poster plus one
        // padding above and below: 120 + 20 = 140.
        durationHeight = playTimeHeight;
        //****** duration section end  ********//
        
        heightSize = itemPadding * 2 + posterHeight;
    }

    /**
     * Computes every Rect from the sizes set in prepareLayout, in this view's coordinates; l, t,
     * r, b are not used. The poster, play button and arrow are centred vertically within
     * heightSize.
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        
        // The poster starts two paddings from the left; because heightSize is the poster plus two
        // paddings, its top comes out at exactly itemPadding, giving 10 to 130 in the example.
        posterRect.left = itemPadding * 2;
        posterRect.right = posterRect.left + posterWidth;
        posterRect.top = (heightSize - posterHeight) / 2;
        posterRect.bottom = posterRect.top + posterHeight;
        
        // The play button sits two paddings in from the right edge; for a 40 pixel button its top
        // is (140 - 40) / 2 = 50 and it spans 440 to 480 horizontally.
        playButtonRect.right = widthSize - itemPadding * 2;
        playButtonRect.left = playButtonRect.right - playButtonWidth;
        playButtonRect.top = (heightSize - playButtonHeight) / 2;
        playButtonRect.bottom = playButtonRect.top + playButtonHeight;
        
        // The arrow's right edge is four paddings in, 460 in the example, which falls inside the
        // play button's span of 440 to 480, so the two occupy the same area.
        arrowRect.right = widthSize - itemPadding * 4;
        arrowRect.left = arrowRect.right - arrowWidth;
        arrowRect.top = (heightSize - arrowHeight) / 2;
        arrowRect.bottom = arrowRect.top + arrowHeight;
        
        // source icon
        sourceRect.right = posterRect.right - itemPadding - paddingRect.right;
        // The source icon sits at the poster's top right, inset by one padding plus the
        // background's own padding on that side.
        sourceRect.left = sourceRect.right - sourceIconSize;
        sourceRect.top = posterRect.top + itemPadding + paddingRect.top;
        sourceRect.bottom = sourceRect.top + sourceIconSize;
        
        // title
        titleRect.left = posterRect.right + itemPadding * 2;
        // The title begins two paddings past the poster's right edge, 120 + 20 = 140 in the
        // example, and one padding below the poster top, running from 20 to 70.
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = posterRect.top + itemPadding;
        titleRect.bottom = titleRect.top + titleHeight;
        
        // duration
        durationRect.left = titleRect.left;
        // Duration and then play time follow directly under the title with no gaps, ending at 70 +
        // 25 + 25 = 120, one padding above the poster bottom of 130.
        durationRect.right = durationRect.left + durationWidth;
        durationRect.top = titleRect.bottom;
        durationRect.bottom = durationRect.top + durationHeight;
        
        // play time
        playTimeRect.left = durationRect.left;
        playTimeRect.right = playTimeRect.left + playTimeWidth;
        playTimeRect.top = durationRect.bottom;
        playTimeRect.bottom = playTimeRect.top + playTimeHeight;
        
        // update icon
        updateRect.right = posterRect.right - paddingRect.right;
        // The update icon is inset only by the background padding, so it sits at the poster's top
        // right corner, which it shares with the source icon placed one padding further in.
        updateRect.left = updateRect.right - updateWidth;
        updateRect.top = posterRect.top + paddingRect.top;
        updateRect.bottom = updateRect.top + updateHeight;
        
        // status icon
        statusRect.right = posterRect.right - itemPadding - paddingRect.right;
        // The status icon is anchored to the poster's bottom right and built upward from its
        // bottom edge, so its measured height extends toward the top.
        statusRect.left = statusRect.right - statusWidth;
        statusRect.bottom = posterRect.bottom - itemPadding - paddingRect.bottom;
        statusRect.top = statusRect.bottom - statusHeight;
    }
    
    /**
     * Applies light resources to the poster background, the three text views and both button
     * images. Because the poster background changes here, the padding read by the next
     * prepareLayout comes from the new drawable.
     */
    @Override
    public void onStart2() {
        posterImage.setBackgroundResource(R.drawable.poster_bg_light);
        titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        playTimeText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        durationText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        playButton.setImageResource(R.drawable.list_play_btn_normal_light);
        arrowButton.setImageResource(R.drawable.item_arrow_light);
    }

    /**
     * Applies the dark counterparts of the same six resources; the corner icons are left as they
     * are.
     */
    @Override
    public void onFinish() {
        posterImage.setBackgroundResource(R.drawable.poster_bg_dark);
        titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        playTimeText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        durationText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        playButton.setImageResource(R.drawable.list_play_btn_dark);
        arrowButton.setImageResource(R.drawable.item_arrow_dark);
    }

    /**
     * Allocates the nine Rects that layoutChildren writes into; paddingRect is not among them
     * because the constructor already created it.
     */
    @Override
    public void createBounds() {
        posterRect = new Rect();
        playButtonRect = new Rect();
        arrowRect = new Rect();
        sourceRect = new Rect();
        titleRect = new Rect();
        playTimeRect = new Rect();
        durationRect = new Rect();
        updateRect = new Rect();
        statusRect = new Rect();
    }

    /**
     * Applies the Rects after the superclass call, so these positions replace any set by that call
     * for all nine children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        posterImage.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
        playButton.layout(playButtonRect.left, playButtonRect.top, playButtonRect.right, playButtonRect.bottom);
        arrowButton.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
        sourceIcon.layout(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom);
        titleText.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        playTimeText.layout(playTimeRect.left, playTimeRect.top, playTimeRect.right, playTimeRect.bottom);
        durationText.layout(durationRect.left, durationRect.top, durationRect.right, durationRect.bottom);
        updateIcon.layout(updateRect.left, updateRect.top, updateRect.right, updateRect.bottom);
        statusIcon.layout(statusRect.left, statusRect.top, statusRect.right, statusRect.bottom);
    }

    /**
     * Measures each child at EXACTLY its prepared size, then reports the inherited screenWidth by
     * the heightSize set in prepareLayout as this view's size, replacing whatever the superclass
     * call recorded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        posterImage.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
        playButton.measure(MeasureSpec.makeMeasureSpec(playButtonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(playButtonHeight, MeasureSpec.EXACTLY));
        arrowButton.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
        sourceIcon.measure(MeasureSpec.makeMeasureSpec(sourceIconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(sourceIconSize, MeasureSpec.EXACTLY));
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        playTimeText.measure(MeasureSpec.makeMeasureSpec(playTimeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(playTimeHeight, MeasureSpec.EXACTLY));
        durationText.measure(MeasureSpec.makeMeasureSpec(durationWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(durationHeight, MeasureSpec.EXACTLY));
        updateIcon.measure(MeasureSpec.makeMeasureSpec(updateWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(updateHeight, MeasureSpec.EXACTLY));
        statusIcon.measure(MeasureSpec.makeMeasureSpec(statusWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(statusHeight, MeasureSpec.EXACTLY));
        
        setMeasuredDimension(screenWidth, heightSize);
    }
}
