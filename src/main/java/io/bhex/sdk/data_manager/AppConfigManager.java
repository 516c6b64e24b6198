package io.bhex.sdk.data_manager;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.bhex.baselib.core.BaseApplication;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.SP;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.ConfigBean;
import io.bhex.sdk.config.bean.SymbolsBean;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

/**
 * The broker config and symbol list, loaded from the server at start (loadConfig) and kept in
 * preferences so the next start has them before the server answers. Also the local favourites.
 */
public class AppConfigManager {
    private static AppConfigManager instance;

    private final Object app = BaseApplication.getInstance();
    private ConfigBean config = new ConfigBean();
    private final Map<String, CoinPairBean> symbols = new LinkedHashMap<>();
    private final HashMap<String, CoinPairBean> contractSymbols = new HashMap<>();
    private final Map<String, Integer> tokenDigits = new HashMap<>();
    private final Set<String> favorites = new LinkedHashSet<>();

    public static synchronized AppConfigManager GetInstance() {
        if (instance == null || instance.app != BaseApplication.getInstance()) {
            instance = new AppConfigManager();
            instance.setConfig(HttpUtils.GSON.fromJson(SP.get("app_config", "{}"), ConfigBean.class));
            instance.setSymbols(HttpUtils.GSON.fromJson(SP.get("app_symbols", "{}"), SymbolsBean.class));
            String fav = SP.get("favorites", "");
            if (!fav.isEmpty()) instance.favorites.addAll(java.util.Arrays.asList(fav.split(",")));
        }
        return instance;
    }

    /** Asks the server for the config alone; onLoaded, if any, runs once the reply is kept. */
    public void loadBrokerConfig(Runnable onLoaded) {
        ConfigApi.getConfig(new SimpleResponseListener<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean response) {
                if (CodeUtils.isSuccess(response)) {
                    SP.set("app_config", HttpUtils.GSON.toJson(response));
                    setConfig(response);
                    if (onLoaded != null) onLoaded.run();
                }
            }
        });
    }

    /** Asks the server for the config, the symbols and then their rates, and the margin tokens. */
    public void loadConfig() {
        loadBrokerConfig(null);
        ConfigApi.getSymbols(new SimpleResponseListener<SymbolsBean>() {
            @Override
            public void onSuccess(SymbolsBean response) {
                if (CodeUtils.isSuccess(response)) {
                    SP.set("app_symbols", HttpUtils.GSON.toJson(response));
                    setSymbols(response);
                    Set<String> tokens = new LinkedHashSet<>();
                    for (CoinPairBean s : symbols.values()) {
                        tokens.add(s.getBaseTokenId());
                        tokens.add(s.getQuoteTokenId());
                    }
                    RateDataManager.loadRates(TextUtils.join(",", tokens));
                }
            }
        });
        ConfigApi.getMarginTokenConfig(new SimpleResponseListener<MarginTokenConfigResponse>() {
            @Override
            public void onSuccess(MarginTokenConfigResponse response) {
                if (CodeUtils.isSuccess(response) && response.array != null) setMarginTokens(response.array);
            }
        });
    }

    synchronized void setConfig(ConfigBean bean) {
        if (bean != null) config = bean;
    }

    synchronized void setSymbols(SymbolsBean bean) {
        List<CoinPairBean> list = bean == null ? null : bean.getSymbols();
        if (list == null) return;
        symbols.clear();
        contractSymbols.clear();
        tokenDigits.clear();
        for (CoinPairBean s : list) {
            symbols.put(s.getSymbolId(), s);
            if (s.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType()) contractSymbols.put(s.getSymbolId(), s);
            tokenDigits.put(s.getSymbolId() + s.getBaseTokenId(), digits(s.getBasePrecision()));
            tokenDigits.put(s.getSymbolId() + s.getQuoteTokenId(), digits(s.getMinPricePrecision()));
        }
    }

    /** Decimal places of a step such as "0.01" (2); 0 for whole steps. */
    private static int digits(String step) {
        try {
            return Math.max(0, new BigDecimal(step).stripTrailingZeros().scale());
        } catch (RuntimeException e) {
            return 8;
        }
    }

    public synchronized int getRegisterOption() {
        return config.getRegisterOption();
    }

    public synchronized String getAnnouncementMoreUrl() {
        return config.getAnnouncementMoreUrl();
    }

    public synchronized String getContractHelpUrl() {
        return config.getContractHelpUrl();
    }

    /** Null when the symbol is unknown. */
    public synchronized CoinPairBean getSymbolInfoById(String symbolId) {
        return symbols.get(symbolId);
    }

    /** Every known symbol, in the server's order. */
    public synchronized List<CoinPairBean> getSymbolList() {
        return new ArrayList<>(symbols.values());
    }

    public synchronized HashMap<String, CoinPairBean> getContractSymbolMap() {
        return new HashMap<>(contractSymbols);
    }

    /** The first futures symbol of the list, or null before the list is loaded. */
    public synchronized CoinPairBean getDefaultFuturesTradeCoinPair() {
        for (CoinPairBean s : symbols.values()) {
            if (contractSymbols.containsKey(s.getSymbolId())) return s;
        }
        return null;
    }

    /**
     * Decimal places for a token in a symbol, keyed by symbolId + tokenId: the base token's
     * quantity step, or the quote token's price step. 8 when unknown.
     */
    public synchronized int getTokenDigitBySymbolIdAndTokenId(String symbolIdAndTokenId) {
        Integer d = tokenDigits.get(symbolIdAndTokenId);
        return d == null ? 8 : d;
    }

    public synchronized boolean isFavorite(CoinPairBean pair) {
        return pair != null && favorites.contains(pair.getSymbolId());
    }

    public synchronized void saveLocalFavorite(CoinPairBean pair) {
        favorites.add(pair.getSymbolId());
        SP.set("favorites", TextUtils.join(",", favorites));
    }

    public synchronized void cancelLocalFavorite(CoinPairBean pair) {
        favorites.remove(pair.getSymbolId());
        SP.set("favorites", TextUtils.join(",", favorites));
    }

    private final Map<String, MarginTokenConfigResponse.MarginToken> marginTokens = new HashMap<>();

    private synchronized void setMarginTokens(List<MarginTokenConfigResponse.MarginToken> list) {
        marginTokens.clear();
        for (MarginTokenConfigResponse.MarginToken t : list) marginTokens.put(t.getTokenId(), t);
    }

    /** Margin settings of a token; null when margin configs are not loaded or the token has none. */
    public synchronized MarginTokenConfigResponse.MarginToken getMarginTokenItemByTokenId(String tokenId) {
        return marginTokens.get(tokenId);
    }
}
