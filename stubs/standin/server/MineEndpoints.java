// Stand-in for the app's server: the Mine tab's calls (the user's role and its functions, changes to the user's own
// profile, the user's feedback), on the records "userRoles", "workbenchUsers" and "feedbacks".
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MineEndpoints {

    private MineEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("user/rolePermissions", MineEndpoints::rolePermissions);
        routes.put("user/updateUserInfo", MineEndpoints::updateUserInfo);
        routes.put("advice/list", MineEndpoints::adviceList);
    }

    /** The signed-in user's role: {roleName, function (the names of the functions it grants)}. */
    private static JsonObject rolePermissions(Map<String, String> params, JsonObject body, StandInServer server) {
        String userId = signedIn(params, server);
        if (userId == null) {
            return error("101", "请先登录");
        }
        for (JsonElement e : array(server, "userRoles")) {
            JsonObject role = e.getAsJsonObject();
            if (userId.equals(str(role, "userId"))) {
                JsonObject data = new JsonObject();
                data.add("roleName", role.get("roleName"));
                data.add("function", array(role.get("function")));
                return ok(data);
            }
        }
        return error("101", "该用户没有分配角色");
    }

    /** POST userId and any of headPicName, birthday (yyyy-MM-dd), sex ("1" / "2"), mobileNum: the changed user. */
    private static JsonObject updateUserInfo(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = null;
        for (JsonElement e : array(server, "workbenchUsers")) {
            if (trim(params.get("userId")).equals(str(e.getAsJsonObject(), "userId"))) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            return error("101", "用户不存在");
        }
        String birthday = params.get("birthday");
        String sex = params.get("sex");
        String mobile = params.get("mobileNum");
        String head = params.get("headPicName");
        if (birthday == null && sex == null && mobile == null && head == null) {
            return error("101", "没有要修改的资料");
        }
        if (birthday != null && parseDate(birthday) == null) {
            return error("101", "生日格式不正确");
        }
        if (sex != null && !sex.equals("1") && !sex.equals("2")) {
            return error("101", "性别不正确");
        }
        if (mobile != null && !mobile.matches("1\\d{10}")) {
            return error("101", "手机号不正确");
        }
        if (head != null && trim(head).isEmpty()) {
            return error("101", "头像地址为空");
        }
        String[][] changes = {{"birthday", birthday}, {"sex", sex}, {"mobileNum", mobile}, {"headPicName", head}};
        for (String[] change : changes) {
            if (change[1] != null) {
                user.addProperty(change[0], trim(change[1]));
            }
        }
        return ok(user.deepCopy());
    }

    /** GET curPage (from 1), pageSize (20): a page of the signed-in user's feedback, newest first, as a list. */
    private static JsonObject adviceList(Map<String, String> params, JsonObject body, StandInServer server) {
        String userId = signedIn(params, server);
        if (userId == null) {
            return error("101", "请先登录");
        }
        int curPage = pageParam(params, "curPage", 1);
        int pageSize = pageParam(params, "pageSize", 20);
        if (curPage < 1 || pageSize < 1) {
            return error("101", "分页参数不正确");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : array(server, "feedbacks")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray rows = new JsonArray();
        for (int i = (curPage - 1) * pageSize; i < Math.min(mine.size(), curPage * pageSize); i++) {
            JsonObject row = mine.get(i).deepCopy();
            row.remove("userId");
            rows.add(row);
        }
        return ok(rows);
    }

    /** The user whose session token came with the request (the server puts it in the params), or null. */
    private static String signedIn(Map<String, String> params, StandInServer server) {
        return SignInEndpoints.userIdForToken(server, params.get("token"));
    }
}
