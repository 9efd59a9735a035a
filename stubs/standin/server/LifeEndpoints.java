// Stand-in for the app's server: the community life articles (蓝莓资讯).
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LifeEndpoints {

    private LifeEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("life/blueberryList", LifeEndpoints::blueberryList);
    }

    // records: "blueberryArticles": [{title, picUrl, keywords, h5Url, skipData (a JSON text), type, codewordId, viewCount,
    // publishTime}]

    /** GET life/blueberryList?curPage&pageSize[&type&codewordId]: the articles of the type and code word, newest first. */
    private static JsonObject blueberryList(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = trim(params.get("type"));
        String codewordId = trim(params.get("codewordId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(server, "blueberryArticles")) {
            JsonObject a = e.getAsJsonObject();
            if ((type.isEmpty() || type.equals(str(a, "type"))) && (codewordId.isEmpty() || codewordId.equals(str(a, "codewordId")))) {
                rows.add(a.deepCopy());
            }
        }
        rows.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
        return page(params, rows);
    }
}
