// Exchange server stand-in: a failed call, sent as {"code":..,"msg":..}.
package stub.server;

public class ApiError extends RuntimeException {
    public static final String NO_LOGIN = "30000";
    public final String code;

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiError(String msg) {
        this("1", msg);
    }
}
