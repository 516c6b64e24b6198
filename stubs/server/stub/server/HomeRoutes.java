// Exchange server stand-in: the home page's banners, announcements and shortcut modules, with links on this server.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class HomeRoutes {

    public static void register(StubServer s) {
        Market m = s.market;
        s.route("ms_api/basic/banners", r -> Map.of("array", here(r, m.array("banners"))));
        s.route("ms_api/basic/announcements", r -> Map.of("array", here(r, m.array("announcements"))));
        s.route("ms_api/basic/index_modules", r -> Map.of("array", here(r, m.array("indexModules"))));
    }

    /** A copy of the list whose relative links ("h5/...") point at the address the request came to. */
    static JsonArray here(Req r, JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(here(r, e.getAsJsonObject()));
        return out;
    }

    /** A copy of the object with its relative links made absolute, as above. */
    static JsonObject here(Req r, JsonObject in) {
        String base = "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject o = in.deepCopy();
        for (String key : new String[]{"imgUrl", "directUrl", "jumpUrl", "userAgreement", "privacyAgreement"}) {
            String link = Market.str(o, key);
            if (link != null && link.startsWith("h5/")) o.addProperty(key, base + link);
        }
        return o;
    }
}
