// Exchange server stand-in: in-memory exchange state, order books and the matching engine.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Tokens, symbols (coinType 1 spot, 2 option, 3 futures), balances, orders and fills. Orders
 * match against the book at the resting price; spot fills move balances here, other fills go to
 * the registered fill listeners. Tickers, depth, trades and klines are computed from the fills
 * and books. All methods lock the market.
 */
public class Market {
    public static final String MARKET_USER = "market";
    public static final int SPOT = 1;

    public final JsonObject data;
    public final String exchangeId;
    public final Map<String, JsonObject> symbols = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Called with (symbolId, filled) after every change of a book. */
    public final List<BiConsumer<String, Boolean>> listeners = new CopyOnWriteArrayList<>();
    /** Called with each fill of a non-spot symbol, to settle margin or positions. */
    public final List<Consumer<Fill>> fillListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Book> books = new HashMap<>();
    private final Map<String, List<Fill>> fills = new HashMap<>();
    private final Map<String, Map<String, Balance>> balances = new HashMap<>();
    private long nextId = 1;

    public static class Order {
        public String orderId, userId, symbolId, side, type = "LIMIT", status = "NEW";
        public BigDecimal price, origQty, executedQty = BigDecimal.ZERO, executedAmount = BigDecimal.ZERO;
        public long time;
        /** Area-specific values (leverage, position side...). */
        public Map<String, String> extra = new HashMap<>();

        public boolean isBuy() {
            return side.startsWith("BUY");
        }

        public BigDecimal left() {
            return origQty.subtract(executedQty);
        }

        public boolean isOpen() {
            return status.equals("NEW") || status.equals("PARTIALLY_FILLED");
        }
    }

    public static class Fill {
        public String tradeId, symbolId, buyOrderId, sellOrderId, buyer, seller;
        public BigDecimal price, qty;
        public long time;
        public boolean buyerMaker;
    }

    public static class Balance {
        public BigDecimal free = BigDecimal.ZERO, locked = BigDecimal.ZERO;
    }

    private static class Book {
        final TreeMap<BigDecimal, Deque<Order>> bids = new TreeMap<>(Comparator.reverseOrder());
        final TreeMap<BigDecimal, Deque<Order>> asks = new TreeMap<>();
    }

    public Market(String dataFile) throws IOException {
        try (Reader r = new FileReader(dataFile)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        exchangeId = data.get("exchangeId").getAsString();
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("exchangeId", exchangeId);
            symbols.put(s.get("symbolId").getAsString(), s);
            books.put(s.get("symbolId").getAsString(), new Book());
            fills.put(s.get("symbolId").getAsString(), new ArrayList<>());
        }
        JsonObject maker = data.getAsJsonObject("marketMaker");
        for (Map.Entry<String, JsonElement> b : maker.getAsJsonObject("balances").entrySet()) {
            balance(MARKET_USER, b.getKey()).free = b.getValue().getAsBigDecimal();
        }
        for (Map.Entry<String, JsonElement> e : maker.getAsJsonObject("books").entrySet()) {
            seed(e.getKey(), e.getValue().getAsJsonObject());
        }
    }

    /** Past trades over the last day, then a resting ladder around the mid price. */
    private void seed(String symbolId, JsonObject p) {
        BigDecimal mid = p.get("mid").getAsBigDecimal(), step = p.get("step").getAsBigDecimal(), qty = p.get("qty").getAsBigDecimal();
        int history = p.get("history").getAsInt();
        long now = System.currentTimeMillis();
        for (int k = 0; k < history; k++) {
            long t = now - (history - k) * 86_400_000L / history;
            BigDecimal price = mid.add(step.multiply(BigDecimal.valueOf(Math.round(6 * Math.sin(k / 4.0)))));
            place(order(MARKET_USER, symbolId, "SELL", price, qty, t));
            place(order(MARKET_USER, symbolId, "BUY", price, qty, t));
        }
        for (int i = 1; i <= p.get("levels").getAsInt(); i++) {
            BigDecimal d = step.multiply(BigDecimal.valueOf(i));
            BigDecimal q = qty.multiply(BigDecimal.valueOf(1 + i % 3));
            place(order(MARKET_USER, symbolId, "SELL", mid.add(d), q, now));
            place(order(MARKET_USER, symbolId, "BUY", mid.subtract(d), q, now));
        }
    }

    public static Order order(String user, String symbolId, String side, BigDecimal price, BigDecimal qty, long time) {
        Order o = new Order();
        o.userId = user;
        o.symbolId = symbolId;
        o.side = side;
        o.price = price;
        o.origQty = qty;
        o.time = time;
        return o;
    }

    public synchronized JsonObject symbol(String symbolId) {
        JsonObject s = symbols.get(symbolId);
        if (s == null) throw new ApiError("3", "Unknown symbol " + symbolId);
        return s;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public synchronized Balance balance(String user, String tokenId) {
        return balances.computeIfAbsent(user, k -> new LinkedHashMap<>()).computeIfAbsent(tokenId, k -> new Balance());
    }

    public synchronized Map<String, Balance> balances(String user) {
        return balances.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    /** Gives a new user the starting balances of the data file. */
    public synchronized void newAccount(String user) {
        for (Map.Entry<String, JsonElement> b : data.getAsJsonObject("startingBalances").entrySet()) {
            balance(user, b.getKey()).free = b.getValue().getAsBigDecimal();
        }
    }

    private void move(String user, String token, BigDecimal freeDelta, BigDecimal lockedDelta) {
        Balance b = balance(user, token);
        b.free = b.free.add(freeDelta);
        b.locked = b.locked.add(lockedDelta);
    }

    /**
     * Places an order (type LIMIT with price and origQty, or MARKET with origQty; spot MARKET buys
     * are refused) and matches it. Spot orders lock their funds first.
     */
    public synchronized List<Fill> place(Order o) {
        JsonObject sym = symbol(o.symbolId);
        boolean spot = sym.get("coinType").getAsInt() == SPOT;
        boolean market = "MARKET".equals(o.type);
        if (o.origQty == null) o.origQty = new BigDecimal("1e12");
        if (o.origQty.signum() <= 0 || (!market && (o.price == null || o.price.signum() <= 0))
                || (market && o.isBuy() && spot)) {
            throw new ApiError("4", "Bad price or quantity");
        }
        if (spot) {
            String token = str(sym, o.isBuy() ? "quoteTokenId" : "baseTokenId");
            BigDecimal need = !o.isBuy() ? o.origQty : o.price.multiply(o.origQty);
            if (balance(o.userId, token).free.compareTo(need) < 0) throw new ApiError("5", "Insufficient balance");
            move(o.userId, token, need.negate(), need);
        }
        o.orderId = String.valueOf(nextId++);
        if (o.time == 0) o.time = System.currentTimeMillis();
        orders.put(o.orderId, o);
        Book book = books.get(o.symbolId);
        List<Fill> out = match(o, book, sym, spot);
        if (o.left().signum() > 0 && !market) {
            (o.isBuy() ? book.bids : book.asks).computeIfAbsent(o.price, k -> new ArrayDeque<>()).add(o);
        } else if (o.isOpen()) {
            close(o, sym, spot, o.executedQty.signum() > 0 ? "FILLED" : "CANCELED");
        }
        changed(o.symbolId, !out.isEmpty());
        return out;
    }

    private List<Fill> match(Order o, Book book, JsonObject sym, boolean spot) {
        TreeMap<BigDecimal, Deque<Order>> opposite = o.isBuy() ? book.asks : book.bids;
        List<Fill> out = new ArrayList<>();
        while (o.left().signum() > 0 && !opposite.isEmpty()) {
            Map.Entry<BigDecimal, Deque<Order>> best = opposite.firstEntry();
            BigDecimal price = best.getKey();
            if (!"MARKET".equals(o.type) && (o.isBuy() ? price.compareTo(o.price) > 0 : price.compareTo(o.price) < 0)) break;
            Order maker = best.getValue().peek();
            BigDecimal qty = o.left().min(maker.left());
            if (qty.signum() <= 0) break;
            Order buy = o.isBuy() ? o : maker, sell = o.isBuy() ? maker : o;
            Fill f = new Fill();
            f.tradeId = String.valueOf(nextId++);
            f.symbolId = o.symbolId;
            f.buyOrderId = buy.orderId;
            f.sellOrderId = sell.orderId;
            f.buyer = buy.userId;
            f.seller = sell.userId;
            f.price = price;
            f.qty = qty;
            f.time = o.time;
            f.buyerMaker = maker == buy;
            for (Order x : new Order[]{o, maker}) {
                x.executedQty = x.executedQty.add(qty);
                x.executedAmount = x.executedAmount.add(price.multiply(qty));
                x.status = x.left().signum() == 0 ? "FILLED" : "PARTIALLY_FILLED";
            }
            if (spot) {
                BigDecimal amount = price.multiply(qty);
                BigDecimal lockedPart = buy.price.multiply(qty);
                move(buy.userId, str(sym, "quoteTokenId"), lockedPart.subtract(amount), lockedPart.negate());
                move(buy.userId, str(sym, "baseTokenId"), qty, BigDecimal.ZERO);
                move(sell.userId, str(sym, "baseTokenId"), BigDecimal.ZERO, qty.negate());
                move(sell.userId, str(sym, "quoteTokenId"), amount, BigDecimal.ZERO);
            } else {
                for (Consumer<Fill> l : fillListeners) l.accept(f);
            }
            if (maker.left().signum() == 0) {
                best.getValue().poll();
                if (best.getValue().isEmpty()) opposite.remove(price);
            }
            fills.get(o.symbolId).add(f);
            out.add(f);
        }
        return out;
    }

    /** Ends an order and gives back what it still had locked. */
    private void close(Order o, JsonObject sym, boolean spot, String status) {
        o.status = status;
        if (!spot) return;
        if (!o.isBuy()) {
            move(o.userId, str(sym, "baseTokenId"), o.left(), o.left().negate());
        } else {
            BigDecimal rest = o.price.multiply(o.left());
            move(o.userId, str(sym, "quoteTokenId"), rest, rest.negate());
        }
    }

    /** Cancels an open order of the user. */
    public synchronized Order cancel(String user, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.userId.equals(user)) throw new ApiError("6", "No such order");
        if (!o.isOpen()) throw new ApiError("7", "Order already " + o.status);
        TreeMap<BigDecimal, Deque<Order>> side = o.isBuy() ? books.get(o.symbolId).bids : books.get(o.symbolId).asks;
        Deque<Order> q = side.get(o.price);
        if (q != null && q.remove(o) && q.isEmpty()) side.remove(o.price);
        JsonObject sym = symbol(o.symbolId);
        close(o, sym, sym.get("coinType").getAsInt() == SPOT, "CANCELED");
        changed(o.symbolId, false);
        return o;
    }

    /** Orders of a user, newest first; symbolId may be null for all. */
    public synchronized List<Order> orders(String user, String symbolId, boolean open) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(user) && (symbolId == null || o.symbolId.equals(symbolId)) && o.isOpen() == open) out.add(o);
        }
        Collections.reverse(out);
        return out;
    }

    /** Fills of a symbol, oldest first. */
    public synchronized List<Fill> fills(String symbolId) {
        symbol(symbolId);
        return new ArrayList<>(fills.get(symbolId));
    }

    private void changed(String symbolId, boolean filled) {
        for (BiConsumer<String, Boolean> l : listeners) l.accept(symbolId, filled);
    }

    /** 24-hour ticker from the fills. */
    public synchronized Map<String, Object> ticker(String symbolId) {
        JsonObject sym = symbol(symbolId);
        List<Fill> all = fills.get(symbolId);
        long now = System.currentTimeMillis();
        BigDecimal o = null, h = null, l = null, c = null, v = BigDecimal.ZERO, qv = BigDecimal.ZERO;
        for (Fill f : all) {
            c = f.price;
            if (f.time < now - 86_400_000L) continue;
            if (o == null) o = h = l = f.price;
            h = h.max(f.price);
            l = l.min(f.price);
            v = v.add(f.qty);
            qv = qv.add(f.price.multiply(f.qty));
        }
        if (o == null) o = h = l = c;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("t", now);
        t.put("e", exchangeId);
        t.put("s", symbolId);
        t.put("sn", str(sym, "symbolName"));
        t.put("c", plain(c));
        t.put("o", plain(o));
        t.put("h", plain(h));
        t.put("l", plain(l));
        t.put("v", plain(v));
        t.put("qv", plain(qv));
        t.put("m", o == null || o.signum() == 0 ? "0" : plain(c.subtract(o).divide(o, 4, RoundingMode.HALF_UP)));
        return t;
    }

    /** Book levels merged to multiples of step (asks rounded up, bids down), both by rising price. */
    public synchronized Map<String, Object> depth(String symbolId, BigDecimal step, int limit) {
        JsonObject sym = symbol(symbolId);
        if (step == null || step.signum() <= 0) step = new BigDecimal(str(sym, "minPricePrecision"));
        Book b = books.get(symbolId);
        List<List<String>> asks = merge(b.asks, step, RoundingMode.CEILING, limit);
        List<List<String>> bids = merge(b.bids, step, RoundingMode.FLOOR, limit);
        Collections.reverse(bids);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("s", symbolId);
        d.put("t", System.currentTimeMillis());
        d.put("a", asks);
        d.put("b", bids);
        return d;
    }

    private static List<List<String>> merge(TreeMap<BigDecimal, Deque<Order>> side, BigDecimal step, RoundingMode mode, int limit) {
        Map<BigDecimal, BigDecimal> merged = new LinkedHashMap<>();
        for (Map.Entry<BigDecimal, Deque<Order>> e : side.entrySet()) {
            BigDecimal key = e.getKey().divide(step, 0, mode).multiply(step);
            if (!merged.containsKey(key) && merged.size() == limit) break;
            BigDecimal q = BigDecimal.ZERO;
            for (Order o : e.getValue()) q = q.add(o.left());
            merged.merge(key, q, BigDecimal::add);
        }
        List<List<String>> out = new ArrayList<>();
        merged.forEach((p, q) -> out.add(List.of(plain(p), plain(q))));
        return out;
    }

    /** Latest fills, newest first. */
    public synchronized List<Map<String, Object>> trades(String symbolId, int limit) {
        List<Fill> all = fills(symbolId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            Fill f = all.get(i);
            out.add(Map.of("t", f.time, "p", plain(f.price), "q", plain(f.qty), "m", f.buyerMaker));
        }
        return out;
    }

    /** Fills aggregated into bars of the interval ("1m", "15m", "1h", "1d", "1w", "1M"), oldest first. */
    public synchronized List<Map<String, Object>> klines(String symbolId, String interval, int limit) {
        long size = intervalMillis(interval);
        TreeMap<Long, BigDecimal[]> bars = new TreeMap<>();
        for (Fill f : fills(symbolId)) {
            BigDecimal[] bar = bars.get(f.time / size * size);
            if (bar == null) bars.put(f.time / size * size, new BigDecimal[]{f.price, f.price, f.price, f.price, f.qty});
            else {
                bar[1] = bar[1].max(f.price);
                bar[2] = bar[2].min(f.price);
                bar[3] = f.price;
                bar[4] = bar[4].add(f.qty);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, BigDecimal[]> e : bars.entrySet()) {
            BigDecimal[] b = e.getValue();
            out.add(Map.of("t", e.getKey(), "s", symbolId, "o", plain(b[0]), "h", plain(b[1]), "l", plain(b[2]), "c", plain(b[3]), "v", plain(b[4])));
        }
        return out.subList(Math.max(0, out.size() - limit), out.size());
    }

    static long intervalMillis(String interval) {
        try {
            long n = Long.parseLong(interval.substring(0, interval.length() - 1));
            switch (interval.charAt(interval.length() - 1)) {
                case 'm': return n * 60_000L;
                case 'h': return n * 3_600_000L;
                case 'd': return n * 86_400_000L;
                case 'w': return n * 7 * 86_400_000L;
                case 'M': return n * 30 * 86_400_000L;
            }
        } catch (RuntimeException ignored) {
        }
        throw new ApiError("8", "Bad interval " + interval);
    }

    /** Last price of a token in the settlement token (USDT), from the spot fills; null if none. */
    public synchronized BigDecimal usdtPrice(String tokenId) {
        if (tokenId.equals("USDT")) return BigDecimal.ONE;
        JsonObject s = symbols.get(tokenId + "USDT");
        if (s == null || s.get("coinType").getAsInt() != SPOT) return null;
        Object c = ticker(tokenId + "USDT").get("c");
        return c == null ? null : new BigDecimal((String) c);
    }

    public static String plain(BigDecimal d) {
        return d == null ? null : d.stripTrailingZeros().toPlainString();
    }

    public JsonArray array(String key) {
        return data.getAsJsonArray(key);
    }
}
