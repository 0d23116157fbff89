/*
 * Compound input field: inflates a layout holding an EditText and a clear icon into this
 * RelativeLayout, shows the icon only while the field has text, and empties the field when the
 * icon is tapped. The other public methods forward to the inner EditText.
 */
package com.cydenex.utility;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydenex.mCamView2.R;

public class ClearableTransparentEditText extends RelativeLayout{
	
	/**
	 * Public, so callers can reach the inner field directly as well as through the forwarding
	 * methods below.
	 */
	public EditText editText;
	ImageView btn_clear;
	LayoutInflater inflater;
	Handler mHandler;


	public ClearableTransparentEditText(Context context) {
		super(context);
		initView();
	}

	public ClearableTransparentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClearableTransparentEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	
	public void initView() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true adds the inflated children to this layout, which is why the
		// findViewById calls below find them.
		inflater.inflate(R.layout.clearable_transparent_edit_text, this,true);

		editText = (EditText)findViewById(R.id.clearable_edit);
		btn_clear = (ImageView)findViewById(R.id.tv_clear);
		// 4 is View.INVISIBLE: hidden but keeping its space until text is typed.
		btn_clear.setVisibility(4);
		// Only registers the click listener that empties the field; nothing is cleared here.
		clearText();
		showHideClearbutton();
	}
	
	void clearText() {
		btn_clear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Emptying the text fires the watcher below, which hides the button again.
				editText.setText("");
			}
		});
	}

	void showHideClearbutton() {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Runs after every change, including setText calls, so the icon also follows text
				// set from code; 0 is View.VISIBLE.
				if (s.length() > 0)
					btn_clear.setVisibility(0);
				else
					btn_clear.setVisibility(4);

			}
		});

	}
	
	/***
	 * Getters and Setters. delegate methods
	 */
	public String getText(){
		return editText.getText().toString();
	}

	public void setText(String str){
		editText.setText(str);
	}
	
	public void setInputType(int inputType){
		editText.setInputType(inputType);
	}
	
	public int getSelectionEnd() {
		return editText.getSelectionEnd();
	}
	
	public void addTextChangedListener(TextWatcher textWatcher) {
		editText.addTextChangedListener(textWatcher);
		
	}
	
	/**
	 * The argument is ignored; the text is always masked as a password.
	 */
	public void setTransformationMethod(TextWatcher textWatcher) {
		editText.setTransformationMethod(new PasswordTransformationMethod());
	}
	
	/**
	 * Replaces any filters already set with a single limit of maxLength characters.
	 */
	public void setFilters(int maxLength) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}
	
	/**
	 * The argument is ignored; input switches to signed decimal numbers.
	 */
	public void setInputType(TextWatcher textWatcher) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	public void setHint(String hint) {
		editText.setHint(hint);
	}
		
}
