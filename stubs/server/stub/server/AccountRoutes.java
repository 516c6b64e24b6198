// Exchange server stand-in: accounts (sign-up, login by password or SMS code, second factor, password reset, user info).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AccountRoutes {
    /** 8 to 20 characters with at least one letter and one digit, as the app checks. */
    static final String PASSWORD_RULE = "^(?=.*[A-Za-z])(?=.*\\d).{8,20}$";
    private static final Map<StubServer, AccountRoutes> BY_SERVER = new WeakHashMap<>();

    /** Sent as JSON as it is, less the transient fields. */
    public static class User {
        public String userId, defaultAccountId, email, nationalCode, mobile, inviteCode;
        public boolean openFuture;
        transient String passwordHash;
        /** Set by a login with the password; until then an SMS-code login must confirm it. */
        transient boolean passwordLoginSeen;
        /** The bound second factor ("mobile" or "email") a password login and a reset must also pass, or null. */
        transient String secondFactor;
    }

    private final StubServer server;
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Pending quick logins and password resets: requestId to userId. */
    private final Map<String, String> quickRequests = new ConcurrentHashMap<>();
    private final Map<String, String> resetRequests = new ConcurrentHashMap<>();
    /** Logins and resets waiting for the second factor: requestId to userId. */
    private final Map<String, String> twoFactorLogins = new ConcurrentHashMap<>();
    private final Map<String, String> twoFactorResets = new ConcurrentHashMap<>();

    private AccountRoutes(StubServer server) {
        this.server = server;
    }

    /** A user of the given server, for other areas' routes (e.g. opening futures). */
    public static synchronized User user(StubServer s, String userId) {
        return BY_SERVER.get(s).users.get(userId);
    }

    public static void register(StubServer s) throws Exception {
        AccountRoutes a = new AccountRoutes(s);
        synchronized (AccountRoutes.class) {
            BY_SERVER.put(s, a);
        }
        if (s.market.data.has("accounts")) {
            for (JsonElement e : s.market.data.getAsJsonArray("accounts")) {
                JsonObject o = e.getAsJsonObject();
                a.create(Market.str(o, "email"), Market.str(o, "nationalCode"), Market.str(o, "mobile"),
                        hash(Market.str(o, "password"))).secondFactor = Market.str(o, "secondFactor");
            }
        }
        s.route("mapi/user/email_authorize", a::passwordLogin);
        s.route("mapi/user/mobile_authorize", a::passwordLogin);
        s.route("mapi/user/send_sms_verify_code", r -> a.sendCode(r, true));
        s.route("mapi/user/quick_authorize", a::quickLogin);
        s.route("mapi/user/quick_authorize_advance", r -> {
            User u = a.pending(a.quickRequests, r);
            if (!u.passwordHash.equals(hash(r.need("password")))) throw new ApiError("Wrong password");
            a.quickRequests.remove(r.need("request_id"));
            return a.login(r, u, true);
        });
        s.route("mapi/common/send_sms_verify_code", r -> a.sendCode(r, false));
        s.route("mapi/common/send_email_verify_code", r -> a.sendCode(r, false));
        s.route("mapi/user/mobile_sign_up", a::signUp);
        s.route("mapi/user/email_sign_up", a::signUp);
        s.route("mapi/user/send_verify_code/find_pwd", r -> r.param("request_id") == null ? a.sendCode(r, true)
                : sendSecondFactorCode(a.pending(a.twoFactorResets, r), r.need("auth_type")));
        s.route("mapi/user/send_sms_verify_code/authorize_advance", r -> sendSecondFactorCode(a.pending(a.twoFactorLogins, r), "mobile"));
        s.route("mapi/user/send_email_verify_code/authorize_advance", r -> sendSecondFactorCode(a.pending(a.twoFactorLogins, r), "email"));
        s.route("mapi/user/authorize_advance", r -> {
            User u = a.pending(a.twoFactorLogins, r);
            checkSecondFactor(r, u);
            a.twoFactorLogins.remove(r.need("request_id"));
            return a.login(r, u, true);
        });
        s.route("mapi/user/find_pwd_check2", r -> {
            checkSecondFactor(r, a.pending(a.twoFactorResets, r));
            a.resetRequests.put(r.need("request_id"), a.twoFactorResets.remove(r.need("request_id")));
            return Map.of();
        });
        s.route("mapi/user/mobile_find_pwd_check1", a::findPwdCheck);
        s.route("mapi/user/email_find_pwd_check1", a::findPwdCheck);
        s.route("mapi/user/find_pwd", r -> {
            User u = a.pending(a.resetRequests, r);
            u.passwordHash = a.newPassword(r);
            a.resetRequests.remove(r.need("request_id"));
            return Map.of();
        });
        s.route("mapi/user/get_base_info", r -> a.users.get(r.user()));
    }

    /** The address a code goes to: the e-mail, or "+code number". */
    private static String address(Req r) {
        String email = r.param("email");
        return email != null ? email.trim().toLowerCase() : "+" + r.need("national_code") + " " + r.need("mobile");
    }

    /** The account of the e-mail, or of the mobile number (under its national code when byCode). */
    private User find(Req r, boolean byCode) {
        String email = r.param("email");
        for (User u : users.values()) {
            if (email != null ? email.trim().equalsIgnoreCase(u.email)
                    : r.need("mobile").equals(u.mobile) && (!byCode || r.need("national_code").equals(u.nationalCode))) return u;
        }
        return null;
    }

    private static void checkToken(Req r) {
        if (r.param("captcha_response", "").isEmpty()) throw new ApiError("Verification failed");
    }

    /** The user of a pending request; the request stays until its step succeeds. */
    private User pending(Map<String, String> requests, Req r) {
        User u = users.get(requests.getOrDefault(r.need("request_id"), ""));
        if (u == null) throw new ApiError("Request expired");
        return u;
    }

    private static String hash(String password) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
    }

    private String newPassword(Req r) throws Exception {
        String p = r.need("password1");
        if (!p.matches(PASSWORD_RULE)) throw new ApiError("Password must be 8-20 characters with letters and digits");
        if (!p.equals(r.need("password2"))) throw new ApiError("The passwords differ");
        return hash(p);
    }

    private static void checkCode(Req r) {
        if (!Codes.check(r.param("order_id"), address(r), r.need("verify_code"))) throw new ApiError("Wrong verification code");
    }

    /** Codes for login and reset go to existing accounts only; sign-up codes to new addresses only. */
    private Object sendCode(Req r, boolean existing) {
        checkToken(r);
        boolean exists = find(r, true) != null;
        if (exists != existing) throw new ApiError(existing ? "No account with this address" : "This address already has an account");
        return Map.of("orderId", Codes.send(address(r)));
    }

    private static String secondFactorAddress(User u) {
        return "email".equals(u.secondFactor) ? u.email : "+" + u.nationalCode + " " + u.mobile;
    }

    private static Object sendSecondFactorCode(User u, String factor) {
        if (!factor.equals(u.secondFactor)) throw new ApiError("No such second factor");
        return Map.of("orderId", Codes.send(secondFactorAddress(u)));
    }

    private static void checkSecondFactor(Req r, User u) {
        if (!Codes.check(r.param("order_id"), secondFactorAddress(u), r.need("verify_code"))) throw new ApiError("Wrong verification code");
    }

    /** Opens a request that waits for the second factor. */
    private static Object needSecondFactor(Map<String, String> requests, User u) {
        String requestId = UUID.randomUUID().toString();
        requests.put(requestId, u.userId);
        return Map.of("need2FA", true, "requestId", requestId, "authType", u.secondFactor);
    }

    private Object passwordLogin(Req r) throws Exception {
        checkToken(r);
        User u = find(r, false);
        if (u == null || !u.passwordHash.equals(hash(r.need("password")))) throw new ApiError("Wrong account or password");
        return u.secondFactor != null ? needSecondFactor(twoFactorLogins, u) : login(r, u, true);
    }

    private Object quickLogin(Req r) {
        checkCode(r);
        User u = find(r, true);
        if (u == null) throw new ApiError("No account with this address");
        if (u.passwordLoginSeen) return login(r, u, false);
        String requestId = UUID.randomUUID().toString();
        quickRequests.put(requestId, u.userId);
        return Map.of("needPassword", true, "requestId", requestId);
    }

    /** The code is used up only by a sign-up that passes every other check. */
    private Object signUp(Req r) throws Exception {
        if (find(r, true) != null) throw new ApiError("This address already has an account");
        String invite = r.param("invite_code", "");
        boolean inviteRequired = server.market.data.getAsJsonObject("config").get("inviteCodeRequired").getAsBoolean();
        if (invite.isEmpty() ? inviteRequired : users.values().stream().noneMatch(u -> invite.equals(u.inviteCode))) {
            throw new ApiError("Invalid invite code");
        }
        String passwordHash = newPassword(r);
        checkCode(r);
        String email = r.param("email");
        User u = create(email == null ? null : email.trim().toLowerCase(), r.param("national_code"), r.param("mobile"), passwordHash);
        return login(r, u, false);
    }

    private User create(String email, String nationalCode, String mobile, String passwordHash) {
        User u = new User();
        u.passwordHash = passwordHash;
        u.userId = String.valueOf(ids.incrementAndGet());
        u.defaultAccountId = "A" + u.userId;
        u.inviteCode = Long.toString(Long.parseLong(u.userId) * 7919, 36).toUpperCase();
        u.email = email;
        u.nationalCode = nationalCode;
        u.mobile = mobile;
        users.put(u.userId, u);
        server.market.newAccount(u.userId);
        return u;
    }

    /** Opens an account (e-mail, or national code and mobile) as a sign-up would, for tests and other areas. */
    public static User createUser(StubServer s, String email, String nationalCode, String mobile, String password) throws Exception {
        return BY_SERVER.get(s).create(email, nationalCode, mobile, hash(password));
    }

    private Object findPwdCheck(Req r) {
        checkCode(r);
        User u = find(r, true);
        if (u == null) throw new ApiError("No account with this address");
        if (u.secondFactor != null) return needSecondFactor(twoFactorResets, u);
        String requestId = UUID.randomUUID().toString();
        resetRequests.put(requestId, u.userId);
        return Map.of("need2FA", false, "requestId", requestId);
    }

    private Object login(Req r, User u, boolean withPassword) {
        if (withPassword) u.passwordLoginSeen = true;
        r.login(u.userId);
        return u;
    }
}
