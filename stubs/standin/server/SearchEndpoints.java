// Stand-in for the app's server: the detail and state calls of the global search's screens (parcel
// pickup, service order, visit and business order details, business order steps), on the search records.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("express/accept", SearchEndpoints::acceptExpress);
        // the parcel recipients, records "expressContacts": [{userId, userName, userPhone, communityId}]
        routes.put("express/contacts", (p, b, s) -> StandInServer.ok(StandInServer.array(s, "expressContacts").deepCopy()));
        routes.put("operateOrder/caseDetail", (p, b, s) -> detail(s, "searchServiceOrders", "caseId", p.get("caseId"), "工单不存在"));
        routes.put("visitor/visitInfo/detail", (p, b, s) -> detail(s, "searchVisitors", "visitorId", p.get("visitorId"), "来访记录不存在"));
        routes.put("order/bussiness/detail", (p, b, s) -> detail(s, "searchBusinessOrders", "caseId", p.get("caseId"), "订单不存在"));
        routes.put("order/bussiness/nextStatus", SearchEndpoints::nextBusinessOrderStatus);
    }

    /** Marks a parcel collected; a parcel collected already is refused. */
    private static JsonObject acceptExpress(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject parcel = find(server, "searchExpress", "expressId", params.get("expressId"));
        if (parcel == null) {
            return StandInServer.error("101", "快递不存在");
        }
        if (parcel.has("accepted") && parcel.get("accepted").getAsBoolean()) {
            return StandInServer.error("101", "该快递已领取");
        }
        parcel.addProperty("accepted", true);
        return StandInServer.ok(parcel.deepCopy());
    }

    /** Business order steps: "1" waiting -> "2" accepted; "2" or "3" -> "4" finished; finished ones stay. */
    private static JsonObject nextBusinessOrderStatus(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject order = find(server, "searchBusinessOrders", "caseId", params.get("caseId"));
        if (order == null) {
            return StandInServer.error("101", "订单不存在");
        }
        String status = order.has("caseStatus") ? order.get("caseStatus").getAsString() : "";
        switch (status) {
            case "1":
                order.addProperty("caseStatus", "2");
                order.addProperty("caseStatusName", "已接单");
                break;
            case "2":
            case "3":
                order.addProperty("caseStatus", "4");
                order.addProperty("caseStatusName", "已完成");
                break;
            default:
                return StandInServer.error("101", "订单当前状态不可操作");
        }
        return StandInServer.ok(order.deepCopy());
    }

    private static JsonObject detail(StandInServer server, String key, String idField, String id, String missing) {
        if (id == null || id.isEmpty()) {
            return StandInServer.error("101", "缺少参数 " + idField);
        }
        JsonObject record = find(server, key, idField, id);
        return record == null ? StandInServer.error("101", missing) : StandInServer.ok(record.deepCopy());
    }

    private static JsonObject find(StandInServer server, String key, String idField, String id) {
        JsonElement e = server.records().get(key);
        if (id == null || e == null || !e.isJsonArray()) {
            return null;
        }
        for (JsonElement r : (JsonArray) e) {
            JsonElement v = r.getAsJsonObject().get(idField);
            if (v != null && !v.isJsonNull() && id.equals(v.getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }
}
