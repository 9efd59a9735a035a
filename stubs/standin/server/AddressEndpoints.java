// Stand-in for the app's server: the endpoints of the module/task routers' screens (switch address, middle page, address wheel).
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AddressEndpoints {

    /** Projects farther than this from the device are not "the project here". */
    private static final double NEAR_METERS = 2000;

    private AddressEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("switchAddress/list", AddressEndpoints::switchAddressList);
        routes.put("middlePage/projects", AddressEndpoints::middlePageProjects);
        routes.put("middlePage/taskProjects", AddressEndpoints::middlePageTaskProjects);
        routes.put("middlePage/projectByLocation", AddressEndpoints::middlePageProjectByLocation);
        routes.put("common/getBuildingInfoByIndex", AddressEndpoints::buildingInfoByIndex);
    }

    /** GET switchAddress/list?type=1|2|3: the projects / companies / group a leader may switch to. */
    private static JsonObject switchAddressList(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = trim(params.get("type"));
        if (type.isEmpty()) {
            return StandInServer.error("101", "缺少参数 type");
        }
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            return StandInServer.error("101", "参数 type 只能是 1、2 或 3: " + type);
        }
        JsonObject byType = object(server.records().get("switchAddress"));
        JsonElement list = byType.get(type);
        return StandInServer.ok(list != null && list.isJsonArray() ? list.deepCopy() : new JsonArray());
    }

    /** GET middlePage/projects?keyword=: the leader's projects, those whose name holds the keyword when given. */
    private static JsonObject middlePageProjects(Map<String, String> params, JsonObject body, StandInServer server) {
        String keyword = trim(params.get("keyword"));
        JsonArray out = new JsonArray();
        for (JsonElement e : projects(server)) {
            JsonObject p = e.getAsJsonObject();
            if (keyword.isEmpty() || str(p, "communityName").contains(keyword)) {
                out.add(brief(p));
            }
        }
        return StandInServer.ok(out);
    }

    /** GET middlePage/taskProjects?type=: the projects where tasks of that type are waiting. */
    private static JsonObject middlePageTaskProjects(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = trim(params.get("type"));
        if (type.isEmpty()) {
            return StandInServer.error("101", "缺少参数 type");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : projects(server)) {
            JsonObject p = e.getAsJsonObject();
            JsonElement types = p.get("taskTypes");
            if (types != null && types.isJsonArray()) {
                for (JsonElement t : types.getAsJsonArray()) {
                    if (type.equals(t.getAsString())) {
                        out.add(brief(p));
                        break;
                    }
                }
            }
        }
        return StandInServer.ok(out);
    }

    /** GET middlePage/projectByLocation?longitude=&latitude=: the nearest project within NEAR_METERS. */
    private static JsonObject middlePageProjectByLocation(Map<String, String> params, JsonObject body, StandInServer server) {
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(trim(params.get("longitude")));
            lat = Double.parseDouble(trim(params.get("latitude")));
        } catch (NumberFormatException e) {
            return StandInServer.error("101", "经纬度不是数字");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : projects(server)) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("longitude") || !p.has("latitude")) {
                continue;
            }
            double d = meters(lat, lon, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null || best > NEAR_METERS) {
            return StandInServer.error("101", "当前位置附近没有项目");
        }
        return StandInServer.ok(brief(nearest));
    }

    /** GET common/getBuildingInfoByIndex: the community's blocks, buildings, units and rooms. */
    private static JsonObject buildingInfoByIndex(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject data = new JsonObject();
        data.add("blockList", array(server, "buildingTree").deepCopy());
        return StandInServer.ok(data);
    }

    // ---- helpers ----

    private static JsonArray projects(StandInServer server) {
        return array(server, "middlePageProjects");
    }

    private static JsonObject brief(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"communityId", "communityName", "regionId", "regionName"}) {
            o.addProperty(key, str(p, key));
        }
        return o;
    }
}
