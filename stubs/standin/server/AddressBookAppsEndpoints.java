// Stand-in for the app's server: the address book (contacts, owners, organisations, external contacts) and the
// all-apps lists (all apps by group, the user's pinned apps, search).
package standin.server;

import static standin.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records (top-level keys of the data file):
 * <ul>
 * <li>addressBook: {"permission": {isInnerContactView, isHouseOwnerView, isOutContactView},
 * "platform": {orgId, orgName}, "contacts": [{mailType ("0" internal / "1" external), orgType, orgId, orgName,
 * userName, mobileNum, identity}], "owners": [{orgId, orgName, userName, mobileNum, roomAddress}]}</li>
 * <li>the companies and their projects are the records of wiShareTenantCommunities
 * ([{orgId, orgName, communityList: [{orgId, orgName}]}]), the apps those of wiShareApps
 * ({"groups": [{moduleName, moduleList: [{code, title, imgUrl, url}]}], "commonCodes": [code, ...]}), which the
 * com.wi.share client's endpoints (WiShareEndpoints) answer from too</li>
 * </ul>
 */
final class AddressBookAppsEndpoints {

    /** How many apps the all-apps page may pin. */
    private static final int MAX_PINNED_APPS = 7;

    private static final String PLATFORM = "100";
    private static final String PROJECT = "101";
    private static final String COMPANY = "102";

    private AddressBookAppsEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("addressBook/permission", AddressBookAppsEndpoints::permission);
        routes.put("addressBook/contacts", AddressBookAppsEndpoints::contacts);
        routes.put("addressBook/ownerContacts", AddressBookAppsEndpoints::ownerContacts);
        routes.put("addressBook/search", AddressBookAppsEndpoints::search);
        routes.put("addressBook/tenantList", AddressBookAppsEndpoints::tenantList);
        routes.put("addressBook/communityInfoList", AddressBookAppsEndpoints::communityInfoList);
        routes.put("addressBook/tenantCommunityInfoList", AddressBookAppsEndpoints::tenantCommunityInfoList);
        routes.put("addressBook/platform", AddressBookAppsEndpoints::platform);
        routes.put("addressBook/companyOrgs", AddressBookAppsEndpoints::companyOrgs);
        routes.put("addressBook/orgs", AddressBookAppsEndpoints::orgs);
        routes.put("addressBook/addExternal", AddressBookAppsEndpoints::addExternal);
        routes.put("allApps/list", AddressBookAppsEndpoints::allApps);
        routes.put("allApps/setMyApps", AddressBookAppsEndpoints::setMyApps);
        routes.put("allApps/search", AddressBookAppsEndpoints::searchApps);
    }

    // ---- address book ----

    /** Which tabs may be seen: {isInnerContactView, isHouseOwnerView, isOutContactView}. */
    private static JsonObject permission(Map<String, String> params, JsonObject body, StandInServer server) {
        return StandInServer.ok(book(server).get("permission"));
    }

    /**
     * Contacts of mailType ("0" internal, "1" external) at one level: orgType "100" platform, "102" a company
     * (with its projects' contacts), "101" a project; orgId narrows to one organisation. Ordered by organisation
     * (the company first, then its projects), so contacts of one organisation follow each other.
     */
    private static JsonObject contacts(Map<String, String> params, JsonObject body, StandInServer server) {
        String mailType = params.get("mailType");
        String orgType = params.get("orgType");
        if (blank(mailType) || blank(orgType)) {
            return StandInServer.error("101", "缺少参数 mailType / orgType");
        }
        List<String> orgIds = orgsOfLevel(server, orgType, id(params.get("orgId")));
        if (orgIds == null) {
            return StandInServer.error("101", "未知的组织类型: " + orgType);
        }
        JsonArray result = new JsonArray();
        for (String orgId : orgIds) {
            for (JsonElement e : array(book(server), "contacts")) {
                JsonObject c = e.getAsJsonObject();
                if (mailType.equals(str(c, "mailType")) && orgId.equals(str(c, "orgId"))) {
                    result.add(c.deepCopy());
                }
            }
        }
        return StandInServer.ok(result);
    }

    /** Contacts of a mailType whose name holds userName, ordered by organisation, paged (curPage, pageSize). */
    private static JsonObject search(Map<String, String> params, JsonObject body, StandInServer server) {
        String mailType = params.get("mailType");
        if (blank(mailType)) {
            return StandInServer.error("101", "缺少参数 mailType");
        }
        String userName = params.get("userName") == null ? "" : params.get("userName").trim().toLowerCase();
        List<JsonElement> found = new ArrayList<>();
        for (String orgId : allOrgIds(server)) {
            for (JsonElement e : array(book(server), "contacts")) {
                JsonObject c = e.getAsJsonObject();
                if (mailType.equals(str(c, "mailType")) && orgId.equals(str(c, "orgId"))
                        && str(c, "userName").toLowerCase().contains(userName)) {
                    found.add(c.deepCopy());
                }
            }
        }
        return page(params, found);
    }

    /** Owners, paged: of one organisation (a project, or a company's projects) when orgId is given, matching keyWord (name or room). */
    private static JsonObject ownerContacts(Map<String, String> params, JsonObject body, StandInServer server) {
        String orgId = id(params.get("orgId"));
        Set<String> orgIds = null;
        if (orgId != null) {
            orgIds = new HashSet<>(orgsOfLevel(server, isCompany(server, orgId) ? COMPANY : PROJECT, orgId));
        }
        String keyWord = params.get("keyWord") == null ? "" : params.get("keyWord").trim().toLowerCase();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : array(book(server), "owners")) {
            JsonObject o = e.getAsJsonObject();
            if (orgIds != null && !orgIds.contains(str(o, "orgId"))) {
                continue;
            }
            if (!keyWord.isEmpty() && !str(o, "userName").toLowerCase().contains(keyWord)
                    && !str(o, "roomAddress").toLowerCase().contains(keyWord)) {
                continue;
            }
            found.add(o.deepCopy());
        }
        return page(params, found);
    }

    /** The companies: [{orgId, orgName}]. */
    private static JsonObject tenantList(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray result = new JsonArray();
        for (JsonElement e : companies(server)) {
            result.add(org(str(e.getAsJsonObject(), "orgId"), str(e.getAsJsonObject(), "orgName")));
        }
        return StandInServer.ok(result);
    }

    /** The projects of every company: [{orgId, orgName}]. */
    private static JsonObject communityInfoList(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray result = new JsonArray();
        for (JsonElement e : companies(server)) {
            for (JsonElement p : array(e.getAsJsonObject(), "communityList")) {
                result.add(org(str(p.getAsJsonObject(), "orgId"), str(p.getAsJsonObject(), "orgName")));
            }
        }
        return StandInServer.ok(result);
    }

    /** The companies with their projects: [{orgId, orgName, communityList: [{orgId, orgName}]}]. */
    private static JsonObject tenantCommunityInfoList(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonArray result = new JsonArray();
        for (JsonElement e : companies(server)) {
            JsonObject company = org(str(e.getAsJsonObject(), "orgId"), str(e.getAsJsonObject(), "orgName"));
            JsonArray projects = new JsonArray();
            for (JsonElement p : array(e.getAsJsonObject(), "communityList")) {
                projects.add(org(str(p.getAsJsonObject(), "orgId"), str(p.getAsJsonObject(), "orgName")));
            }
            company.add("communityList", projects);
            result.add(company);
        }
        return StandInServer.ok(result);
    }

    /** The platform's name. */
    private static JsonObject platform(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject platform = book(server).getAsJsonObject("platform");
        return StandInServer.ok(platform == null ? null : platform.get("orgName"));
    }

    /** The companies as organisations to choose: [{addressId, addressName}]. */
    private static JsonObject companyOrgs(Map<String, String> params, JsonObject body, StandInServer server) {
        return StandInServer.ok(addressItems(server, "company"));
    }

    /** The organisations of one level (type "company" or "project") to choose: [{addressId, addressName}]. */
    private static JsonObject orgs(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = params.get("type");
        if (!"company".equals(type) && !"project".equals(type)) {
            return StandInServer.error("101", "未知的组织类型: " + type);
        }
        return StandInServer.ok(addressItems(server, type));
    }

    /**
     * Adds an external contact: userType (level "100" / "102" / "101"), userName, identity, mobileNum (11 digits)
     * and orgId (the chosen company or project; the platform's own for the platform level).
     */
    private static JsonObject addExternal(Map<String, String> params, JsonObject body, StandInServer server) {
        String userType = params.get("userType");
        String userName = trim(params.get("userName"));
        String identity = trim(params.get("identity"));
        String mobileNum = trim(params.get("mobileNum"));
        if (blank(userName)) {
            return StandInServer.error("101", "请输入姓名");
        }
        if (blank(identity)) {
            return StandInServer.error("101", "请输入身份");
        }
        if (mobileNum == null || !mobileNum.matches("1\\d{10}")) {
            return StandInServer.error("101", "请输入正确的手机号");
        }
        String orgId;
        String orgName;
        if (PLATFORM.equals(userType)) {
            JsonObject platform = book(server).getAsJsonObject("platform");
            orgId = str(platform, "orgId");
            orgName = str(platform, "orgName");
        } else if (COMPANY.equals(userType) || PROJECT.equals(userType)) {
            orgId = id(params.get("orgId"));
            orgName = orgId == null ? null : orgName(server, orgId, COMPANY.equals(userType));
            if (orgName == null) {
                return StandInServer.error("101", "请关联组织");
            }
        } else {
            return StandInServer.error("101", "未知的联系人层级: " + userType);
        }
        JsonArray contacts = array(book(server), "contacts");
        for (JsonElement e : contacts) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(str(c, "mailType")) && orgId.equals(str(c, "orgId")) && mobileNum.equals(str(c, "mobileNum"))) {
                return StandInServer.error("101", "该手机号已是此组织的外部联系人");
            }
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("mailType", "1");
        contact.addProperty("orgType", userType);
        contact.addProperty("orgId", orgId);
        contact.addProperty("orgName", orgName);
        contact.addProperty("userName", userName);
        contact.addProperty("identity", identity);
        contact.addProperty("mobileNum", mobileNum);
        contacts.add(contact);
        book(server).add("contacts", contacts);
        return StandInServer.ok(null);
    }

    // ---- all apps ----

    /** {commonApplication: the pinned modules, allApplication: [{moduleName, moduleList}]}. */
    private static JsonObject allApps(Map<String, String> params, JsonObject body, StandInServer server) {
        JsonObject apps = apps(server);
        JsonObject result = new JsonObject();
        JsonArray common = new JsonArray();
        for (JsonElement code : array(apps, "commonCodes")) {
            JsonObject module = module(server, code.getAsString());
            if (module != null) {
                common.add(module);
            }
        }
        result.add("commonApplication", common);
        result.add("allApplication", groups(server, ""));
        return StandInServer.ok(result);
    }

    /** Pins the modules given as apps, a JSON array of module codes, in that order. */
    private static JsonObject setMyApps(Map<String, String> params, JsonObject body, StandInServer server) {
        String apps = params.get("apps");
        if (apps == null) {
            return StandInServer.error("101", "缺少参数 apps");
        }
        JsonArray codes;
        try {
            JsonElement parsed = JsonParser.parseString(apps);
            if (!parsed.isJsonArray()) {
                return StandInServer.error("101", "apps 不是数组");
            }
            codes = parsed.getAsJsonArray();
        } catch (JsonParseException e) {
            return StandInServer.error("101", "apps 不是合法的 JSON");
        }
        Set<String> pinned = new LinkedHashSet<>();
        if (codes.size() > MAX_PINNED_APPS) {
            return StandInServer.error("103", "我的应用最多添加" + MAX_PINNED_APPS + "个");
        }
        for (JsonElement code : codes) {
            if (!code.isJsonPrimitive() || module(server, code.getAsString()) == null) {
                return StandInServer.error("101", "没有这个应用: " + code);
            }
            pinned.add(code.getAsString());
        }
        JsonArray common = new JsonArray();
        for (String code : pinned) {
            common.add(code);
        }
        apps(server).add("commonCodes", common);
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** The groups with the modules whose title holds name (groups without any left out). */
    private static JsonObject searchApps(Map<String, String> params, JsonObject body, StandInServer server) {
        String name = params.get("name") == null ? "" : params.get("name").trim();
        return StandInServer.ok(groups(server, name));
    }

    private static JsonArray groups(StandInServer server, String name) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array(apps(server), "groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray modules = new JsonArray();
            for (JsonElement m : array(group, "moduleList")) {
                JsonObject module = m.getAsJsonObject();
                if (str(module, "title").toLowerCase().contains(name.toLowerCase())) {
                    modules.add(module.deepCopy());
                }
            }
            if (name.isEmpty() || modules.size() > 0) {
                JsonObject out = new JsonObject();
                out.addProperty("moduleName", str(group, "moduleName"));
                out.add("moduleList", modules);
                result.add(out);
            }
        }
        return result;
    }

    private static JsonObject module(StandInServer server, String code) {
        for (JsonElement g : array(apps(server), "groups")) {
            for (JsonElement e : array(g.getAsJsonObject(), "moduleList")) {
                if (code.equals(str(e.getAsJsonObject(), "code"))) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    // ---- organisations ----

    /** The organisations whose contacts a level shows, in list order; null for an unknown level. */
    private static List<String> orgsOfLevel(StandInServer server, String orgType, String orgId) {
        List<String> ids = new ArrayList<>();
        if (PLATFORM.equals(orgType)) {
            ids.add(str(book(server).getAsJsonObject("platform"), "orgId"));
        } else if (COMPANY.equals(orgType)) {
            for (JsonElement e : companies(server)) {
                JsonObject company = e.getAsJsonObject();
                if (orgId != null && !orgId.equals(str(company, "orgId"))) {
                    continue;
                }
                ids.add(str(company, "orgId"));
                for (JsonElement p : array(company, "communityList")) {
                    ids.add(str(p.getAsJsonObject(), "orgId"));
                }
            }
        } else if (PROJECT.equals(orgType)) {
            for (JsonElement e : companies(server)) {
                for (JsonElement p : array(e.getAsJsonObject(), "communityList")) {
                    String id = str(p.getAsJsonObject(), "orgId");
                    if (orgId == null || orgId.equals(id)) {
                        ids.add(id);
                    }
                }
            }
        } else {
            return null;
        }
        return ids;
    }

    private static List<String> allOrgIds(StandInServer server) {
        List<String> ids = new ArrayList<>();
        ids.add(str(book(server).getAsJsonObject("platform"), "orgId"));
        ids.addAll(orgsOfLevel(server, COMPANY, null));
        return ids;
    }

    private static boolean isCompany(StandInServer server, String orgId) {
        for (JsonElement e : companies(server)) {
            if (orgId.equals(str(e.getAsJsonObject(), "orgId"))) {
                return true;
            }
        }
        return false;
    }

    private static String orgName(StandInServer server, String orgId, boolean company) {
        for (JsonElement e : companies(server)) {
            JsonObject c = e.getAsJsonObject();
            if (company && orgId.equals(str(c, "orgId"))) {
                return str(c, "orgName");
            }
            for (JsonElement p : array(c, "communityList")) {
                if (!company && orgId.equals(str(p.getAsJsonObject(), "orgId"))) {
                    return str(p.getAsJsonObject(), "orgName");
                }
            }
        }
        return null;
    }

    private static JsonArray addressItems(StandInServer server, String type) {
        JsonArray result = new JsonArray();
        for (JsonElement e : companies(server)) {
            JsonObject c = e.getAsJsonObject();
            if ("company".equals(type)) {
                result.add(addressItem(str(c, "orgId"), str(c, "orgName"), str(c, "orgName")));
            } else {
                for (JsonElement p : array(c, "communityList")) {
                    result.add(addressItem(str(p.getAsJsonObject(), "orgId"), str(p.getAsJsonObject(), "orgName"), str(c, "orgName")));
                }
            }
        }
        return result;
    }

    private static JsonObject addressItem(String id, String name, String group) {
        JsonObject o = new JsonObject();
        o.addProperty("addressId", id);
        o.addProperty("addressName", name);
        o.addProperty("groupName", group);
        return o;
    }

    // ---- helpers ----

    private static JsonObject org(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("orgId", id);
        o.addProperty("orgName", name);
        return o;
    }

    private static JsonArray companies(StandInServer server) {
        return StandInServer.array(server, "wiShareTenantCommunities");
    }

    private static JsonObject book(StandInServer server) {
        return section(server, "addressBook");
    }

    private static JsonObject apps(StandInServer server) {
        return StandInServer.apps(server);
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An organisation id parameter; empty or the text "null" (a missing extra on the app's side) means none. */
    private static String id(String value) {
        return blank(value) || "null".equals(value.trim()) ? null : value.trim();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
