// Server replacement: the "ih.cbsticket.base.*" methods (init, checkVersion) and the picture/APK files.
package com.ih.server;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class BaseApi {
    public static void register(StubServer s) {
        s.api("ih.cbsticket.base.init", BaseApi::init);
        s.api("ih.cbsticket.base.checkVersion", BaseApi::checkVersion);
        s.files("/files/pic/", Placeholders::picture);
        s.files("/files/apk/", name -> ("/files/apk/" + name).equals(s.state.apkPath) ? Placeholders.apk() : null);
    }

    /** data {config{KEY: url or text}, language[{code,name,name_foreign}]}; paths starting with "/" live on this server. */
    static Object init(Req r) {
        JSONObject cfg = r.state().data.optJSONObject("config");
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Iterator<String> it = cfg.keys(); it.hasNext(); ) {
            String k = it.next();
            String v = cfg.optString(k);
            out.put(k, v.startsWith("/") ? r.server.baseUrl() + v : v);
        }
        return Api.obj("config", out, "language", r.state().data.optJSONArray("language"));
    }

    /** update_type: "0" up to date, "1" optional, "2" forced, "3" maintenance (takes precedence). */
    static Object checkVersion(Req r) throws ApiError {
        int client;
        try {
            client = Integer.parseInt(r.need("version_code").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(-100003, "参数格式错误：version_code");
        }
        State st = r.state();
        String type = st.maintenance ? "3" : client >= st.latestVersionCode ? "0" : st.forcedUpdate ? "2" : "1";
        return Api.obj("url", r.server.baseUrl() + st.apkPath, "update_type", type,
                "version_code", String.valueOf(st.latestVersionCode), "version", st.latestVersion,
                "version_desc", st.versionDesc);
    }
}
