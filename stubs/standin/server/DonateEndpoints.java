// Stand-in for the app's server: the endpoints of donations: the owners of a house, saving a donation, the list.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DonateEndpoints {

    private DonateEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("common/getInviterList", DonateEndpoints::inviterList);
        routes.put("donate/addDonate", DonateEndpoints::addDonate);
        routes.put("donate/list", DonateEndpoints::donateList);
    }

    // records: "donations": {"owners": [{roomId, userId, userName, userPhone, communityId}], "records": [{id, houseId,
    // roomName, userId, userName, communityId, donationTime, imgs, details[{resName, type, unit, amount, remark}]}]};
    // a house's name comes from "buildingTree".

    /** GET common/getInviterList?roomId: the owners registered at the house. */
    private static JsonObject inviterList(Map<String, String> params, JsonObject body, StandInServer server) {
        String roomId = trim(params.get("roomId"));
        if (roomId.isEmpty()) {
            return error("101", "缺少参数 roomId");
        }
        JsonArray owners = new JsonArray();
        for (JsonElement e : array(section(server, "donations").get("owners"))) {
            if (roomId.equals(str(e.getAsJsonObject(), "roomId"))) {
                owners.add(e.deepCopy());
            }
        }
        return ok(owners);
    }

    /** POST donate/addDonate (JSON body): saves a new donation, or the one with the body's id. */
    private static JsonObject addDonate(Map<String, String> params, JsonObject body, StandInServer server) {
        if (body == null) {
            return error("101", "缺少捐赠内容");
        }
        String houseId = str(body, "houseId");
        String roomName = roomName(server, houseId);
        if (roomName == null) {
            return error("101", "房号不存在: " + houseId);
        }
        JsonObject owner = null;
        for (JsonElement e : array(section(server, "donations").get("owners"))) {
            JsonObject o = e.getAsJsonObject();
            if (houseId.equals(str(o, "roomId")) && str(body, "userId").equals(str(o, "userId"))) {
                owner = o;
            }
        }
        if (owner == null) {
            return error("101", "该房号下没有此业主");
        }
        if (parseDate(str(body, "intime").split(" ")[0]) == null) {
            return error("101", "捐赠时间不正确");
        }
        JsonArray details = array(body.get("details"));
        if (details.size() == 0) {
            return error("101", "至少填写一件捐赠物");
        }
        for (JsonElement d : details) {
            if (str(object(d), "resName").isEmpty() || str(object(d), "unit").isEmpty()) {
                return error("101", "捐赠物名称和单位不能为空");
            }
        }
        JsonArray records = array(section(server, "donations").get("records"));
        String id = str(body, "id");
        JsonObject saved = null;
        for (JsonElement e : records) {
            if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), "id"))) {
                saved = e.getAsJsonObject();
            }
        }
        if (!id.isEmpty() && saved == null) {
            return error("101", "捐赠记录不存在: " + id);
        }
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("id", "d" + (1000 + records.size() + 1));
            records.add(saved);
            section(server, "donations").add("records", records);
        }
        saved.addProperty("houseId", houseId);
        saved.addProperty("roomName", roomName);
        saved.addProperty("userId", str(owner, "userId"));
        saved.addProperty("userName", str(owner, "userName"));
        saved.addProperty("communityId", str(owner, "communityId"));
        saved.addProperty("donationTime", str(body, "intime"));
        saved.addProperty("imgs", str(body, "imgs"));
        saved.add("details", details.deepCopy());
        return ok(null);
    }

    /** GET donate/list?curPage&pageSize: the donations, newest first. */
    private static JsonObject donateList(Map<String, String> params, JsonObject body, StandInServer server) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(section(server, "donations").get("records"))) {
            rows.add(e.getAsJsonObject().deepCopy());
        }
        rows.sort((a, b) -> {
            int byTime = str(b, "donationTime").compareTo(str(a, "donationTime"));
            return byTime != 0 ? byTime : str(b, "id").compareTo(str(a, "id"));
        });
        return page(params, rows);
    }

    /** The house's name (block, building, unit, room) in the building tree; null when there is no such house. */
    private static String roomName(StandInServer server, String roomId) {
        for (JsonElement block : array(server, "buildingTree")) {
            for (JsonElement building : array(object(block).get("buildingList"))) {
                for (JsonElement unit : array(object(building).get("unitList"))) {
                    for (JsonElement room : array(object(unit).get("roomList"))) {
                        if (!roomId.isEmpty() && roomId.equals(str(object(room), "roomId"))) {
                            return str(object(block), "blockName") + str(object(building), "building")
                                    + str(object(unit), "unit") + str(object(room), "roomName");
                        }
                    }
                }
            }
        }
        return null;
    }
}
