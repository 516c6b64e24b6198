// Exchange server stand-in: market detail endpoints (favourites, token introduction, option settlement, invite share link).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KlineRoutes {
    /** Options are being settled for this long after their settlement date, then settled. */
    static final long SETTLING_MS = 60_000L;

    public static void register(StubServer s) {
        Market m = s.market;
        Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
        s.route("mapi/user/favorite/create", r -> {
            String symbolId = r.need("symbol_id");
            m.symbol(symbolId);
            favorites.computeIfAbsent(r.user(), k -> ConcurrentHashMap.newKeySet()).add(symbolId);
            return Map.of("success", true);
        });
        s.route("mapi/user/favorite/cancel", r -> {
            favorites.computeIfAbsent(r.user(), k -> ConcurrentHashMap.newKeySet()).remove(r.need("symbol_id"));
            return Map.of("success", true);
        });
        s.route("mapi/user/favorite/list", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : favorites.getOrDefault(r.user(), Set.of())) list.add(Map.of("exchangeId", m.exchangeId, "symbolId", id));
            return Map.of("array", list);
        });
        s.route("ms_api/basic/token", r -> {
            String tokenId = r.need("token_id");
            for (JsonElement t : m.array("tokens")) {
                if (tokenId.equals(Market.str(t.getAsJsonObject(), "tokenId"))) return t;
            }
            throw new ApiError("3", "Unknown token " + tokenId);
        });
        s.route("mapi/option/settle_status", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.need("symbol_ids").split(",")) {
                JsonObject option = m.symbol(id).getAsJsonObject("baseTokenOption");
                if (option == null) continue;
                long since = System.currentTimeMillis() - Long.parseLong(Market.str(option, "settlementDate"));
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("symbolId", id);
                status.put("settleStatus", since < 0 ? "NOT_SETTLED" : since < SETTLING_MS ? "SETTLE_DOING" : "SETTLE_DONE");
                if (since >= SETTLING_MS) {
                    status.put("settleDetail", Map.of("settlementPrice", m.ticker(Market.str(option, "indexToken")).get("c")));
                }
                list.add(status);
            }
            return Map.of("array", list);
        });
        s.route("mapi/invitation/share/info", r -> Map.of("shareUrl",
                Market.str(m.data.getAsJsonObject("shareConfig"), "openUrl") + "?invite_code=" + Integer.toHexString(r.user().hashCode())));
    }
}
