// Exchange server stand-in: point cards (packs, detail, balances, purchase, flows, rule text) and token balances.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PointRoutes {
    private final Market m;
    /** user → card id → points. */
    private final Map<String, Map<String, BigDecimal>> points = new LinkedHashMap<>();
    /** user → rows, oldest first; each row carries a flowId. */
    private final Map<String, List<Map<String, Object>>> balanceFlows = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> buyFlows = new LinkedHashMap<>();
    private long nextId = 1;

    private PointRoutes(Market m) {
        this.m = m;
    }

    public static void register(StubServer s) {
        PointRoutes p = new PointRoutes(s.market);
        Market m = s.market;
        s.route("mapi/point/app/item/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : m.array("pointCardPacks")) list.add(p.packRow(e.getAsJsonObject()));
            return Map.of("array", list);
        });
        s.route("mapi/point/app/item/detail", r -> p.detail(p.pack(r.need("pointPackId"))));
        s.route("mapi/point/app/my/v1/balance", r -> p.balances(r.user()));
        s.route("mapi/point/buy", p::buy);
        s.route("mapi/point/my/v1/balance_flow", r -> p.page(p.balanceFlows, r));
        s.route("mapi/point/my/v1/order_flow", r -> p.page(p.buyFlows, r));
        s.route("mapi/common/language/value/get", r -> {
            JsonElement v = m.data.getAsJsonObject("languageValues").get(r.need("key"));
            if (v == null) throw new ApiError("No value for " + r.param("key"));
            return Map.of("value", v.getAsString());
        });
        s.route("mapi/asset/get", r -> {
            String user = r.user(), tokenId = r.param("tokenId");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (m) {
                for (Map.Entry<String, Market.Balance> b : m.balances(user).entrySet()) {
                    if (tokenId != null && !tokenId.equals(b.getKey())) continue;
                    list.add(Map.of("tokenId", b.getKey(), "tokenName", b.getKey(), "free", Market.plain(b.getValue().free),
                            "locked", Market.plain(b.getValue().locked), "total", Market.plain(b.getValue().free.add(b.getValue().locked))));
                }
            }
            return Map.of("array", list);
        });
    }

    JsonObject pack(String packId) {
        for (JsonElement e : m.array("pointCardPacks")) {
            if (packId.equals(Market.str(e.getAsJsonObject(), "packId"))) return e.getAsJsonObject();
        }
        throw new ApiError("No such pack " + packId);
    }

    JsonObject card(String cardId) {
        for (JsonElement e : m.array("pointCards")) {
            if (cardId.equals(Market.str(e.getAsJsonObject(), "pointCardId"))) return e.getAsJsonObject();
        }
        throw new ApiError("No such card " + cardId);
    }

    Map<String, Object> packRow(JsonObject pk) {
        return Map.of("pointPackId", Market.str(pk, "packId"), "pointCardId", Market.str(pk, "pointCardId"),
                "name", Market.str(pk, "packName"), "pointQuantity", Market.str(pk, "point"),
                "price", Market.str(pk, "price"), "tokenId", Market.str(pk, "tokenId"));
    }

    /** The pack's price in each token with a USDT price, converted from its own price; its own token is the default. */
    Map<String, String> prices(JsonObject pk) {
        String own = Market.str(pk, "tokenId");
        BigDecimal ownUsdt = m.usdtPrice(own).multiply(new BigDecimal(Market.str(pk, "price")));
        Map<String, String> out = new LinkedHashMap<>();
        out.put(own, Market.str(pk, "price"));
        for (JsonElement t : m.array("tokens")) {
            String id = Market.str(t.getAsJsonObject(), "tokenId");
            BigDecimal px = m.usdtPrice(id);
            if (!out.containsKey(id) && px != null && px.signum() > 0) {
                out.put(id, Market.plain(ownUsdt.divide(px, 8, RoundingMode.UP)));
            }
        }
        return out;
    }

    Map<String, Object> detail(JsonObject pk) {
        JsonObject card = card(Market.str(pk, "pointCardId"));
        List<Map<String, Object>> priceList = new ArrayList<>();
        for (Map.Entry<String, String> e : prices(pk).entrySet()) {
            priceList.add(Map.of("tokenId", e.getKey(), "price", e.getValue(),
                    "defaultPay", e.getKey().equals(Market.str(pk, "tokenId")) ? 1 : 0));
        }
        BigDecimal perPoint = new BigDecimal(Market.str(pk, "price")).divide(new BigDecimal(Market.str(pk, "point")), 8, RoundingMode.HALF_UP);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pointCardId", Market.str(card, "pointCardId"));
        d.put("name", Market.str(pk, "packName"));
        d.put("pointQuantity", Market.str(pk, "point"));
        d.put("descMap", Map.of("available", "Points you can buy", "fee_word", "Fee value",
                "bonus", pk.has("bonus") ? Market.str(pk, "bonus") : ""));
        d.put("pointCard", Map.of("valueBaseTokenId", Market.str(card, "valueBaseTokenId"),
                "valueBaseTokenRate", Market.str(card, "valueBaseTokenRate"),
                "baseExchangeRateDesc", "1 point = " + Market.plain(perPoint) + " " + Market.str(pk, "tokenId")));
        d.put("discountPriceList", priceList);
        return d;
    }

    /** Points the user may still buy: the limit less what was bought, or -1 with no limit. */
    synchronized BigDecimal limitLeft(String user) {
        BigDecimal limit = m.data.get("pointLimit").getAsBigDecimal();
        if (limit.signum() < 0) return limit;
        BigDecimal bought = BigDecimal.ZERO;
        for (Map<String, Object> row : buyFlows.getOrDefault(user, List.of())) bought = bought.add(new BigDecimal((String) row.get("pointQuantity")));
        return limit.subtract(bought).max(BigDecimal.ZERO);
    }

    synchronized Map<String, Object> balances(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : points.getOrDefault(user, Map.of()).entrySet()) {
            list.add(Map.of("pointCardId", e.getKey(), "name", Market.str(card(e.getKey()), "name"), "balance", Market.plain(e.getValue())));
        }
        return Map.of("pointLimit", Market.plain(limitLeft(user)), "array", list);
    }

    /** Debits count × the token's price and credits count × the pack's points. */
    Object buy(Req r) {
        String user = r.user(), tokenId = r.need("tokenId");
        JsonObject pk = pack(r.need("pointPackId"));
        int count;
        try {
            count = Integer.parseInt(r.need("pointQty"));
        } catch (NumberFormatException e) {
            throw new ApiError("2", "Bad number pointQty");
        }
        if (count < 1 || count > 10000) throw new ApiError("2", "Bad number pointQty");
        String price = prices(pk).get(tokenId);
        if (price == null) throw new ApiError("Cannot pay in " + tokenId);
        BigDecimal amount = new BigDecimal(price).multiply(BigDecimal.valueOf(count)).setScale(8, RoundingMode.DOWN);
        BigDecimal got = new BigDecimal(Market.str(pk, "point")).multiply(BigDecimal.valueOf(count));
        String cardId = Market.str(pk, "pointCardId");
        synchronized (m) {
            synchronized (this) {
                BigDecimal left = limitLeft(user);
                if (left.signum() >= 0 && got.compareTo(left) > 0) throw new ApiError("Over the purchase limit " + Market.plain(left));
                Market.Balance b = m.balance(user, tokenId);
                if (b.free.compareTo(amount) < 0) throw new ApiError("5", "Insufficient balance");
                b.free = b.free.subtract(amount);
                BigDecimal total = points.computeIfAbsent(user, k -> new LinkedHashMap<>()).merge(cardId, got, BigDecimal::add);
                long now = System.currentTimeMillis();
                String name = Market.str(pk, "packName");
                balanceFlows.computeIfAbsent(user, k -> new ArrayList<>()).add(Map.of("flowId", String.valueOf(nextId++),
                        "name", Market.str(card(cardId), "name"), "change", "+" + Market.plain(got), "total", Market.plain(total), "time", String.valueOf(now)));
                String orderId = String.valueOf(nextId++);
                buyFlows.computeIfAbsent(user, k -> new ArrayList<>()).add(Map.of("flowId", orderId, "name", name,
                        "pointQuantity", Market.plain(got), "tokenId", tokenId, "amount", Market.plain(amount), "time", String.valueOf(now)));
                return Map.of("orderId", orderId, "name", name, "count", String.valueOf(count), "pointQuantity", Market.plain(got),
                        "tokenId", tokenId, "amount", Market.plain(amount));
            }
        }
    }

    /** Up to limit rows older than fromFlowId ("" for the newest), newest first. */
    synchronized Map<String, Object> page(Map<String, List<Map<String, Object>>> flows, Req r) {
        List<Map<String, Object>> rows = flows.getOrDefault(r.user(), List.of());
        String from = r.param("fromFlowId", "");
        int limit = Integer.parseInt(r.param("limit", "20"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0 && out.size() < limit; i--) {
            if (from.isEmpty() || Long.parseLong((String) rows.get(i).get("flowId")) < Long.parseLong(from)) out.add(rows.get(i));
        }
        return Map.of("array", out);
    }
}
