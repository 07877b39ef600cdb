/*
 * Lays out a follow row: a square avatar inset by padding at left, a name filling the row's full
 * height beside it, and a chat icon flush with the right edge. prepareLayout derives every size
 * from screenWidth and the inherited padding, layoutChildren fills the rects createBounds
 * allocates, onMeasure pins each child to those sizes, and onLayout places children at their
 * rects.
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

public class UserFollowView extends BaseLayoutGroup implements UpdateListener{

    private Rect nameRect;			//姓名
    private Rect headerRect;		//头像
    private Rect chatRect;

    private int padding;			//外边距大小

    private int headerWidth;
    private int headerHeight;
    private int nameWidth;
    private int nameHeight;
    private int chatWidth;
    private int chatHeight;

	public UserHeaderView header;
	public TextView name;
	public ImageView chat;
	
	public UserFollowView(Context context) {
		this(context, null);
	}

	public UserFollowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.user_follow, this);
		header = (UserHeaderView) findViewById(R.id.header);
        name = (TextView) findViewById(R.id.name);
        chat = (ImageView) findViewById(R.id.chat);
	}

	@Override
	public void prepareLayout() {
		padding = paddingLarge;
		// Row height is 75/335 of the screen width, e.g. 1080 gives 241 after integer division.
		heightSize = screenWidth*75/335;
		// Avatar is a square inset by padding above and below, e.g. 241 - 2*20 = 201.
		headerHeight = heightSize - 2*padding;
		headerWidth = headerHeight;
		chatHeight = heightSize;
		// Chat icon spans the full height at a 50:75 width ratio, e.g. 241*50/75 = 160.
		chatWidth = chatHeight*50/75;
		// AT_MOST caps the name at the width left after the avatar, the chat icon and two
		// paddings, so short names stay narrow.
		name.measure(MeasureSpec.makeMeasureSpec(widthSize-padding*2 - chatWidth - headerWidth, MeasureSpec.AT_MOST), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Height is the whole row rather than the measured text height.
        nameHeight = heightSize;
        nameWidth = name.getMeasuredWidth();
	}

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {

        headerRect.left = padding;
        headerRect.top = padding;
        headerRect.bottom = headerRect.top + headerHeight;
        headerRect.right = headerRect.left + headerWidth;

        // Chat icon fills the full height flush against the right edge.
        chatRect.bottom = heightSize;
        chatRect.right = widthSize;
        chatRect.left = chatRect.right - chatWidth;
        chatRect.top = 0;

        nameRect.left = headerRect.right + padding;
        nameRect.top = 0;
        nameRect.bottom = heightSize;
        nameRect.right = nameRect.left + nameWidth;
        // Clamps the name so it never runs under the chat icon.
        nameRect.right = Math.min(nameRect.right, chatRect.left);

    }

	@Override
	public void onStart2() {
        // A colour state list lets the name colour follow the view's state; onFinish swaps in the
        // dark list and icon.
        name.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        chat.setImageResource(R.drawable.ic_chat_light);
	}
	
	@Override
	public void onFinish() {
        name.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        chat.setImageResource(R.drawable.ic_chat);
	}

	@Override
	public void createBounds() {
        headerRect = new Rect();
        nameRect = new Rect();
        chatRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		header.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
		name.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
		chat.layout(chatRect.left, chatRect.top, chatRect.right, chatRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		header.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		name.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
		chat.measure(MeasureSpec.makeMeasureSpec(chatWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(chatHeight, MeasureSpec.EXACTLY));
		// Reports screenWidth, not widthSize, as this row's width.
		setMeasuredDimension(screenWidth, heightSize);
	}

}
