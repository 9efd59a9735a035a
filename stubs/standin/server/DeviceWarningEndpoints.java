// Stand-in for the app's server: device warnings (paged list, detail, handling) and device reports.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Warnings are the records under "deviceWarnings", newest first. dealStatus "1" = to handle, "2" = handled,
 * "3" = a report (work order) was raised for it. Reports are appended to "deviceReports".
 */
final class DeviceWarningEndpoints {

    private DeviceWarningEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("deviceWarning/list", DeviceWarningEndpoints::list);
        routes.put("deviceWarning/detail", DeviceWarningEndpoints::detail);
        routes.put("deviceWarning/confirm", DeviceWarningEndpoints::confirm);
        routes.put("report/addReport", DeviceWarningEndpoints::addReport);
    }

    private static final String[] LIST_FIELDS = {"warningInfoId", "deviceName", "deviceCategory", "installSite",
            "warningContent", "warningTime", "warningLevel", "dealStatus"};

    /** curPage (from 1) + pageSize: one page of the warnings as a PagedBean. */
    private static JsonObject list(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : warnings(server)) {
            JsonObject w = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String f : LIST_FIELDS) {
                row.add(f, w.get(f));
            }
            row.addProperty("dealStatusStr", dealStatusStr(str(w, "dealStatus")));
            rows.add(row);
        }
        return page(params, rows);
    }

    /** warningInfoId: the whole warning with its state texts. */
    private static JsonObject detail(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject w = find(server, params.get("warningInfoId"));
        if (w == null) {
            return StandInServer.error("105", "告警不存在");
        }
        JsonObject data = w.deepCopy();
        data.addProperty("dealStatusStr", dealStatusStr(str(w, "dealStatus")));
        data.addProperty("warningStatusStr", "1".equals(str(w, "warningStatus")) ? "告警中" : "已恢复");
        return StandInServer.ok(data);
    }

    /** warningInfoId + sureContent (+ imageUrls, comma separated): marks a warning to handle as handled. */
    private static JsonObject confirm(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject w = find(server, params.get("warningInfoId"));
        if (w == null) {
            return StandInServer.error("105", "告警不存在");
        }
        String remark = trim(params.get("sureContent"));
        if (remark.isEmpty()) {
            return StandInServer.error("101", "请输入处理说明");
        }
        if (!"1".equals(str(w, "dealStatus"))) {
            return StandInServer.error("106", "该告警已处理");
        }
        w.addProperty("dealStatus", "2");
        w.addProperty("sureContent", remark);
        w.addProperty("dealTime", now());
        w.addProperty("lastUpdateTime", now());
        JsonArray images = new JsonArray();
        for (String url : trim(params.get("imageUrls")).split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        w.add("imageUrls", images);
        return StandInServer.ok(null);
    }

    /**
     * orderRemark (+ deviceId, warningInfoId, orderType, subCode, timeType, userAddress, userPhone, userName, images):
     * stores a report; the warning it names goes to "3".
     */
    private static JsonObject addReport(Map<String, String> params, JsonObject body, StandInServer server) {
        String remark = trim(params.get("orderRemark"));
        if (remark.isEmpty()) {
            return StandInServer.error("101", "请输入报事内容");
        }
        String warningInfoId = trim(params.get("warningInfoId"));
        JsonObject w = null;
        if (!warningInfoId.isEmpty()) {
            w = find(server, warningInfoId);
            if (w == null) {
                return StandInServer.error("105", "告警不存在");
            }
            if (!"1".equals(str(w, "dealStatus"))) {
                return StandInServer.error("106", "该告警已处理");
            }
        }
        JsonArray reports = array(server, "deviceReports");
        JsonObject report = new JsonObject();
        report.addProperty("reportId", "r" + (reports.size() + 1));
        for (String key : new String[]{"deviceId", "warningInfoId", "orderRemark", "orderType", "subCode", "timeType",
                "userAddress", "userPhone", "userName", "images"}) {
            report.addProperty(key, trim(params.get(key)));
        }
        report.addProperty("createTime", now());
        reports.add(report);
        if (w != null) {
            w.addProperty("dealStatus", "3");
            w.addProperty("lastUpdateTime", now());
        }
        return StandInServer.ok(new JsonPrimitive(str(report, "reportId")));
    }

    private static String dealStatusStr(String dealStatus) {
        switch (dealStatus) {
            case "1":
                return "待处理";
            case "2":
                return "已处理";
            case "3":
                return "已转工单";
            default:
                return "";
        }
    }

    private static JsonArray warnings(StandInServer server) {
        return array(server, "deviceWarnings");
    }

    private static JsonObject find(StandInServer server, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : warnings(server)) {
            if (e.isJsonObject() && id.equals(str(e.getAsJsonObject(), "warningInfoId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
