// Exchange server stand-in: one endpoint; returns any object, sent as JSON (throw ApiError to fail).
package stub.server;

public interface Route {
    Object handle(Req req) throws Exception;
}
