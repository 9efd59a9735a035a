// Stand-in for the app's server: the endpoints of the clock-in, decoration, activity sign-in and deposit screens.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class B4Endpoints {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    private B4Endpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("attendance/viewPunchinType", B4Endpoints::viewPunchinType);
        routes.put("attendance/checkPunchinStatus", B4Endpoints::checkPunchinStatus);
        routes.put("attendance/viewPunchinDetail", B4Endpoints::viewPunchinDetail);
        routes.put("attendance/saveRecord", B4Endpoints::saveRecord);
        routes.put("attendance/selectMonthlyRecord", B4Endpoints::selectMonthlyRecord);
        routes.put("attendance/viewPunchinShift", B4Endpoints::viewPunchinShift);
        routes.put("activity/signList", B4Endpoints::activitySignList);
        routes.put("activity/sortList", B4Endpoints::activitySortList);
        routes.put("deposit/list", B4Endpoints::depositList);
        routes.put("deposit/detail", B4Endpoints::depositDetail);
        routes.put("deposit/detailByCode", B4Endpoints::depositDetailByCode);
        routes.put("deposit/pickup", B4Endpoints::depositPickup);
        routes.put("common/getBuildOwner", B4Endpoints::buildOwner);
        routes.put("decoration/list", B4Endpoints::decorationList);
        routes.put("decoration/isDecorating", B4Endpoints::isDecorating);
        routes.put("decoration/saveBaseInfo", B4Endpoints::saveDecorationBaseInfo);
        routes.put("decoration/personInfo", B4Endpoints::decorationPersonInfo);
    }

    // ---------------------------------------------------------------- attendance
    // records: "attendance": {"users": {userId: {punchinType, group{lat, lon, radiusMeters, fieldType,
    // fieldRemarks}, shift{shiftId, shiftName, start, work, offWork, end}, restWeekdays[1..7]}}, "records": [...]}

    /** GET attendance/viewPunchinType?userId: "1" plain punches, "2".."4" shift-based punches. */
    private static JsonObject viewPunchinType(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return StandInServer.error("101", "用户不存在: " + params.get("userId"));
        }
        return StandInServer.ok(new JsonPrimitive(str(user, "punchinType")));
    }

    /** GET attendance/checkPunchinStatus?userId&punchinLocationLat&punchinLocationLong: 0 no group, 1 out of range, 2 in range. */
    private static JsonObject checkPunchinStatus(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return StandInServer.error("101", "用户不存在: " + params.get("userId"));
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(trim(params.get("punchinLocationLat")));
            lon = Double.parseDouble(trim(params.get("punchinLocationLong")));
        } catch (NumberFormatException e) {
            return StandInServer.error("101", "经纬度不是数字");
        }
        JsonObject group = object(user.get("group"));
        if (!group.has("lat")) {
            return StandInServer.ok(new JsonPrimitive(0));
        }
        double distance = meters(lat, lon, group.get("lat").getAsDouble(), group.get("lon").getAsDouble());
        return StandInServer.ok(new JsonPrimitive(distance <= group.get("radiusMeters").getAsDouble() ? 2 : 1));
    }

    /** GET attendance/viewPunchinDetail?userId&date&displayType&isRecord: the day's shift, server time and punches. */
    private static JsonObject viewPunchinDetail(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return StandInServer.error("101", "用户不存在: " + params.get("userId"));
        }
        LocalDate date = parseDate(params.get("date"));
        if (date == null) {
            return StandInServer.error("101", "日期格式应为 yyyy-MM-dd: " + params.get("date"));
        }
        String userId = params.get("userId");
        JsonObject group = object(user.get("group"));
        JsonObject shift = object(user.get("shift"));
        boolean rest = isRestDay(user, date);
        JsonArray records = recordsOf(server, userId, date);
        boolean wentToWork = false;
        boolean wentOffWork = false;
        for (JsonElement e : records) {
            if ("0".equals(str(e.getAsJsonObject(), "punchinType"))) {
                wentToWork = true;
            } else {
                wentOffWork = true;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("attnGroupName", str(group, "name"));
        out.addProperty("attnType", "2");
        out.addProperty("shiftNow", LocalDateTime.now().format(DATE_TIME));
        out.addProperty("punchinDate", date.atStartOfDay().format(DATE_TIME));
        out.addProperty("shiftRangeId", str(shift, "shiftId"));
        out.addProperty("tomorrowTime", 0);
        out.addProperty("fieldType", group.has("fieldType") ? group.get("fieldType").getAsInt() : 0);
        out.addProperty("fieldRemarks", group.has("fieldRemarks") ? group.get("fieldRemarks").getAsInt() : 2);
        out.addProperty("fieldPicture", 2);
        out.addProperty("restShift", rest ? 1 : 0);
        int clockType = wentToWork ? 1 : 0;
        out.addProperty("clockType", clockType);
        String shiftTime = "";
        String shiftStart = "";
        String shiftEnd = "";
        if (!rest && !(wentToWork && wentOffWork)) {
            if (clockType == 0) {
                shiftStart = at(date, str(shift, "start"));
                shiftTime = at(date, str(shift, "work"));
                shiftEnd = at(date, str(shift, "offWork"));
            } else {
                shiftStart = at(date, str(shift, "work"));
                shiftTime = at(date, str(shift, "offWork"));
                shiftEnd = at(date, str(shift, "end"));
            }
        }
        out.addProperty("shiftStartTime", shiftStart);
        out.addProperty("shiftTime", shiftTime);
        out.addProperty("shiftEndTime", shiftEnd);
        JsonArray punches = new JsonArray();
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            boolean toWork = "0".equals(str(r, "punchinType"));
            p.addProperty("clockInType", toWork ? 0 : 1);
            p.addProperty("punchinType", str(r, "punchinType"));
            p.addProperty("punchinTime", str(r, "punchinTime"));
            p.addProperty("clockTime", str(shift, toWork ? "work" : "offWork"));
            p.addProperty("punchinLocation", str(r, "punchinLocation"));
            p.addProperty("userStatus", str(r, "userStatus"));
            p.addProperty("nextDay", 0);
            punches.add(p);
        }
        out.add("punchinRecords", punches);
        return StandInServer.ok(out);
    }

    /** POST attendance/saveRecord (JSON): the next punch of the day (going to work, then going off work). */
    private static JsonObject saveRecord(Map<String, String> params, JsonObject body, StandInServer server) {
        String userId = str(body, "userId");
        JsonObject user = attendanceUser(server, userId);
        if (user == null) {
            return StandInServer.error("101", "用户不存在: " + userId);
        }
        LocalDate date = parseDate(str(body, "punchinDate"));
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(str(body, "punchinTime"), DATE_TIME);
        } catch (DateTimeParseException e) {
            return StandInServer.error("101", "打卡时间格式应为 yyyy-MM-dd HH:mm:ss");
        }
        if (date == null) {
            return StandInServer.error("101", "打卡日期格式应为 yyyy-MM-dd");
        }
        if (isRestDay(user, date)) {
            return StandInServer.error("102", "今日休息，无需打卡");
        }
        JsonObject group = object(user.get("group"));
        boolean field = "1".equals(str(body, "fieldType"));
        if (field && !(group.has("fieldType") && group.get("fieldType").getAsInt() == 1)) {
            return StandInServer.error("103", "当前考勤组不允许外勤打卡");
        }
        if (field && group.has("fieldRemarks") && group.get("fieldRemarks").getAsInt() == 1
                && str(body, "remark").trim().isEmpty()) {
            return StandInServer.error("101", "外勤打卡需填写备注");
        }
        JsonArray records = recordsOf(server, userId, date);
        boolean wentToWork = false;
        boolean wentOffWork = false;
        for (JsonElement e : records) {
            if ("0".equals(str(e.getAsJsonObject(), "punchinType"))) {
                wentToWork = true;
            } else {
                wentOffWork = true;
            }
        }
        if (wentToWork && wentOffWork) {
            return StandInServer.error("104", "今日上下班卡都已打过");
        }
        JsonObject shift = object(user.get("shift"));
        String type = wentToWork ? "1" : "0";
        String status;
        if (field) {
            status = "4";
        } else if (type.equals("0")) {
            status = time.toLocalTime().isAfter(time(shift, "work")) ? "2" : "1";
        } else {
            status = time.toLocalTime().isBefore(time(shift, "offWork")) ? "0" : "1";
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("punchinDate", date.format(DATE));
        record.addProperty("punchinTime", time.format(DATE_TIME));
        record.addProperty("punchinType", type);
        record.addProperty("userStatus", status);
        record.addProperty("punchinLocation", str(body, "punchinLocation"));
        record.addProperty("punchinLocationLat", str(body, "punchinLocationLat"));
        record.addProperty("punchinLocationLong", str(body, "punchinLocationLong"));
        record.addProperty("remark", str(body, "remark"));
        allRecords(server).add(record);
        JsonObject out = new JsonObject();
        out.addProperty("punchinType", type);
        return StandInServer.ok(out);
    }

    /** POST attendance/selectMonthlyRecord (form userId, date=yyyy-MM): the month's working days up to today. */
    private static JsonObject selectMonthlyRecord(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return StandInServer.error("101", "用户不存在: " + params.get("userId"));
        }
        YearMonth month;
        try {
            month = YearMonth.parse(trim(params.get("date")), MONTH);
        } catch (DateTimeParseException e) {
            return StandInServer.error("101", "月份格式应为 yyyy-MM: " + params.get("date"));
        }
        LocalDate today = LocalDate.now();
        int shiftNum = 0;
        int complete = 0;
        int lack = 0;
        JsonArray days = new JsonArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate date = month.atDay(d);
            if (date.isAfter(today)) {
                break;
            }
            JsonArray records = recordsOf(server, params.get("userId"), date);
            if (isRestDay(user, date) && records.size() == 0) {
                continue;
            }
            shiftNum++;
            boolean toWork = false;
            boolean offWork = false;
            boolean abnormal = false;
            for (JsonElement e : records) {
                JsonObject r = e.getAsJsonObject();
                if ("0".equals(str(r, "punchinType"))) {
                    toWork = true;
                } else {
                    offWork = true;
                }
                String status = str(r, "userStatus");
                if (status.equals("0") || status.equals("2")) {
                    abnormal = true;
                }
            }
            boolean finished = toWork && offWork && !abnormal;
            boolean past = date.isBefore(today);
            if (finished) {
                complete++;
            } else if (past) {
                lack++;
            }
            if (records.size() > 0 || past) {
                JsonObject day = new JsonObject();
                day.addProperty("punchinDate", date.format(DATE));
                day.addProperty("punchinType", finished ? "1" : "2");
                days.add(day);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("shiftNum", shiftNum);
        out.addProperty("completeNum", complete);
        out.addProperty("lackCardNum", lack);
        out.add("punchinStatusVList", days);
        return StandInServer.ok(out);
    }

    /** GET attendance/viewPunchinShift?userId&date: the day's shift name and times. */
    private static JsonObject viewPunchinShift(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return StandInServer.error("101", "用户不存在: " + params.get("userId"));
        }
        LocalDate date = parseDate(params.get("date"));
        if (date == null) {
            return StandInServer.error("101", "日期格式应为 yyyy-MM-dd: " + params.get("date"));
        }
        JsonObject shift = object(user.get("shift"));
        JsonObject out = new JsonObject();
        if (isRestDay(user, date)) {
            out.addProperty("shiftName", "休息");
            out.addProperty("clockTimes", "");
        } else {
            out.addProperty("shiftName", str(shift, "shiftName"));
            out.addProperty("clockTimes", str(shift, "work") + "-" + str(shift, "offWork"));
        }
        return StandInServer.ok(out);
    }

    private static JsonObject attendance(StandInServer server) {
        return section(server, "attendance");
    }

    private static JsonObject attendanceUser(StandInServer server, String userId) {
        if (userId == null) {
            return null;
        }
        JsonElement user = object(attendance(server).get("users")).get(userId);
        return user != null && user.isJsonObject() ? user.getAsJsonObject() : null;
    }

    private static JsonArray allRecords(StandInServer server) {
        JsonObject a = attendance(server);
        JsonElement e = a.get("records");
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            a.add("records", e);
        }
        return e.getAsJsonArray();
    }

    /** The user's punches of that day, in the order they were made. */
    private static JsonArray recordsOf(StandInServer server, String userId, LocalDate date) {
        JsonArray out = new JsonArray();
        String day = date.format(DATE);
        for (JsonElement e : allRecords(server)) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "userId").equals(userId) && str(r, "punchinDate").equals(day)) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean isRestDay(JsonObject user, LocalDate date) {
        JsonElement rest = user.get("restWeekdays");
        if (rest == null || !rest.isJsonArray()) {
            return false;
        }
        DayOfWeek dow = date.getDayOfWeek();
        for (JsonElement e : rest.getAsJsonArray()) {
            if (e.getAsInt() == dow.getValue()) {
                return true;
            }
        }
        return false;
    }

    private static String at(LocalDate date, String hhmm) {
        return hhmm.isEmpty() ? "" : date.atTime(LocalTime.parse(hhmm)).format(DATE_MINUTE);
    }

    private static LocalTime time(JsonObject shift, String key) {
        String s = str(shift, key);
        return s.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(s);
    }

    private static LocalDate parseDate(String s) {
        try {
            return LocalDate.parse(trim(s), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- activity sign-in
    // records: "activitySign": {"activities": [{activityId, activityName}], "signs": [{signId, activityId, userName,
    // userMobile, roomAddress, signTime, qrCode}]}

    /** GET activity/signList?curPage&pageSize[&activityId]: sign-ins, newest first. */
    private static JsonObject activitySignList(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject sign = object(server.records().get("activitySign"));
        String activityId = trim(params.get("activityId"));
        Map<String, String> names = new java.util.HashMap<>();
        for (JsonElement e : array(sign.get("activities"))) {
            names.put(str(e.getAsJsonObject(), "activityId"), str(e.getAsJsonObject(), "activityName"));
        }
        if (!activityId.isEmpty() && !names.containsKey(activityId)) {
            return StandInServer.error("101", "活动不存在: " + activityId);
        }
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : array(sign.get("signs"))) {
            JsonObject r = e.getAsJsonObject();
            if (activityId.isEmpty() || activityId.equals(str(r, "activityId"))) {
                JsonObject row = r.deepCopy();
                row.addProperty("activityName", names.getOrDefault(str(r, "activityId"), ""));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "signTime").compareTo(str(a, "signTime")));
        return page(params, rows);
    }

    /** GET activity/sortList: the activities to filter by. */
    private static JsonObject activitySortList(Map<String, String> params, JsonObject body, StandInServer server) {
        return StandInServer.ok(array(object(server.records().get("activitySign")).get("activities")).deepCopy());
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
        return d == null ? StandInServer.error("101", "寄存记录不存在: " + params.get("id")) : StandInServer.ok(d.deepCopy());
    }

    /** GET deposit/detailByCode?depositNo. */
    private static JsonObject depositDetailByCode(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject d = deposit(server, "depositNo", trim(params.get("depositNo")));
        return d == null ? StandInServer.error("101", "寄存码无效: " + params.get("depositNo")) : StandInServer.ok(d.deepCopy());
    }

    /** POST deposit/pickup (form id, userToken?, imgUrls, remark): hands the deposit out; answers it. */
    private static JsonObject depositPickup(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject d = deposit(server, "id", trim(params.get("id")));
        if (d == null) {
            return StandInServer.error("101", "寄存记录不存在: " + params.get("id"));
        }
        if (!"1".equals(str(d, "status"))) {
            return StandInServer.error("102", "该物品已被领取");
        }
        String remark = trim(params.get("remark"));
        String urls = trim(params.get("imgUrls"));
        if (remark.isEmpty() || urls.isEmpty()) {
            return StandInServer.error("101", "领取需要备注和照片");
        }
        JsonArray imgs = new JsonArray();
        for (String u : urls.split(",")) {
            if (!u.trim().isEmpty()) {
                imgs.add(u.trim());
            }
        }
        JsonObject staff = staff(server, params.get("userToken"));
        d.addProperty("status", "2");
        d.addProperty("operateTime", LocalDateTime.now().format(DATE_TIME));
        d.addProperty("operateUser", staff == null ? "" : str(staff, "userName"));
        d.addProperty("operateMobile", staff == null ? "" : str(staff, "mobileNum"));
        d.addProperty("operateRemark", remark);
        d.add("imgurls", imgs);
        return StandInServer.ok(d.deepCopy());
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

    /** The staff member handing a deposit out: the user the token names, else the first workbench user. */
    private static JsonObject staff(StandInServer server, String userToken) {
        JsonArray users = array(server.records().get("workbenchUsers"));
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (userToken != null && (userToken.equals(str(u, "token")) || userToken.equals(str(u, "userId")))) {
                return u;
            }
        }
        return users.size() > 0 ? users.get(0).getAsJsonObject() : null;
    }

    // ---------------------------------------------------------------- decorations
    // records: "decoration": {"owners": [{userID, userName, userMobile, address, userAddress{building{blockName,
    // buildingNumber, roomId}, room{entranceNumber, roomNumber, roomId}}}], "decorations": [{id, roomId, address, area,
    // userId, userName, userMobile, beginDate, endDate, status "0" to complete / "1" complete, finished, trashClearMode,
    // trashClearFee, sceneCharger*, cardType, cardNum}], "persons": [{id, name, mobile, identityCard, cardType,
    // headerImg, identityCardImgs[], code{passCode, intime, scheduleEnd, codeStatus}}]}

    /** GET common/getBuildOwner?curPage&pageSize[&blockNames&buildingNum&unitNum&roomNum]: owners of the matching houses. */
    private static JsonObject buildOwner(Map<String, String> params, JsonObject body, StandInServer server) {
        String block = trim(params.get("blockNames"));
        String building = trim(params.get("buildingNum"));
        String unit = trim(params.get("unitNum"));
        String room = trim(params.get("roomNum"));
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : array(object(server.records().get("decoration")).get("owners"))) {
            JsonObject o = e.getAsJsonObject();
            JsonObject address = object(o.get("userAddress"));
            JsonObject b = object(address.get("building"));
            JsonObject r = object(address.get("room"));
            if ((block.isEmpty() || block.equals(str(b, "blockName")))
                    && (building.isEmpty() || building.equals(str(b, "buildingNumber")))
                    && (unit.isEmpty() || unit.equals(str(r, "entranceNumber")))
                    && (room.isEmpty() || room.equals(str(r, "roomNumber")))) {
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
            return StandInServer.error("101", "缺少参数 roomId");
        }
        JsonObject d = ongoingDecoration(server, roomId);
        JsonObject out = new JsonObject();
        out.addProperty("isDecorating", d != null);
        out.addProperty("decorationId", d == null ? "" : str(d, "id"));
        return StandInServer.ok(out);
    }

    /** POST decoration/saveBaseInfo (form): starts a decoration of the house, unless one is going on. */
    private static JsonObject saveDecorationBaseInfo(Map<String, String> params, JsonObject body, StandInServer server) {
        for (String key : new String[]{"roomId", "userId", "beginDate", "endDate", "sceneChargerName", "sceneChargerMobile", "sceneChargerIdentityCard"}) {
            if (trim(params.get(key)).isEmpty()) {
                return StandInServer.error("101", "缺少参数 " + key);
            }
        }
        LocalDate begin = parseDate(params.get("beginDate"));
        LocalDate end = parseDate(params.get("endDate"));
        if (begin == null || end == null || end.isBefore(begin)) {
            return StandInServer.error("101", "装修起止日期不正确");
        }
        JsonObject decoration = object(server.records().get("decoration"));
        String roomId = trim(params.get("roomId"));
        JsonObject owner = houseOwner(decoration, roomId);
        if (owner == null) {
            return StandInServer.error("101", "房号不存在: " + roomId);
        }
        JsonObject out = new JsonObject();
        JsonObject ongoing = ongoingDecoration(server, roomId);
        if (ongoing != null) {
            out.addProperty("isDecorating", true);
            out.addProperty("id", str(ongoing, "id"));
            return StandInServer.ok(out);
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
        out.addProperty("isDecorating", false);
        out.addProperty("id", str(d, "id"));
        return StandInServer.ok(out);
    }

    /** GET decoration/personInfo?id: one of the decoration's site people, with the pass. */
    private static JsonObject decorationPersonInfo(Map<String, String> params, JsonObject body, StandInServer server) {
        String id = trim(params.get("id"));
        for (JsonElement e : array(object(server.records().get("decoration")).get("persons"))) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return StandInServer.ok(e.deepCopy());
            }
        }
        return StandInServer.error("101", "人员不存在: " + id);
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

    // ---------------------------------------------------------------- helpers

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
