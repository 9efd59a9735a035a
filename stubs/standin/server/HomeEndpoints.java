// Stand-in for the app's server: the home screen's endpoints (skin, push registration, advertisement, app-wide lists, app version).
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("common/getFaceType", HomeEndpoints::getFaceType);
        routes.put("user/uploadRegistrationId", HomeEndpoints::uploadRegistrationId);
        routes.put("adv/getAdv", HomeEndpoints::getAdv);
        routes.put("common/getGroupListAndExpLoc", HomeEndpoints::getGroupListAndExpLoc);
        routes.put("common/getTypeList", HomeEndpoints::getTypeList);
        routes.put("common/getAppVersion", HomeEndpoints::getAppVersion);
    }

    /** POST {businessKey, businessType}: the skin records ("faceTypes") of that business key and type. */
    private static JsonObject getFaceType(Map<String, String> params, JsonObject body, StandInServer server) {
        String key = str(body, "businessKey");
        String type = str(body, "businessType");
        if (key == null || key.isEmpty()) {
            return StandInServer.error("101", "缺少参数 businessKey");
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : array(server, "faceTypes")) {
            JsonObject face = e.getAsJsonObject();
            if (key.equals(str(face, "businessKey")) && (type == null || type.equals(str(face, "businessType")))) {
                result.add(face);
            }
        }
        return StandInServer.ok(result);
    }

    /** POST form registrationId: adds the push registration id to "pushRegistrations" (once). */
    private static JsonObject uploadRegistrationId(Map<String, String> params, JsonObject body, StandInServer server) {
        String id = params.get("registrationId");
        if (id == null || id.trim().isEmpty()) {
            return StandInServer.error("101", "缺少参数 registrationId");
        }
        JsonArray ids = array(server, "pushRegistrations");
        for (JsonElement e : ids) {
            if (id.equals(e.getAsString())) {
                return StandInServer.ok(null);
            }
        }
        ids.add(id);
        server.records().add("pushRegistrations", ids);
        return StandInServer.ok(null);
    }

    /**
     * GET imageSize=width,height: the first enabled advertisement of "advertisements", its smallPic taken
     * from its "pics" for that size when there is one; null when none is enabled.
     */
    private static JsonObject getAdv(Map<String, String> params, JsonObject body, StandInServer server) {
        String size = params.get("imageSize");
        if (size == null || !size.matches("\\d+,\\d+")) {
            return StandInServer.error("101", "参数 imageSize 应为 宽,高: " + size);
        }
        for (JsonElement e : array(server, "advertisements")) {
            JsonObject adv = e.getAsJsonObject();
            if (adv.has("enabled") && !adv.get("enabled").getAsBoolean()) {
                continue;
            }
            JsonObject answer = new JsonObject();
            answer.add("id", adv.get("id"));
            answer.add("title", adv.get("title"));
            answer.add("linkUrl", adv.get("linkUrl"));
            JsonElement pics = adv.get("pics");
            JsonElement pic = pics != null && pics.isJsonObject() ? pics.getAsJsonObject().get(size) : null;
            answer.add("smallPic", pic != null ? pic : adv.get("smallPic"));
            return StandInServer.ok(answer);
        }
        return StandInServer.ok(null);
    }

    /** GET communityId: that community's groups, express locations and service centre ("communityGroups"). */
    private static JsonObject getGroupListAndExpLoc(Map<String, String> params, JsonObject body, StandInServer server) {
        String communityId = params.get("communityId");
        if (communityId == null || communityId.isEmpty()) {
            return StandInServer.error("101", "缺少参数 communityId");
        }
        JsonElement all = server.records().get("communityGroups");
        JsonElement one = all != null && all.isJsonObject() ? all.getAsJsonObject().get(communityId) : null;
        if (one == null) {
            return StandInServer.error("104", "小区不存在: " + communityId);
        }
        return StandInServer.ok(one);
    }

    /** GET type: one of the type lists in "typeLists" (report, authStore, meterReadingType, deviceCategory, ...). */
    private static JsonObject getTypeList(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = params.get("type");
        if (type == null || type.isEmpty()) {
            return StandInServer.error("101", "缺少参数 type");
        }
        JsonElement all = server.records().get("typeLists");
        JsonElement list = all != null && all.isJsonObject() ? all.getAsJsonObject().get(type) : null;
        if (list == null) {
            return StandInServer.error("101", "未知的类型: " + type);
        }
        return StandInServer.ok(list);
    }

    /** GET mobileType: the newest version published for that platform ("appVersions"). */
    private static JsonObject getAppVersion(Map<String, String> params, JsonObject body, StandInServer server) {
        String mobileType = params.get("mobileType");
        if (mobileType == null || mobileType.isEmpty()) {
            return StandInServer.error("101", "缺少参数 mobileType");
        }
        JsonElement all = server.records().get("appVersions");
        JsonElement version = all != null && all.isJsonObject() ? all.getAsJsonObject().get(mobileType) : null;
        if (version == null) {
            return StandInServer.error("104", "没有该平台的版本: " + mobileType);
        }
        return StandInServer.ok(version);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
