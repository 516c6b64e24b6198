// Exchange server stand-in: option holdings and option orders, filled against the option's book.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptionRoutes {
    public static final int OPTION = 2;
    private final Market m;
    /** user → option symbol → signed position (negative is short). */
    private final Map<String, Map<String, BigDecimal>> positions = new LinkedHashMap<>();

    private OptionRoutes(Market m) {
        this.m = m;
    }

    public static OptionRoutes register(StubServer s) {
        OptionRoutes o = new OptionRoutes(s.market);
        s.market.fillListeners.add(o::onFill);
        s.route("mapi/option/order/create", o::create);
        s.route("mapi/option/order/position", r -> Map.of("array", o.holdings(r.user())));
        return o;
    }

    /** The user's holdings, starting from the data file's option positions the first time. */
    public synchronized Map<String, BigDecimal> positions(String user) {
        return positions.computeIfAbsent(user, u -> {
            Map<String, BigDecimal> p = new LinkedHashMap<>();
            if (!Market.MARKET_USER.equals(u)) {
                for (Map.Entry<String, JsonElement> e : m.data.getAsJsonObject("startingOptionPositions").entrySet()) {
                    p.put(e.getKey(), e.getValue().getAsBigDecimal());
                }
            }
            return p;
        });
    }

    /** Buyers gain and sellers lose position, and the premium moves in the quote token. */
    private void onFill(Market.Fill f) {
        JsonObject sym = m.symbols.get(f.symbolId);
        if (sym.get("coinType").getAsInt() != OPTION) return;
        String quote = Market.str(sym, "quoteTokenId");
        BigDecimal premium = f.price.multiply(f.qty);
        synchronized (this) {
            positions(f.buyer).merge(f.symbolId, f.qty, BigDecimal::add);
            positions(f.seller).merge(f.symbolId, f.qty.negate(), BigDecimal::add);
        }
        m.balance(f.buyer, quote).free = m.balance(f.buyer, quote).free.subtract(premium);
        m.balance(f.seller, quote).free = m.balance(f.seller, quote).free.add(premium);
    }

    /** The part of the holding not already promised to the user's open closing orders. */
    private BigDecimal available(String user, String symbolId, BigDecimal position) {
        BigDecimal avail = position.abs();
        for (Market.Order o : m.orders(user, symbolId, true)) {
            if (o.isBuy() == (position.signum() < 0)) avail = avail.subtract(o.left());
        }
        return avail;
    }

    private List<Map<String, Object>> holdings(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (m) {
            for (Map.Entry<String, BigDecimal> e : positions(user).entrySet()) {
                if (e.getValue().signum() == 0) continue;
                JsonObject sym = m.symbol(e.getKey());
                out.add(Map.of("symbolId", e.getKey(), "symbolName", Market.str(sym, "symbolName"),
                        "position", Market.plain(e.getValue()), "availPosition", Market.plain(available(user, e.getKey(), e.getValue())),
                        "quoteTokenId", Market.str(sym, "quoteTokenId"), "quoteTokenName", Market.str(sym, "quoteTokenName")));
            }
        }
        return out;
    }

    /** Closes (part of) a holding with a limit or market order; more than the available part is refused. */
    private Object create(Req r) {
        String user = r.user(), symbolId = r.need("symbolId"), side = r.need("side");
        boolean market = "MARKET".equals(r.param("type"));
        synchronized (m) {
            if (m.symbol(symbolId).get("coinType").getAsInt() != OPTION) throw new ApiError("3", "Not an option " + symbolId);
            BigDecimal qty = r.dec("quantity"), pos = positions(user).getOrDefault(symbolId, BigDecimal.ZERO);
            if (pos.signum() == 0 || ("BUY".equals(side) != (pos.signum() < 0))) throw new ApiError("Only closing orders are accepted");
            if (qty.compareTo(available(user, symbolId, pos)) > 0) throw new ApiError("Over the available position");
            Market.Order o = Market.order(user, symbolId, side, market ? null : r.dec("price"), qty, 0);
            if (market) o.type = "MARKET";
            o.extra.put("clientOrderId", r.param("clientOrderId", ""));
            m.place(o);
            return Map.of("orderId", o.orderId, "status", o.status);
        }
    }
}
