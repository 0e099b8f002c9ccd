// Server replacement: the tour methods (guide page, spots, places, voice packs) and the narration files.
// The sites (codes, names, kinds) are those of the map server's data set gis.json, so that the tour and
// map screens agree; tour.json adds the scenic areas, guide page, routes, texts, pictures and products.
package com.ih.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class TourApi {
    /** Narration files: generated audio, AUDIO_EXT after the site code. */
    static final String AUDIO_EXT = ".wav";

    /** The data set, read once per server. */
    static class Tour {
        final JSONObject tour;
        /** site code -> gis.json poi {code, name, kind, ...}, in gis.json order */
        final Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
        /** kind code -> kind name, in gis.json order */
        final Map<String, String> kinds = new LinkedHashMap<String, String>();
        final Map<String, byte[]> audio = new LinkedHashMap<String, byte[]>();

        Tour(JSONObject tour, JSONObject gis) {
            this.tour = tour;
            JSONArray k = gis.optJSONArray("kinds");
            for (int i = 0; i < k.length(); i++) kinds.put(k.optJSONObject(i).optString("code"), k.optJSONObject(i).optString("name"));
            JSONArray p = gis.optJSONArray("pois");
            for (int i = 0; i < p.length(); i++) sites.put(p.optJSONObject(i).optString("code"), p.optJSONObject(i));
        }

        JSONObject spot(String code) {
            return tour.optJSONObject("spots").optJSONObject(code);
        }

        boolean narrated(String code) {
            return spot(code) != null && spot(code).optBoolean("narrate");
        }

        String mp3(String code) {
            return narrated(code) ? code + AUDIO_EXT : "";
        }

        /** The spot's picture i (from 1), a name under PIC_PATH. */
        static String pic(String code, int i) {
            return "spot/" + code + "_" + i + ".jpg";
        }

        JSONObject featured(String code) {
            JSONArray f = tour.optJSONArray("featured");
            for (int i = 0; i < f.length(); i++)
                if (f.optJSONObject(i).optString("code").equals(code)) return f.optJSONObject(i);
            return null;
        }

        JSONObject place(String code) throws ApiError {
            JSONArray p = tour.optJSONArray("places");
            for (int i = 0; i < p.length(); i++)
                if (p.optJSONObject(i).optString("place_code").equals(code)) return p.optJSONObject(i);
            throw new ApiError(-300001, "没有该景区：" + code);
        }

        List<JSONObject> places(String code) throws ApiError {
            List<JSONObject> out = new ArrayList<JSONObject>();
            JSONArray p = tour.optJSONArray("places");
            if (code == null || code.isEmpty()) {
                for (int i = 0; i < p.length(); i++) out.add(p.optJSONObject(i));
            } else {
                out.add(place(code));
            }
            return out;
        }

        JSONObject site(String code) throws ApiError {
            JSONObject s = sites.get(code);
            if (s == null) throw new ApiError(-300002, "没有该景点：" + code);
            return s;
        }
    }

    public static void register(StubServer s) {
        Tour t = new Tour(StubServer.load("tour.json"), GisApi.data);
        s.api("ih.cbsticket.info.getGuidePage", r -> guidePage(t, r));
        s.api("ih.cbsticket.info.getScenicAreaPath", r -> scenicAreaPath(t, r));
        s.api("ih.cbsticket.info.getPlaceSite", r -> placeSite(t, r));
        s.api("ih.cbsticket.info.getPlaceInfo", r -> placeInfo(t, r));
        s.api("ih.cbsticket.info.getSiteTypeDetail", r -> siteTypeDetail(t, r));
        s.api("ih.cbsticket.info.getPlaceSiteWithSound", r -> placeSiteWithSound(t, r));
        s.files("/files/mp3/", name -> audio(t, name.replaceFirst("^/+", "")));
    }

    /** A featured place as the guide page gives it: {code,name,pic_name_l,desc,pic_name_s}. */
    static JSONObject placeCard(JSONObject f) {
        return Api.obj("code", f.optString("code"), "name", f.optString("name"), "pic_name_l", f.optString("pic_name_l"),
                "desc", f.optString("desc"), "pic_name_s", f.optJSONArray("pic_name_s"));
    }

    /** scene_name -> data{place[featured..., logo], notice[], scene{data[scenes with img_path]}} */
    static Object guidePage(Tour t, Req r) throws ApiError {
        String scene = r.need("scene_name");
        JSONArray place = new JSONArray();
        JSONArray f = t.tour.optJSONArray("featured");
        for (int i = 0; i < f.length(); i++) place.put(placeCard(f.optJSONObject(i)));
        place.put(placeCard(t.tour.optJSONObject("logo")));
        JSONArray scenes = new JSONArray();
        JSONArray all = t.tour.optJSONObject("scenes").optJSONArray(scene);
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject sc = all.optJSONObject(i);
            scenes.put(Api.put(sc, "img_path", r.server.baseUrl() + "/files/pic/scene/" + sc.optString("img_name")));
        }
        return Api.obj("place", place, "notice", t.tour.optJSONArray("notices"), "scene", Api.obj("data", scenes));
    }

    /** code -> data{rounts[{line[{code,name,pic_name_s}]}]} */
    static Object scenicAreaPath(Tour t, Req r) throws ApiError {
        String code = r.need("code");
        JSONObject f = t.featured(code);
        if (f == null) throw new ApiError(-300001, "没有该景区：" + code);
        JSONArray rounts = new JSONArray();
        JSONArray routes = f.optJSONArray("routes");
        for (int i = 0; i < routes.length(); i++) {
            JSONArray line = new JSONArray();
            JSONArray stops = routes.optJSONArray(i);
            for (int j = 0; j < stops.length(); j++) {
                String c = stops.optString(j);
                line.put(Api.obj("code", c, "name", t.site(c).optString("name"), "pic_name_s", Tour.pic(c, 1)));
            }
            rounts.put(Api.obj("line", line));
        }
        return Api.obj("rounts", rounts);
    }

    /** place_code ("" = all) -> data[{place_code,...,site[{site_type,site_type_id,data[{site_code,site_name,is_narrate,is_desc}]}]}] */
    static Object placeSite(Tour t, Req r) throws ApiError {
        JSONArray out = new JSONArray();
        for (JSONObject p : t.places(r.get("place_code"))) {
            JSONArray codes = p.optJSONArray("sites");
            JSONArray site = new JSONArray();
            for (Map.Entry<String, String> kind : t.kinds.entrySet()) {
                JSONArray data = new JSONArray();
                for (int i = 0; i < codes.length(); i++) {
                    JSONObject s = t.site(codes.optString(i));
                    if (!s.optString("kind").equals(kind.getKey())) continue;
                    String c = s.optString("code");
                    data.put(Api.obj("site_code", c, "site_name", s.optString("name"), "is_narrate", t.narrated(c) ? "1" : "0",
                            "is_desc", t.spot(c) != null ? "1" : "0"));
                }
                if (data.length() > 0) site.put(Api.obj("site_type", kind.getValue(), "site_type_id", kind.getKey(), "data", data));
            }
            out.put(Api.obj("place_code", p.optString("place_code"), "place_name", p.optString("place_name"),
                    "place_title_pic", p.optString("place_title_pic"), "x_point", p.optString("x_point"),
                    "y_point", p.optString("y_point"), "site", site));
        }
        return out;
    }

    /** code -> data{is_narrate,site_type,name,mp3_file,details[{name,desc,pic_name_l}]}; no details for sites without texts */
    static Object placeInfo(Tour t, Req r) throws ApiError {
        String code = r.need("code");
        JSONObject s = t.site(code);
        JSONObject out = Api.obj("is_narrate", t.narrated(code) ? "1" : "0", "site_type", t.kinds.get(s.optString("kind")),
                "name", s.optString("name"), "mp3_file", t.mp3(code));
        JSONObject spot = t.spot(code);
        if (spot != null) {
            JSONArray details = new JSONArray();
            JSONArray d = spot.optJSONArray("details");
            for (int i = 0; i < d.length(); i++)
                details.put(Api.obj("name", d.optJSONObject(i).optString("name"), "desc", d.optJSONObject(i).optString("desc"),
                        "pic_name_l", Tour.pic(code, i + 1)));
            Api.put(out, "details", details);
        }
        return out;
    }

    /**
     * site_code (comma list; none = all) -> data[{site_type_id,site_type,data[{site_name,site_code,is_narrate,is_hot,
     * is_detail,pics[{description,pic_name}],detail[{description,pic_name,product_name}]}]}]; unknown codes match nothing.
     * Hot: featured spots and the services so marked. Product pictures are full URLs (LBSListAdapter loads them as they are).
     */
    static Object siteTypeDetail(Tour t, Req r) {
        String codes = r.get("site_code");
        List<String> wanted = codes == null || codes.isEmpty() ? null : Arrays.asList(codes.split(","));
        JSONObject services = t.tour.optJSONObject("services");
        JSONArray out = new JSONArray();
        for (Map.Entry<String, String> kind : t.kinds.entrySet()) {
            JSONArray data = new JSONArray();
            for (JSONObject s : t.sites.values()) {
                String c = s.optString("code");
                if (!s.optString("kind").equals(kind.getKey()) || (wanted != null && !wanted.contains(c))) continue;
                JSONArray pics = new JSONArray();
                JSONObject spot = t.spot(c), service = services.optJSONObject(c);
                if (spot != null) {
                    JSONArray d = spot.optJSONArray("details");
                    for (int i = 0; i < d.length(); i++)
                        pics.put(Api.obj("description", d.optJSONObject(i).optString("desc"), "pic_name", Tour.pic(c, i + 1)));
                } else {
                    pics.put(Api.obj("description", service != null ? service.optString("desc") : s.optString("name"), "pic_name", Tour.pic(c, 1)));
                }
                JSONArray products = service == null ? null : service.optJSONArray("products");
                JSONObject item = Api.obj("site_name", s.optString("name"), "site_code", c, "is_narrate", t.narrated(c) ? "1" : "0",
                        "is_hot", t.featured(c) != null || service != null && service.optBoolean("hot") ? "1" : "0", "is_detail", products != null ? "1" : "0",
                        "pics", pics);
                if (products != null) {
                    JSONArray detail = new JSONArray();
                    for (int i = 0; i < products.length(); i++)
                        detail.put(Api.obj("product_name", products.optJSONObject(i).optString("product_name"),
                                "description", products.optJSONObject(i).optString("description"),
                                "pic_name", r.server.baseUrl() + "/files/pic/product/" + c + "_" + (i + 1) + ".jpg"));
                    Api.put(item, "detail", detail);
                }
                data.put(item);
            }
            if (data.length() > 0) out.put(Api.obj("site_type_id", kind.getKey(), "site_type", kind.getValue(), "data", data));
        }
        return out;
    }

    /** place_code -> data[{place_code,place_name,sites[{site_code,site_name,mp3_file}]}]: the narrated sites */
    static Object placeSiteWithSound(Tour t, Req r) throws ApiError {
        JSONObject p = t.place(r.need("place_code"));
        JSONArray sites = new JSONArray();
        JSONArray codes = p.optJSONArray("sites");
        for (int i = 0; i < codes.length(); i++) {
            String c = codes.optString(i);
            if (t.narrated(c)) sites.put(Api.obj("site_code", c, "site_name", t.site(c).optString("name"), "mp3_file", t.mp3(c)));
        }
        return Api.arr(Api.obj("place_code", p.optString("place_code"), "place_name", p.optString("place_name"), "sites", sites));
    }

    /** The narration of a narrated site, e.g. "JD0001.wav"; null (404) for any other name. */
    static byte[] audio(Tour t, String name) {
        if (!name.endsWith(AUDIO_EXT)) return null;
        String code = name.substring(0, name.length() - AUDIO_EXT.length());
        if (!t.narrated(code)) return null;
        synchronized (t.audio) {
            byte[] b = t.audio.get(code);
            if (b == null) t.audio.put(code, b = chime(code));
            return b;
        }
    }

    /**
     * A short generated narration stand-in: a 16-bit mono 8 kHz PCM WAV of about 4 s, a few soft notes whose
     * pitches come from the site code, so each site's file differs.
     */
    static byte[] chime(String code) {
        int rate = 8000, notes = 8, noteLen = rate / 2;
        double[] scale = { 261.63, 293.66, 329.63, 392.00, 440.00, 523.25 };
        int n = notes * noteLen, seed = code.hashCode();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream(n * 2);
        for (int k = 0; k < notes; k++) {
            double f = scale[Math.floorMod(seed >> (k * 3), scale.length)];
            for (int i = 0; i < noteLen; i++) {
                double env = Math.min(1, i / 200.0) * Math.min(1, (noteLen - i) / 800.0);
                int v = (int) (0.3 * 32767 * env * Math.sin(2 * Math.PI * f * i / rate));
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + data.length);
        try {
            out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
            le(out, 36 + data.length, 4);
            out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            le(out, 16, 4);
            le(out, 1, 2); // PCM
            le(out, 1, 2); // mono
            le(out, rate, 4);
            le(out, rate * 2, 4);
            le(out, 2, 2);
            le(out, 16, 2);
            out.write("data".getBytes(StandardCharsets.US_ASCII));
            le(out, data.length, 4);
            out.write(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }
}
