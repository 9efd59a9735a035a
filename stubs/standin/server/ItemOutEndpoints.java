// Stand-in for the app's server: the item-out records (register / add, list and search, detail, allow or prohibit, release), for the old screens and the wishare module alike.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records "itemsOut": [{goodsOutId, qrCode, roomId, roomAddress, userId, ownerName, ownerMobile, goods, remark,
 * imageUrls[], checkStatus 0 waiting / 1 allowed / 2 prohibited, checkRemark, outStatus 1 not out / 2 released,
 * passTime (registered), planOutDate, planOutTime, outTime, outRemark, releasedBy}]. The owners are those of the
 * houses in "decoration"."owners". A pass's code is "ITEM_OUT_" + id when the old register made it, "GOODS_OUT_" + id
 * when the module added it.
 */
final class ItemOutEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private ItemOutEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("goodsOut/list", ItemOutEndpoints::list);
        routes.put("goodsOut/detail", (p, b, s) -> detail(s, p.get("goodsOutId"), p.get("qrCode")));
        routes.put("goodsOut/register", (p, b, s) -> add(s, p.get("roomId"), p.get("userId"), p.get("goods"), p.get("remark"), images(p.get("imageUrls")), "ITEM_OUT_"));
        routes.put("goodsOut/sureToOut", (p, b, s) -> release(s, p.get("goodsOutId"), p.get("remark"), p.get("token")));
        routes.put("wishare/goodsOut/index", ItemOutEndpoints::index);
        routes.put("wishare/goodsOut/detail", (p, b, s) -> detail(s, p.get("goodsOutId"), null));
        routes.put("wishare/goodsOut/check", ItemOutEndpoints::check);
        routes.put("wishare/goodsOut/add", (p, b, s) -> add(s, str(b, "roomId"), str(b, "userId"), str(b, "goods"), str(b, "remark"), array(b.get("imageUrls")), "GOODS_OUT_"));
        routes.put("wishare/goodsOut/pass", (p, b, s) -> release(s, str(b, "goodsOutId"), str(b, "remark"), p.get("token")));
    }

    /** GET goodsOut/list?curPage&pageSize[&ownerName|roomId|goods]: the records, newest first. */
    private static JsonObject list(Map<String, String> params, JsonObject body, StandInServer server) {
        String owner = trim(params.get("ownerName"));
        String room = trim(params.get("roomId"));
        String goods = trim(params.get("goods"));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : array(server, "itemsOut")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "ownerName").contains(owner) && (room.isEmpty() || room.equals(str(r, "roomId")) || room.equals(str(r, "roomAddress")))
                    && str(r, "goods").contains(goods)) {
                rows.add(0, view(r));
            }
        }
        return page(params, rows);
    }

    /** GET wishare/goodsOut/index?page&size&type: 1 waiting, 2 allowed and not out, 3 released, 4 prohibited. */
    private static JsonObject index(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = trim(params.get("type"));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : array(server, "itemsOut")) {
            JsonObject r = e.getAsJsonObject();
            String check = str(r, "checkStatus");
            boolean out = "2".equals(str(r, "outStatus"));
            if (type.equals("1") && check.equals("0") || type.equals("2") && check.equals("1") && !out
                    || type.equals("3") && out || type.equals("4") && check.equals("2")) {
                rows.add(0, view(r));
            }
        }
        params.put("curPage", params.get("page"));
        params.put("pageSize", params.get("size"));
        JsonObject page = page(params, rows);
        return page.get("data").isJsonNull() ? page : ok(page.getAsJsonObject("data").get("resultList"));
    }

    private static JsonObject detail(StandInServer server, String goodsOutId, String qrCode) {
        JsonObject r = find(server, goodsOutId, qrCode);
        return r == null ? error("101", "物品出门记录不存在") : ok(view(r));
    }

    /** A new waiting record of the owner of the house, with at least one photo. */
    private static JsonObject add(StandInServer server, String roomId, String userId, String goods, String remark, JsonArray images, String codePrefix) {
        if (trim(goods).isEmpty()) {
            return error("101", "请填写物品名称");
        }
        if (images.size() == 0) {
            return error("101", "请至少上传一张图片");
        }
        JsonObject owner = null;
        for (JsonElement e : array(object(server.records().get("decoration")).get("owners"))) {
            JsonObject o = e.getAsJsonObject();
            JsonObject room = object(object(o.get("userAddress")).get("room"));
            if (str(o, "userID").equals(trim(userId)) && (str(room, "roomId").equals(trim(roomId)) || str(room, "code").equals(trim(roomId)))) {
                owner = o;
            }
        }
        if (owner == null) {
            return error("101", "该房号下没有这位业主");
        }
        JsonArray all = array(server, "itemsOut");
        int id = 1;
        for (JsonElement e : all) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "goodsOutId")) + 1);
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject r = new JsonObject();
        r.addProperty("goodsOutId", String.valueOf(id));
        r.addProperty("qrCode", codePrefix + id);
        r.addProperty("roomId", trim(roomId));
        r.addProperty("roomAddress", str(owner, "address"));
        r.addProperty("userId", trim(userId));
        r.addProperty("ownerName", str(owner, "userName"));
        r.addProperty("ownerMobile", str(owner, "userMobile"));
        r.addProperty("goods", trim(goods));
        r.addProperty("remark", trim(remark));
        r.add("imageUrls", images);
        r.addProperty("checkStatus", 0);
        r.addProperty("outStatus", 1);
        r.addProperty("passTime", now.format(TIME));
        r.addProperty("planOutDate", now.toLocalDate().toString());
        r.addProperty("planOutTime", "当日有效");
        all.add(r);
        return ok(new JsonPrimitive(true));
    }

    /** POST wishare/goodsOut/check {id, checkStatus 1 allow / 2 prohibit, remark}: only a waiting record. */
    private static JsonObject check(Map<String, String> params, JsonObject body, StandInServer server) {
        String status = str(body, "checkStatus");
        if (!status.equals("1") && !status.equals("2")) {
            return error("101", "审核结果只能是允许或禁止");
        }
        JsonObject r = find(server, str(body, "id"), null);
        if (r == null) {
            return error("101", "物品出门记录不存在");
        }
        if (!"0".equals(str(r, "checkStatus"))) {
            return error("101", "该物品已审核");
        }
        r.addProperty("checkStatus", Integer.parseInt(status));
        r.addProperty("checkRemark", trim(str(body, "remark")));
        return ok(new JsonPrimitive(true));
    }

    /** Releases an allowed record that is not out yet, by the signed-in user. */
    private static JsonObject release(StandInServer server, String goodsOutId, String remark, String token) {
        JsonObject r = find(server, goodsOutId, null);
        if (r == null) {
            return error("101", "物品出门记录不存在");
        }
        if ("2".equals(str(r, "outStatus"))) {
            return error("101", "该物品已放行");
        }
        if (!"1".equals(str(r, "checkStatus"))) {
            return error("101", "该物品未被允许出门");
        }
        r.addProperty("outStatus", 2);
        r.addProperty("outTime", LocalDateTime.now().format(TIME));
        r.addProperty("outRemark", trim(remark));
        r.addProperty("releasedBy", SignInEndpoints.userIdForToken(server, token));
        return ok(new JsonPrimitive(true));
    }

    // ---- helpers ----

    private static JsonObject find(StandInServer server, String goodsOutId, String qrCode) {
        for (JsonElement e : array(server, "itemsOut")) {
            JsonObject r = e.getAsJsonObject();
            if (!trim(goodsOutId).isEmpty() ? str(r, "goodsOutId").equals(trim(goodsOutId)) : str(r, "qrCode").equals(trim(qrCode))) {
                return r;
            }
        }
        return null;
    }

    /** The record as the app reads it: its first photo as the icon. */
    private static JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        JsonArray images = array(r.get("imageUrls"));
        v.addProperty("goodsIcon", images.size() == 0 ? "" : images.get(0).getAsString());
        return v;
    }

    /** A JSON array of image paths; empty when missing or not one. */
    private static JsonArray images(String json) {
        try {
            return array(JsonParser.parseString(trim(json)));
        } catch (JsonParseException e) {
            return new JsonArray();
        }
    }
}
