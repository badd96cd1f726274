/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when the icon is tapped. The icon is shown or hidden by swapping the right
 * compound drawable in and out. onTouchEvent treats the presence of that drawable as the icon
 * being visible.
 */
package com.quanotia.activity.pys;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.app.res.DrawableRes;

public class ClearEditText extends EditText implements View.OnFocusChangeListener,TextWatcher{
	private Drawable mClearDrawable;

	
	public ClearEditText(Context context){
		this(context,null);
	}
	
	public ClearEditText(Context context, AttributeSet attrs){
		//这里构造方法也很重要，不加这个很多属性不能再XML里面定义
		this(context,attrs,android.R.attr.editTextStyle);
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		//获取EditText的DrawableRight
		mClearDrawable=getCompoundDrawables()[2];
		// A right drawable set in XML becomes the icon; otherwise a built-in resource is loaded.
		if(mClearDrawable==null){
			mClearDrawable=getResources().getDrawable(DrawableRes.py_emotionstore_progresscancelbtn);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// here before the icon is first shown.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {  
			  
            // A release counts as a tap only inside the horizontal band of the icon, from width
            // minus paddingRight minus the icon width up to width minus paddingRight; e.g. width
            // 400, padding 10 and icon 40 give x between 350 and 390. The vertical position is not
            // checked.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP  
                    && event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())  
                    && (event.getX() < ((getWidth() - getPaddingRight())));  
  
            if (touchable) {  
                this.setText("");  
            }  
        }  
        // The event is always passed to EditText, so normal cursor and focus handling still runs
        // after a clear.
        return super.onTouchEvent(event);  	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if(hasFocus){
			setClearIconVisible(getText().length()>0);
		}else{
			setClearIconVisible(false);
		}
	}
	
	  private void setClearIconVisible(boolean visible) {  
	        Drawable right = visible ? mClearDrawable : null;  
	        // The other three compound drawables are read back and set again, so only the right
	        // slot changes.
	        setCompoundDrawables(getCompoundDrawables()[0],  
	                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);  
	    }
	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length()>0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
}
