/*
 * Builds an expandable panel for editing the parameters of one chart indicator.
 * setIndicatorSetting adds a flex row for each IndicatorParameter. Every edit or checkbox change
 * writes curValue or isChecked back into that parameter object, then rebuilds a text expression
 * from the checked parameters, passes it to the OnIndicatorListener and saves the list through
 * IndicatorManager. Reset rebuilds the rows from the indicator's defaults, found by the name
 * stored as the reset button's tag. setIndicatorSetting must be called before any edit, confirm or
 * reset, because all of them read indicatorSetting.
 */
package io.bhex.app.kline.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bhex.kline.indicator.Indicator;
import com.bhex.kline.indicator.IndicatorManager;
import com.bhex.kline.indicator.IndicatorParameter;
import com.bhex.kline.model.ChartIndicatorSetting;
import com.bhex.kline.widget.util.PixelUtils;
import com.bhex.util.ShapeUtil;
import com.google.android.flexbox.FlexboxLayout;

import io.bhex.app.R;
import io.bhex.app.kline.callback.SimpleTextWatcher;

import java.util.List;

public class ChartIndicatorDetailsPanel implements View.OnClickListener {

    private Context mContext;
    private ViewGroup mPanel;
    private FlexboxLayout gl_indicator;
    private AppCompatTextView tv_introduction;
    private ChartIndicatorSetting indicatorSetting;
    private AppCompatTextView btn_confrim,btn_reset;
    private OnIndicatorListener mOnIndicatorListener;

    public ChartIndicatorDetailsPanel(Context context) {
        this.mContext = context;
        // The panel starts hidden, and changeHidden toggles it.
        mPanel = (ViewGroup) View.inflate(context, R.layout.layout_chart_indicator_detail, null);
        tv_introduction = mPanel.findViewById(R.id.tv_introduction);
        gl_indicator = mPanel.findViewById(R.id.gl_indicator);

        btn_confrim = mPanel.findViewById(R.id.tv_confrim);
        btn_reset =  mPanel.findViewById(R.id.tv_reset);
        btn_confrim.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        mPanel.setVisibility(View.GONE);
    }

    /**
     * Old rows are removed first so that repeated calls do not stack rows.
     */
    public void setIndicatorSetting(ChartIndicatorSetting indicatorSetting) {
        this.indicatorSetting = indicatorSetting;
        tv_introduction.setText(indicatorSetting.indexIntroduction);
        gl_indicator.removeAllViews();
        initIndicatorChoices(indicatorSetting.indexSetList);
    }

    private void initIndicatorChoices(List<IndicatorParameter> indexSetList) {
        // With an empty list no rows are added and the reset tag is not set.
        if (indexSetList == null || indexSetList.size() == 0) return;
        for (int i = 0; i < indexSetList.size(); i++) {
            final IndicatorParameter item = indexSetList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chart_indictor_detail, gl_indicator, false);
            AppCompatTextView tv_indicator_name = view.findViewById(R.id.tv_indicator_name);
            tv_indicator_name.setText(item.name);
            AppCompatEditText et_indicator_value = view.findViewById(R.id.et_indicator_value);
            // Zero or negative values leave the field empty. The value and the checkbox are set
            // before their listeners are attached, so filling the rows fires no updates or saves.
            if(item.curValue > 0) et_indicator_value.setText(String.valueOf(item.curValue));
            CheckBox cb_can_show = view.findViewById(R.id.cb_can_show);
            cb_can_show.setChecked(item.isChecked);
            LinearLayout ll_ck_parent = view.findViewById(R.id.ll_ck_show);
            LinearLayout ll_indictor = view.findViewById(R.id.ll_indictor);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PixelUtils.dp2px(mContext,45f));

            // Rows that cannot be hidden drop the checkbox area and use a 100dp box with no right
            // margin. The other rows show the checkbox area and use a 115dp box with a 20dp right
            // margin.
            if(!item.isCanHide){
                ll_ck_parent.setVisibility(View.GONE);
                layoutParams.setMargins((int) PixelUtils.dp2px(mContext,15f), 0, 0, 0);
                ViewGroup.LayoutParams ll_indictor_params = ll_indictor.getLayoutParams();
                ll_indictor_params.width = (int)PixelUtils.dp2px(mContext,100f);
            }else{
                ll_ck_parent.setVisibility(View.VISIBLE);
                layoutParams.setMargins((int) PixelUtils.dp2px(mContext,15f), 0, (int) PixelUtils.dp2px(mContext,20f), 0);
                ViewGroup.LayoutParams ll_indictor_params = ll_indictor.getLayoutParams();
                ll_indictor_params.width = (int)PixelUtils.dp2px(mContext,115f);
            }

            et_indicator_value.addTextChangedListener(new SimpleTextWatcher(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String value = et_indicator_value.getText().toString().trim();
                    // matches() needs the whole string, so only a lone "0" is cleared and values
                    // like "05" pass. Clearing runs this watcher again with empty text, which
                    // does the update.
                    if(value.matches("^0")){
                        et_indicator_value.setText("");
                        return;
                    }
                    // Clearing the text unchecks the parameter and sets curValue to 0, while
                    // entering text stores the value and checks the parameter. Integer.valueOf
                    // throws NumberFormatException on text that is not an int.
                    if(TextUtils.isEmpty(value)){
                        cb_can_show.setChecked(false);
                        item.curValue = 0;
                    }else{
                        item.curValue = Integer.valueOf(value);
                        // If this changes the box state, the checked listener also runs
                        // updateParameterExprs, so one edit can report and save twice.
                        cb_can_show.setChecked(true);
                    }
                    updateParameterExprs();
                }
            });

            // In the initial styling, checked rows take the parameter's border color, and their
            // value text is colored only when the row can be hidden. Unchecked rows use the
            // default border color.
            if(cb_can_show.isChecked()){
                cb_can_show.setBackground(ShapeUtil.getRoundRectDrawable(1,item.borderColor));
                if(item.isCanHide){
                    et_indicator_value.setTextColor(item.borderColor);
                }else{
                    et_indicator_value.setTextColor(ContextCompat.getColor(mContext,R.color.chart_text_color));
                }
                ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1,1,item.borderColor));
            }else{
                cb_can_show.setBackground(ShapeUtil.getRoundRectDrawable(1,ContextCompat.getColor(mContext,R.color.chart_default_border)));
                et_indicator_value.setTextColor(ContextCompat.getColor(mContext,R.color.chart_text_color));
                ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1,1,ContextCompat.getColor(mContext,R.color.chart_default_border)));
            }
            // On later changes the text color follows the checkbox on every row. The new state is
            // stored on the parameter before the expression is rebuilt.
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
                if(isChecked){
                    cb_can_show.setBackground(ShapeUtil.getRoundRectDrawable(1,item.borderColor));
                    et_indicator_value.setTextColor(item.borderColor);
                    ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1,1,item.borderColor));

                }else{
                    cb_can_show.setBackground(ShapeUtil.getRoundRectDrawable(1,ContextCompat.getColor(mContext,R.color.chart_default_border)));
                    et_indicator_value.setTextColor(ContextCompat.getColor(mContext,R.color.chart_default_border));
                    ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1,1,ContextCompat.getColor(mContext,R.color.chart_default_border)));
                }

                item.isChecked = isChecked;
                updateParameterExprs();
            };
            cb_can_show.setOnCheckedChangeListener(onCheckedChangeListener);

            // Tapping the checkbox area flips the box, which runs the listener above.
            ll_ck_parent.setOnClickListener(v -> {
                cb_can_show.setChecked(!cb_can_show.isChecked());
            });

            gl_indicator.addView(view,layoutParams);
            // This is set on every pass, but the value is the same each time.
            btn_reset.setTag(indicatorSetting.indexName);
        }
    }

    public ViewGroup getRootView() {
        return mPanel;
    }

    /**
     * The arrow points up while the panel is open and down while it is closed.
     */
    public void changeHidden(AppCompatImageView iv) {
        if (mPanel.getVisibility() == View.VISIBLE) {
            mPanel.setVisibility(View.GONE);
            iv.setImageResource(R.mipmap.ic_index_arrow_down);
        } else {
            mPanel.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.ic_index_arrow_up);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            resetParameterExprs();
        } else if (v.getId() == R.id.tv_confrim) {
            updateParameterExprs();
        }
    }

    /**
     * The expression is a name-value pair followed by a space for each checked parameter, in list
     * order. Example: checked N=7 and M=14 with an unchecked third parameter give "N-7 M-14 ".
     */
    private void updateParameterExprs(){
        List<IndicatorParameter> indexSetList = indicatorSetting.indexSetList;
        StringBuffer parameterExprs = new StringBuffer();
        for(int i=0;i<indexSetList.size();i++){
            IndicatorParameter indicatorParameter = indexSetList.get(i);
            if(!indicatorParameter.isChecked) continue;
            parameterExprs.append(indicatorParameter.name).append("-").append(String.valueOf(indicatorParameter.curValue)).append(" ");
        }

        if(mOnIndicatorListener != null){
            mOnIndicatorListener.OnListener(parameterExprs.toString());
        }

        //保存
        IndicatorManager.getInstance().saveParameterByIndicator(indicatorSetting.indexName,indicatorSetting.indexSetList);
    }

    /**
     * Defaults come from the indicator registered under the name in the reset tag. This expression
     * uses defaultValue rather than curValue, and the defaults are saved in place of the edited
     * list.
     */
    private void resetParameterExprs() {
        String indicatorName = (String) btn_reset.getTag();
        Indicator indicator = IndicatorManager.getInstance().getMap().get(indicatorName);
        gl_indicator.removeAllViews();
        indicatorSetting.indexSetList = indicator.defaultParams();
        initIndicatorChoices(indicatorSetting.indexSetList);

        StringBuffer parameterExprs = new StringBuffer();
        for(int i=0;i<indicator.defaultParams().size();i++){
            IndicatorParameter indicatorParameter = indicator.defaultParams().get(i);
            if(!indicatorParameter.isChecked) continue;
            parameterExprs.append(indicatorParameter.name).append("-").append(indicatorParameter.defaultValue+"").append(" ");
        }

        if(mOnIndicatorListener != null){
            mOnIndicatorListener.OnListener(parameterExprs.toString());
        }
        //保存
        IndicatorManager.getInstance().saveParameterByIndicator(indicatorSetting.indexName,indicator.defaultParams());
    }

    public void setOnIndicatorListener(OnIndicatorListener listener){
        mOnIndicatorListener = listener;
    }

    public interface OnIndicatorListener{
        void OnListener(String parameterExprs);
    }
}
