/*
 * Compound view for entering a new tag: it inflates tag_item_add into itself and exposes the
 * plus/delete icon, text input, expanding background, OK image and background layout as public
 * fields. TagsView drives those fields directly when it opens or closes tag input. The model is
 * stored but not read here.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysato.kankan.R;

public class TagAddView extends RelativeLayout {
	public PlusDeleteAnimation tagAdd;
	public EditText tagInput;
	public TagAddBackgroundAnimation tagBackground;
	public ImageView tagOk;
	public RelativeLayout addBackground;
	final TagModel model;

	public TagAddView(TagModel model, Context context) {
		// Delegates to the three-argument constructor with no attributes.
		this(model, context, null);
	}

	public TagAddView(TagModel model, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.model = model;

		LayoutInflater.from(context).inflate(R.layout.tag_item_add, this);

		this.tagAdd = (PlusDeleteAnimation) findViewById(R.id.tag_add);
		this.tagInput = (EditText) findViewById(R.id.tag_content);
		this.tagBackground = (TagAddBackgroundAnimation) findViewById(R.id.tag_bg);
		this.tagOk = (ImageView) findViewById(R.id.tag_ok);
		this.addBackground = (RelativeLayout) findViewById(R.id.add_background);

	}
}
