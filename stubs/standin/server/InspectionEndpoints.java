// Stand-in for the app's server: inspection places and tasks (to-inspect download, inspected list, detail, submit, assign).
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Places are the records under "inspectionDevices", tasks those under "inspectionTasks" (inspectNum names the
 * place; inspectStatus "1" to inspect, "2" inspected; content = the points to check; modifiedTime = the last
 * change, for the phone's sync). Executors are the "signInUsers" of the signed-in user's community.
 */
final class InspectionEndpoints {

    private static final String[] DEVICE_FIELDS = {"blockName", "bluetoothUuid", "communityId", "inspectNum",
            "inspectMethod", "location", "major", "minor", "skipScan"};

    private InspectionEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("inspection/toInspectList", InspectionEndpoints::toInspectList);
        routes.put("inspection/inspectedList", InspectionEndpoints::inspectedList);
        routes.put("inspection/taskDetail", InspectionEndpoints::taskDetail);
        routes.put("inspection/submit", InspectionEndpoints::submit);
        routes.put("inspection/executors", InspectionEndpoints::executors);
        routes.put("inspection/assign", InspectionEndpoints::assign);
    }

    /**
     * curPage + pageSize (+ lastModifiedTime): the places of the signed-in user's community that have tasks, each
     * with its tasks. Without lastModifiedTime the tasks to inspect are sent and isReload is true (the phone
     * replaces that community's cache); with it, the tasks changed since then (any status), isReload false.
     */
    private static JsonObject toInspectList(Map<String, String> params, JsonObject body, StandInServer server) {
        String since = trim(params.get("lastModifiedTime"));
        Map<String, String> filters = new HashMap<>();
        filters.put("communityId", userCommunity(server, params));
        if (since.isEmpty()) {
            filters.put("inspectStatus", "1");
        }
        JsonObject answer = page(server, params, filters, null, since);
        if (answer.get("data").isJsonObject()) {
            answer.getAsJsonObject("data").addProperty("isReload", since.isEmpty());
            answer.getAsJsonObject("data").addProperty("lastModifiedTime", now());
        }
        return answer;
    }

    /**
     * curPage + pageSize (+ communityId, else the signed-in user's; inspectType, blockName, keyword,
     * inspectUserid): places with inspected tasks.
     */
    private static JsonObject inspectedList(Map<String, String> params, JsonObject body, StandInServer server) {
        Map<String, String> filters = new HashMap<>();
        filters.put("inspectStatus", "2");
        filters.put("communityId", userCommunity(server, params));
        for (String key : new String[]{"communityId", "inspectType", "blockName", "inspectUserid"}) {
            String v = trim(params.get(key));
            if (!v.isEmpty()) {
                filters.put(key, v);
            }
        }
        return page(server, params, filters, trim(params.get("keyword")), "");
    }

    /**
     * One page of places, each with its tasks that match every filter, whose site contains the keyword and that
     * changed at or after [since] (when given); the total counts the tasks.
     */
    private static JsonObject page(StandInServer server, Map<String, String> params, Map<String, String> filters,
                                   String keyword, String since) {
        List<JsonObject> places = new ArrayList<>();
        int taskCount = 0;
        for (JsonElement d : array(server, "inspectionDevices")) {
            JsonObject device = d.getAsJsonObject();
            JsonArray tasks = new JsonArray();
            for (JsonElement t : array(server, "inspectionTasks")) {
                JsonObject task = t.getAsJsonObject();
                boolean match = str(device, "inspectNum").equals(str(task, "inspectNum"))
                        && (keyword == null || str(task, "inspectSite").contains(keyword))
                        && str(task, "modifiedTime").compareTo(since) >= 0;
                for (Map.Entry<String, String> f : filters.entrySet()) {
                    match &= f.getValue().equals(str(task, f.getKey()));
                }
                if (match) {
                    tasks.add(task.deepCopy());
                }
            }
            if (tasks.size() > 0) {
                JsonObject place = new JsonObject();
                for (String f : DEVICE_FIELDS) {
                    place.add(f, device.get(f));
                }
                place.add("inspectList", tasks);
                places.add(place);
                taskCount += tasks.size();
            }
        }
        JsonObject answer = StandInServer.page(params, places);
        if (answer.get("data").isJsonObject()) {
            answer.getAsJsonObject("data").getAsJsonObject("pageResult").addProperty("total", taskCount);
        }
        return answer;
    }

    /** inspectLogId: the task with its check points and results. */
    private static JsonObject taskDetail(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject task = findTask(server, params.get("inspectLogId"));
        return task == null ? StandInServer.error("107", "巡查任务不存在") : StandInServer.ok(task.deepCopy());
    }

    /** inspectLogId + contentResults (JSON [{contentId, result}]) + remark: records the results; the task becomes inspected. */
    private static JsonObject submit(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject task = findTask(server, params.get("inspectLogId"));
        if (task == null) {
            return StandInServer.error("107", "巡查任务不存在");
        }
        if (!"1".equals(str(task, "inspectStatus"))) {
            return StandInServer.error("108", "该任务已巡查");
        }
        JsonArray results;
        try {
            JsonElement parsed = JsonParser.parseString(trim(params.get("contentResults")));
            results = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (JsonParseException e) {
            return StandInServer.error("101", "巡查结果格式不正确");
        }
        String remark = trim(params.get("remark"));
        JsonElement content = task.get("content");
        if (content != null && content.isJsonArray()) {
            for (JsonElement c : content.getAsJsonArray()) {
                JsonObject point = c.getAsJsonObject();
                String result = "1";
                for (JsonElement r : results) {
                    if (r.isJsonObject() && str(point, "contentId").equals(str(r.getAsJsonObject(), "contentId"))) {
                        result = str(r.getAsJsonObject(), "result");
                    }
                }
                if ("2".equals(result) && remark.isEmpty()) {
                    return StandInServer.error("101", "有异常项时请填写说明");
                }
                point.addProperty("result", result);
                point.addProperty("remark", "2".equals(result) ? remark : "");
            }
        }
        task.addProperty("inspectStatus", "2");
        task.addProperty("inspectTime", now());
        task.addProperty("modifiedTime", now());
        task.addProperty("remark", remark);
        return StandInServer.ok(null);
    }

    /** The people of the signed-in user's community that tasks can be assigned to. */
    private static JsonObject executors(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray list = new JsonArray();
        String communityId = userCommunity(server, params);
        for (JsonElement u : array(server, "signInUsers")) {
            JsonObject user = u.getAsJsonObject();
            if (!communityId.equals(str(user, "communityId"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", str(user, "userId"));
            row.addProperty("userName", str(user, "userName"));
            row.addProperty("mobile", str(user, "mobile"));
            list.add(row);
        }
        return StandInServer.ok(list);
    }

    /** inspectLogIds (comma separated) + executorId: gives the tasks still to inspect to that person. */
    private static JsonObject assign(Map<String, String> params, JsonObject body, StandInServer server) {
        String executorId = trim(params.get("executorId"));
        JsonObject executor = SignInEndpoints.findUser(server, "userId", executorId);
        if (executor == null) {
            return StandInServer.error("109", "执行人不存在");
        }
        String[] ids = trim(params.get("inspectLogIds")).split(",");
        int assigned = 0;
        for (String id : ids) {
            JsonObject task = findTask(server, id.trim());
            if (task == null) {
                return StandInServer.error("107", "巡查任务不存在: " + id);
            }
            if ("1".equals(str(task, "inspectStatus"))) {
                task.addProperty("executorId", executorId);
                task.addProperty("executorUserName", str(executor, "userName"));
                task.addProperty("executorUserMobile", str(executor, "mobile"));
                task.addProperty("inspectUserid", executorId);
                task.addProperty("modifiedTime", now());
                assigned++;
            }
        }
        if (assigned == 0) {
            return StandInServer.error("108", "没有可转派的任务");
        }
        return StandInServer.ok(null);
    }

    /** The community of the signed-in user (the request's token); "" when no one is signed in. */
    private static String userCommunity(StandInServer server, Map<String, String> params) {
        String userId = SignInEndpoints.userIdForToken(server, params.get("token"));
        JsonObject user = userId == null ? null : SignInEndpoints.findUser(server, "userId", userId);
        return user == null ? "" : str(user, "communityId");
    }

    private static JsonObject findTask(StandInServer server, String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        for (JsonElement t : array(server, "inspectionTasks")) {
            if (id.trim().equals(str(t.getAsJsonObject(), "inspectLogId"))) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
