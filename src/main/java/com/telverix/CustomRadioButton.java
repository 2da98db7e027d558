/*
 * A compound view that inflates its own layout holding one button and one image view, and exposes
 * both. All three constructors go through initViews, so the children exist whichever constructor
 * the layout inflater or code uses.
 */
package com.telverix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomRadioButton extends RelativeLayout {

	private Button button;
	private ImageView imageView;

	LayoutInflater inflater;

	public CustomRadioButton(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		initViews();
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		initViews();
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		initViews();
	}

	private void initViews() {
		// attachToRoot is true, so the inflated children are added to this view and the returned v
		// is this view itself.
		View v = inflater.inflate(R.layout.radio_button, this, true);
		button = (Button) v.findViewById(R.id.button);
		imageView = (ImageView) v.findViewById(R.id.imageview);
	}

	public Button getButton() {

		return button;
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Only the stored reference changes; the view already placed in the layout stays where it is.
	 */
	public void setButton(Button button) {
		this.button = button;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

}
