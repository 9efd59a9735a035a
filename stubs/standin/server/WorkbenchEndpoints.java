// Stand-in for the app's server: the workbench (tasks, user info, common auth, cards, finished tasks,
// group lookup), the notices and the global search lists, answered from the records.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

final class WorkbenchEndpoints {

    private WorkbenchEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("workbench/tasks", WorkbenchEndpoints::tasks);
        routes.put("workbench/userInfo", WorkbenchEndpoints::userInfo);
        routes.put("workbench/commonAuth", WorkbenchEndpoints::commonAuth);
        routes.put("workbench/finishedTaskCount", WorkbenchEndpoints::finishedTaskCount);
        routes.put("workbench/cardInfo", WorkbenchEndpoints::cardInfo);
        routes.put("workbench/groupInformation", WorkbenchEndpoints::groupInformation);
        routes.put("workbench/addressList", WorkbenchEndpoints::addressList);
        routes.put("notice/unreadCount", WorkbenchEndpoints::noticeUnreadCount);
        routes.put("notice/list", WorkbenchEndpoints::noticeList);
        routes.put("notice/read", WorkbenchEndpoints::noticeRead);
        routes.put("notice/detail", WorkbenchEndpoints::noticeDetail);
        routes.put("user/owner/list", (p, b, s) -> searchPage(p, s, "searchOwners",
                "userName", "mobileNum", "roomAddress"));
        routes.put("express/list", (p, b, s) -> searchPage(p, s, "searchExpress",
                "userName", "userMobile", "userAddress", "expressNo", "expressCompany"));
        routes.put("visitor/visitInfo/list", (p, b, s) -> searchPage(p, s, "searchVisitors",
                "visitorName", "visitorMobile", "plateNumber", "roomAddress"));
        routes.put("operateOrder/queryCaseList", (p, b, s) -> searchPage(p, s, "searchServiceOrders",
                "caseNo", "caseContent", "userName", "roomAddress"));
        routes.put("order/bussiness/list", (p, b, s) -> searchPage(p, s, "searchBusinessOrders",
                "orderNo", "goodsName", "userName", "shopName"));
        routes.put("query/car/search", WorkbenchEndpoints::searchCar);
    }

    // ---- workbench ----

    /** Tasks of the user, split by category: "1" to-do, "2" plan. */
    private static JsonObject tasks(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray todos = new JsonArray();
        JsonArray plans = new JsonArray();
        for (JsonElement e : array(server, "workbenchTasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!belongsTo(task, params.get("userId"))) {
                continue;
            }
            JsonObject out = task.deepCopy();
            out.remove("userId");
            out.remove("category");
            if ("2".equals(str(task, "category"))) {
                plans.add(out);
            } else {
                todos.add(out);
            }
        }
        JsonObject data = new JsonObject();
        data.add("todos", todos);
        data.add("plans", plans);
        return StandInServer.ok(data);
    }

    private static JsonObject userInfo(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = findUser(server, params.get("userId"));
        if (user == null) {
            return StandInServer.error("101", "用户不存在");
        }
        // The greeting follows the time of day: before noon, afternoon, evening.
        JsonObject out = user.deepCopy();
        int hour = java.time.LocalTime.now().getHour();
        out.addProperty("greet", hour < 12 ? "上午好，" : hour < 18 ? "下午好，" : "晚上好，");
        return StandInServer.ok(out);
    }

    /** The common switches (ID card OCR, plate OCR, invite code) of the user's organisation. */
    private static JsonObject commonAuth(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = findUser(server, params.get("userId"));
        JsonObject auths = object(server, "workbenchCommonAuth");
        String orgId = user == null ? null : str(user, "orgId");
        JsonElement auth = orgId == null ? null : auths.get(orgId);
        if (auth == null) {
            auth = auths.get("default");
        }
        return StandInServer.ok(auth == null ? new JsonObject() : auth);
    }

    /**
     * Tasks the user finished today: records with userId and either finishDate (yyyy-MM-dd) or
     * daysAgo (0 = today), so seeds stay relative to the day the server runs.
     */
    private static JsonObject finishedTaskCount(Map<String, String> params, JsonObject body, StandInServer server) {
        String today = LocalDate.now().toString();
        int count = 0;
        for (JsonElement e : array(server, "workbenchFinishedTasks")) {
            JsonObject done = e.getAsJsonObject();
            String date = done.has("daysAgo")
                    ? LocalDate.now().minusDays(done.get("daysAgo").getAsLong()).toString() : str(done, "finishDate");
            if (belongsTo(done, params.get("userId")) && today.equals(date)) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("finishCount", count);
        return StandInServer.ok(data);
    }

    /** Data cards: the signed-in user's open to-dos and plans counted from the task records, then the stored cards. */
    private static JsonObject cardInfo(Map<String, String> params, JsonObject body, StandInServer server) {
        int todos = 0;
        int plans = 0;
        for (JsonElement e : array(server, "workbenchTasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!belongsTo(task, server.userId())) {
                continue;
            }
            int n = task.has("count") ? task.get("count").getAsInt() : 1;
            if ("2".equals(str(task, "category"))) {
                plans += n;
            } else {
                todos += n;
            }
        }
        JsonArray cards = new JsonArray();
        cards.add(card("待办任务", todos));
        cards.add(card("计划任务", plans));
        for (JsonElement e : array(server, "workbenchCards")) {
            cards.add(e.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("indicationCardInfo", cards);
        return StandInServer.ok(data);
    }

    /** The group (company) a community belongs to. */
    private static JsonObject groupInformation(Map<String, String> params, JsonObject body, StandInServer server) {
        String communityId = params.get("communityId");
        if (communityId == null || communityId.isEmpty()) {
            return StandInServer.error("101", "缺少参数 communityId");
        }
        for (JsonElement e : array(server, "workbenchGroups")) {
            JsonObject group = e.getAsJsonObject();
            for (JsonElement c : group.getAsJsonArray("communityIds")) {
                if (communityId.equals(c.getAsString())) {
                    JsonObject data = new JsonObject();
                    data.addProperty("companyId", str(group, "companyId"));
                    data.addProperty("companyName", str(group, "companyName"));
                    return StandInServer.ok(data);
                }
            }
        }
        return StandInServer.error("101", "未找到小区所属集团: " + communityId);
    }

    /** Addresses a leader may switch to (type 1 community, 2 subsidiary), filtered by keyword. */
    private static JsonObject addressList(Map<String, String> params, JsonObject body, StandInServer server) {
        String keyWord = params.getOrDefault("keyWord", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : array(server, "workbenchAddresses")) {
            JsonObject a = e.getAsJsonObject();
            String name = str(a, "addressName");
            if (keyWord.isEmpty() || (name != null && name.contains(keyWord))) {
                out.add(a.deepCopy());
            }
        }
        return StandInServer.ok(out);
    }

    // ---- notices ----

    private static JsonObject noticeUnreadCount(Map<String, String> params, JsonObject body, StandInServer server) {
        int count = 0;
        for (JsonElement e : array(server, "notices")) {
            if (e.getAsJsonObject().get("isRead").getAsInt() == 0) {
                count++;
            }
        }
        return StandInServer.ok(new com.google.gson.JsonPrimitive(count));
    }

    /** noticeType true = unread only; newest first as stored. */
    private static JsonObject noticeList(Map<String, String> params, JsonObject body, StandInServer server) {
        boolean unreadOnly = "true".equalsIgnoreCase(params.get("noticeType"));
        JsonArray matched = new JsonArray();
        for (JsonElement e : array(server, "notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!unreadOnly || n.get("isRead").getAsInt() == 0) {
                JsonObject item = n.deepCopy();
                item.remove("noticeContent");
                matched.add(item);
            }
        }
        return page(params, matched);
    }

    private static JsonObject noticeRead(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject notice = findNotice(server, params.get("noticeId"), params.get("noticeScope"));
        if (notice == null) {
            return StandInServer.error("101", "通知不存在");
        }
        notice.addProperty("isRead", 1);
        return StandInServer.ok(null);
    }

    private static JsonObject noticeDetail(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject notice = findNotice(server, params.get("noticeId"), params.get("noticeScope"));
        if (notice == null) {
            return StandInServer.error("101", "通知不存在");
        }
        notice.addProperty("isRead", 1);
        return StandInServer.ok(notice.deepCopy());
    }

    private static JsonObject findNotice(StandInServer server, String noticeId, String scope) {
        if (noticeId == null) {
            return null;
        }
        for (JsonElement e : array(server, "notices")) {
            JsonObject n = e.getAsJsonObject();
            if (noticeId.equals(str(n, "noticeId")) && (scope == null || scope.equals(str(n, "noticeScope")))) {
                return n;
            }
        }
        return null;
    }

    // ---- search ----

    /** Cars whose plate number contains the key word; the whole list, no paging. */
    private static JsonObject searchCar(Map<String, String> params, JsonObject body, StandInServer server) {
        String keyWord = params.get("keyWord");
        if (keyWord == null || keyWord.trim().isEmpty()) {
            return StandInServer.error("101", "搜索内容不能为空");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : array(server, "searchCars")) {
            JsonObject car = e.getAsJsonObject();
            if (matches(car, keyWord.trim(), "plateNumber", "ownerName")) {
                out.add(car.deepCopy());
            }
        }
        return StandInServer.ok(out);
    }

    /**
     * One page of the records under key whose fields contain the key word; without a key word
     * (the modules' own lists) every record.
     */
    private static JsonObject searchPage(Map<String, String> params, StandInServer server, String key, String... fields) {
        String keyWord = params.getOrDefault("keyWord", "").trim();
        JsonArray matched = new JsonArray();
        for (JsonElement e : array(server, key)) {
            if (keyWord.isEmpty() || matches(e.getAsJsonObject(), keyWord, fields)) {
                matched.add(e.deepCopy());
            }
        }
        return page(params, matched);
    }

    private static boolean matches(JsonObject o, String keyWord, String... fields) {
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ----

    private static JsonObject findUser(StandInServer server, String userId) {
        JsonArray users = array(server, "workbenchUsers");
        for (JsonElement e : users) {
            if (userId != null && userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return userId == null || userId.isEmpty()
                ? (users.size() > 0 ? users.get(0).getAsJsonObject() : null) : null;
    }

    private static boolean belongsTo(JsonObject record, String userId) {
        return userId == null || userId.isEmpty() || !record.has("userId") || userId.equals(str(record, "userId"));
    }

    private static JsonObject card(String name, int value) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("value", value);
        return c;
    }

    private static JsonObject object(StandInServer server, String key) {
        JsonElement e = server.records().get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
