// Stand-in for the app's server: device patrol tasks and their feedback, maintenance orders, meter-reading panels.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Patrol tasks are the records under "devicePatrols" (patrolStatus 1 to patrol, 2 patrolled, 3 overtime; the
 * panels to read under "panels"), maintenance orders those under "deviceMaints", panels those under "meterPanels".
 * A list's filter parameters left empty do not filter.
 */
final class DeviceTaskEndpoints {

    private DeviceTaskEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("devicePatrol/list", DeviceTaskEndpoints::patrolList);
        routes.put("devicePatrol/feedback", DeviceTaskEndpoints::patrolFeedback);
        routes.put("deviceMaint/list", (params, body, server) -> ok(filter(array(server, "deviceMaints"), params,
                "categoryId", "maintStatus", "groupId")));
        routes.put("meterReading/panelList", DeviceTaskEndpoints::panelList);
    }

    /** The records whose fields equal the parameters of the same names that are given. */
    private static JsonArray filter(JsonArray records, Map<String, String> params, String... fields) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : records) {
            boolean match = true;
            for (String f : fields) {
                String wanted = trim(params.get(f));
                match &= wanted.isEmpty() || wanted.equals(str(e.getAsJsonObject(), f));
            }
            if (match) {
                rows.add(e.getAsJsonObject().deepCopy());
            }
        }
        return rows;
    }

    /** patrolStatus, groupId: the tasks, each with its panels as the JSON text patrolPanelJSON. */
    private static JsonObject patrolList(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray rows = filter(array(server, "devicePatrols"), params, "patrolStatus", "groupId");
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("patrolPanelJSON", array(row.remove("panels")).toString());
            row.addProperty("sort", str(row, "patrolStatus"));
        }
        return ok(rows);
    }

    /**
     * patrolId, completeTime, remark, panelContent (JSON [{panelId, panelData}]), imageUrls: a reading for each of
     * the task's panels and a photo are needed; the task becomes patrolled, finished at completeTime.
     */
    private static JsonObject patrolFeedback(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject task = null;
        for (JsonElement e : array(server, "devicePatrols")) {
            if (str(e.getAsJsonObject(), "patrolID").equals(trim(params.get("patrolId")))) {
                task = e.getAsJsonObject();
            }
        }
        if (task == null) {
            return error("105", "巡检任务不存在");
        }
        JsonArray readings;
        try {
            readings = array(JsonParser.parseString(trim(params.get("panelContent"))));
        } catch (RuntimeException e) {
            readings = new JsonArray();
        }
        for (JsonElement panel : array(task.get("panels"))) {
            boolean read = false;
            for (JsonElement r : readings) {
                read |= r.isJsonObject() && str(r.getAsJsonObject(), "panelId").equals(str(panel.getAsJsonObject(), "panelId"))
                        && !str(r.getAsJsonObject(), "panelData").trim().isEmpty();
            }
            if (!read) {
                return error("101", "抄表度数不可为空");
            }
        }
        if (trim(params.get("imageUrls")).isEmpty()) {
            return error("101", "请上传图片");
        }
        JsonObject feedback = new JsonObject();
        for (String key : new String[]{"completeTime", "remark", "patrolType", "imageUrls"}) {
            feedback.addProperty(key, trim(params.get(key)));
        }
        feedback.add("panelContent", readings);
        task.add("feedback", feedback);
        task.addProperty("patrolStatus", 2);
        task.addProperty("lastFinishedTime", trim(params.get("completeTime")));
        return ok(new JsonPrimitive(true));
    }

    /** status, type, frequency, groupId, keyword (in the panel's name): the panels. */
    private static JsonObject panelList(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray rows = new JsonArray();
        String keyword = trim(params.get("keyword"));
        for (JsonElement e : filter(array(server, "meterPanels"), params, "status", "type", "frequency", "groupId")) {
            if (str(e.getAsJsonObject(), "panelName").contains(keyword)) {
                rows.add(e);
            }
        }
        return ok(rows);
    }
}
