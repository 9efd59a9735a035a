// Stand-in for the app's server: the endpoints of decorations: the owners of a house, the list, whether one is going on, the base info (its scene charger one of the site people), the site people.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class DecorationEndpoints {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private DecorationEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("common/getBuildOwner", DecorationEndpoints::buildOwner);
        routes.put("decoration/list", DecorationEndpoints::decorationList);
        routes.put("decoration/isDecorating", DecorationEndpoints::isDecorating);
        routes.put("decoration/saveBaseInfo", DecorationEndpoints::saveDecorationBaseInfo);
        routes.put("decoration/personInfo", DecorationEndpoints::decorationPersonInfo);
        routes.put("decoration/savePerson", DecorationEndpoints::saveDecorationPerson);
        routes.put("decoration/detail", DecorationEndpoints::decorationDetail);
    }

    // ---------------------------------------------------------------- decorations
    // records: "decoration": {"owners": [{userID, userName, userMobile, address, userAddress{building{blockName,
    // buildingNumber, roomId}, room{entranceNumber, roomNumber, roomId, code (the room picker's id)}}}], "decorations": [{id, roomId, address, area,
    // userId, userName, userMobile, beginDate, endDate, status "0" to complete / "1" complete, finished, trashClearMode,
    // trashClearFee, sceneCharger*, cardType, cardNum}], "persons": [{id, decorationId, type ("2": no pass), name, mobile, identityCard, cardType,
    // headerImg, identityCardImgs[], code{passCode, intime, scheduleEnd, codeStatus}}]}

    /** GET common/getBuildOwner?curPage&pageSize[&blockNames&buildingNum&unitNum&roomNum&roomId]: owners of the matching houses. */
    private static JsonObject buildOwner(Map<String, String> params, JsonObject body, StandInServer server) {
        String block = trim(params.get("blockNames"));
        String building = trim(params.get("buildingNum"));
        String unit = trim(params.get("unitNum"));
        String room = trim(params.get("roomNum"));
        String roomId = trim(params.get("roomId"));
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : array(object(server.records().get("decoration")).get("owners"))) {
            JsonObject o = e.getAsJsonObject();
            JsonObject address = object(o.get("userAddress"));
            JsonObject b = object(address.get("building"));
            JsonObject r = object(address.get("room"));
            if ((block.isEmpty() || block.equals(str(b, "blockName")))
                    && (building.isEmpty() || building.equals(str(b, "buildingNumber")))
                    && (unit.isEmpty() || unit.equals(str(r, "entranceNumber")))
                    && (room.isEmpty() || room.equals(str(r, "roomNumber")))
                    && (roomId.isEmpty() || roomId.equals(str(r, "roomId")) || roomId.equals(str(r, "code")))) {
                rows.add(o.deepCopy());
            }
        }
        return page(params, rows);
    }

    /** GET decoration/list?curPage&pageSize[&buildingNum&unit&room&status&area]: decorations, newest first. */
    private static JsonObject decorationList(Map<String, String> params, JsonObject body, StandInServer server) {
        String building = trim(params.get("buildingNum"));
        String unit = trim(params.get("unit"));
        String room = trim(params.get("room"));
        String status = trim(params.get("status"));
        String area = trim(params.get("area"));
        JsonObject decoration = object(server.records().get("decoration"));
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : array(decoration.get("decorations"))) {
            JsonObject d = e.getAsJsonObject();
            JsonObject house = houseOwner(decoration, str(d, "roomId"));
            JsonObject address = house == null ? new JsonObject() : object(house.get("userAddress"));
            if ((building.isEmpty() || building.equals(str(object(address.get("building")), "buildingNumber")))
                    && (unit.isEmpty() || unit.equals(str(object(address.get("room")), "entranceNumber")))
                    && (room.isEmpty() || room.equals(str(object(address.get("room")), "roomNumber")))
                    && (status.isEmpty() || status.equals(str(d, "status")))
                    && (area.isEmpty() || area.equals(str(d, "area")))) {
                rows.add(d.deepCopy());
            }
        }
        rows.sort((a, b) -> str(b, "id").compareTo(str(a, "id")));
        return page(params, rows);
    }

    /** GET decoration/isDecorating?roomId: whether a decoration of the house is going on, and its id. */
    private static JsonObject isDecorating(Map<String, String> params, JsonObject body, StandInServer server) {
        String roomId = trim(params.get("roomId"));
        if (roomId.isEmpty()) {
            return error("101", "缺少参数 roomId");
        }
        JsonObject d = ongoingDecoration(server, roomId);
        JsonObject out = new JsonObject();
        out.addProperty("isDecorating", d != null);
        out.addProperty("decorationId", d == null ? "" : str(d, "id"));
        return ok(out);
    }

    /** POST decoration/saveBaseInfo (form): starts a decoration of the house, unless one is going on. */
    private static JsonObject saveDecorationBaseInfo(Map<String, String> params, JsonObject body, StandInServer server) {
        for (String key : new String[]{"roomId", "userId", "beginDate", "endDate", "sceneChargerName", "sceneChargerMobile", "sceneChargerIdentityCard"}) {
            if (trim(params.get(key)).isEmpty()) {
                return error("101", "缺少参数 " + key);
            }
        }
        LocalDate begin = parseDate(params.get("beginDate"));
        LocalDate end = parseDate(params.get("endDate"));
        if (begin == null || end == null || end.isBefore(begin)) {
            return error("101", "装修起止日期不正确");
        }
        JsonObject decoration = object(server.records().get("decoration"));
        String roomId = trim(params.get("roomId"));
        JsonObject owner = houseOwner(decoration, roomId);
        if (owner == null) {
            return error("101", "房号不存在: " + roomId);
        }
        JsonObject out = new JsonObject();
        JsonObject ongoing = ongoingDecoration(server, roomId);
        if (ongoing != null) {
            out.addProperty("isDecorating", true);
            out.addProperty("id", str(ongoing, "id"));
            return ok(out);
        }
        JsonArray list = array(decoration.get("decorations"));
        JsonObject d = new JsonObject();
        d.addProperty("id", String.format("dec%03d", list.size() + 1));
        d.addProperty("roomId", roomId);
        d.addProperty("address", trim(params.getOrDefault("address", str(owner, "address"))));
        d.addProperty("area", trim(params.get("area")));
        d.addProperty("userId", trim(params.get("userId")));
        d.addProperty("userName", str(owner, "userName"));
        d.addProperty("userMobile", str(owner, "userMobile"));
        d.addProperty("beginDate", begin.format(DATE));
        d.addProperty("endDate", end.format(DATE));
        d.addProperty("status", "0");
        d.addProperty("finished", false);
        for (String key : new String[]{"trashClearMode", "trashClearFee", "sceneChargerName", "sceneChargerMobile",
                "sceneChargerIdentityCard", "cardType", "cardNum"}) {
            d.addProperty(key, trim(params.get(key)));
        }
        list.add(d);
        decoration.add("decorations", list);
        server.records().add("decoration", decoration);
        JsonObject charger = newPerson(decoration, str(d, "id"));
        charger.addProperty("name", trim(params.get("sceneChargerName")));
        charger.addProperty("mobile", trim(params.get("sceneChargerMobile")));
        charger.addProperty("identityCard", trim(params.get("sceneChargerIdentityCard")));
        charger.addProperty("cardType", trim(params.get("cardType")));
        charger.addProperty("headerImg", uploaded(params.get("sceneChargerHeaderImg")));
        JsonArray cardImgs = new JsonArray();
        for (String key : new String[]{"identityCardFrontImg", "identityCardBackImg"}) {
            String address = uploaded(params.get(key));
            if (!address.isEmpty()) {
                cardImgs.add(address);
            }
        }
        charger.add("identityCardImgs", cardImgs);
        out.addProperty("isDecorating", false);
        out.addProperty("id", str(d, "id"));
        return ok(out);
    }

    /** GET decoration/personInfo?id: one of the decoration's site people, with the pass. */
    private static JsonObject decorationPersonInfo(Map<String, String> params, JsonObject body, StandInServer server) {
        String id = trim(params.get("id"));
        for (JsonElement e : array(object(server.records().get("decoration")).get("persons"))) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return ok(e.deepCopy());
            }
        }
        return error("101", "人员不存在: " + id);
    }

    /** POST decoration/savePerson?decorationId (JSON body: the person): updates the decoration's person of the body's id, or adds the body as a new one. */
    private static JsonObject saveDecorationPerson(Map<String, String> params, JsonObject body, StandInServer server) {
        String decorationId = trim(params.get("decorationId"));
        JsonObject decoration = object(server.records().get("decoration"));
        if (decorationOf(decoration, decorationId) == null) {
            return error("101", "装修记录不存在: " + decorationId);
        }
        JsonObject person = null;
        for (JsonElement e : array(decoration.get("persons"))) {
            JsonObject p = e.getAsJsonObject();
            if (decorationId.equals(str(p, "decorationId")) && str(p, "id").equals(str(body, "id"))) {
                person = p;
            }
        }
        if (person == null) {
            person = newPerson(decoration, decorationId);
        }
        for (String key : new String[]{"name", "mobile", "identityCard", "cardType", "headerImg"}) {
            person.addProperty(key, str(body, key));
        }
        person.add("identityCardImgs", array(body.get("identityCardImgs")).deepCopy());
        return ok(person.deepCopy());
    }

    /** A new site person (type "1", as the seeded scene charger; no pass code yet) of the decoration, added to the records. */
    private static JsonObject newPerson(JsonObject decoration, String decorationId) {
        JsonArray persons = array(decoration.get("persons"));
        JsonObject person = new JsonObject();
        person.addProperty("id", String.format("p%03d", persons.size() + 1));
        person.addProperty("decorationId", decorationId);
        person.addProperty("type", "1");
        persons.add(person);
        decoration.add("persons", persons);
        return person;
    }

    /** The address of an uploaded photo, given as the upload's answer (a JSON array of addresses); "" for none. */
    private static String uploaded(String answer) {
        JsonArray addresses = trim(answer).startsWith("[") ? JsonParser.parseString(answer).getAsJsonArray() : new JsonArray();
        return addresses.size() == 0 ? "" : addresses.get(0).getAsString();
    }

    /** GET decoration/detail?id: the decoration, with its site people as persons [{id, type}]. */
    private static JsonObject decorationDetail(Map<String, String> params, JsonObject body, StandInServer server) {
        String id = trim(params.get("id"));
        JsonObject decoration = object(server.records().get("decoration"));
        JsonObject d = decorationOf(decoration, id);
        if (d == null) {
            return error("101", "装修记录不存在: " + id);
        }
        JsonObject out = d.deepCopy();
        JsonArray persons = new JsonArray();
        for (JsonElement p : array(decoration.get("persons"))) {
            if (id.equals(str(p.getAsJsonObject(), "decorationId"))) {
                JsonObject person = new JsonObject();
                person.addProperty("id", str(p.getAsJsonObject(), "id"));
                person.addProperty("type", str(p.getAsJsonObject(), "type"));
                persons.add(person);
            }
        }
        out.add("persons", persons);
        return ok(out);
    }

    /** The decoration of the id among the records, or null. */
    private static JsonObject decorationOf(JsonObject decoration, String id) {
        for (JsonElement e : array(decoration.get("decorations"))) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject houseOwner(JsonObject decoration, String roomId) {
        for (JsonElement e : array(decoration.get("owners"))) {
            JsonObject o = e.getAsJsonObject();
            if (roomId.equals(str(object(object(o.get("userAddress")).get("room")), "roomId"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject ongoingDecoration(StandInServer server, String roomId) {
        for (JsonElement e : array(object(server.records().get("decoration")).get("decorations"))) {
            JsonObject d = e.getAsJsonObject();
            if (roomId.equals(str(d, "roomId")) && !(d.has("finished") && d.get("finished").getAsBoolean())) {
                return d;
            }
        }
        return null;
    }
}
