// Stand-in for the app's server: sign-in by password or verification code, codes, password reset.
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Users are the records under "signInUsers" (password = MD5 hex of the password). A code request stores
 * a fresh random code for the phone under "signInCodes" and writes it to the server's log (no SMS here);
 * only that code signs in, verifies or resets. Tokens handed out are kept under "signInTokens".
 */
final class SignInEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SignInEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("user/login", SignInEndpoints::login);
        routes.put("user/getVerificationCode", SignInEndpoints::getVerificationCode);
        routes.put("user/verifyCode", SignInEndpoints::verifyCode);
        routes.put("user/resetPassword", SignInEndpoints::resetPassword);
    }

    /** account + credential + loginType ("password": user name and MD5; "verification": phone and code). */
    private static JsonObject login(Map<String, String> params, JsonObject body, StandInServer server) {
        String account = trim(params.get("account"));
        String credential = trim(params.get("credential"));
        String type = trim(params.get("loginType"));
        if (account.isEmpty() || credential.isEmpty()) {
            return StandInServer.error("101", "缺少账号或密码");
        }
        JsonObject user;
        if ("verification".equals(type)) {
            user = findUser(server, "mobile", account);
            if (user == null) {
                return StandInServer.error("103", "该手机号未注册");
            }
            if (!codeMatches(server, account, credential)) {
                return StandInServer.error("104", "验证码错误");
            }
            codes(server).remove(account);
        } else if ("password".equals(type)) {
            user = findUser(server, "loginName", account);
            if (user == null || !credential.equalsIgnoreCase(str(user, "password"))) {
                return StandInServer.error("101", "用户名或密码错误");
            }
        } else {
            return StandInServer.error("101", "不支持的登录方式: " + type);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens(server).addProperty(token, str(user, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        for (String key : new String[]{"userId", "userType", "userName", "loginName", "mobile", "orgId", "orgName", "headImg", "communityId"}) {
            data.addProperty(key, str(user, key));
        }
        return StandInServer.ok(data);
    }

    /** mobile: a registered phone; stores a new 6-digit code for it and logs it. */
    private static JsonObject getVerificationCode(Map<String, String> params, JsonObject body, StandInServer server) {
        String mobile = trim(params.get("mobile"));
        if (!mobile.matches("1\\d{10}")) {
            return StandInServer.error("101", "手机号不正确");
        }
        if (findUser(server, "mobile", mobile) == null) {
            return StandInServer.error("103", "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes(server).addProperty(mobile, code);
        System.out.println("[stand-in] verification code for " + mobile + ": " + code);
        return StandInServer.ok(null);
    }

    /** mobile + code: whether the code is the one last sent to the phone (it stays valid for the reset). */
    private static JsonObject verifyCode(Map<String, String> params, JsonObject body, StandInServer server) {
        String mobile = trim(params.get("mobile"));
        if (findUser(server, "mobile", mobile) == null) {
            return StandInServer.error("103", "该手机号未注册");
        }
        if (!codeMatches(server, mobile, trim(params.get("code")))) {
            return StandInServer.error("104", "验证码错误");
        }
        return StandInServer.ok(null);
    }

    /** mobile + code + password (MD5 of the new password): stores the new password and uses up the code. */
    private static JsonObject resetPassword(Map<String, String> params, JsonObject body, StandInServer server) {
        String mobile = trim(params.get("mobile"));
        String password = trim(params.get("password"));
        JsonObject user = findUser(server, "mobile", mobile);
        if (user == null) {
            return StandInServer.error("103", "该手机号未注册");
        }
        if (!codeMatches(server, mobile, trim(params.get("code")))) {
            return StandInServer.error("104", "验证码错误");
        }
        if (!password.matches("[0-9a-fA-F]{32}")) {
            return StandInServer.error("101", "密码格式不正确");
        }
        user.addProperty("password", password.toLowerCase());
        codes(server).remove(mobile);
        return StandInServer.ok(new com.google.gson.JsonPrimitive(true));
    }

    // ---- helpers ----

    static JsonObject findUser(StandInServer server, String field, String value) {
        JsonElement users = server.records().get("signInUsers");
        if (users == null || !users.isJsonArray() || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : (JsonArray) users) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user id that a token handed out by user/login stands for, or null. */
    static String userIdForToken(StandInServer server, String token) {
        JsonElement id = token == null ? null : tokens(server).get(token);
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    private static boolean codeMatches(StandInServer server, String mobile, String code) {
        JsonElement stored = codes(server).get(mobile);
        return stored != null && !code.isEmpty() && code.equals(stored.getAsString());
    }

    private static JsonObject codes(StandInServer server) {
        return section(server, "signInCodes");
    }

    private static JsonObject tokens(StandInServer server) {
        return section(server, "signInTokens");
    }
}
