package io.bhex.sdk.data_manager;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.SP;
import io.bhex.sdk.Urls;

/** Token prices in legal money (api/quote/v1/rates), in the currency the user chose (USD default). */
public class RateDataManager {
    private static final Map<String, Map<String, String>> RATES = new ConcurrentHashMap<>();

    public static class RatesResponse extends BaseResponse {
        public List<Rate> data;
    }

    public static class Rate {
        public String token;
        public Map<String, String> rates;
    }

    /** tokens: comma list of token ids. */
    public static void loadRates(String tokens) {
        HttpUtils.getInstance().doGet(Urls.V1_BASIC_RATES_URL, HttpUtils.params("tokens", tokens), new SimpleResponseListener<RatesResponse>() {
            @Override
            public void onSuccess(RatesResponse response) {
                if (response != null && response.data != null) {
                    for (Rate r : response.data) RATES.put(r.token, r.rates);
                }
            }
        });
    }

    public static String getLegalCurrency() {
        return SP.get("legal_currency", "USD");
    }

    /** The amount of the token in legal money, unrounded; "" when the rate or amount is unknown. */
    public static String CurRatePrice(String tokenId, String amount) {
        Map<String, String> rates = tokenId == null ? null : RATES.get(tokenId);
        String rate = rates == null ? null : rates.get(getLegalCurrency());
        if (rate == null || TextUtils.isEmpty(amount)) return "";
        try {
            return new BigDecimal(amount).multiply(new BigDecimal(rate)).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The legal money with its sign, rounded down to digits; "--" when unknown. */
    public static String getShowLegalMoney(String value, int digits) {
        try {
            String sign = "CNY".equals(getLegalCurrency()) ? "¥" : "$";
            return sign + new BigDecimal(value).setScale(digits, RoundingMode.DOWN).toPlainString();
        } catch (RuntimeException e) {
            return "--";
        }
    }
}
