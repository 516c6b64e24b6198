// Exchange server stand-in: verification codes "sent" by SMS or e-mail, written to the log.
package stub.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Codes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong ORDER_IDS = new AtomicLong(1000);
    private static final Map<String, String[]> BY_ORDER = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST = new ConcurrentHashMap<>();

    /** Sends a fresh random code to the address and returns the orderId that identifies it. */
    public static String send(String target) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String orderId = String.valueOf(ORDER_IDS.incrementAndGet());
        BY_ORDER.put(orderId, new String[]{target, code});
        LAST.put(target, code);
        System.out.println("[stub-server] verify code to " + target + ": " + code + " (orderId " + orderId + ")");
        return orderId;
    }

    /** True once when the code matches what was sent under orderId (to target, if given). */
    public static boolean check(String orderId, String target, String code) {
        String[] sent = orderId == null ? null : BY_ORDER.get(orderId);
        if (sent == null || !sent[1].equals(code) || (target != null && !sent[0].equals(target))) return false;
        BY_ORDER.remove(orderId);
        return true;
    }

    /** The last code sent to the address, as a test reads it from the log. */
    public static String last(String target) {
        return LAST.get(target);
    }
}
