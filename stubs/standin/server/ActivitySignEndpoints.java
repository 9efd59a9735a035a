// Stand-in for the app's server: the endpoints of the activity sign-in list and its activity filter.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ActivitySignEndpoints {

    private ActivitySignEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("activity/signList", ActivitySignEndpoints::activitySignList);
        routes.put("activity/sortList", ActivitySignEndpoints::activitySortList);
    }

    // ---------------------------------------------------------------- activity sign-in
    // records: "activitySign": {"activities": [{activityId, activityName}], "signs": [{signId, activityId, userName,
    // userMobile, roomAddress, signTime, qrCode}]}

    /** GET activity/signList?curPage&pageSize[&activityId]: sign-ins, newest first. */
    private static JsonObject activitySignList(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject sign = object(server.records().get("activitySign"));
        String activityId = trim(params.get("activityId"));
        Map<String, String> names = new java.util.HashMap<>();
        for (JsonElement e : array(sign.get("activities"))) {
            names.put(str(e.getAsJsonObject(), "activityId"), str(e.getAsJsonObject(), "activityName"));
        }
        if (!activityId.isEmpty() && !names.containsKey(activityId)) {
            return error("101", "活动不存在: " + activityId);
        }
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : array(sign.get("signs"))) {
            JsonObject r = e.getAsJsonObject();
            if (activityId.isEmpty() || activityId.equals(str(r, "activityId"))) {
                JsonObject row = r.deepCopy();
                row.addProperty("activityName", names.getOrDefault(str(r, "activityId"), ""));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "signTime").compareTo(str(a, "signTime")));
        return page(params, rows);
    }

    /** GET activity/sortList: the activities to filter by. */
    private static JsonObject activitySortList(Map<String, String> params, JsonObject body, StandInServer server) {
        return ok(array(object(server.records().get("activitySign")).get("activities")).deepCopy());
    }
}
