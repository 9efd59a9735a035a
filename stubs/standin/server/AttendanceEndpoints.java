// Stand-in for the app's server: the endpoints of the clock-in screens (punch type, range check, the day's punches, saving a punch, the month, the shift).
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

final class AttendanceEndpoints {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    private AttendanceEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("attendance/viewPunchinType", AttendanceEndpoints::viewPunchinType);
        routes.put("attendance/checkPunchinStatus", AttendanceEndpoints::checkPunchinStatus);
        routes.put("attendance/viewPunchinDetail", AttendanceEndpoints::viewPunchinDetail);
        routes.put("attendance/saveRecord", AttendanceEndpoints::saveRecord);
        routes.put("attendance/selectMonthlyRecord", AttendanceEndpoints::selectMonthlyRecord);
        routes.put("attendance/viewPunchinShift", AttendanceEndpoints::viewPunchinShift);
    }

    // ---------------------------------------------------------------- attendance
    // records: "attendance": {"users": {userId: {punchinType, group{lat, lon, radiusMeters, fieldType,
    // fieldRemarks}, shift{shiftId, shiftName, start, work, offWork, end}, restWeekdays[1..7]}}, "records": [...]}

    /** GET attendance/viewPunchinType?userId: "1" plain punches, "2".."4" shift-based punches. */
    private static JsonObject viewPunchinType(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return error("101", "用户不存在: " + params.get("userId"));
        }
        return ok(new JsonPrimitive(str(user, "punchinType")));
    }

    /** GET attendance/checkPunchinStatus?userId&punchinLocationLat&punchinLocationLong: 0 no group, 1 out of range, 2 in range. */
    private static JsonObject checkPunchinStatus(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return error("101", "用户不存在: " + params.get("userId"));
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(trim(params.get("punchinLocationLat")));
            lon = Double.parseDouble(trim(params.get("punchinLocationLong")));
        } catch (NumberFormatException e) {
            return error("101", "经纬度不是数字");
        }
        JsonObject group = object(user.get("group"));
        if (!group.has("lat")) {
            return ok(new JsonPrimitive(0));
        }
        double distance = meters(lat, lon, group.get("lat").getAsDouble(), group.get("lon").getAsDouble());
        return ok(new JsonPrimitive(distance <= group.get("radiusMeters").getAsDouble() ? 2 : 1));
    }

    /** GET attendance/viewPunchinDetail?userId&date&displayType&isRecord: the day's shift, server time and punches. */
    private static JsonObject viewPunchinDetail(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return error("101", "用户不存在: " + params.get("userId"));
        }
        LocalDate date = parseDate(params.get("date"));
        if (date == null) {
            return error("101", "日期格式应为 yyyy-MM-dd: " + params.get("date"));
        }
        String userId = params.get("userId");
        JsonObject group = object(user.get("group"));
        JsonObject shift = object(user.get("shift"));
        boolean rest = isRestDay(user, date);
        JsonArray records = recordsOf(server, userId, date);
        boolean wentToWork = false;
        for (JsonElement e : records) {
            if ("0".equals(str(e.getAsJsonObject(), "punchinType"))) {
                wentToWork = true;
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
        if (!rest) {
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
        return ok(out);
    }

    /** POST attendance/saveRecord (JSON): the next punch of the day (going to work, then going off work). */
    private static JsonObject saveRecord(Map<String, String> params, JsonObject body, StandInServer server) {
        String userId = str(body, "userId");
        JsonObject user = attendanceUser(server, userId);
        if (user == null) {
            return error("101", "用户不存在: " + userId);
        }
        LocalDate date = parseDate(str(body, "punchinDate"));
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(str(body, "punchinTime"), DATE_TIME);
        } catch (DateTimeParseException e) {
            return error("101", "打卡时间格式应为 yyyy-MM-dd HH:mm:ss");
        }
        if (date == null) {
            return error("101", "打卡日期格式应为 yyyy-MM-dd");
        }
        if (isRestDay(user, date)) {
            return error("101", "今日休息，无需打卡");
        }
        JsonObject group = object(user.get("group"));
        boolean field = "1".equals(str(body, "fieldType"));
        if (field && !(group.has("fieldType") && group.get("fieldType").getAsInt() == 1)) {
            return error("103", "当前考勤组不允许外勤打卡");
        }
        if (field && group.has("fieldRemarks") && group.get("fieldRemarks").getAsInt() == 1
                && str(body, "remark").trim().isEmpty()) {
            return error("101", "外勤打卡需填写备注");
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
            return error("104", "今日上下班卡都已打过");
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
        return ok(out);
    }

    /** POST attendance/selectMonthlyRecord (form userId, date=yyyy-MM): the month's working days up to today. */
    private static JsonObject selectMonthlyRecord(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return error("101", "用户不存在: " + params.get("userId"));
        }
        YearMonth month;
        try {
            month = YearMonth.parse(trim(params.get("date")), MONTH);
        } catch (DateTimeParseException e) {
            return error("101", "月份格式应为 yyyy-MM: " + params.get("date"));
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
            // plain punches ("1") list the days attended; shifts list the past days too, those without punches as missing
            if (records.size() > 0 || (past && !"1".equals(str(user, "punchinType")))) {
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
        return ok(out);
    }

    /** GET attendance/viewPunchinShift?userId&date: the day's shift name and times. */
    private static JsonObject viewPunchinShift(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject user = attendanceUser(server, params.get("userId"));
        if (user == null) {
            return error("101", "用户不存在: " + params.get("userId"));
        }
        LocalDate date = parseDate(params.get("date"));
        if (date == null) {
            return error("101", "日期格式应为 yyyy-MM-dd: " + params.get("date"));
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
        return ok(out);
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
}
