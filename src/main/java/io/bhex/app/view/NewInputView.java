/*
 * Wraps an EditText in a horizontal layout with a clear button, a show-password toggle and an
 * error line. Three modes control these: silent hides both buttons, normal uses a phone keypad,
 * and password masks the text and shows the toggle. init reads the XML attributes, inflates the
 * layout, finds the child views, wires the listeners, and only then applies the mode and keyboard
 * type, because each step needs the views found before it. A TextWatcher uses mMode, editable and
 * listener to show or hide the clear button, switch the password font and notify the listener.
 * Focus changes on the EditText swap its background between the focused and plain drawables for
 * the current light or dark theme.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.utils.PixelUtils;

public class NewInputView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 输入框模式
     */
    public static final int SILENTMODE = 0; //不显示
    public static final int NORMALMODE = 1; //普通
    public static final int PWDMODE = 2; //密码

    /**
     * Holds the last mode applied. init replaces the NORMALMODE default with the ivMode attribute,
     * which is -1 when that attribute is absent.
     */
    protected int mMode = NORMALMODE;

    /**
     * Set only from XML. When false, the EditText is disabled and afterTextChanged keeps the clear
     * button hidden.
     */
    protected boolean editable;

    protected String hint = "";

    private InputCheckListener listener;

    private EditText mInputEd;
    private ImageView mInputClear;
    private CheckBox mInputShow;
    private TextView  errorTxt;
    private LinearLayout mInputAction;
    /**
     * This is the text length at which afterTextChanged skips calling the listener.
     */
    private int mNum = 6;

    RelativeLayout.LayoutParams btnsLayoutParams;

    protected boolean isDigitKeyboard;

    public interface InputCheckListener {
        void checkStatus();
    }

    public NewInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public NewInputView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        //init custom attr
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.InputView);
        // They are read first because initView applies hint and editable.
        hint = typedArray.getString(R.styleable.InputView_ivHint);
        editable = typedArray.getBoolean(R.styleable.InputView_ivEditable, true);
        // When ivMode is absent, -1 matches no case in setInputMode, so the toggle and clear
        // button keep the layout's visibility until the text changes.
        mMode = typedArray.getInt(R.styleable.InputView_ivMode, -1);
        isDigitKeyboard = typedArray.getBoolean(R.styleable.InputView_ivDigitKeyboard, false);
        typedArray.recycle();

        //init view
        LayoutInflater.from(context).inflate(R.layout.new_view_input_edittext_layout, this, true);
        setOrientation(HORIZONTAL);
        initView();
        addEvent();

        //init mode
        setInputMode(mMode);
        // This goes through the override below, so the EditText gets onFocusChange and its
        // background swap. A caller that later sets its own focus listener replaces this one, and
        // the background then stops changing.
        setOnFocusChangeListener(this::onFocusChange);
        // Runs last, so its input type replaces the one setInputMode chose, except in password
        // mode, which stays masked; visibility of the toggle and the typeface stay.
        if (mMode != PWDMODE) setDigitsKeyBoard(isDigitKeyboard);
    }

    public void setListener(InputCheckListener listener) {
        this.listener = listener;
    }


    /**
     * Each mode touches only some properties. Silent leaves the input type unchanged, and normal
     * leaves the clear button to afterTextChanged. Any other value changes nothing but mMode.
     */
    public void setInputMode(int mode) {
        mMode = mode;
        switch (mMode) {
            case SILENTMODE:
                mInputShow.setVisibility(GONE);
                mInputClear.setVisibility(GONE);
                break;
            case NORMALMODE:
                mInputEd.setInputType(InputType.TYPE_CLASS_PHONE);
                mInputShow.setVisibility(GONE);
                break;
            case PWDMODE:
                mInputShow.setVisibility(VISIBLE);
                mInputEd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Starts in sans-serif, matching what checkPasswdFont picks for empty text.
                mInputEd.setTypeface(Typeface.SANS_SERIF);
                break;
        }
    }

    public void setInputType(int inputType) {
        mInputEd.setInputType(inputType);
    }

    public void setInputHint(String hint) {
        mInputEd.setHint(hint);
    }

    public void setInputMax(int number) {
        mInputEd.setMaxLines(number);
    }

    /**
     * str must not be null, since its length is used to put the cursor at the end of the new text.
     */
    public void setInputString(String str) {
        mInputEd.setText(str);
        mInputEd.setSelection(str.length());
    }

    protected void initView() {
        mInputEd = findViewById(R.id.input_edit);
        // This is the unfocused background; setFocusedBg swaps it when focus changes.
        mInputEd.setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.new_input_bg_dark : R.drawable.new_input_bg_white));
        setInputHint(hint);
        setInputEditable(editable);
        errorTxt = findViewById(R.id.error_text);
        mInputShow = findViewById(R.id.input_show);
        mInputAction = findViewById(R.id.input_action);
        mInputClear = findViewById(R.id.input_clear);
    }

    private void setInputEditable(boolean editable) {
        mInputEd.setEnabled(editable);
        // The text colour comes from the theme helper whether or not the field is enabled.
        mInputEd.setTextColor(SkinColorUtil.getDark(getContext()));
    }

    protected void addEvent() {
        mInputClear.setOnClickListener(this);
        mInputShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switches between the visible and masked password variations. The font is
                    // then refreshed for the new state, and the cursor is put back at the end of
                    // the text.
                    mInputEd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mInputEd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (mMode == PWDMODE) {
                    checkPasswdFont(mInputEd.getText().toString());
                }
                mInputEd.setSelection(mInputEd.getText().length());
            }
        });

        // Registered here, so it runs before any watcher added later through addTextWatch.
        mInputEd.addTextChangedListener(new InputChangeListener());
    }

    public void setPaddingLeft(int padding) {
        mInputEd.setPadding(padding, mInputEd.getPaddingTop(), mInputEd.getPaddingRight(), mInputEd.getPaddingBottom());
    }

    public void setPaddingRight(int padding) {
        // Adds 30 dp to the right padding so typed text stays clear of the action buttons, which
        // are placed 5 dp inside the given padding. With padding 10 px at density 3, the
        // EditText's right padding becomes 100 px and the buttons' right margin 25 px. The
        // buttons' parent must be a RelativeLayout for the cast to succeed.
        int rightPadding = PixelUtils.dp2px(30);
        mInputEd.setPadding(mInputEd.getPaddingLeft(), mInputEd.getPaddingTop(), rightPadding + padding, mInputEd.getPaddingBottom());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInputAction.getLayoutParams();
        params.rightMargin = padding + PixelUtils.dp2px(5);
        mInputAction.setLayoutParams(params);
    }

    public void setError(String errorText) {
        // The message shows only when both it and the input are non-empty; otherwise it is cleared
        // and hidden. onTextChanged also hides it once the input is emptied.
        if(!TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(mInputEd.getText().toString())) {
            errorTxt.setVisibility(VISIBLE);
            errorTxt.setText(errorText);
        } else {
            errorTxt.setText("");
            errorTxt.setVisibility(GONE);
        }
    }

    public TextView getErrorTextView() {
        return errorTxt;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mInputEd.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void addTextWatch(TextWatcher textWatcher) {
        mInputEd.addTextChangedListener(textWatcher);
    }

    public EditText getEditText() {
        return mInputEd;
    }

    public void setInputEditFocusable(boolean focusable) {
        if (mInputEd != null) {
            mInputEd.setFocusable(focusable);
            // Marks the field as pressed whatever value is passed.
            mInputEd.setPressed(true);
        }
    }

    private class InputChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(TextUtils.isEmpty(s)) {
                errorTxt.setVisibility(GONE);
            }
            if (mMode == PWDMODE) {
                checkPasswdFont(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(listener != null) {
                // The listener is notified on every change except when the text is exactly mNum
                // (6) characters long. For example, 5 or 7 characters call checkStatus, but 6 do
                // not.
                if (s.toString().length() != mNum) {
                    listener.checkStatus();
                }
            }
            // In silent mode the clear button is left as it is, although the listener above has
            // already been notified.
            if (mMode == SILENTMODE) {
                return;
            }
            if(!TextUtils.isEmpty(s.toString()) && editable) {
                mInputClear.setVisibility(VISIBLE);
            } else {
                mInputClear.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setFocusedBg(hasFocus);
    }

    public void setFocusedBg(boolean hasFocus) {
        if (hasFocus) {
            mInputEd.setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.shape_new_input_bg_dark_focused : R.drawable.shape_new_input_bg_white_focused));
        } else {
            mInputEd.setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.new_input_bg_dark : R.drawable.new_input_bg_white));
        }
    }

    /**
     * Picks sans-serif for empty text and for revealed passwords, and monospace for masked ones.
     * setTypeface is called only when the current face differs, so repeated keystrokes do not
     * reset it.
     */
    private void checkPasswdFont(CharSequence s) {
        Typeface typeface = mInputEd.getTypeface();
        if (TextUtils.isEmpty(s)) {
            if (typeface == null || !typeface.equals(Typeface.SANS_SERIF)) {
                mInputEd.setTypeface(Typeface.SANS_SERIF);
            }
        } else {
            if (mInputShow.isChecked()) {
                if (typeface == null || !typeface.equals(Typeface.SANS_SERIF)) {
                    mInputEd.setTypeface(Typeface.SANS_SERIF);
                }
            } else {
                if (typeface == null || !typeface.equals(Typeface.MONOSPACE)) {
                    mInputEd.setTypeface(Typeface.MONOSPACE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_clear:
                // Clearing the text fires the watchers too, so the error line is hidden and
                // checkStatus runs because the length 0 is not 6.
                mInputEd.setText("");
                mInputClear.setVisibility(GONE);
                break;
        }
    }

    public String getInputString() {
        // Leading and trailing whitespace is trimmed; getInputStringNoTrim returns the raw text.
        return mInputEd.getText().toString().trim();
    }

    public String getInputStringNoTrim(){
        return mInputEd.getText().toString();
    }

    /**
     * 数字型键盘
     */
    public void setDigitsKeyBoard(boolean isDigits){
        // Replaces the whole input type, so calling this in password mode drops the masking
        // variation. The toggle's visibility and the typeface are left alone.
        int inputType = isDigits ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT;
        mInputEd.setInputType(inputType);
    }
}
