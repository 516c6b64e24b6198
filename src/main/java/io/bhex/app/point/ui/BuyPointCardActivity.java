/*
 * Screen for buying point-card packages. The presenter delivers the package detail to
 * showPointDetail, which fills the card face, unit price and fee, sets up to three payment-token
 * buttons and then puts 1 in the quantity field. Quantity edits, the +/- buttons and token choices
 * all end in updatePointNum, which recomputes the points, the handling fee and payMoney for the
 * selected payToken. Choosing a token clears the cached balance and asks the presenter for that
 * token's asset, which comes back through updateAssetByToken. goBuy checks the quantity, protocol
 * consent, token and balance against payMoney before asking the presenter to buy.
 */
package io.bhex.app.point.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.point.presenter.BuyPointCardPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.ClickProxy;
import io.bhex.app.view.TopBar;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.Urls;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;
import io.bhex.sdk.point.bean.PointCardPackageDetail;

import java.util.ArrayList;
import java.util.List;

public class BuyPointCardActivity extends BaseActivity<BuyPointCardPresenter, BuyPointCardPresenter.BuyPointCardUI>
        implements BuyPointCardPresenter.BuyPointCardUI, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TopBar topBar;
    private CheckBox protocolCheckbox;
    private Button payBtn;
    private EditText editBuyNum;
    /**
     * The payment-token buttons in layout order; button i shows the token of the i-th discount
     * price entry.
     */
    private ArrayList<TextView> payWayViews;
    /**
     * Token whose discount entry has defaultPay == 1; showPointDetail uses it to highlight and
     * select that button.
     */
    private String defaultPayToken = "";
    /**
     * Token currently chosen for payment; it is empty until a default entry or a button sets it,
     * and goBuy stops while it is empty.
     */
    private String payToken = "";
    /**
     * Amount due in payToken: quantity times that token's price, rounded down to 8 decimals;
     * updatePayWay clears it on every token switch.
     */
    private String payMoney = "";
    /**
     * Unrounded available balance of payToken from updateAssetByToken, kept for the comparison in
     * goBuy; updatePayWay resets it so a previous token's balance is not used.
     */
    private String currentTokenFree = "";
    //可购买点数上限
    private String pointLimit = "";
    private String valueBaseTokenId = "";//价值的交易币种
    private String valueBaseTokenRate = "";//手续费率
    /**
     * Null until showPointDetail runs; updatePointNum and updateHandFee multiply the quantity by
     * it.
     */
    private String perPointNum;//每份点卡包含的点数


    /**
     * True when showPointBalance receives a limit other than "-1".
     */
    private boolean isLimitBuyPoints = false;


    @Override
    protected BuyPointCardPresenter createPresenter() {
        return new BuyPointCardPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_buy_point_card_layout;
    }


    @Override
    protected BuyPointCardPresenter.BuyPointCardUI getUI() {
        return this;
    }

    /**
     * The buttons are added in a fixed order because showPointDetail matches them to discount list
     * entries by index.
     */
    @Override
    protected void initView() {
        super.initView();
        payWayViews = new ArrayList<>();
        payWayViews.add(viewFinder.textView(R.id.p_select_pay_way_a));
        payWayViews.add(viewFinder.textView(R.id.p_select_pay_way_b));
        payWayViews.add(viewFinder.textView(R.id.p_select_pay_way_c));
        editBuyNum = viewFinder.editText(R.id.p_buy_num_edit);
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goPointCardRule(BuyPointCardActivity.this);
            }
        });


        protocolCheckbox = viewFinder.find(R.id.protocol_checkbox);

        payBtn = viewFinder.find(R.id.p_pay_btn);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.textView(R.id.p_select_pay_way_a).setOnClickListener(this);
        viewFinder.textView(R.id.p_select_pay_way_b).setOnClickListener(this);
        viewFinder.textView(R.id.p_select_pay_way_c).setOnClickListener(this);
        viewFinder.textView(R.id.p_buy_sub).setOnClickListener(this);
        viewFinder.textView(R.id.p_buy_add).setOnClickListener(this);
        viewFinder.textView(R.id.p_pay_btn).setOnClickListener(this);
        viewFinder.find(R.id.protocol_linea).setOnClickListener(this);
        viewFinder.find(R.id.pointcard_protocol).setOnClickListener(this);
        protocolCheckbox.setOnCheckedChangeListener(this);
        editBuyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入框内容发生变化时，会走到这里来
            }

            // Clamps the quantity to 1..10000. Calling setText here runs this callback again with
            // the clamped text, which passes the checks and recalculates. Example: typing 0 sets
            // "1"; the nested call updates totals for 1, and the outer call then runs
            // updatePointNum again and moves the cursor.
            @Override
            public void afterTextChanged(Editable s) {
                String num = editBuyNum.getText().toString();
                // An empty field returns early without clamping, but the labels are still
                // recomputed from the empty text.
                if (TextUtils.isEmpty(num)) {
                    updatePointNum();
                    return;
                }

                if (Integer.valueOf(num) < 1) {
                    editBuyNum.setText("1");
                }

                if (Integer.valueOf(num) > 10000) {
                    editBuyNum.setText("10000");
                }

                updatePointNum();

                // 移动光标到末尾
                editBuyNum.setSelection(editBuyNum.getText().toString().length());

            }
        });
        // This call on the same pay button replaces the listener set above, so taps go through
        // ClickProxy to goBuy and not to onClick.
        viewFinder.find(R.id.p_pay_btn).setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBuy();
            }
        }));
    }

    /**
     * The checks run in order: quantity present, protocol accepted, token chosen, then balance.
     * The first one that fails shows a toast and nothing is sent.
     */
    private void goBuy() {
        String num = editBuyNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            ToastUtils.showLong(this, getString(R.string.string_hint_input_point_card));
            return;
        }

        if (!protocolCheckbox.isChecked()) {
            ToastUtils.showShort(this, getResources().getString(R.string.hint_must_agree_pointcard_protocol));
            return;
        }

        if (TextUtils.isEmpty(payToken)) {
            ToastUtils.showLong(this, getString(R.string.string_insufficient_balance));
            return;
        }

        // Compares the unrounded balance with payMoney. Example: free 5 and payMoney 5.2 gives
        // -0.2, so the purchase stops with the insufficient-balance toast.
        if (NumberUtils.sub(currentTokenFree, payMoney) < 0 || TextUtils.isEmpty(currentTokenFree)) {
            ToastUtils.showLong(this, getString(R.string.string_insufficient_balance));
            return;
        }

        getPresenter().buyPointCard(payToken, num);
    }

    /**
     * Derives every total from the current text. Example: quantity 3 with perPointNum 100 shows
     * 300 points; a price of 9.5 in the selected token gives payMoney 28.5.
     */
    private void updatePointNum() {
        String num = editBuyNum.getText().toString();
        //计算手续费

        updateHandFee(num);

        // Total points are rounded down to a whole number.
        String pointsNum = NumberUtils.roundFormatDown(NumberUtils.mul(num, perPointNum), 0);
        viewFinder.textView(R.id.p_buy_num_pts).setText(getString(R.string.string_format_buy_num_pts, pointsNum));

        //支付金额
        if (discountPriceList != null) {
            for (PointCardPackageDetail.DiscountPriceListBean discountPriceListBean : discountPriceList) {
                String tokenId = discountPriceListBean.getTokenId();
                String price = discountPriceListBean.getPrice();
                // Only the entry for the selected token sets payMoney and the amount-due label.
                if (payToken.equals(tokenId)) {
                    payMoney = NumberUtils.roundFormatDown(NumberUtils.mul(num, price), 8);
                    viewFinder.textView(R.id.p_pay).setText(getString(R.string.string_format_need_pay, payMoney, payToken));
                    // The approximate-USDT line is hidden when the selected token is USDT with a
                    // price, and shown for any other token.
                    if ("USDT".equals(payToken) && !TextUtils.isEmpty(price)) {
                        viewFinder.textView(R.id.p_pay_about).setVisibility(View.INVISIBLE);
                    } else {
                        viewFinder.textView(R.id.p_pay_about).setVisibility(View.VISIBLE);
                    }

                }

                // The USDT entry writes the approximate USDT total on each pass, whichever token
                // is selected.
                if ("USDT".equals(tokenId) && !TextUtils.isEmpty(price)) {
                    String aboutPayUsdt = NumberUtils.roundFormatDown(NumberUtils.mul(num, price), 8);
                    viewFinder.textView(R.id.p_pay_about).setText(getString(R.string.string_format_about_pay, aboutPayUsdt, "USDT"));
                }
            }
        }
    }

    @Override
    public void showPointDetail(PointCardPackageDetail packageDetail) {
        if (packageDetail != null) {
            String pointCardId = packageDetail.getPointCardId();
            // A card id of "BHEX_UCARD" gets the black style; every other id gets the yellow
            // style.
            if (pointCardId.equals("BHEX_UCARD")) {
                //黑色
                updateCardStyle(true);
            } else {
                //黄色
                updateCardStyle(false);
            }
            topBar.setTitle(packageDetail.getName());
            viewFinder.textView(R.id.p_name).setText(packageDetail.getName());

            // Stored with trailing zeros removed; the points label shows one share until the
            // quantity is set below.
            perPointNum = NumberUtils.subZeroAndDot(packageDetail.getPointQuantity());
            viewFinder.textView(R.id.p_buy_num_pts).setText(getString(R.string.string_format_buy_num_pts, perPointNum));


            //默认:  可购买点卡
            PointCardPackageDetail.DescMapBean descMap = packageDetail.getDescMap();
            if (descMap != null) {
                viewFinder.textView(R.id.p_buy_max_title).setText(descMap.getAvailable());
                viewFinder.textView(R.id.p_value_trade_title).setText(descMap.getFee_word());
                String bonus = descMap.getBonus();
                if (!TextUtils.isEmpty(bonus)) {
                    viewFinder.textView(R.id.p_gift_content).setText(bonus);
                    viewFinder.textView(R.id.p_gift_content).setVisibility(View.VISIBLE);
                } else {
                    viewFinder.textView(R.id.p_gift_content).setVisibility(View.GONE);
                }
            }
            PointCardPackageDetail.PointCardBean pointCard = packageDetail.getPointCard();
            if (pointCard != null) {
                valueBaseTokenId = pointCard.getValueBaseTokenId();
                String baseExchangeRateDesc = pointCard.getBaseExchangeRateDesc();
                viewFinder.textView(R.id.p_value_trade).setText(baseExchangeRateDesc);
                valueBaseTokenRate = pointCard.getValueBaseTokenRate();
                // Shows the fee for a single share before the quantity field is filled.
                updateHandFee("1");
            }

            discountPriceList = packageDetail.getDiscountPriceList();
            if (discountPriceList != null) {
                for (PointCardPackageDetail.DiscountPriceListBean discountPriceListBean : discountPriceList) {
                    String tokenId = discountPriceListBean.getTokenId();
                    String price = discountPriceListBean.getPrice();
                    int defaultPay = discountPriceListBean.getDefaultPay();


                    // Sets payToken and requests its balance; if several entries carry defaultPay
                    // 1, the last one wins.
                    if (defaultPay == 1) {
                        defaultPayToken = tokenId;
                        payToken = tokenId;
                        //请求余额信息
                        getPresenter().getAsset(payToken);
                    }

                    // The unit-price label starts out priced in the value base token, not
                    // necessarily the pay token.
                    if (valueBaseTokenId.equals(tokenId)) {
                        String unitPrice = NumberUtils.subZeroAndDot(price);
                        viewFinder.textView(R.id.p_unit_price).setText(getString(R.string.string_format_unit_price, packageDetail.getPointQuantity(),
                                unitPrice, valueBaseTokenId));
                    }
                }

                // Entries past the third get no button, and buttons past the list size are hidden.
                // The default token's button also goes through updatePayWay, which requests its
                // balance again.
                if (discountPriceList != null && discountPriceList.size() > 0) {
                    for (int i = 0; i < payWayViews.size(); i++) {
                        TextView textView = payWayViews.get(i);
                        if (discountPriceList.size() > i) {
                            textView.setText(discountPriceList.get(i).getTokenId());
                            textView.setVisibility(View.VISIBLE);
                            if (defaultPayToken.equals(this.discountPriceList.get(i).getTokenId())) {
                                textView.setBackgroundResource(R.drawable.bg_rect_blue);
                                updatePayWay(textView.getId());
                            } else {
                                textView.setBackgroundResource(R.drawable.bg_rect_gray);
                            }
                        } else {
                            textView.setVisibility(View.GONE);
                        }

                    }
                }


            }


            // Triggers the TextWatcher, so the totals for quantity 1 are computed once payToken
            // and discountPriceList are set.
            editBuyNum.setText("1");

        }
    }

    /**
     * Switches the card background, text colours, gift badge background and gift icon between the
     * black and yellow themes.
     */
    private void updateCardStyle(boolean isBlack) {

        if (isBlack) {
            viewFinder.find(R.id.p_card_view).setBackgroundResource(R.mipmap.pointcard_bg_black);
            viewFinder.textView(R.id.p_name).setTextColor(Color.parseColor("#E6FFFFFF"));
            viewFinder.textView(R.id.p_buy_max_title).setTextColor(Color.parseColor("#99FFFFFF"));
            viewFinder.textView(R.id.p_value_trade_title).setTextColor(Color.parseColor("#99FFFFFF"));
            viewFinder.textView(R.id.p_buy_max).setTextColor(Color.parseColor("#FFFFFF"));
            viewFinder.textView(R.id.p_value_trade).setTextColor(Color.parseColor("#FFFFFF"));
            viewFinder.textView(R.id.p_gift_content).setTextColor(Color.parseColor("#CCEBD1AD"));
            viewFinder.textView(R.id.p_gift_content).setBackgroundResource(R.drawable.bg_circle_pointcard_black);
            viewFinder.textView(R.id.p_gift_content).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_gift_black), null, null, null);
        } else {
            viewFinder.find(R.id.p_card_view).setBackgroundResource(R.mipmap.pointcard_bg_yellow);
            viewFinder.textView(R.id.p_name).setTextColor(Color.parseColor("#E6735D4E"));
            viewFinder.textView(R.id.p_buy_max_title).setTextColor(Color.parseColor("#B3735D4E"));
            viewFinder.textView(R.id.p_value_trade_title).setTextColor(Color.parseColor("#B3735D4E"));
            viewFinder.textView(R.id.p_buy_max).setTextColor(Color.parseColor("#735D4E"));
            viewFinder.textView(R.id.p_value_trade).setTextColor(Color.parseColor("#735D4E"));
            viewFinder.textView(R.id.p_gift_content).setTextColor(Color.parseColor("#CC735D4E"));
            viewFinder.textView(R.id.p_gift_content).setBackgroundResource(R.drawable.bg_circle_pointcard_yellow);
            viewFinder.textView(R.id.p_gift_content).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_gift_yellow), null, null, null);
        }


    }


    /**
     * Fee = rate × (quantity × points per share), with trailing zeros stripped and labelled with
     * valueBaseTokenId. Example: quantity 2, perPointNum 100 and rate 0.01 give 0.01 × 200 = 2.
     */
    private void updateHandFee(String pointNum) {
        String valueFee = String.valueOf(NumberUtils.mul(pointNum, perPointNum));
        String handFee = NumberUtils.subZeroAndDot(String.valueOf(NumberUtils.mul(valueBaseTokenRate, valueFee)));
        viewFinder.textView(R.id.p_value_fee).setText(handFee + " " + valueBaseTokenId);
    }


    /**
     * Rounds the limit down to whole points before showing it; "-1" hides the limit title and
     * value.
     */
    @Override
    public void showPointBalance(PointCardBalanceListResponse ptBal) {
        pointLimit = ptBal.getPointLimit();
        pointLimit = NumberUtils.roundFormatDown(pointLimit, 0);
        //可购买
        viewFinder.textView(R.id.p_buy_max).setText(pointLimit);
        if (pointLimit.equals("-1")) {
            viewFinder.textView(R.id.p_buy_max_title).setVisibility(View.GONE);
            viewFinder.textView(R.id.p_buy_max).setVisibility(View.GONE);
            isLimitBuyPoints = false;
        } else {
            viewFinder.textView(R.id.p_buy_max_title).setVisibility(View.VISIBLE);
            viewFinder.textView(R.id.p_buy_max).setVisibility(View.VISIBLE);
            isLimitBuyPoints = true;

        }

    }

    /**
     * Ignores replies for any token other than payToken, so a late reply for a previously selected
     * token does not overwrite the balance.
     */
    @Override
    public void updateAssetByToken(String tokenId, String free) {

        if (tokenId.equals(payToken)) {
            // The raw value is stored for goBuy; only the displayed copy is rounded down to 8
            // decimals.
            currentTokenFree = free;
            free = NumberUtils.roundFormatDown(free, 8);

            viewFinder.textView(R.id.p_balance_available).setText(getString(R.string.string_format_available_balance, free, tokenId));

        }

    }

    /**
     * Discount entries from the latest package detail; null until showPointDetail runs, and every
     * reader checks for null.
     */
    private List<PointCardPackageDetail.DiscountPriceListBean> discountPriceList;

    /**
     * The pay button has no case here because its ClickProxy listener calls goBuy directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p_buy_add:
                buyNumAddSub(true);
                break;
            case R.id.p_buy_sub:
                buyNumAddSub(false);
                break;
            case R.id.p_select_pay_way_a:
                updatePayWay(R.id.p_select_pay_way_a);

                break;
            case R.id.p_select_pay_way_b:
                updatePayWay(R.id.p_select_pay_way_b);
                break;
            case R.id.p_select_pay_way_c:
                updatePayWay(R.id.p_select_pay_way_c);
                break;

            case R.id.protocol_linea:
                // Tapping the row toggles the checkbox, which also fires onCheckedChanged.
                protocolCheckbox.setChecked(!protocolCheckbox.isChecked());
                break;
            case R.id.pointcard_protocol:
                WebActivity.runActivity(this, getString(R.string.string_pointcard_protocol), Urls.H5_URL_POINTCARD_SERVICE);
                break;

        }

    }

    /**
     * Steps the quantity by one with a floor of 1, and an empty field becomes 1. The upper bound
     * of 10000 is applied by the TextWatcher after setText.
     */
    private void buyNumAddSub(boolean add) {
        String num = editBuyNum.getText().toString();
        if (!TextUtils.isEmpty(num)) {
            if (add) {
                num = (Integer.valueOf(num) + 1) + "";
            } else {
                num = (Integer.valueOf(num) - 1) + "";
            }
            // 最小为1
            if (Integer.valueOf(num) < 1) {
                num = "1";
            }
        } else {
            num = "1";
        }
        editBuyNum.setText(num);
    }

    /**
     * Clears the balance and payMoney first, so goBuy reports insufficient balance until the new
     * token's asset arrives.
     */
    private void updatePayWay(int checkViewId) {
        viewFinder.textView(R.id.p_balance_available).setText(getString(R.string.string_format_available_balance, "0.00000000", ""));
        currentTokenFree = "";
        payMoney = "";

        for (TextView view : payWayViews) {
            if (view.getId() == checkViewId) {
                view.setBackgroundResource(R.drawable.bg_rect_blue);
                // The button text is the token id written in showPointDetail.
                payToken = view.getText().toString();

                viewFinder.textView(R.id.p_balance_available).setText(getString(R.string.string_format_available_balance, "0.00000000", payToken));
                //请求余额信息
                getPresenter().getAsset(payToken);

                if (discountPriceList != null) {
                    for (PointCardPackageDetail.DiscountPriceListBean discountPriceListBean : discountPriceList) {
                        String tokenId = discountPriceListBean.getTokenId();
                        if (payToken.equals(tokenId)) {
                            String unitPrice = NumberUtils.subZeroAndDot(discountPriceListBean.getPrice());
                            viewFinder.textView(R.id.p_unit_price).setText(getString(R.string.string_format_unit_price, perPointNum,
                                    unitPrice, payToken));
                        }
                    }
                }


            } else {
                view.setBackgroundResource(R.drawable.bg_rect_gray);
            }
        }
        // Recomputes payMoney and the labels for the newly selected token.
        updatePointNum();
    }

    /**
     * The pay button is enabled only while consent is checked; goBuy checks the box as well.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        payBtn.setEnabled(isChecked);
    }
}
