// Server replacement: the in-memory state of the replacement backend (users, sessions, catalogue data).
package com.ih.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class State {
    /** A registered user; password is the SHA-1 hex digest the app sends. */
    public static class User {
        public String phone, password, usercode;
        public final Map<String, Object> extra = new LinkedHashMap<String, Object>();

        public User(String phone, String password, String usercode) {
            this.phone = phone;
            this.password = password;
            this.usercode = usercode;
        }
    }

    /** The catalogue (data.json), loaded once. */
    public final JSONObject data;
    /** phone -> user */
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    /** sessionid -> usercode */
    public final Map<String, String> sessions = new LinkedHashMap<String, String>();

    // latest app version; start from data.json "version", tests may change them
    public volatile int latestVersionCode;
    public volatile String latestVersion, versionDesc, apkPath;
    public volatile boolean forcedUpdate;
    public volatile boolean maintenance;

    public State(JSONObject data) {
        this.data = data;
        JSONObject v = data.optJSONObject("version");
        latestVersionCode = v.optInt("version_code");
        latestVersion = v.optString("version");
        versionDesc = v.optString("version_desc");
        apkPath = v.optString("url");
        forcedUpdate = "2".equals(v.optString("update_type"));
        maintenance = v.optBoolean("maintenance");
    }

    /** The usercode of the request's sessionid; ApiError -230002 when unknown. */
    public String usercodeOf(Req r) throws ApiError {
        String u = r.get("sessionid") == null ? null : sessions.get(r.get("sessionid"));
        if (u == null) throw new ApiError(-230002, "会话超时，请重新登录");
        return u;
    }

    /** Something of any area that the wallet can pay (a ticket order, a mall order, a bill). */
    public interface Payable {
        /** The amount to pay, in fen. */
        long amountFen();

        /** Marks it paid by the user. */
        void paid(String usercode);
    }

    /** order code -> what paying it does; each area registers its orders here. */
    public final Map<String, Payable> payables = new LinkedHashMap<String, Payable>();

    /** The user of a usercode, or null. */
    public User userByCode(String usercode) {
        for (User u : users.values()) {
            if (u.usercode.equals(usercode)) return u;
        }
        return null;
    }

    /** Opens a session for the usercode and returns its sessionid. */
    public String newSession(String usercode) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, usercode);
        return id;
    }
}
