// Stand-in for the app's server: the endpoints of the maker's client libraries (com.wi.share managers, cn.com.uama.imageuploader).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Records (top-level keys of the data file):
 * <ul>
 * <li>wiShareApps: {"groups": [{moduleName, moduleList: [{code, title, imgUrl, url}]}], "commonCodes": [code, ...]}</li>
 * <li>wiShareTenantCommunities: [{orgId, orgName, communityList: [{orgId, orgName}]}]</li>
 * <li>wiShareIntegrals: [{regionId, userId, userName, integral}]; deductions go to wiShareIntegralRecords</li>
 * <li>wiShareRegionPermissions: {"default": [codes], "&lt;communityId&gt;": [codes]}</li>
 * <li>wiShareUploads: [{path, type, name, size}] (the files are written under the folder of the system
 * property standin.uploads, default &lt;tmp&gt;/standin-uploads)</li>
 * </ul>
 */
final class WiShareEndpoints {

    /** How many apps the user may keep as their own. */
    private static final int MAX_MY_APPS = 4;

    private WiShareEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("wishare/application/allApps", WiShareEndpoints::allApps);
        routes.put("wishare/application/searchApps", WiShareEndpoints::searchApps);
        routes.put("wishare/application/setMyApps", WiShareEndpoints::setMyApps);
        routes.put("wishare/contact/tenantCommunityInfoList", WiShareEndpoints::tenantCommunityInfoList);
        routes.put("wishare/integral/userFixedIntegral", WiShareEndpoints::userFixedIntegral);
        routes.put("wishare/integral/scanCodeMinusPoints", WiShareEndpoints::scanCodeMinusPoints);
        routes.put("wishare/permission/regionPermission", WiShareEndpoints::regionPermission);
        routes.put("wishare/image/upload", WiShareEndpoints::upload);
        routes.put("upload", WiShareEndpoints::upload); // the app's own multipart upload (UploadImageHelper), read into the same form
    }

    // ---- applications ----

    private static JsonObject apps(StandInServer server) {
        return StandInServer.apps(server);
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            o.add(key, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    private static JsonObject findModule(JsonObject apps, String code) {
        for (JsonElement group : array(apps, "groups")) {
            for (JsonElement module : array(group.getAsJsonObject(), "moduleList")) {
                if (code.equals(string(module.getAsJsonObject(), "code"))) {
                    return module.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** GET: the user's own apps (in their saved order) and every group. */
    private static JsonObject allApps(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject apps = apps(server);
        JsonArray common = new JsonArray();
        for (JsonElement code : array(apps, "commonCodes")) {
            JsonObject module = findModule(apps, code.getAsString());
            if (module != null) {
                common.add(module.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("commonApplication", common);
        data.add("allApplication", array(apps, "groups").deepCopy());
        return StandInServer.ok(data);
    }

    /** GET name=: the groups with the apps whose title contains the name (case-insensitive); all for an empty name. */
    private static JsonObject searchApps(Map<String, String> params, JsonObject body, StandInServer server) {
        String name = params.getOrDefault("name", "").trim().toLowerCase();
        JsonArray result = new JsonArray();
        for (JsonElement g : array(apps(server), "groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray matches = new JsonArray();
            for (JsonElement m : array(group, "moduleList")) {
                String title = string(m.getAsJsonObject(), "title");
                if (name.isEmpty() || (title != null && title.toLowerCase().contains(name))) {
                    matches.add(m.deepCopy());
                }
            }
            if (matches.size() > 0) {
                JsonObject copy = new JsonObject();
                copy.add("moduleName", group.get("moduleName"));
                copy.add("moduleList", matches);
                result.add(copy);
            }
        }
        return StandInServer.ok(result);
    }

    /** POST codes=["a","b"]: replaces the user's own apps (known codes only, no repeats, at most 4). */
    private static JsonObject setMyApps(Map<String, String> params, JsonObject body, StandInServer server) {
        String codes = params.containsKey("codes") ? params.get("codes")
                : body.has("codes") ? body.get("codes").toString() : null;
        if (codes == null) {
            return StandInServer.error("101", "缺少参数 codes");
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(codes);
        } catch (JsonParseException e) {
            return StandInServer.error("101", "codes 不是 JSON 数组");
        }
        if (!parsed.isJsonArray()) {
            return StandInServer.error("101", "codes 不是 JSON 数组");
        }
        JsonObject apps = apps(server);
        JsonArray saved = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : parsed.getAsJsonArray()) {
            if (!e.isJsonPrimitive()) {
                return StandInServer.error("101", "codes 只能包含应用编码");
            }
            String code = e.getAsString();
            if (findModule(apps, code) == null) {
                return StandInServer.error("101", "应用不存在: " + code);
            }
            if (seen.add(code)) {
                saved.add(code);
            }
        }
        if (saved.size() > MAX_MY_APPS) {
            return StandInServer.error("103", "我的应用最多添加" + MAX_MY_APPS + "个");
        }
        apps.add("commonCodes", saved);
        return StandInServer.ok(new JsonPrimitive(true));
    }

    // ---- contacts ----

    private static JsonObject tenantCommunityInfoList(Map<String, String> params, JsonObject body, StandInServer server) {
        return StandInServer.ok(StandInServer.array(server, "wiShareTenantCommunities").deepCopy());
    }

    // ---- points ----

    private static JsonObject findIntegral(StandInServer server, String regionId, String userId) {
        JsonElement list = server.records().get("wiShareIntegrals");
        if (list == null || !list.isJsonArray()) {
            return null;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (regionId.equals(string(o, "regionId")) && userId.equals(string(o, "userId"))) {
                return o;
            }
        }
        return null;
    }

    /** GET regionId=, userId=: the user's points record in the region. */
    private static JsonObject userFixedIntegral(Map<String, String> params, JsonObject body, StandInServer server) {
        String regionId = params.get("regionId");
        String userId = params.get("userId");
        if (isBlank(regionId) || isBlank(userId)) {
            return StandInServer.error("101", "缺少参数 regionId 或 userId");
        }
        JsonObject record = findIntegral(server, regionId, userId);
        if (record == null) {
            return StandInServer.error("104", "未找到该用户的积分信息");
        }
        return StandInServer.ok(record.deepCopy());
    }

    /**
     * POST JSON {intNum, regionId, userId, userToken}: deducts intNum (a positive integer, at most the balance) once
     * per scanned token; answers the record with the remaining points.
     */
    private static JsonObject scanCodeMinusPoints(Map<String, String> params, JsonObject body, StandInServer server) {
        String intNum = string(body, "intNum");
        String regionId = string(body, "regionId");
        String userId = string(body, "userId");
        String token = string(body, "userToken");
        if (isBlank(intNum) || isBlank(regionId) || isBlank(userId) || isBlank(token)) {
            return StandInServer.error("101", "缺少参数 intNum、regionId、userId 或 userToken");
        }
        int points;
        try {
            points = Integer.parseInt(intNum.trim());
        } catch (NumberFormatException e) {
            return StandInServer.error("101", "积分值不是整数: " + intNum);
        }
        if (points <= 0) {
            return StandInServer.error("101", "积分值必须大于 0");
        }
        JsonObject record = findIntegral(server, regionId, userId);
        if (record == null) {
            return StandInServer.error("104", "未找到该用户的积分信息");
        }
        JsonArray history = StandInServer.array(server, "wiShareIntegralRecords");
        for (JsonElement e : history) {
            if (token.equals(string(e.getAsJsonObject(), "userToken"))) {
                return StandInServer.error("105", "该二维码已使用");
            }
        }
        int balance = record.has("integral") ? record.get("integral").getAsInt() : 0;
        if (points > balance) {
            return StandInServer.error("106", "积分不足，当前积分 " + balance);
        }
        record.addProperty("integral", balance - points);
        JsonObject entry = new JsonObject();
        entry.addProperty("regionId", regionId);
        entry.addProperty("userId", userId);
        entry.addProperty("userToken", token);
        entry.addProperty("intNum", points);
        entry.addProperty("time", System.currentTimeMillis());
        history.add(entry);
        return StandInServer.ok(record.deepCopy());
    }

    // ---- permissions ----

    /** GET communityId=: the permission codes of that community, else the default ones. */
    private static JsonObject regionPermission(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonElement all = server.records().get("wiShareRegionPermissions");
        if (all == null || !all.isJsonObject()) {
            return StandInServer.ok(new JsonArray());
        }
        String communityId = params.get("communityId");
        JsonElement list = !isBlank(communityId) && all.getAsJsonObject().has(communityId)
                ? all.getAsJsonObject().get(communityId) : all.getAsJsonObject().get("default");
        return StandInServer.ok(list != null && list.isJsonArray() ? list.deepCopy() : new JsonArray());
    }

    // ---- image upload ----

    /** POST JSON {type, files: [{name, content (base64)}]}: stores the files, answers the addresses that serve them, in order. */
    private static JsonObject upload(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = string(body, "type");
        if (isBlank(type) || !type.matches("[A-Za-z0-9_-]+")) {
            return StandInServer.error("101", "缺少或无效的参数 type");
        }
        JsonElement files = body.get("files");
        if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
            return StandInServer.error("101", "没有要上传的图片");
        }
        JsonElement uploadsElement = server.records().get("wiShareUploads");
        JsonArray uploads;
        if (uploadsElement == null || !uploadsElement.isJsonArray()) {
            uploads = new JsonArray();
            server.records().add("wiShareUploads", uploads);
        } else {
            uploads = uploadsElement.getAsJsonArray();
        }
        Path root = StandInServer.uploads();
        JsonArray paths = new JsonArray();
        for (JsonElement f : files.getAsJsonArray()) {
            if (!f.isJsonObject()) {
                return StandInServer.error("101", "图片格式不对");
            }
            String name = string(f.getAsJsonObject(), "name");
            String content = string(f.getAsJsonObject(), "content");
            if (isBlank(name) || content == null) {
                return StandInServer.error("101", "图片缺少 name 或 content");
            }
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(content);
            } catch (IllegalArgumentException e) {
                return StandInServer.error("101", "图片内容不是 base64: " + name);
            }
            String safeName = Paths.get(name).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
            String path = type + "/" + (uploads.size() + 1) + "_" + safeName;
            try {
                Path target = root.resolve(path);
                Files.createDirectories(target.getParent());
                Files.write(target, bytes);
            } catch (IOException e) {
                return StandInServer.error("500", "图片保存失败: " + e.getMessage());
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("path", path);
            entry.addProperty("type", type);
            entry.addProperty("name", name);
            entry.addProperty("size", bytes.length);
            uploads.add(entry);
            paths.add(server.fileUrl(path));
        }
        return StandInServer.ok(paths);
    }

    // ---- helpers ----

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
