/*
 * Acts as its own text editor: onCheckIsTextEditor and onCreateInputConnection let a soft keyboard
 * send text here, and both committed text and key events end in append or deleteLast. mCode holds
 * the digits typed so far, and its length is always the index of the next box to fill, which keeps
 * the boxes and the string in step. The listener fires each time the sixth digit lands; further
 * input is ignored until clearContent or a delete frees a box.
 */
package com.dalronex.blockchain.presentation.view.widgets.self;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位数字密码输入框：点一下获得焦点并弹出数字键盘，输入的数字依次填进格子，删除键退一格，
 * 6 格都填满时回调 OnCodeFinishListener
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    private static final int SIZE = 6;
    /**
     * Box i shows character i of mCode.
     */
    private final TextView[] mBoxes = new TextView[SIZE];
    private final StringBuilder mCode = new StringBuilder();
    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Lets the click handler's requestFocus give this layout focus after a touch.
        setFocusableInTouchMode(true);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < SIZE; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(0xFF222222);
            // 显示成圆点，getText 仍是数字
            box.setTransformationMethod(PasswordTransformationMethod.getInstance());
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke((int) density, 0xFF999999);
            bg.setCornerRadius(4 * density);
            box.setBackground(bg);
            // Width 0 with weight 1 splits the row equally among the six boxes; the height is 44
            // dp.
            LayoutParams lp = new LayoutParams(0, (int) (44 * density), 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            addView(box, lp);
            mBoxes[i] = box;
        }
        // Focus is requested before the keyboard is shown, since the input method attaches to the
        // focused view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(VerificationCodeView.this, 0);
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    /**
     * 清空所有格子，重新输入
     */
    public void clearContent() {
        // Clears every box and does not call the listener.
        mCode.setLength(0);
        for (TextView box : mBoxes) {
            box.setText("");
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Tells the system this view accepts text, so a soft keyboard can attach to it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric password keypad.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        // Stops the keyboard from switching to a full-screen editor in landscape.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // false means there is no editable buffer, so every commit and delete must be handled
        // below.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    // Multi-character commits are fed one character at a time; non-digits and
                    // anything past the sixth digit are dropped.
                    append(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Deletes one digit whatever lengths the keyboard asks for.
                deleteLast();
                return true;
            }
        };
    }

    /**
     * 硬键盘和输入法发来的按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so the offset maps straight to the digit
            // character.
            append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 填下一格，只收数字；6 格填满时回调
     */
    private void append(char c) {
        // Guards both the digit range and the array index.
        if (c < '0' || c > '9' || mCode.length() >= SIZE) {
            return;
        }
        // The box is written before appending, so the current length is its index.
        mBoxes[mCode.length()].setText(String.valueOf(c));
        mCode.append(c);
        // Fires on the sixth digit; for 123456 the listener receives exactly that string.
        if (mCode.length() == SIZE && mListener != null) {
            mListener.onComplete(mCode.toString());
        }
    }

    private void deleteLast() {
        // Nothing happens when the code is empty.
        if (mCode.length() > 0) {
            mCode.setLength(mCode.length() - 1);
            // After shortening, the length is the index of the box that held the removed digit.
            mBoxes[mCode.length()].setText("");
        }
    }
}
