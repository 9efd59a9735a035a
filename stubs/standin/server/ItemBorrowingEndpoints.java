// Stand-in for the app's server: the endpoints of item borrowing: orders by status and search, remind, the objects to lend, lend, return, detail.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ItemBorrowingEndpoints {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ItemBorrowingEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("itemBorrowing/list", ItemBorrowingEndpoints::list);
        routes.put("itemBorrowing/remind", ItemBorrowingEndpoints::remind);
        routes.put("itemBorrowing/goods", ItemBorrowingEndpoints::goods);
        routes.put("itemBorrowing/detail", ItemBorrowingEndpoints::detail);
        routes.put("itemBorrowing/lend", ItemBorrowingEndpoints::lend);
        routes.put("itemBorrowing/return", ItemBorrowingEndpoints::returnObjects);
    }

    // records: "itemBorrowingGoods": [{categoryName, goodsId, goodsName, goodsPicture, surplusNum (in stock), needReturn, daysAllowBorrow}]
    // "itemBorrowingOrders": [{orderId, lendStatus "0" to lend / "1" lent / "2" returned, lendType ("2" company), lendUserName,
    //   lendUserMobile, lendUserRoomId, lendUserRoomAddress, lendUserCompany, lendOutTime, planReturnTime (yyyy-MM-dd), returnTime,
    //   needReturn, daysAllowBorrow, remindTimes, orderGoodsList [{categoryName, goodsId, goodsName, goodsPicture, lendNum,
    //   noReturnNum, returnNum, needReturn, daysAllowBorrow}], returnRecords [{returnTime, remark}]}]
    // Counts go out as text; noReturnNum = lendNum - returnNum; an order is returned when nothing is left out.

    /** GET itemBorrowing/list?lendStatus&curPage&pageSize[&goodsName|lendUserName|lendUserMobile|lendUserRoomId]. */
    private static JsonObject list(Map<String, String> params, JsonObject body, StandInServer server) {
        String status = trim(params.get("lendStatus"));
        String goodsName = trim(params.get("goodsName"));
        String name = trim(params.get("lendUserName"));
        String mobile = trim(params.get("lendUserMobile"));
        String room = trim(params.get("lendUserRoomId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(server, "itemBorrowingOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!status.isEmpty() && !status.equals(str(o, "lendStatus"))) continue;
            if (!name.isEmpty() && !str(o, "lendUserName").contains(name)) continue;
            if (!mobile.isEmpty() && !str(o, "lendUserMobile").contains(mobile)) continue;
            if (!room.isEmpty() && !room.equals(str(o, "lendUserRoomId")) && !str(o, "lendUserRoomAddress").contains(room)) continue;
            if (!goodsName.isEmpty() && !hasGoodsNamed(o, goodsName)) continue;
            rows.add(answer(o));
        }
        rows.sort((a, b) -> str(b, "orderId").compareTo(str(a, "orderId")));
        return page(params, rows);
    }

    /** POST itemBorrowing/remind (orderId): reminds the borrower of an overdue lent order to return it. */
    private static JsonObject remind(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject o = order(server, params.get("orderId"));
        if (o == null) return error("101", "借用记录不存在");
        if (!"1".equals(str(o, "lendStatus")) || overdueDays(o) <= 0) return error("101", "该借用未超时，无需提醒");
        o.addProperty("remindTimes", (o.has("remindTimes") ? o.get("remindTimes").getAsInt() : 0) + 1);
        System.out.println("[stand-in] reminded " + str(o, "lendUserName") + " (" + str(o, "lendUserMobile")
                + ") to return order " + str(o, "orderId"));
        return envelope(OK, "已提醒" + str(o, "lendUserName") + "归还", null);
    }

    /** GET itemBorrowing/goods: the objects by category, with the number in stock as surplusNum. */
    private static JsonObject goods(Map<String, String> params, JsonObject body, StandInServer server) {
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonElement e : array(server, "itemBorrowingGoods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("surplusNum", str(g, "surplusNum"));
            byCategory.computeIfAbsent(str(g, "categoryName"), k -> new JsonArray()).add(g);
        }
        JsonArray data = new JsonArray();
        byCategory.forEach((category, list) -> {
            JsonObject c = new JsonObject();
            c.addProperty("categoryName", category);
            c.add("goodsList", list);
            data.add(c);
        });
        return ok(data);
    }

    /** GET itemBorrowing/detail?orderId. */
    private static JsonObject detail(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject o = order(server, params.get("orderId"));
        return o == null ? error("101", "借用记录不存在") : ok(answer(o));
    }

    /** POST itemBorrowing/lend (orderId, lendGoodsStr [{goodsId, goodsName, lendNum}]): an order waiting to be lent goes out. */
    private static JsonObject lend(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject o = order(server, params.get("orderId"));
        if (o == null) return error("101", "借用记录不存在");
        if (!"0".equals(str(o, "lendStatus"))) return error("101", "该借用已借出");
        JsonArray lent = goodsList(params.get("lendGoodsStr"));
        if (lent == null || lent.size() == 0) return error("101", "请选择要借出的物品");
        JsonArray orderGoods = new JsonArray();
        String category = null;
        for (JsonElement e : lent) {
            JsonObject g = stock(server, str(e.getAsJsonObject(), "goodsId"));
            int num = number(str(e.getAsJsonObject(), "lendNum"));
            if (g == null) return error("101", "物品不存在: " + str(e.getAsJsonObject(), "goodsName"));
            if (category != null && !category.equals(str(g, "categoryName"))) return error("101", "只能同时借用同一分类下的物品");
            category = str(g, "categoryName");
            if (num <= 0 || num > number(str(g, "surplusNum"))) return error("101", str(g, "goodsName") + "库存不足");
            JsonObject item = new JsonObject();
            for (String key : new String[]{"categoryName", "goodsId", "goodsName", "goodsPicture"}) item.addProperty(key, str(g, key));
            item.addProperty("lendNum", String.valueOf(num));
            item.addProperty("noReturnNum", String.valueOf(num));
            item.addProperty("returnNum", "0");
            item.add("needReturn", g.get("needReturn"));
            item.add("daysAllowBorrow", g.get("daysAllowBorrow"));
            orderGoods.add(item);
        }
        for (JsonElement e : orderGoods) {
            JsonObject g = stock(server, str(e.getAsJsonObject(), "goodsId"));
            g.addProperty("surplusNum", number(str(g, "surplusNum")) - number(str(e.getAsJsonObject(), "lendNum")));
        }
        o.add("orderGoodsList", orderGoods);
        o.addProperty("lendStatus", "1");
        o.addProperty("lendOutTime", LocalDateTime.now().format(DATE_TIME));
        return envelope(OK, "借出成功", null);
    }

    /** POST itemBorrowing/return (orderId, lendGoodsStr [{goodsId, goodsName, returnNum}], remark?): takes objects back. */
    private static JsonObject returnObjects(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject o = order(server, params.get("orderId"));
        if (o == null) return error("101", "借用记录不存在");
        if (!"1".equals(str(o, "lendStatus"))) return error("101", "该借用不在借出中");
        String remark = trim(params.get("remark"));
        if (remark.length() > 200) return error("101", "备注不能超过200字");
        JsonArray returned = goodsList(params.get("lendGoodsStr"));
        if (returned == null || returned.size() == 0) return error("101", "请选择要归还的物品");
        Map<JsonObject, Integer> counts = new IdentityHashMap<>();
        for (JsonElement e : returned) {
            JsonObject item = orderGoods(o, str(e.getAsJsonObject(), "goodsId"));
            if (item == null) return error("101", "该借用没有此物品: " + str(e.getAsJsonObject(), "goodsName"));
            int num = counts.getOrDefault(item, 0) + number(str(e.getAsJsonObject(), "returnNum"));
            if (num <= 0 || num > number(str(item, "noReturnNum"))) return error("101", str(item, "goodsName") + "归还数量超过未归还数量");
            counts.put(item, num);
        }
        boolean allBack = true;
        for (JsonElement e : array(o.get("orderGoodsList"))) {
            JsonObject item = e.getAsJsonObject();
            int num = counts.getOrDefault(item, 0);
            item.addProperty("returnNum", String.valueOf(number(str(item, "returnNum")) + num));
            item.addProperty("noReturnNum", String.valueOf(number(str(item, "noReturnNum")) - num));
            allBack &= number(str(item, "noReturnNum")) == 0;
            JsonObject g = stock(server, str(item, "goodsId"));
            if (g != null) g.addProperty("surplusNum", number(str(g, "surplusNum")) + num);
        }
        String now = LocalDateTime.now().format(DATE_TIME);
        JsonObject record = new JsonObject();
        record.addProperty("returnTime", now);
        record.addProperty("remark", remark);
        if (!o.has("returnRecords") || !o.get("returnRecords").isJsonArray()) o.add("returnRecords", new JsonArray());
        o.getAsJsonArray("returnRecords").add(record);
        if (allBack) {
            o.addProperty("lendStatus", "2");
            o.addProperty("returnTime", now);
        }
        return envelope(OK, "归还成功", null);
    }

    /** The order as the app gets it: with isTimeOut and timeOutString of a lent order past its planned return. */
    private static JsonObject answer(JsonObject o) {
        JsonObject a = o.deepCopy();
        long days = "1".equals(str(o, "lendStatus")) ? overdueDays(o) : 0;
        a.addProperty("isTimeOut", days > 0 ? "1" : "0");
        a.addProperty("timeOutString", days > 0 ? days + "天" : "");
        return a;
    }

    private static long overdueDays(JsonObject o) {
        LocalDate plan = parseDate(str(o, "planReturnTime"));
        return plan == null ? 0 : ChronoUnit.DAYS.between(plan, LocalDate.now());
    }

    private static boolean hasGoodsNamed(JsonObject o, String name) {
        for (JsonElement e : array(o.get("orderGoodsList"))) {
            if (str(e.getAsJsonObject(), "goodsName").contains(name)) return true;
        }
        return false;
    }

    private static JsonObject order(StandInServer server, String orderId) {
        for (JsonElement e : array(server, "itemBorrowingOrders")) {
            if (trim(orderId).equals(str(e.getAsJsonObject(), "orderId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject stock(StandInServer server, String goodsId) {
        for (JsonElement e : array(server, "itemBorrowingGoods")) {
            if (goodsId.equals(str(e.getAsJsonObject(), "goodsId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject orderGoods(JsonObject o, String goodsId) {
        for (JsonElement e : array(o.get("orderGoodsList"))) {
            if (goodsId.equals(str(e.getAsJsonObject(), "goodsId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The JSON array of lendGoodsStr; null when it is not one. */
    private static JsonArray goodsList(String json) {
        try {
            JsonElement e = JsonParser.parseString(trim(json));
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** A whole number; -1 when the text is not one. */
    private static int number(String s) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
