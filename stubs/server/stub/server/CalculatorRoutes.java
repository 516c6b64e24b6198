// Exchange server stand-in: the contract calculator (profit and liquidation price) from a contract's multiplier, fees and margins.
package stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CalculatorRoutes {
    private static final MathContext MC = MathContext.DECIMAL64;

    public static void register(StubServer s) {
        Market m = s.market;
        s.route("mapi/contract/calculator/profit_info", r -> profit(m, r));
        s.route("mapi/contract/calculator/liquidation_price", r -> liquidation(m, r));
    }

    private static JsonObject futures(Market m, Req r) {
        JsonObject f = m.symbol(r.need("symbol_id")).getAsJsonObject("baseTokenFutures");
        if (f == null) throw new ApiError("3", "Not a contract " + r.param("symbol_id"));
        return f;
    }

    private static BigDecimal positive(Req r, String key) {
        BigDecimal v = r.dec(key);
        if (v.signum() <= 0) throw new ApiError("2", "Bad number " + key);
        return v;
    }

    /** Margin = value / leverage; the fees are taker fees on the open and close values; profit is net of the fees of the closed part. */
    static Map<String, Object> profit(Market m, Req r) {
        JsonObject f = futures(m, r);
        BigDecimal mult = new BigDecimal(Market.str(f, "contractMultiplier")), taker = m.data.getAsJsonObject("futuresFees").get("taker").getAsBigDecimal();
        int scale = new BigDecimal(Market.str(f, "marginPrecision")).stripTrailingZeros().scale();
        boolean isLong = "1".equals(r.param("is_long"));
        BigDecimal lever = positive(r, "leverage"), open = positive(r, "open_price"), qty = positive(r, "open_quantity");
        BigDecimal openValue = open.multiply(qty).multiply(mult);
        BigDecimal margin = openValue.divide(lever, MC), openFee = openValue.multiply(taker);
        BigDecimal closeFee = BigDecimal.ZERO, profit = openFee.negate(), usedMargin = margin;
        if (r.param("close_price", null) != null) {
            BigDecimal close = positive(r, "close_price"), closeQty = positive(r, "close_quantity");
            if (closeQty.compareTo(qty) > 0) throw new ApiError("Close quantity over open quantity");
            BigDecimal part = closeQty.divide(qty, MC);
            closeFee = close.multiply(closeQty).multiply(mult).multiply(taker);
            BigDecimal gross = close.subtract(open).multiply(closeQty).multiply(mult);
            profit = (isLong ? gross : gross.negate()).subtract(openFee.multiply(part)).subtract(closeFee);
            usedMargin = margin.multiply(part);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderMargin", Market.plain(margin.setScale(scale, RoundingMode.UP)));
        out.put("profit", Market.plain(profit.setScale(scale, RoundingMode.HALF_UP)));
        out.put("profitRate", Market.plain(profit.divide(usedMargin, 6, RoundingMode.HALF_UP)));
        out.put("openFee", Market.plain(openFee.setScale(scale, RoundingMode.UP)));
        out.put("closeFee", Market.plain(closeFee.setScale(scale, RoundingMode.UP)));
        out.put("takerFeeRate", Market.plain(taker));
        return out;
    }

    /** Isolated margin: the price where margin less the loss meets the first risk tier's maintenance margin. */
    static Map<String, Object> liquidation(Market m, Req r) {
        JsonObject f = futures(m, r);
        BigDecimal mult = new BigDecimal(Market.str(f, "contractMultiplier"));
        BigDecimal mmr = f.getAsJsonArray("riskLimits").get(0).getAsJsonObject().get("maintainMargin").getAsBigDecimal();
        int scale = new BigDecimal(Market.str(m.symbol(r.need("symbol_id")), "minPricePrecision")).stripTrailingZeros().scale();
        BigDecimal lever = positive(r, "leverage"), open = positive(r, "open_price");
        BigDecimal size = positive(r, "open_quantity").multiply(mult);
        BigDecimal margin = open.multiply(size).divide(lever, MC).add(new BigDecimal(r.param("add_margin", "0")));
        boolean isLong = "1".equals(r.param("is_long"));
        BigDecimal price = isLong
                ? open.multiply(size).subtract(margin).divide(size.multiply(BigDecimal.ONE.subtract(mmr)), MC)
                : open.multiply(size).add(margin).divide(size.multiply(BigDecimal.ONE.add(mmr)), MC);
        return Map.of("liquidationPrice", Market.plain(price.max(BigDecimal.ZERO).setScale(Math.max(scale, 0), RoundingMode.HALF_UP)));
    }
}
