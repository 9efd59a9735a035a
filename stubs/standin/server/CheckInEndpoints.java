// Stand-in for the app's server: visitors (earlier visits of an ID number, registering a visit) and the rooms of a building.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class CheckInEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private CheckInEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("checkin/visitationByIdCard", CheckInEndpoints::visitationByIdCard);
        routes.put("checkin/visitorRegister", CheckInEndpoints::visitorRegister);
        routes.put("common/getRoomByUnit", CheckInEndpoints::roomByUnit);
    }

    // records: "visits": [{surname, gender, idCard, mobile, visitorPurpose, roomId, address, ownerName, ownerPhone,
    // plateNumber, verifyType, memo, visitTime}]

    /** GET checkin/visitationByIdCard?idCard: the visits of that ID number, newest first. */
    private static JsonObject visitationByIdCard(Map<String, String> params, JsonObject body, StandInServer server) {
        String idCard = trim(params.get("idCard")).toUpperCase();
        if (idCard.length() != 18) {
            return error("101", "请输入18位身份证号码");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : array(server, "visits")) {
            if (idCard.equalsIgnoreCase(str(e.getAsJsonObject(), "idCard"))) {
                out.add(e.deepCopy());
            }
        }
        java.util.List<JsonElement> rows = new java.util.ArrayList<>();
        out.forEach(rows::add);
        rows.sort((a, b) -> str(b.getAsJsonObject(), "visitTime").compareTo(str(a.getAsJsonObject(), "visitTime")));
        JsonArray sorted = new JsonArray();
        rows.forEach(sorted::add);
        return ok(sorted);
    }

    /** POST checkin/visitorRegister (form): surname, roomId and visitorPurpose are needed; stores the visit. */
    private static JsonObject visitorRegister(Map<String, String> params, JsonObject body, StandInServer server) {
        for (String key : new String[]{"surname", "roomId", "visitorPurpose"}) {
            if (trim(params.get(key)).isEmpty()) {
                return error("101", "缺少参数 " + key);
            }
        }
        JsonArray visits = array(server, "visits");
        JsonObject visit = new JsonObject();
        for (String key : new String[]{"surname", "idCard", "mobile", "visitorPurpose", "roomId", "address", "plateNumber", "verifyType", "memo"}) {
            visit.addProperty(key, trim(params.get(key)));
        }
        visit.addProperty("gender", trim(params.get("gender")).isEmpty() ? 0 : Integer.parseInt(trim(params.get("gender"))));
        // the owner of the room, as an earlier visit of it names them
        String ownerName = "";
        String ownerPhone = "";
        for (JsonElement e : visits) {
            if (str(visit, "roomId").equals(str(e.getAsJsonObject(), "roomId"))) {
                ownerName = str(e.getAsJsonObject(), "ownerName");
                ownerPhone = str(e.getAsJsonObject(), "ownerPhone");
            }
        }
        visit.addProperty("ownerName", ownerName);
        visit.addProperty("ownerPhone", ownerPhone);
        visit.addProperty("visitTime", LocalDateTime.now().format(TIME));
        visits.add(visit);
        return ok(null);
    }

    /** GET common/getRoomByUnit?blockName&buildingNumber: the building's rooms by unit, {unit: [{entranceNumber, roomNumber, roomId}]}. */
    private static JsonObject roomByUnit(Map<String, String> params, JsonObject body, StandInServer server) {
        String block = trim(params.get("blockName"));
        String building = trim(params.get("buildingNumber"));
        for (JsonElement b : array(server, "buildingTree")) {
            if (!block.isEmpty() && !block.equals(str(b.getAsJsonObject(), "blockName"))) {
                continue;
            }
            for (JsonElement g : array(b.getAsJsonObject().get("buildingList"))) {
                if (!building.equals(str(g.getAsJsonObject(), "building"))) {
                    continue;
                }
                JsonObject units = new JsonObject();
                for (JsonElement u : array(g.getAsJsonObject().get("unitList"))) {
                    String unit = str(u.getAsJsonObject(), "unit").replace("单元", "");
                    JsonArray rooms = new JsonArray();
                    for (JsonElement r : array(u.getAsJsonObject().get("roomList"))) {
                        JsonObject room = new JsonObject();
                        room.addProperty("entranceNumber", unit);
                        room.addProperty("roomNumber", str(r.getAsJsonObject(), "roomName").replace("室", ""));
                        room.addProperty("roomId", str(r.getAsJsonObject(), "roomId"));
                        rooms.add(room);
                    }
                    units.add(unit, rooms);
                }
                return ok(units);
            }
        }
        return error("101", "楼栋不存在: " + block + building);
    }
}
