// Exchange server stand-in: accounts (sign-up, login by password or SMS code, password reset, user info).
package stub.server;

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
    }

    private final StubServer server;
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Pending quick logins and password resets: requestId to userId. */
    private final Map<String, String> quickRequests = new ConcurrentHashMap<>();
    private final Map<String, String> resetRequests = new ConcurrentHashMap<>();

    private AccountRoutes(StubServer server) {
        this.server = server;
    }

    /** A user of the given server, for other areas' routes (e.g. opening futures). */
    public static synchronized User user(StubServer s, String userId) {
        return BY_SERVER.get(s).users.get(userId);
    }

    public static void register(StubServer s) {
        AccountRoutes a = new AccountRoutes(s);
        synchronized (AccountRoutes.class) {
            BY_SERVER.put(s, a);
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
        s.route("mapi/user/send_verify_code/find_pwd", r -> a.sendCode(r, true));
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
        String email = r.p("email");
        return email != null ? email.trim().toLowerCase() : "+" + r.need("national_code") + " " + r.need("mobile");
    }

    private User find(Req r) {
        String email = r.p("email");
        for (User u : users.values()) {
            if (email != null ? email.trim().equalsIgnoreCase(u.email) : r.need("mobile").equals(u.mobile)) return u;
        }
        return null;
    }

    private static void checkToken(Req r) {
        if (r.p("captcha_response", "").isEmpty()) throw new ApiError("Verification failed");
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
        if (!Codes.check(r.p("order_id"), address(r), r.need("verify_code"))) throw new ApiError("Wrong verification code");
    }

    /** Codes for login and reset go to existing accounts only; sign-up codes to new addresses only. */
    private Object sendCode(Req r, boolean existing) {
        checkToken(r);
        boolean exists = find(r) != null;
        if (exists != existing) throw new ApiError(existing ? "No account with this address" : "This address already has an account");
        return Map.of("orderId", Codes.send(address(r)));
    }

    private Object passwordLogin(Req r) throws Exception {
        checkToken(r);
        User u = find(r);
        if (u == null || !u.passwordHash.equals(hash(r.need("password")))) throw new ApiError("Wrong account or password");
        return login(r, u, true);
    }

    private Object quickLogin(Req r) {
        checkCode(r);
        User u = find(r);
        if (u == null) throw new ApiError("No account with this address");
        if (u.passwordLoginSeen) return login(r, u, false);
        String requestId = UUID.randomUUID().toString();
        quickRequests.put(requestId, u.userId);
        return Map.of("needPassword", true, "requestId", requestId);
    }

    private Object signUp(Req r) throws Exception {
        checkCode(r);
        if (find(r) != null) throw new ApiError("This address already has an account");
        String invite = r.p("invite_code", "");
        boolean inviteRequired = server.market.data.getAsJsonObject("config").get("inviteCodeRequired").getAsBoolean();
        if (invite.isEmpty() ? inviteRequired : users.values().stream().noneMatch(u -> invite.equals(u.inviteCode))) {
            throw new ApiError("Invalid invite code");
        }
        String email = r.p("email");
        User u = create(email == null ? null : email.trim().toLowerCase(), r.p("national_code"), r.p("mobile"), newPassword(r));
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
        User u = find(r);
        if (u == null) throw new ApiError("No account with this address");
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
