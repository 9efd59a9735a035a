// Stand-in for the app's server: the universal ("UM_") QR codes and the business each stands for.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class UniversalCodeEndpoints {

    private UniversalCodeEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("universalqrcode/getBusinessList", UniversalCodeEndpoints::businessList);
    }

    /** GET universalqrcode/getBusinessList?code: records "universalCodes" [{code, businessType, businessId, businessName}]. */
    private static JsonObject businessList(Map<String, String> params, JsonObject body, StandInServer server) {
        String code = trim(params.get("code"));
        for (JsonElement e : array(server, "universalCodes")) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) {
                return ok(e.deepCopy());
            }
        }
        return error("101", "二维码无效或已过期");
    }
}
