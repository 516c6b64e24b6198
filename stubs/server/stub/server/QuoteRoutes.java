// Exchange server stand-in: quote endpoints (api/quote/v1/*), computed from the market's books and fills.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuoteRoutes {

    public static void register(StubServer s) {
        Market m = s.market;
        s.route("api/quote/v1/ticker", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : symbolIds(r)) list.add(m.ticker(id));
            return Map.of("data", list);
        });
        s.route("api/quote/v1/broker/tickers", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : m.symbols.keySet()) list.add(m.ticker(id));
            return Map.of("data", list);
        });
        s.route("api/quote/v1/depth", r -> Map.of("data", List.of(m.depth(symbolIds(r).get(0),
                r.param("digits") == null ? null : r.dec("digits"), Integer.parseInt(r.param("limit", "100"))))));
        s.route("api/quote/v1/trades", r -> Map.of("data", m.trades(symbolIds(r).get(0), Integer.parseInt(r.param("limit", "50")))));
        s.route("api/quote/v1/klines", r -> Map.of("data", m.klines(symbolIds(r).get(0), r.param("interval", "1m"), Integer.parseInt(r.param("limit", "300")))));
        s.route("api/quote/v1/rates", r -> {
            JsonObject fiat = m.data.getAsJsonObject("fiat");
            List<Object> list = new ArrayList<>();
            for (String token : r.need("tokens").split(",")) {
                BigDecimal usdt = m.usdtPrice(token);
                if (usdt == null) continue;
                Map<String, String> rates = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : fiat.entrySet()) {
                    rates.put(f.getKey(), Market.plain(usdt.multiply(f.getValue().getAsBigDecimal())));
                }
                list.add(Map.of("token", token, "rates", rates));
            }
            return Map.of("data", list);
        });
    }

    /** Symbol ids of the "symbol" parameter: a comma list of "<exchangeId>.<symbolId>" or bare ids. */
    static List<String> symbolIds(Req r) {
        List<String> ids = new ArrayList<>();
        for (String part : r.need("symbol").split(",")) ids.add(part.substring(part.indexOf('.') + 1));
        return ids;
    }
}
