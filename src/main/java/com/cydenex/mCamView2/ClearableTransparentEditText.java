/*
 * A text field with a clear button. It inflates a layout holding an EditText and an image, and
 * shows the image only while the field has text. Tapping it empties the field, which fires the
 * internal watcher and hides the image again. The public methods forward to the inner EditText.
 */
package com.cydenex.mCamView2;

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

public class ClearableTransparentEditText extends RelativeLayout {

	public EditText editText;
	LayoutInflater inflater;
	ImageView btn_clear;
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
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// The layout must be inflated into this view before findViewById can find the inner
		// EditText and clear button.
		inflater.inflate(R.layout.clearable_transparent_edit_text, this, true);
		editText = (EditText) findViewById(R.id.clearable_edit);

		btn_clear = (ImageView) findViewById(R.id.tv_clear);

		// The field starts empty, so the clear button starts hidden; the watcher takes over from
		// here.
		btn_clear.setVisibility(View.INVISIBLE);
		
		clearTextOnClick() ;		

		showHideClearbutton() ;

	}

	void clearTextOnClick() {
		btn_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text triggers afterTextChanged, which hides the button.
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
				// Runs after every edit, including setText calls, so the button always matches
				// whether the field is empty.
				if (s.length() > 0)
					btn_clear.setVisibility(View.VISIBLE);
				else
					btn_clear.setVisibility(View.INVISIBLE);
			}
		});
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String str) {
		editText.setText(str);
	}

	public void setInputType(int inputType) {
		editText.setInputType(inputType);
	}

	public int getSelectionEnd() {
		return editText.getSelectionEnd();
	};

	/**
	 * Watchers added here run alongside the internal watcher that toggles the clear button.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * Always applies password masking; the watcher argument does not affect it.
	 */
	public void setTransformationMethod(TextWatcher watcher) {
		editText.setTransformationMethod(new PasswordTransformationMethod());
	}

	/**
	 * Replaces any existing filters with one length limit: with maxLength 4, a fifth typed
	 * character is rejected.
	 */
	public void setFilters(int maxLength) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
	}

	/**
	 * Switches the field to numeric input that allows a sign and a decimal point, whatever watcher
	 * is passed.
	 */
	public void setInputType(TextWatcher watcher) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_SIGNED
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	public void setHint(String hint)
	{
		editText.setHint(hint);
	}

}
