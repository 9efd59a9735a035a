// Stand-in for the app's server: owner labels (all of them, a new one, the labels of an owner: at most 5).
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class OwnerLabelEndpoints {
    static final int MAX_LABELS = 5;

    private OwnerLabelEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("owner/label/list", OwnerLabelEndpoints::labelList);
        routes.put("owner/label/add", OwnerLabelEndpoints::addLabel);
        routes.put("owner/label/ofOwner", OwnerLabelEndpoints::ownerLabels);
        routes.put("owner/label/save", OwnerLabelEndpoints::saveOwnerLabels);
    }

    // records: "ownerLabels": {"labels": [{labelId, labelName}], "owners": {userId: [labelId]}}

    /** GET owner/label/list: all labels. */
    private static JsonObject labelList(Map<String, String> params, JsonObject body, StandInServer server) {
        return ok(array(section(server, "ownerLabels").get("labels")).deepCopy());
    }

    /** POST owner/label/add (form): labelName; a name that exists is refused. */
    private static JsonObject addLabel(Map<String, String> params, JsonObject body, StandInServer server) {
        String name = trim(params.get("labelName"));
        if (name.isEmpty()) {
            return error("101", "请填写标签");
        }
        JsonObject section = section(server, "ownerLabels");
        JsonArray labels = array(section.get("labels"));
        for (JsonElement e : labels) {
            if (name.equals(str(e.getAsJsonObject(), "labelName"))) {
                return error("101", "标签已存在: " + name);
            }
        }
        JsonObject label = new JsonObject();
        label.addProperty("labelId", "L" + (labels.size() + 1));
        label.addProperty("labelName", name);
        labels.add(label);
        section.add("labels", labels);
        return ok(label.deepCopy());
    }

    /** GET owner/label/ofOwner?userId: the owner's labels. */
    private static JsonObject ownerLabels(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject section = section(server, "ownerLabels");
        JsonArray ids = array(object(section.get("owners")).get(trim(params.get("userId"))));
        JsonArray out = new JsonArray();
        for (JsonElement e : array(section.get("labels"))) {
            if (ids.contains(e.getAsJsonObject().get("labelId"))) {
                out.add(e.deepCopy());
            }
        }
        return ok(out);
    }

    /** POST owner/label/save (form): userId, labelIds (comma-separated, known labels, at most 5). */
    private static JsonObject saveOwnerLabels(Map<String, String> params, JsonObject body, StandInServer server) {
        String userId = trim(params.get("userId"));
        if (userId.isEmpty()) {
            return error("101", "缺少参数 userId");
        }
        JsonObject section = section(server, "ownerLabels");
        JsonArray known = new JsonArray();
        array(section.get("labels")).forEach(e -> known.add(e.getAsJsonObject().get("labelId")));
        JsonArray ids = new JsonArray();
        for (String id : trim(params.get("labelIds")).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (!known.contains(new com.google.gson.JsonPrimitive(id.trim()))) {
                return error("101", "标签不存在: " + id);
            }
            ids.add(id.trim());
        }
        if (ids.size() > MAX_LABELS) {
            return error("101", "业主标签最多" + MAX_LABELS + "个");
        }
        JsonObject owners = object(section.get("owners"));
        owners.add(userId, ids);
        section.add("owners", owners);
        return ok(null);
    }
}
