// Exchange server stand-in: futures engine (orders, fills, positions, margin, leverage, risk tiers, funding, contract assets).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Futures symbols (coinType 3) trade in the Market's books with sides BUY_OPEN, SELL_OPEN,
 * BUY_CLOSE and SELL_CLOSE; their fills open and close positions here. Each user has a contract
 * account ("contract:" + user in the Market's balances) whose locked part is the margin reserved
 * by open orders. Planning (STOP) and TP/SL orders wait here until the last price crosses their
 * trigger. Everything runs under the Market's lock.
 */
public class FuturesRoutes {
    static FuturesRoutes instance;

    final Market m;
    final Set<String> opened = new HashSet<>();
    final Map<String, String> positionTypes = new HashMap<>();
    final Map<String, String> riskTiers = new HashMap<>();
    final Map<String, Position> positions = new LinkedHashMap<>();
    final List<Market.Order> triggers = new ArrayList<>();
    final List<Market.Order> triggerHistory = new ArrayList<>();
    private long nextTriggerId = 1;

    static class Position {
        String user, symbolId, leverage, positionType;
        boolean isLong;
        BigDecimal qty = BigDecimal.ZERO, avg = BigDecimal.ZERO, margin = BigDecimal.ZERO, realised = BigDecimal.ZERO;
    }

    FuturesRoutes(Market m) {
        this.m = m;
    }

    public static void register(StubServer s) {
        FuturesRoutes f = new FuturesRoutes(s.market);
        instance = f;
        Market m = s.market;
        m.fillListeners.add(f::onFill);
        m.listeners.add((symbolId, filled) -> f.checkTriggers(symbolId));
        s.route("mapi/user/open/futures", r -> {
            synchronized (m) {
                f.opened.add(r.user());
            }
            AccountRoutes.User user = AccountRoutes.user(s, r.user());
            if (user != null) user.openFuture = true;
            return new JsonObject();
        });
        s.route("mapi/contract/order/create", r -> {
            synchronized (m) {
                String user = r.user();
                AccountRoutes.User account = AccountRoutes.user(s, user);
                if (!f.opened.contains(user) && (account == null || !account.openFuture)) {
                    throw new ApiError("31001", "Futures trading is not opened");
                }
                return f.json(f.create(user, r.params));
            }
        });
        s.route("mapi/contract/order/cancel", r -> {
            synchronized (m) {
                return f.json(f.cancel(r.user(), r.need("order_id")));
            }
        });
        s.route("mapi/contract/order/position/stop_profit_loss/cancel", r -> {
            synchronized (m) {
                return f.json(f.cancel(r.user(), r.need("order_id")));
            }
        });
        s.route("mapi/contract/order/open_orders", r -> {
            synchronized (m) {
                return f.orders(r.user(), r.param("type", "LIMIT"), true);
            }
        });
        s.route("mapi/contract/order/trade_orders", r -> {
            synchronized (m) {
                return page(f.orders(r.user(), r.param("type", "LIMIT"), false), r);
            }
        });
        s.route("mapi/contract/order/stop_profit_loss/open_orders", r -> {
            synchronized (m) {
                return f.orders(r.user(), "STOP_PROFIT_LOSS", true);
            }
        });
        s.route("mapi/contract/order/stop_profit_loss/trade_orders", r -> {
            synchronized (m) {
                return page(f.orders(r.user(), "STOP_PROFIT_LOSS", false), r);
            }
        });
        s.route("mapi/contract/order/position", r -> {
            synchronized (m) {
                return f.positions(r.user());
            }
        });
        s.route("mapi/contract/asset/tradeable", r -> {
            synchronized (m) {
                return f.tradable(r.user(), r.need("symbol_id"));
            }
        });
        s.route("mapi/contract/order/get_order_setting", r -> {
            synchronized (m) {
                return f.orderSetting(r.user(), r.need("symbol_id"));
            }
        });
        s.route("mapi/contract/order/set_risk_limit", r -> {
            synchronized (m) {
                String symbolId = r.need("symbol_id"), id = r.need("risk_limit_id");
                f.tier(f.sym(symbolId), id);
                f.riskTiers.put(r.user() + "|" + symbolId + "|" + r.need("side"), id);
                return new JsonObject();
            }
        });
        s.route("mapi/contract/order/get_futures_leverage", r -> {
            synchronized (m) {
                return Map.of("leverage", f.heldLeverage(r.user(), r.need("symbol_id")));
            }
        });
        s.route("mapi/futures/order/set_position_type", r -> {
            synchronized (m) {
                String user = r.user(), type = r.need("position_type");
                if (!type.equals("1") && !type.equals("2")) throw new ApiError("2", "Bad position_type");
                for (Position p : f.positions.values()) {
                    if (p.user.equals(user)) throw new ApiError("31002", "Close all positions first");
                }
                if (!f.orders(user, "LIMIT", true).isEmpty()) throw new ApiError("31003", "Cancel all open orders first");
                f.positionTypes.put(user, type);
                return Map.of("position_type", type, "sucess", true);
            }
        });
        s.route("mapi/contract/order/get_position_type", r -> {
            synchronized (m) {
                return Map.of("position_type", f.positionType(r.user()), "sucess", true);
            }
        });
        s.route("mapi/futures/funding_rates", r -> {
            synchronized (m) {
                return Map.of("array", f.fundingRates());
            }
        });
        s.route("api/quote/v1/obj/indices", r -> {
            synchronized (m) {
                String symbol = r.need("symbol");
                return Map.of("symbol", symbol, "index", Market.plain(f.last(symbol)), "time", System.currentTimeMillis());
            }
        });
        s.route("mapi/contract/order/close_promptly", r -> {
            synchronized (m) {
                String user = r.user();
                Position p = f.positions.get(f.key(user, r.need("symbol_id"), "1".equals(r.need("is_long"))));
                if (p == null) throw new ApiError("31004", "No position");
                Map<String, String> params = new HashMap<>();
                params.put("symbol_id", p.symbolId);
                params.put("side", p.isLong ? "SELL_CLOSE" : "BUY_CLOSE");
                params.put("type", "LIMIT");
                params.put("price_type", "MARKET_PRICE");
                params.put("quantity", Market.plain(f.closable(p)));
                return f.json(f.create(user, params));
            }
        });
        s.route("mapi/contract/asset/modify_margin", r -> {
            synchronized (m) {
                return f.modifyMargin(r.user(), r.need("symbol_id"), "1".equals(r.need("is_long")), r.need("type"), r.dec("amount"));
            }
        });
        s.route("mapi/contract/order/position/stop_profit_loss/set", r -> {
            synchronized (m) {
                return f.setStopProfitLoss(r.user(), r.need("symbol_id"), "1".equals(r.need("is_long")),
                        r.param("stop_profit_price", ""), r.param("stop_loss_price", ""));
            }
        });
        s.route("mapi/asset/transfer", r -> {
            synchronized (m) {
                String user = r.user(), token = r.need("token_id");
                BigDecimal amount = r.dec("amount");
                boolean toContract = "contract".equals(r.need("to"));
                Market.Balance from = m.balance(toContract ? user : "contract:" + user, token);
                Market.Balance to = m.balance(toContract ? "contract:" + user : user, token);
                if (amount.signum() <= 0 || from.free.compareTo(amount) < 0) throw new ApiError("5", "Insufficient balance");
                from.free = from.free.subtract(amount);
                to.free = to.free.add(amount);
                return new JsonObject();
            }
        });
        s.route("mapi/contract/asset/available", r -> {
            synchronized (m) {
                String user = r.user(), token = r.need("token_id");
                return Map.of("tokenId", token, "spot", Market.plain(m.balance(user, token).free),
                        "contract", Market.plain(m.balance("contract:" + user, token).free));
            }
        });
    }

    // ---- symbols and prices

    JsonObject sym(String symbolId) {
        JsonObject s = m.symbol(symbolId);
        if (s.get("coinType").getAsInt() != 3) throw new ApiError("3", "Not a futures symbol " + symbolId);
        return s;
    }

    static JsonObject futures(JsonObject sym) {
        return sym.getAsJsonObject("baseTokenFutures");
    }

    static BigDecimal mult(JsonObject sym) {
        return futures(sym).get("contractMultiplier").getAsBigDecimal();
    }

    BigDecimal last(String symbolId) {
        Object c = m.ticker(symbolId).get("c");
        return c == null ? null : new BigDecimal((String) c);
    }

    JsonObject tier(JsonObject sym, String riskLimitId) {
        for (JsonElement e : futures(sym).getAsJsonArray("riskLimits")) {
            if (riskLimitId == null || e.getAsJsonObject().get("riskLimitId").getAsString().equals(riskLimitId)) return e.getAsJsonObject();
        }
        throw new ApiError("2", "Bad risk_limit_id");
    }

    JsonObject userTier(String user, String symbolId, boolean isLong) {
        return tier(sym(symbolId), riskTiers.get(user + "|" + symbolId + "|" + (isLong ? "BUY_OPEN" : "SELL_OPEN")));
    }

    static BigDecimal maxLeverage(JsonObject tier) {
        return BigDecimal.ONE.divide(tier.get("initialMargin").getAsBigDecimal(), 0, RoundingMode.DOWN);
    }

    String positionType(String user) {
        return positionTypes.getOrDefault(user, "2");
    }

    String key(String user, String symbolId, boolean isLong) {
        return user + "|" + symbolId + "|" + isLong;
    }

    Market.Balance account(String user, JsonObject sym) {
        return m.balance("contract:" + user, Market.str(sym, "quoteTokenId"));
    }

    static boolean isLong(String side) {
        return side.equals("BUY_OPEN") || side.equals("SELL_CLOSE");
    }

    static BigDecimal dec(Map<String, String> p, String key) {
        try {
            return new BigDecimal(p.get(key).trim());
        } catch (RuntimeException e) {
            throw new ApiError("2", "Bad number " + key);
        }
    }

    // ---- orders

    /** Places an order from request parameters; STOP orders wait for their trigger price. */
    Market.Order create(String user, Map<String, String> p) {
        JsonObject sym = sym(p.get("symbol_id"));
        String symbolId = Market.str(sym, "symbolId"), side = p.get("side"), priceType = p.getOrDefault("price_type", "INPUT");
        if (side == null || !side.matches("(BUY|SELL)_(OPEN|CLOSE)")) throw new ApiError("2", "Bad side");
        BigDecimal qty = dec(p, "quantity");
        if (qty.signum() <= 0 || qty.stripTrailingZeros().scale() > 0
                || qty.compareTo(new BigDecimal(Market.str(sym, "minTradeQuantity"))) < 0) {
            throw new ApiError("4", "Bad quantity");
        }
        boolean open = side.endsWith("_OPEN"), isLong = isLong(side);
        Market.Order o = Market.order(user, symbolId, side, null, qty, 0);
        o.extra.put("priceType", priceType);
        String tif = p.get("time_in_force");
        o.extra.put("timeInForce", tif == null || tif.isEmpty() ? "GTC" : tif);
        o.extra.put("clientOrderId", p.get("client_order_id"));
        o.extra.put("positionType", positionType(user));
        if (!priceType.equals("MARKET_PRICE")) o.price = dec(p, "price");
        if (open) {
            BigDecimal lever = dec(p, "leverage");
            if (lever.signum() <= 0 || lever.compareTo(maxLeverage(userTier(user, symbolId, isLong))) > 0) {
                throw new ApiError("31005", "Leverage above the risk limit's maximum");
            }
            String held = heldLeverage(user, symbolId);
            if (!held.isEmpty() && new BigDecimal(held).compareTo(lever) != 0) throw new ApiError("31006", "Leverage differs from the position's");
            o.extra.put("leverage", Market.plain(lever));
        } else if (qty.compareTo(closable(positions.get(key(user, symbolId, isLong)))) > 0) {
            throw new ApiError("31007", "Amount above the closable position");
        }
        if ("STOP".equals(p.get("type"))) {
            o.type = "STOP";
            o.extra.put("triggerPrice", Market.plain(dec(p, "trigger_price")));
            o.extra.put("above", String.valueOf(dec(p, "trigger_price").compareTo(last(symbolId)) > 0));
            return addTrigger(o);
        }
        BigDecimal best = bestPrice(symbolId, o.isBuy() == priceType.equals("QUEUE"));
        if (priceType.equals("QUEUE") || priceType.equals("OVER") || priceType.equals("OPPONENT")) {
            if (best == null) throw new ApiError("4", "The book is empty");
            o.price = best;
        }
        if (priceType.equals("MARKET_PRICE")) o.type = "MARKET";
        else if (o.price == null || o.price.signum() <= 0) throw new ApiError("4", "Bad price");
        tif = o.extra.get("timeInForce");
        BigDecimal opposite = bestPrice(symbolId, !o.isBuy());
        if (tif.equals("MAKER") && opposite != null && (o.isBuy() ? o.price.compareTo(opposite) >= 0 : o.price.compareTo(opposite) <= 0)) {
            throw new ApiError("31008", "A maker-only order may not take liquidity");
        }
        if (tif.equals("FOK") && fillable(symbolId, o) < 0) throw new ApiError("31009", "The order cannot fill completely");
        if (open) {
            BigDecimal last = last(symbolId);
            for (String[] plan : new String[][]{{"stopProfitPrice", "stop_profit_price"}, {"stopLossPrice", "stop_loss_price"}}) {
                if (p.get(plan[1]) == null || p.get(plan[1]).isEmpty()) continue;
                BigDecimal price = dec(p, plan[1]);
                boolean above = isLong == plan[0].equals("stopProfitPrice");
                if (above ? price.compareTo(last) <= 0 : price.compareTo(last) >= 0) {
                    throw new ApiError("31013", "Trigger price on the wrong side of the last price");
                }
                o.extra.put(plan[0], Market.plain(price));
            }
            reserve(o, sym, isLong);
        }
        m.place(o);
        if (o.isOpen() && (tif.equals("IOC") || tif.equals("FOK"))) m.cancel(user, o.orderId);
        if (!o.isOpen()) release(o, sym);
        return o;
    }

    /** Best bid (bid true) or ask of the symbol's book, or null. */
    BigDecimal bestPrice(String symbolId, boolean bid) {
        List<List<String>> side = depthSide(symbolId, bid);
        return side.isEmpty() ? null : new BigDecimal(side.get(bid ? side.size() - 1 : 0).get(0));
    }

    @SuppressWarnings("unchecked")
    List<List<String>> depthSide(String symbolId, boolean bid) {
        return (List<List<String>>) m.depth(symbolId, null, 1000).get(bid ? "b" : "a");
    }

    /** The opposite book's quantity within the order's price, less the order's quantity. */
    int fillable(String symbolId, Market.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (List<String> level : depthSide(symbolId, !o.isBuy())) {
            BigDecimal price = new BigDecimal(level.get(0));
            if (o.isBuy() ? price.compareTo(o.price) <= 0 : price.compareTo(o.price) >= 0) sum = sum.add(new BigDecimal(level.get(1)));
        }
        return sum.compareTo(o.origQty);
    }

    /**
     * Locks the margin of an opening order (at the last price for market orders) and checks the
     * risk limit, a number of contracts.
     */
    void reserve(Market.Order o, JsonObject sym, boolean isLong) {
        BigDecimal price = o.price != null ? o.price : last(o.symbolId);
        BigDecimal value = price.multiply(o.origQty).multiply(mult(sym));
        BigDecimal margin = value.divide(new BigDecimal(o.extra.get("leverage")), 8, RoundingMode.UP);
        Position p = positions.get(key(o.userId, o.symbolId, isLong));
        BigDecimal held = p == null ? BigDecimal.ZERO : p.qty;
        if (held.add(o.origQty).compareTo(userTier(o.userId, o.symbolId, isLong).get("riskLimitAmount").getAsBigDecimal()) > 0) {
            throw new ApiError("31010", "Position above the risk limit");
        }
        Market.Balance b = account(o.userId, sym);
        if (b.free.compareTo(margin) < 0) throw new ApiError("5", "Insufficient margin");
        b.free = b.free.subtract(margin);
        b.locked = b.locked.add(margin);
        o.extra.put("margin", Market.plain(margin));
        o.extra.put("used", "0");
    }

    /** Gives back the reserved margin an ended order did not use. */
    void release(Market.Order o, JsonObject sym) {
        if (!o.extra.containsKey("margin")) return;
        BigDecimal rest = new BigDecimal(o.extra.get("margin")).subtract(new BigDecimal(o.extra.get("used")));
        Market.Balance b = account(o.userId, sym);
        b.locked = b.locked.subtract(rest);
        b.free = b.free.add(rest);
        o.extra.put("used", o.extra.get("margin"));
    }

    Market.Order addTrigger(Market.Order o) {
        o.orderId = "T" + nextTriggerId++;
        o.time = System.currentTimeMillis();
        triggers.add(o);
        return o;
    }

    Market.Order cancel(String user, String orderId) {
        for (Market.Order t : triggers) {
            if (t.orderId.equals(orderId) && t.userId.equals(user)) {
                triggers.remove(t);
                t.status = "CANCELED";
                triggerHistory.add(t);
                return t;
            }
        }
        Market.Order o = m.cancel(user, orderId);
        release(o, sym(o.symbolId));
        return o;
    }

    /** Moves a fill into the positions of both sides. */
    void onFill(Market.Fill f) {
        for (String id : new String[]{f.buyOrderId, f.sellOrderId}) {
            Market.Order o = m.orders.get(id);
            if (o == null || o.userId.equals(Market.MARKET_USER) || !o.side.contains("_")) continue;
            JsonObject sym = sym(o.symbolId);
            BigDecimal mult = mult(sym);
            boolean isLong = isLong(o.side);
            String k = key(o.userId, o.symbolId, isLong);
            Position p = positions.get(k);
            Market.Balance b = account(o.userId, sym);
            if (o.side.endsWith("_OPEN")) {
                BigDecimal reserved = new BigDecimal(o.extra.get("margin")).multiply(f.qty).divide(o.origQty, 8, RoundingMode.DOWN);
                BigDecimal margin = f.price.multiply(f.qty).multiply(mult).divide(new BigDecimal(o.extra.get("leverage")), 8, RoundingMode.UP);
                o.extra.put("used", Market.plain(new BigDecimal(o.extra.get("used")).add(reserved)));
                b.locked = b.locked.subtract(reserved);
                b.free = b.free.add(reserved).subtract(margin);
                if (p == null) {
                    p = new Position();
                    p.user = o.userId;
                    p.symbolId = o.symbolId;
                    p.isLong = isLong;
                    p.positionType = o.extra.get("positionType");
                    positions.put(k, p);
                }
                p.leverage = o.extra.get("leverage");
                String tp = o.extra.remove("stopProfitPrice"), sl = o.extra.remove("stopLossPrice");
                p.avg = p.avg.multiply(p.qty).add(f.price.multiply(f.qty)).divide(p.qty.add(f.qty), 8, RoundingMode.HALF_UP);
                p.qty = p.qty.add(f.qty);
                p.margin = p.margin.add(margin);
                if (tp != null || sl != null) {
                    try {
                        setStopProfitLoss(o.userId, o.symbolId, isLong, tp == null ? "" : tp, sl == null ? "" : sl);
                    } catch (ApiError priceMoved) {
                        // The last price has passed a trigger since the order was placed: no TP/SL.
                    }
                }
            } else if (p != null) {
                BigDecimal q = f.qty.min(p.qty);
                BigDecimal pnl = f.price.subtract(p.avg).multiply(q).multiply(mult);
                if (!isLong) pnl = pnl.negate();
                BigDecimal released = p.margin.multiply(q).divide(p.qty, 8, RoundingMode.DOWN);
                p.margin = p.margin.subtract(released);
                p.qty = p.qty.subtract(q);
                p.realised = p.realised.add(pnl);
                b.free = b.free.add(released).add(pnl);
                if (p.qty.signum() == 0) {
                    positions.remove(k);
                    b.free = b.free.add(p.margin);
                    Position closed = p;
                    triggers.removeIf(t -> t.userId.equals(closed.user) && t.symbolId.equals(closed.symbolId)
                            && "STOP_PROFIT_LOSS".equals(t.type) && isLong(t.side) == closed.isLong);
                }
            }
        }
    }

    /** Sends the planning and TP/SL orders whose trigger the last price has crossed. */
    void checkTriggers(String symbolId) {
        BigDecimal last = last(symbolId);
        if (last == null) return;
        for (Market.Order t : new ArrayList<>(triggers)) {
            if (!t.symbolId.equals(symbolId) || !triggers.contains(t)) continue;
            BigDecimal trigger = new BigDecimal(t.extra.get("triggerPrice"));
            boolean above = Boolean.parseBoolean(t.extra.get("above"));
            if (above ? last.compareTo(trigger) < 0 : last.compareTo(trigger) > 0) continue;
            triggers.remove(t);
            t.status = "FILLED";
            triggerHistory.add(t);
            Map<String, String> p = new HashMap<>();
            p.put("symbol_id", symbolId);
            p.put("side", t.side);
            p.put("type", "LIMIT");
            if ("STOP_PROFIT_LOSS".equals(t.type)) {
                Position pos = positions.get(key(t.userId, symbolId, isLong(t.side)));
                if (pos == null || closable(pos).signum() == 0) continue;
                p.put("price_type", "MARKET_PRICE");
                p.put("quantity", Market.plain(closable(pos)));
            } else {
                p.put("price_type", t.extra.get("priceType"));
                p.put("price", t.price == null ? null : Market.plain(t.price));
                p.put("quantity", Market.plain(t.origQty));
                p.put("leverage", t.extra.get("leverage"));
                p.put("time_in_force", t.extra.get("timeInForce"));
            }
            try {
                create(t.userId, p);
            } catch (ApiError e) {
                t.status = "REJECTED";
            }
        }
    }

    // ---- positions

    /** The position's contracts not yet covered by open closing orders. */
    BigDecimal closable(Position p) {
        if (p == null) return BigDecimal.ZERO;
        BigDecimal left = p.qty;
        for (Market.Order o : m.orders(p.user, p.symbolId, true)) {
            if (o.side.equals(p.isLong ? "SELL_CLOSE" : "BUY_CLOSE")) left = left.subtract(o.left());
        }
        return left.max(BigDecimal.ZERO);
    }

    BigDecimal unrealised(Position p, JsonObject sym) {
        BigDecimal pnl = last(p.symbolId).subtract(p.avg).multiply(p.qty).multiply(mult(sym));
        return p.isLong ? pnl : pnl.negate();
    }

    String heldLeverage(String user, String symbolId) {
        for (Position p : positions.values()) {
            if (p.user.equals(user) && p.symbolId.equals(symbolId)) return p.leverage;
        }
        for (Market.Order o : m.orders(user, symbolId, true)) {
            if (o.extra.containsKey("leverage")) return o.extra.get("leverage");
        }
        return "";
    }

    List<Map<String, Object>> positions(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Position p : positions.values()) {
            if (!p.user.equals(user)) continue;
            JsonObject sym = sym(p.symbolId);
            BigDecimal mult = mult(sym), last = last(p.symbolId), value = last.multiply(p.qty).multiply(mult);
            BigDecimal upnl = unrealised(p, sym);
            BigDecimal maint = p.avg.multiply(p.qty).multiply(mult).multiply(userTier(user, p.symbolId, p.isLong).get("maintainMargin").getAsBigDecimal());
            BigDecimal cover = p.margin.add("2".equals(p.positionType) ? account(user, sym).free : BigDecimal.ZERO).subtract(maint);
            BigDecimal move = cover.divide(p.qty.multiply(mult), 8, RoundingMode.HALF_UP);
            BigDecimal liq = (p.isLong ? p.avg.subtract(move) : p.avg.add(move)).max(BigDecimal.ZERO);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("accountId", "contract:" + user);
            o.put("positionId", p.symbolId + (p.isLong ? "-L" : "-S"));
            o.put("exchangeId", m.exchangeId);
            o.put("symbolId", p.symbolId);
            o.put("symbolName", Market.str(sym, "symbolName"));
            o.put("leverage", p.leverage);
            o.put("total", Market.plain(p.qty));
            o.put("available", Market.plain(closable(p)));
            o.put("isLong", p.isLong ? "1" : "0");
            o.put("avgPrice", Market.plain(p.avg.setScale(2, RoundingMode.HALF_UP)));
            o.put("positionValues", Market.plain(value.setScale(4, RoundingMode.HALF_UP)));
            o.put("margin", Market.plain(p.margin.setScale(4, RoundingMode.HALF_UP)));
            o.put("minMargin", Market.plain(maint.setScale(4, RoundingMode.HALF_UP)));
            o.put("liquidationPrice", Market.plain(liq.setScale(2, RoundingMode.HALF_UP)));
            o.put("marginRate", Market.plain(p.margin.add(upnl).divide(value, 4, RoundingMode.HALF_UP)));
            o.put("indices", Market.plain(last(indexSymbol(sym))));
            o.put("realisedPnl", Market.plain(p.realised.setScale(4, RoundingMode.HALF_UP)));
            o.put("unrealisedPnl", Market.plain(upnl.setScale(4, RoundingMode.HALF_UP)));
            o.put("profitRate", Market.plain(upnl.divide(p.margin, 4, RoundingMode.HALF_UP)));
            o.put("unit", Market.str(sym, "quoteTokenId"));
            o.put("coinAvailable", Market.plain(account(user, sym).free));
            o.put("positionType", p.positionType);
            o.put("futuresMultiplier", Market.plain(mult));
            out.add(o);
        }
        return out;
    }

    String indexSymbol(JsonObject sym) {
        String index = Market.str(futures(sym), "displayIndexToken");
        return index != null && m.symbols.containsKey(index) ? index : Market.str(sym, "symbolId");
    }

    Map<String, Object> tradable(String user, String symbolId) {
        JsonObject sym = sym(symbolId);
        Market.Balance b = account(user, sym);
        Position lp = positions.get(key(user, symbolId, true)), sp = positions.get(key(user, symbolId, false));
        BigDecimal margin = BigDecimal.ZERO, upnl = BigDecimal.ZERO, crossUpnl = BigDecimal.ZERO, realised = BigDecimal.ZERO;
        for (Position p : positions.values()) {
            if (!p.user.equals(user)) continue;
            BigDecimal u = unrealised(p, sym(p.symbolId));
            margin = margin.add(p.margin);
            upnl = upnl.add(u);
            realised = realised.add(p.realised);
            if ("2".equals(p.positionType)) crossUpnl = crossUpnl.add(u);
        }
        Map<String, Object> pl = new LinkedHashMap<>();
        pl.put("amount", Market.plain(b.free.add(crossUpnl.min(BigDecimal.ZERO)).max(BigDecimal.ZERO)));
        pl.put("coinAvailable", Market.plain(b.free));
        pl.put("margin", Market.plain(margin));
        pl.put("orderMargin", Market.plain(b.locked));
        pl.put("realisedPnl", Market.plain(realised));
        pl.put("unrealisedPnl", Market.plain(upnl));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tokenId", Market.str(sym, "quoteTokenId"));
        t.put("longAvailable", Market.plain(closable(lp)));
        t.put("shortAvailable", Market.plain(closable(sp)));
        t.put("longTotal", Market.plain(lp == null ? BigDecimal.ZERO : lp.qty));
        t.put("shortTotal", Market.plain(sp == null ? BigDecimal.ZERO : sp.qty));
        t.put("profitLoss", pl);
        return t;
    }

    Map<String, Object> orderSetting(String user, String symbolId) {
        List<Map<String, Object>> limits = new ArrayList<>();
        for (String side : new String[]{"BUY_OPEN", "SELL_OPEN"}) {
            JsonObject tier = userTier(user, symbolId, side.equals("BUY_OPEN"));
            limits.add(Map.of("symbolId", symbolId, "side", side, "riskLimitId", tier.get("riskLimitId").getAsString(),
                    "riskLimitAmount", tier.get("riskLimitAmount").getAsString(), "maxLeverage", Market.plain(maxLeverage(tier))));
        }
        return Map.of("orderSetting", Map.of("timeInForce", "GTC"), "riskLimit", limits);
    }

    Object modifyMargin(String user, String symbolId, boolean isLong, String type, BigDecimal amount) {
        Position p = positions.get(key(user, symbolId, isLong));
        if (p == null) throw new ApiError("31004", "No position");
        if (!"1".equals(p.positionType)) throw new ApiError("31011", "Only isolated positions change margin");
        JsonObject sym = sym(symbolId);
        Market.Balance b = account(user, sym);
        if (amount.signum() <= 0) throw new ApiError("2", "Bad amount");
        if ("0".equals(type)) {
            if (b.free.compareTo(amount) < 0) throw new ApiError("5", "Insufficient balance");
            b.free = b.free.subtract(amount);
            p.margin = p.margin.add(amount);
        } else {
            BigDecimal initial = p.avg.multiply(p.qty).multiply(mult(sym)).divide(new BigDecimal(p.leverage), 8, RoundingMode.UP);
            if (p.margin.subtract(amount).compareTo(initial) < 0) throw new ApiError("31012", "Margin would fall below the initial margin");
            p.margin = p.margin.subtract(amount);
            b.free = b.free.add(amount);
        }
        return new JsonObject();
    }

    Object setStopProfitLoss(String user, String symbolId, boolean isLong, String tp, String sl) {
        Position p = positions.get(key(user, symbolId, isLong));
        if (p == null) throw new ApiError("31004", "No position");
        BigDecimal last = last(symbolId);
        triggers.removeIf(t -> t.userId.equals(user) && t.symbolId.equals(symbolId) && "STOP_PROFIT_LOSS".equals(t.type) && isLong(t.side) == isLong);
        for (String[] plan : new String[][]{{"STOP_PROFIT", tp}, {"STOP_LOSS", sl}}) {
            if (plan[1] == null || plan[1].isEmpty()) continue;
            BigDecimal price = new BigDecimal(plan[1]);
            boolean above = isLong == plan[0].equals("STOP_PROFIT");
            if (above ? price.compareTo(last) <= 0 : price.compareTo(last) >= 0) throw new ApiError("31013", "Trigger price on the wrong side of the last price");
            Market.Order o = Market.order(user, symbolId, isLong ? "SELL_CLOSE" : "BUY_CLOSE", null, p.qty, 0);
            o.type = "STOP_PROFIT_LOSS";
            o.extra.put("planOrderType", plan[0]);
            o.extra.put("triggerPrice", Market.plain(price));
            o.extra.put("above", String.valueOf(above));
            o.extra.put("priceType", "MARKET_PRICE");
            o.extra.put("positionType", p.positionType);
            o.extra.put("leverage", p.leverage);
            addTrigger(o);
        }
        return new JsonObject();
    }

    List<Map<String, Object>> fundingRates() {
        List<Map<String, Object>> out = new ArrayList<>();
        long period = 8 * 3_600_000L, next = (System.currentTimeMillis() / period + 1) * period;
        for (JsonObject sym : m.symbols.values()) {
            if (sym.get("coinType").getAsInt() != 3) continue;
            BigDecimal last = last(Market.str(sym, "symbolId")), index = last(indexSymbol(sym));
            BigDecimal premium = last == null || index == null || index.signum() == 0 ? BigDecimal.ZERO
                    : last.subtract(index).divide(index, 8, RoundingMode.HALF_UP);
            BigDecimal rate = premium.multiply(new BigDecimal("0.1")).add(new BigDecimal("0.0001"))
                    .max(new BigDecimal("-0.0075")).min(new BigDecimal("0.0075")).setScale(6, RoundingMode.HALF_UP);
            out.add(Map.of("tokenId", Market.str(futures(sym), "tokenId"), "fundingRate", Market.plain(rate), "nextSettleTime", String.valueOf(next)));
        }
        return out;
    }

    // ---- replies

    List<Map<String, Object>> orders(String user, String type, boolean open) {
        List<Market.Order> list = new ArrayList<>();
        if (type.equals("LIMIT")) {
            for (Market.Order o : m.orders(user, null, open)) {
                if (o.side.contains("_") && !o.type.equals("STOP")) list.add(o);
            }
        } else {
            for (Market.Order o : open ? triggers : triggerHistory) {
                if (o.userId.equals(user) && o.type.equals(type)) list.add(0, o);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Market.Order o : list) out.add(json(o));
        return out;
    }

    /** Up to limit rows that follow the order from_order_id ("" for the first rows). */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r) {
        String from = r.param("from_order_id", "");
        int start = from.isEmpty() ? 0 : rows.size();
        for (int i = 0; i < rows.size() && !from.isEmpty(); i++) {
            if (from.equals(rows.get(i).get("orderId"))) start = i + 1;
        }
        return new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + Integer.parseInt(r.param("limit", "20")))));
    }

    Map<String, Object> json(Market.Order o) {
        JsonObject sym = sym(o.symbolId);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("exchangeId", m.exchangeId);
        j.put("symbolId", o.symbolId);
        j.put("symbolName", Market.str(sym, "symbolName"));
        j.put("orderId", o.orderId);
        j.put("clientOrderId", o.extra.get("clientOrderId"));
        j.put("time", String.valueOf(o.time));
        j.put("price", o.price == null ? "0" : Market.plain(o.price));
        j.put("avgPrice", o.executedQty.signum() == 0 ? "0" : Market.plain(o.executedAmount.divide(o.executedQty, 2, RoundingMode.HALF_UP)));
        j.put("origQty", Market.plain(o.origQty));
        j.put("executedQty", Market.plain(o.executedQty));
        j.put("side", o.side);
        j.put("type", o.type.equals("MARKET") ? "LIMIT" : o.type);
        j.put("priceType", o.extra.get("priceType"));
        j.put("timeInForce", o.extra.get("timeInForce"));
        j.put("status", o.status);
        j.put("leverage", o.extra.get("leverage"));
        j.put("margin", o.extra.getOrDefault("margin", "0"));
        j.put("quoteTokenName", Market.str(sym, "quoteTokenName"));
        j.put("positionType", o.extra.get("positionType"));
        j.put("futuresMultiplier", Market.plain(mult(sym)));
        j.put("triggerPrice", o.extra.get("triggerPrice"));
        j.put("planOrderType", o.extra.get("planOrderType"));
        return j;
    }
}
