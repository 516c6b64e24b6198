// Exchange server stand-in: start-up config endpoints (ms_api/basic/*, the margin token config), served from the data file.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ConfigRoutes {

    public static void register(StubServer s) {
        Market m = s.market;
        s.route("ms_api/basic/symbols", r -> {
            JsonArray list = new JsonArray();
            String type = r.param("coinType");
            for (JsonObject sym : m.symbols.values()) {
                if (type == null || type.equals(Market.str(sym, "coinType"))) list.add(sym);
            }
            return Map.of("symbols", list, "tokens", m.array("tokens"));
        });
        s.route("ms_api/basic/countries", r -> Map.of("array", m.array("countries")));
        s.route("ms_api/basic/config_v2", r -> m.data.get("config"));
        s.route("ms_api/basic/functions", r -> m.data.get("functions"));
        s.route("ms_api/basic/index_config", r -> HomeRoutes.here(r, m.data.getAsJsonObject("indexConfig")));
        s.route("ms_api/basic/share_config", r -> m.data.get("shareConfig"));
        s.route("ms_api/basic/recommend_symbols_2", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : m.array("recommendSymbols")) list.add(m.symbol(id.getAsString()));
            return Map.of("array", list);
        });
        s.route("mapi/v1/margin/get/token_config", r -> Map.of("array", m.array("marginTokens")));
    }
}
