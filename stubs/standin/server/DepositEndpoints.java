// Stand-in for the app's server: the endpoints of deposits: list, detail by id or code, pickup.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class DepositEndpoints {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private DepositEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("deposit/list", DepositEndpoints::depositList);
        routes.put("deposit/detail", DepositEndpoints::depositDetail);
        routes.put("deposit/detailByCode", DepositEndpoints::depositDetailByCode);
        routes.put("deposit/pickup", DepositEndpoints::depositPickup);
    }

    // ---------------------------------------------------------------- deposits
    // records: "deposits": [{id, depositNo, status "1" waiting / "2" picked up, type, goodsName, intime, address, remark,
    // userName, userMobile, userAddress, pics[], operateTime, operateUser, operateMobile, operateRemark, imgurls[]}]

    /** GET deposit/list?curPage&pageSize[&keyWord]: deposits whose owner, phone, room, item or code holds the key word. */
    private static JsonObject depositList(Map<String, String> params, JsonObject body, StandInServer server) {
        String key = trim(params.get("keyWord"));
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : array(server.records().get("deposits"))) {
            JsonObject d = e.getAsJsonObject();
            if (key.isEmpty() || str(d, "userName").contains(key) || str(d, "userMobile").contains(key)
                    || str(d, "userAddress").contains(key) || str(d, "goodsName").contains(key)
                    || str(d, "depositNo").equals(key)) {
                rows.add(d.deepCopy());
            }
        }
        rows.sort((a, b) -> str(b, "intime").compareTo(str(a, "intime")));
        return page(params, rows);
    }

    /** GET deposit/detail?id. */
    private static JsonObject depositDetail(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject d = deposit(server, "id", trim(params.get("id")));
        return d == null ? error("101", "寄存记录不存在: " + params.get("id")) : ok(d.deepCopy());
    }

    /** GET deposit/detailByCode?depositNo. */
    private static JsonObject depositDetailByCode(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject d = deposit(server, "depositNo", trim(params.get("depositNo")));
        return d == null ? error("101", "寄存码无效: " + params.get("depositNo")) : ok(d.deepCopy());
    }

    /**
     * POST deposit/pickup (form id, userToken?, imgUrls: the JSON array of addresses that the upload endpoint answered,
     * remark): hands the deposit out, keeping the photos' addresses; answers it.
     */
    private static JsonObject depositPickup(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject d = deposit(server, "id", trim(params.get("id")));
        if (d == null) {
            return error("101", "寄存记录不存在: " + params.get("id"));
        }
        if (!"1".equals(str(d, "status"))) {
            return error("101", "该物品已被领取");
        }
        String remark = trim(params.get("remark"));
        String urls = trim(params.get("imgUrls"));
        if (remark.isEmpty() || urls.isEmpty()) {
            return error("101", "领取需要备注和照片");
        }
        JsonArray imgs = new JsonArray();
        try {
            for (JsonElement path : JsonParser.parseString(urls).getAsJsonArray()) {
                imgs.add(path.getAsString());
            }
        } catch (RuntimeException e) {
            return error("101", "图片地址不正确");
        }
        JsonObject staff = staff(server, params.get("userToken"));
        d.addProperty("status", "2");
        d.addProperty("operateTime", LocalDateTime.now().format(DATE_TIME));
        d.addProperty("operateUser", staff == null ? "" : str(staff, "userName"));
        d.addProperty("operateMobile", staff == null ? "" : str(staff, "mobileNum"));
        d.addProperty("operateRemark", remark);
        d.add("imgurls", imgs);
        return ok(d.deepCopy());
    }

    private static JsonObject deposit(StandInServer server, String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonElement e : array(server.records().get("deposits"))) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The staff member handing a deposit out: the user the token names, else the signed-in user of the request. */
    private static JsonObject staff(StandInServer server, String userToken) {
        String id = trim(userToken).isEmpty() ? server.userId() : userToken;
        for (JsonElement e : array(server.records().get("workbenchUsers"))) {
            JsonObject u = e.getAsJsonObject();
            if (id != null && (id.equals(str(u, "token")) || id.equals(str(u, "userId")))) {
                return u;
            }
        }
        return null;
    }
}
