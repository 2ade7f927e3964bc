/*
 * An edit field that shows a clear icon at its right edge while it is focused and not empty, and
 * empties its text when that icon is tapped. The view registers itself as its own focus, touch and
 * text listener, so the public listener setters only store the caller's listener, and
 * onFocusChange and onTouch forward events to it. The icon is loaded and sized the first time it
 * is shown or hidden.
 */
package com.jalvator.laca.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvator.laca.R;

public class ClearableEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * Stays null until showClearIcon first runs; onTouch compares it by identity with the right
     * compound drawable to tell whether the icon is showing.
     */
    private Drawable clearDrawable;
    private OnFocusChangeListener focusChangeListener;
    private OnTouchListener touchListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // These calls go to super because the overridden setters below only store a listener to
        // forward to, so calling them here would never register this view.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        super.addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showClearIcon(hasFocus && (getText().length() > 0));

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a tap on the icon while it shows clears the text.
        if (clearDrawable != null && getCompoundDrawables()[2] == clearDrawable) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The hit area runs from the icon's left edge to the full view width, over the full
            // view height; for example, a width of 300, right padding of 16 and an icon width of
            // 48 give x from 236 to 300.
            int left = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
            int right = getWidth();
            boolean clearPressed = x >= left && x <= right &&
                    y >= 0 && y <= (getBottom() - getTop());

            if (clearPressed) {
                setText("");
            }
        }

        // Without a stored listener this returns false, so the normal edit-text touch handling
        // still runs, even after a clear.
        return touchListener != null ? touchListener.onTouch(v, event) : false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes update the icon only while focused, because onFocusChange hides it when
        // focus is lost.
        if (isFocused()) {
            showClearIcon(s.length() > 0);
        }
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
    }

    private void showClearIcon(boolean show) {
        if (clearDrawable == null) {
            initClearIcon();
        }

        Drawable[] cpds = getCompoundDrawables();
        // Any right drawable that is already set blocks showing, and hiding removes whatever right
        // drawable is set.
        if (show && cpds[2] == null) {
            setCompoundDrawables(cpds[0], cpds[1], clearDrawable, cpds[3]);
        }

        if (!show && cpds[2] != null) {
            setCompoundDrawables(cpds[0], cpds[1], null, cpds[3]);
        }
    }

    private void initClearIcon() {
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clear_edit_text);

        // The bounds are square, using the smaller of the view height and the icon height; a view
        // 40 high with a 48-high icon gives 40 by 40.
        int height = getHeight() < clearDrawable.getIntrinsicHeight() ?
                getHeight() : clearDrawable.getIntrinsicHeight();

        clearDrawable.setBounds(0, 0, height, height);
    }
}
