// Server replacement: the map (GIS) server behind GIS_PATH_MAIN, which can't be had. It answers the
// GETs under /gis/ from its own small data set (gis.json): coordinate transforms (WGS84 <-> spherical
// Web Mercator), distances, area/name queries, shortest paths over the road graph, POI labels, the
// plain stand-in map page and the offline map-cache zip (CbsMapDataBase.db with generated tiles).
// Replies keep the shapes the app's parsers read.
package com.ih.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public class GisApi {
    static {
        System.setProperty("java.awt.headless", "true");
        ImageIO.setUseCache(false);
    }

    /** Earth radius of spherical Web Mercator, metres. */
    static final double R = 6378137.0;
    /** Half the Web Mercator extent; tiles count from (-ORIGIN, ORIGIN). */
    static final double ORIGIN = 20037508.342789244;
    /** Resolution of level 0 (metres per pixel of a 256 px tile). */
    static final double RES0 = 156543.03392804097;
    /** The app's start point (ActivityBase.initPoint), used when a request carries no position. */
    static final double[] INIT_POINT = { 14261465.201, 5225175.770 };

    /** A place of the data set. */
    static class Poi {
        int gid, level;
        String code, name, kind, pCode;
        double x, y;
        /** address, intro, phone, pics of a place that is not a spot (getOtherPlaceInfo), or null */
        JSONObject info;
    }

    /** The data set, read once (TourApi shares it). */
    static final JSONObject data = StubServer.load("gis.json");
    private static final List<Poi> pois = pois(data);
    private static byte[] mapCacheZip;

    public static void register(StubServer s) {
        s.get("/gis/", GisApi::answer);
        s.api("ih.cbsticket.info.getSiteType", GisApi::getSiteType);
        s.api("ih.cbsticket.info.getOtherPlaceInfo", GisApi::getOtherPlaceInfo);
        s.api("ih.cbsticket.gis.getList", GisApi::gisGetList);
    }

    // ------------------------------------------------------------------ product methods (/platform/api)

    /** data[{code, name, pic, p_code, p_name}]: the site types; code is what queryByGeometry filters on (kindleibie). */
    static Object getSiteType(Req r) {
        JSONArray out = new JSONArray();
        JSONArray kinds = data.optJSONArray("kinds");
        for (int i = 0; i < kinds.length(); i++) {
            JSONObject k = kinds.optJSONObject(i);
            out.put(Api.obj("code", k.optString("code"), "name", k.optString("name"), "pic", k.optString("pic"),
                    "p_code", k.optString("p_code"), "p_name", k.optString("p_name")));
        }
        return out;
    }

    /** code: a place that is not a spot (merchant, driver, facility) -> {name, address, intro, phone, pics[]}. */
    static Object getOtherPlaceInfo(Req r) throws ApiError {
        String code = r.need("code").trim();
        Poi p = poiByCode(code);
        if (p == null || "JD".equals(p.pCode)) throw new ApiError(-200701, "未找到该地点：" + code);
        JSONObject info = p.info == null ? new JSONObject() : p.info;
        JSONArray pics = info.optJSONArray("pics");
        return Api.obj("name", p.name, "address", info.optString("address", "null"), "intro", info.optString("intro", "null"),
                "phone", info.optString("phone", "null"), "pics", pics == null ? new JSONArray() : pics);
    }

    /** page (from 1), page_size -> data[{t_id, type (1 goods, 2 store), name, pic, x_point, y_point}]: the ads on the map. */
    static Object gisGetList(Req r) throws ApiError {
        int page, size;
        try {
            page = Integer.parseInt(r.need("page").trim());
            size = Integer.parseInt(r.need("page_size").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(-100003, "参数格式错误：page/page_size");
        }
        if (page < 1 || size < 1) throw new ApiError(-100003, "参数格式错误：page/page_size");
        JSONArray ads = data.optJSONArray("ads"), out = new JSONArray();
        for (int i = (page - 1) * size; i < ads.length() && i < page * size; i++) out.put(ads.optJSONObject(i));
        return out;
    }

    /** rest: the path after /gis/; q: the query fields. Returns the reply, or null for 404. */
    static byte[] answer(String rest, Map<String, String> q) {
        String reply;
        switch (rest) {
            case "map.html":
                reply = MAP_PAGE;
                break;
            case "MapCache/CbsMapDataBase.zip":
                return mapCacheZip();
            case "transCoord":
                reply = transCoord(q, true);
                break;
            case "FtransCoord":
                reply = transCoord(q, false);
                break;
            case "cbs":
                if ("MeasureDistanceById".equals(q.get("method"))) reply = measureDistanceById(q);
                else if ("QueryByTolerance".equals(q.get("method"))) reply = queryByTolerance(q);
                else reply = fail("不支持的方法：" + q.get("method"));
                break;
            case "queryByGeometry":
                reply = queryByGeometry(q);
                break;
            case "queryByName":
                reply = queryByName(q);
                break;
            case "findRout":
                reply = findRout(q);
                break;
            case "getPoiLabel":
                reply = getPoiLabel(q);
                break;
            default:
                return null;
        }
        System.err.println("[stub] gis " + rest);
        return reply.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ data

    private static List<Poi> pois(JSONObject data) {
        List<Poi> list = new ArrayList<Poi>();
        JSONArray arr = data.optJSONArray("pois");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            Poi p = new Poi();
            p.gid = o.optInt("gid");
            p.code = o.optString("code");
            p.name = o.optString("name");
            p.kind = o.optString("kind");
            p.pCode = o.optString("p_code");
            p.x = o.optDouble("x");
            p.y = o.optDouble("y");
            p.level = o.optInt("level");
            p.info = o.optJSONObject("info");
            list.add(p);
        }
        return list;
    }

    static Poi poiByCode(String code) {
        for (Poi p : pois) if (p.code.equals(code)) return p;
        return null;
    }

    // ------------------------------------------------------------------ geometry

    static double[] toMercator(double lon, double lat) {
        return new double[] { Math.toRadians(lon) * R, R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) };
    }

    static double[] toLonLat(double x, double y) {
        return new double[] { Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2) };
    }

    /** Great-circle distance in metres. */
    static double groundDistance(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * R * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Ground length of a short Mercator segment (Mercator length times the scale at its middle). */
    static double groundLength(double x1, double y1, double x2, double y2) {
        double lat = Math.toRadians(toLonLat(0, (y1 + y2) / 2)[1]);
        return Math.hypot(x2 - x1, y2 - y1) * Math.cos(lat);
    }

    /** "a,b" as two numbers, or null. */
    static double[] pair(String s) {
        if (s == null) return null;
        String[] parts = s.split(",");
        if (parts.length < 2) return null;
        try {
            return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The lon,lat of mapcoord, or of the start point when mapcoord is empty. */
    static double[] lonLatOrInit(String mapcoord) {
        double[] p = pair(mapcoord);
        return p != null ? p : toLonLat(INIT_POINT[0], INIT_POINT[1]);
    }

    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    static String fail(String message) {
        return Api.obj("success", false, "message", message).toString();
    }

    static String ok(Object message) {
        return Api.obj("success", true, "message", message).toString();
    }

    // ------------------------------------------------------------------ coordinate transforms

    /** transCoord?x=lon&y=lat -> Mercator; FtransCoord?x=X&y=Y -> lon/lat. */
    static String transCoord(Map<String, String> q, boolean toMap) {
        double[] p = pair(q.get("x") + "," + q.get("y"));
        if (p == null) return fail("坐标格式错误");
        double[] r = toMap ? toMercator(p[0], p[1]) : toLonLat(p[0], p[1]);
        return ok(Api.obj("x", round(r[0], toMap ? 3 : 8), "y", round(r[1], toMap ? 3 : 8)));
    }

    // ------------------------------------------------------------------ cbs?method=...

    /** ids=a,b&mapcoord=lon,lat -> [{id, coordLength (metres), mapCoord "lon,lat"}] for the known ids. */
    static String measureDistanceById(Map<String, String> q) {
        double[] from = lonLatOrInit(q.get("mapcoord"));
        JSONArray out = new JSONArray();
        String ids = q.get("ids") == null ? "" : q.get("ids");
        for (String id : ids.split(",")) {
            Poi p = poiByCode(id.trim());
            if (p == null) continue;
            double[] ll = toLonLat(p.x, p.y);
            out.put(Api.obj("id", p.code, "coordLength", round(groundDistance(from[0], from[1], ll[0], ll[1]), 1),
                    "mapCoord", String.format(Locale.US, "%.6f,%.6f", ll[0], ll[1])));
        }
        return ok(out);
    }

    /** mapcoord=lon,lat&tolerance=metres -> [{id}] of the places within that distance. */
    static String queryByTolerance(Map<String, String> q) {
        double[] from = lonLatOrInit(q.get("mapcoord"));
        double tolerance = parseOr(q.get("tolerance"), 10000);
        JSONArray out = new JSONArray();
        for (Poi p : pois) {
            double[] ll = toLonLat(p.x, p.y);
            if (groundDistance(from[0], from[1], ll[0], ll[1]) <= tolerance) out.put(Api.obj("id", p.code));
        }
        return ok(out);
    }

    static double parseOr(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ queries

    /** The fields of every record set: those the app asks for (outFields) and the site code it needs. */
    static final String[] KEY_FIELDS = { "___name_", "gid", "kind", "p_code", "namestring" };

    static String fieldValue(Poi p, String field) {
        switch (field) {
            case "___name_": return p.name;
            case "gid": return String.valueOf(p.gid);
            case "kind": return p.kind;
            case "p_code": return p.pCode;
            case "namestring": return p.code;
            default: return "";
        }
    }

    /** One record set {layerName, returnFields, records[{fieldValues, ID, geometry{type, coordinates[x,y,0]}}]}. */
    static JSONObject recordSet(String layerName, List<Poi> found) {
        JSONArray records = new JSONArray();
        for (Poi p : found) {
            JSONArray values = new JSONArray();
            for (String f : KEY_FIELDS) values.put(fieldValue(p, f));
            records.put(Api.obj("fieldValues", values, "ID", p.gid,
                    "geometry", Api.obj("type", "Point", "coordinates", Api.arr(p.x, p.y, 0))));
        }
        return Api.obj("layerName", layerName, "returnFields", new JSONArray(Arrays.asList(KEY_FIELDS)), "records", records);
    }

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");

    /**
     * geometry=[[[x,y]]]&tolerance=metres&kindleibie=kind (empty: all kinds): the places within tolerance
     * map metres of the point, ordered by gid.
     */
    static String queryByGeometry(Map<String, String> q) {
        Matcher m = NUMBER.matcher(q.get("geometry") == null ? "" : q.get("geometry"));
        double[] xy = new double[2];
        for (int i = 0; i < 2; i++) {
            if (!m.find()) return fail("geometry格式错误");
            xy[i] = Double.parseDouble(m.group());
        }
        double tolerance = parseOr(q.get("tolerance"), 1000);
        String kind = q.get("kindleibie") == null ? "" : q.get("kindleibie").trim();
        List<Poi> found = new ArrayList<Poi>();
        for (Poi p : pois)
            if ((kind.isEmpty() || kind.equals(p.kind)) && Math.hypot(p.x - xy[0], p.y - xy[1]) <= tolerance) found.add(p);
        Collections.sort(found, (a, b) -> Integer.compare(a.gid, b.gid));
        String layer = q.get("layerName") == null || q.get("layerName").isEmpty() ? "cbs_merge" : q.get("layerName");
        Map<String, Object> msg = new LinkedHashMap<String, Object>();
        msg.put("currentCount", found.size());
        msg.put("succeed", true);
        msg.put("totalCount", found.size());
        msg.put("message", "查询成功");
        msg.put("recordSets", Api.arr(recordSet(layer, found)));
        return ok(new JSONObject(msg));
    }

    /**
     * ___name_=text: the places whose name contains the text (or whose code is the text). The app reads
     * the count from the raw text before parsing it, so the reply must start {"message":{"currentCount":N,
     */
    static String queryByName(Map<String, String> q) {
        String text = q.get("___name_") == null ? "" : q.get("___name_").trim();
        List<Poi> found = new ArrayList<Poi>();
        for (Poi p : pois)
            if (p.name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)) || p.code.equalsIgnoreCase(text)) found.add(p);
        JSONArray sets = Api.arr(recordSet("cbs_merge", found));
        return "{\"message\":{\"currentCount\":" + found.size() + ",\"succeed\":true,\"totalCount\":" + found.size()
                + ",\"message\":" + JSONObject.quote("查询成功") + ",\"recordSets\":" + sets + "},\"success\":true}";
    }

    // ------------------------------------------------------------------ routes

    /** A point where a position meets the road graph: the edge a-b and the projection p. */
    static class Snap {
        String a, b;
        double px, py, distance;
    }

    static Snap snap(double x, double y, Map<String, double[]> nodes, List<String[]> edges) {
        Snap best = null;
        for (String[] e : edges) {
            double[] a = nodes.get(e[0]), b = nodes.get(e[1]);
            double dx = b[0] - a[0], dy = b[1] - a[1];
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / len2));
            double px = a[0] + t * dx, py = a[1] + t * dy;
            double d = groundLength(x, y, px, py);
            if (best == null || d < best.distance) {
                best = new Snap();
                best.a = e[0];
                best.b = e[1];
                best.px = px;
                best.py = py;
                best.distance = d;
            }
        }
        return best;
    }

    /**
     * layername=road_source&mapcoord=x,y&namestring=(x,y | site code)&tolerancevalue=metres: the shortest
     * path over the road graph. Start and end are joined to their nearest road (at most tolerance metres
     * away). Reply {forward, edgeLengths[], nodePoint["x,y"], totalLength} in metres.
     */
    static String findRout(Map<String, String> q) {
        double[] start = pair(q.get("mapcoord"));
        double[] end = pair(q.get("namestring"));
        if (end == null && q.get("namestring") != null) {
            Poi p = poiByCode(q.get("namestring").trim());
            if (p != null) end = new double[] { p.x, p.y };
        }
        if (start == null || end == null) return fail("未找到起点或终点");
        double tolerance = parseOr(q.get("tolerancevalue"), 10000);

        JSONObject roads = data.optJSONObject("roads");
        Map<String, double[]> nodes = new LinkedHashMap<String, double[]>();
        JSONObject jn = roads.optJSONObject("nodes");
        for (Iterator<String> it = jn.keys(); it.hasNext(); ) {
            String k = it.next();
            nodes.put(k, new double[] { jn.optJSONArray(k).optDouble(0), jn.optJSONArray(k).optDouble(1) });
        }
        List<String[]> edges = new ArrayList<String[]>();
        JSONArray je = roads.optJSONArray("edges");
        for (int i = 0; i < je.length(); i++) edges.add(new String[] { je.optJSONArray(i).optString(0), je.optJSONArray(i).optString(1) });

        Snap s = snap(start[0], start[1], nodes, edges);
        Snap e = snap(end[0], end[1], nodes, edges);
        if (s.distance > tolerance || e.distance > tolerance) return fail("起点或终点附近没有道路");

        // the graph with the two snapped points as extra nodes
        nodes.put("#S", new double[] { s.px, s.py });
        nodes.put("#E", new double[] { e.px, e.py });
        List<String[]> all = new ArrayList<String[]>(edges);
        all.add(new String[] { "#S", s.a });
        all.add(new String[] { "#S", s.b });
        all.add(new String[] { "#E", e.a });
        all.add(new String[] { "#E", e.b });
        if ((s.a.equals(e.a) && s.b.equals(e.b)) || (s.a.equals(e.b) && s.b.equals(e.a))) all.add(new String[] { "#S", "#E" });
        Map<String, List<String>> adj = new HashMap<String, List<String>>();
        for (String[] ed : all) {
            adj.computeIfAbsent(ed[0], k -> new ArrayList<String>()).add(ed[1]);
            adj.computeIfAbsent(ed[1], k -> new ArrayList<String>()).add(ed[0]);
        }

        // Dijkstra from #S to #E
        Map<String, Double> dist = new HashMap<String, Double>();
        Map<String, String> prev = new HashMap<String, String>();
        List<String> open = new ArrayList<String>(nodes.keySet());
        for (String n : nodes.keySet()) dist.put(n, Double.POSITIVE_INFINITY);
        dist.put("#S", 0.0);
        while (!open.isEmpty()) {
            String u = open.get(0);
            for (String n : open) if (dist.get(n) < dist.get(u)) u = n;
            open.remove(u);
            if (u.equals("#E") || dist.get(u).isInfinite()) break;
            for (String v : adj.getOrDefault(u, Collections.<String>emptyList())) {
                double[] a = nodes.get(u), b = nodes.get(v);
                double d = dist.get(u) + groundLength(a[0], a[1], b[0], b[1]);
                if (d < dist.get(v)) {
                    dist.put(v, d);
                    prev.put(v, u);
                }
            }
        }
        if (dist.get("#E").isInfinite()) return fail("暂时没有导航数据");

        List<double[]> path = new ArrayList<double[]>();
        for (String n = "#E"; n != null; n = prev.get(n)) path.add(0, nodes.get(n));
        if (s.distance > 1) path.add(0, start);
        if (e.distance > 1) path.add(end);
        JSONArray points = new JSONArray(), lengths = new JSONArray();
        double total = 0;
        double[] last = null;
        for (double[] p : path) {
            if (last != null) {
                if (last[0] == p[0] && last[1] == p[1]) continue;
                double len = groundLength(last[0], last[1], p[0], p[1]);
                lengths.put((Object) round(len, 1));
                total += len;
            }
            points.put(String.format(Locale.US, "%.3f,%.3f", p[0], p[1]));
            last = p;
        }
        return ok(Api.obj("forward", true, "edgeLengths", lengths, "nodePoint", points, "totalLength", round(total, 1)));
    }

    // ------------------------------------------------------------------ POI layer

    /**
     * label=L&icon=L (map level): the place names and the place icons shown from that level on.
     * label records {x,y,name,fontsize,color,gid,font}; icon records {x,y,kind,gid,size,name} plus the
     * query fields (___name_, namestring, p_code) that the app's click handlers read.
     */
    static String getPoiLabel(Map<String, String> q) {
        int labelLevel = (int) parseOr(q.get("label"), 13);
        int iconLevel = (int) parseOr(q.get("icon"), 13);
        JSONArray labels = new JSONArray(), icons = new JSONArray();
        JSONArray areas = data.optJSONArray("labels");
        for (int i = 0; i < areas.length(); i++) {
            JSONObject a = areas.optJSONObject(i);
            if (a.optInt("level") > labelLevel) continue;
            labels.put(label(a.optDouble("x"), a.optDouble("y"), a.optString("name"), a.optInt("fontsize"), a.optString("color"), 0));
        }
        // place names 22 px under their icons
        double below = 22 * RES0 / Math.pow(2, labelLevel);
        for (Poi p : pois) {
            if (p.level <= labelLevel) labels.put(label(p.x, p.y - below, p.name, 12, "60,60,60", p.gid));
            if (p.level <= iconLevel) {
                Map<String, Object> icon = new LinkedHashMap<String, Object>();
                icon.put("x", p.x);
                icon.put("y", p.y);
                icon.put("kind", p.kind);
                icon.put("gid", p.gid);
                icon.put("size", 24);
                icon.put("name", p.name);
                icon.put("___name_", p.name);
                icon.put("namestring", p.code);
                icon.put("p_code", p.pCode);
                icons.put(new JSONObject(icon));
            }
        }
        return ok(Api.obj("label", labels, "icon", icons));
    }

    static JSONObject label(double x, double y, String name, int fontsize, String color, int gid) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("x", round(x, 1));
        m.put("y", round(y, 1));
        m.put("name", name);
        m.put("fontsize", fontsize);
        m.put("color", color);
        m.put("gid", gid);
        m.put("font", "sans-serif");
        return new JSONObject(m);
    }

    // ------------------------------------------------------------------ map page

    /**
     * Stand-in for the web map page (a renderer): plain, with no-op versions of the calls the old web-map screens make.
     * Through the app's bridge (CBSMapLocation.CallBack) it reports mapLoaded with its size and, for the pre-cache
     * (load=true), loadpress: it has nothing to cache beyond itself, so it reports 1 of 1.
     */
    static final String MAP_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>长白山地图</title>\n<script>\n"
            + "function noop() {}\n"
            + "function report(id, data) {\n"
            + "  if (window.CBSMapLocation) CBSMapLocation.CallBack(JSON.stringify({success: true, callbackid: id, data: data}));\n"
            + "}\n"
            + "window.onload = function () {\n"
            + "  report('mapLoaded', {viewSize: {w: window.innerWidth, h: window.innerHeight}});\n"
            + "  if (/[?&]load=true/.test(location.search)) report('loadpress', {loadCount: 1, totalCount: 1});\n"
            + "};\n"
            + "var webViewMap = {PanTo: noop, Zoom: noop, ZoomIn: noop, ZoomOut: noop, CoordTransform: noop,\n"
            + "  Position: {Clear: noop, Show: noop, StaticShow: noop},\n"
            + "  PositionQuery: {QueryByDevice: noop, QueryByGeoPoint: noop, Set: noop},\n"
            + "  Navigation: {GetRoute: noop, ShowRoute: noop, StopRoute: noop, ClearRoute: noop},\n"
            + "  Viewpoint: {Show: noop}};\n"
            + "</script></head>\n<body style=\"margin:0;background:#f2efe9\"></body></html>\n";

    // ------------------------------------------------------------------ offline map cache

    /** Tile levels in the offline cache (the map enlarges level 12 tiles beyond that). */
    static final int MIN_LEVEL = 10, MAX_LEVEL = 12;

    /**
     * The zip of LocationService_MapCache: one STORED entry CbsMapDataBase.db (sizes in the local header,
     * so ZipInputStream knows the entry size), an SQLite file with table CbsMapDataBase(id TEXT, tile BLOB);
     * id = "CBS" + level + "_" + col + "_" + row (XYZ tiles of 256 px), tile = PNG with the roads and the lake.
     */
    static synchronized byte[] mapCacheZip() {
        if (mapCacheZip != null) return mapCacheZip;
        try {
            byte[] db = tileDatabase();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            ZipEntry entry = new ZipEntry("CbsMapDataBase.db");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(db.length);
            entry.setCompressedSize(db.length);
            CRC32 crc = new CRC32();
            crc.update(db);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(db);
            zip.closeEntry();
            zip.close();
            mapCacheZip = bytes.toByteArray();
            return mapCacheZip;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] tileDatabase() throws IOException {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Poi p : pois) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int level = MIN_LEVEL; level <= MAX_LEVEL; level++) {
            double span = 256 * RES0 / Math.pow(2, level);
            int col0 = (int) Math.floor((minX + ORIGIN) / span), col1 = (int) Math.floor((maxX + ORIGIN) / span);
            int row0 = (int) Math.floor((ORIGIN - maxY) / span), row1 = (int) Math.floor((ORIGIN - minY) / span);
            for (int row = row0; row <= row1; row++)
                for (int col = col0; col <= col1; col++)
                    rows.add(new Object[] { "CBS" + level + "_" + col + "_" + row, tile(level, col, row) });
        }
        return SqliteFile.build("CbsMapDataBase", "CREATE TABLE CbsMapDataBase(id TEXT, tile BLOB)", rows);
    }

    /** One 256 px tile: pale ground, the lake, the roads. */
    static byte[] tile(int level, int col, int row) throws IOException {
        double res = RES0 / Math.pow(2, level);
        double left = col * 256 * res - ORIGIN, top = ORIGIN - row * 256 * res;
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(222, 236, 208));
        g.fillRect(0, 0, 256, 256);
        JSONObject lake = data.optJSONObject("lake");
        double r = lake.optDouble("radius") / res;
        g.setColor(new Color(150, 196, 232));
        g.fill(new Ellipse2D.Double((lake.optDouble("x") - left) / res - r, (top - lake.optDouble("y")) / res - r, 2 * r, 2 * r));
        JSONObject roads = data.optJSONObject("roads");
        JSONObject nodes = roads.optJSONObject("nodes");
        JSONArray edges = roads.optJSONArray("edges");
        g.setColor(new Color(238, 196, 96));
        g.setStroke(new BasicStroke(level >= MAX_LEVEL ? 4f : 2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < edges.length(); i++) {
            JSONArray a = nodes.optJSONArray(edges.optJSONArray(i).optString(0));
            JSONArray b = nodes.optJSONArray(edges.optJSONArray(i).optString(1));
            g.draw(new Line2D.Double((a.optDouble(0) - left) / res, (top - a.optDouble(1)) / res,
                    (b.optDouble(0) - left) / res, (top - b.optDouble(1)) / res));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Writes a small SQLite 3 database file holding one table of (TEXT, BLOB) rows: 64 KiB pages, the
     * schema on page 1, the rows in table leaf pages under one interior page. Each row must fit in a page.
     */
    static class SqliteFile {
        static final int PAGE = 65536;

        static byte[] build(String table, String sql, List<Object[]> rows) {
            List<byte[]> cells = new ArrayList<byte[]>();
            for (int i = 0; i < rows.size(); i++)
                cells.add(cell(i + 1, record(rows.get(i)[0], rows.get(i)[1])));
            // table leaf pages (2..), then the interior root if there is more than one leaf
            List<List<byte[]>> leaves = new ArrayList<List<byte[]>>();
            List<Integer> lastRowid = new ArrayList<Integer>();
            List<byte[]> current = new ArrayList<byte[]>();
            int used = 8;
            for (int i = 0; i < cells.size(); i++) {
                byte[] c = cells.get(i);
                if (!current.isEmpty() && used + 2 + c.length > PAGE) {
                    leaves.add(current);
                    lastRowid.add(i);
                    current = new ArrayList<byte[]>();
                    used = 8;
                }
                current.add(c);
                used += 2 + c.length;
            }
            leaves.add(current);
            lastRowid.add(cells.size());
            int pageCount = 1 + leaves.size() + (leaves.size() > 1 ? 1 : 0);
            int root = leaves.size() > 1 ? pageCount : 2;
            byte[] file = new byte[pageCount * PAGE];

            // page 1: file header and the schema table
            byte[] h = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(h, 0, file, 0, 16);
            put2(file, 16, 1); // page size 65536
            file[18] = 1;
            file[19] = 1;
            file[20] = 0;
            file[21] = 64;
            file[22] = 32;
            file[23] = 32;
            put4(file, 24, 1); // change counter
            put4(file, 28, pageCount);
            put4(file, 40, 1); // schema cookie
            put4(file, 44, 4); // schema format
            put4(file, 56, 1); // UTF-8
            put4(file, 92, 1); // version-valid-for
            put4(file, 96, 3031001);
            byte[] master = cell(1, record("table", table, table, root, sql));
            writeLeaf(file, 0, 100, Collections.singletonList(master));

            for (int i = 0; i < leaves.size(); i++) writeLeaf(file, (i + 1) * PAGE, 0, leaves.get(i));
            if (leaves.size() > 1) {
                // interior page: a cell (left child, largest rowid in it) per leaf but the last
                int base = (pageCount - 1) * PAGE;
                List<byte[]> pointers = new ArrayList<byte[]>();
                for (int i = 0; i < leaves.size() - 1; i++) {
                    byte[] key = varint(lastRowid.get(i));
                    byte[] c = new byte[4 + key.length];
                    put4(c, 0, i + 2);
                    System.arraycopy(key, 0, c, 4, key.length);
                    pointers.add(c);
                }
                int content = PAGE;
                file[base] = 0x05;
                put2(file, base + 3, pointers.size());
                for (int i = 0; i < pointers.size(); i++) {
                    content -= pointers.get(i).length;
                    System.arraycopy(pointers.get(i), 0, file, base + content, pointers.get(i).length);
                    put2(file, base + 12 + 2 * i, content);
                }
                put2(file, base + 5, content);
                put4(file, base + 8, leaves.size() + 1); // right-most child: the last leaf
            }
            return file;
        }

        /** A table leaf page at file offset base whose b-tree header starts at base + headerAt. */
        static void writeLeaf(byte[] file, int base, int headerAt, List<byte[]> cells) {
            int content = PAGE;
            file[base + headerAt] = 0x0D;
            put2(file, base + headerAt + 3, cells.size());
            for (int i = 0; i < cells.size(); i++) {
                byte[] c = cells.get(i);
                content -= c.length;
                System.arraycopy(c, 0, file, base + content, c.length);
                put2(file, base + headerAt + 8 + 2 * i, content);
            }
            put2(file, base + headerAt + 5, content);
        }

        static byte[] cell(long rowid, byte[] payload) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] a = varint(payload.length), b = varint(rowid);
            out.write(a, 0, a.length);
            out.write(b, 0, b.length);
            out.write(payload, 0, payload.length);
            return out.toByteArray();
        }

        /** A record of TEXT (String), BLOB (byte[]) and 32-bit INTEGER (Integer) values. */
        static byte[] record(Object... values) {
            ByteArrayOutputStream types = new ByteArrayOutputStream(), body = new ByteArrayOutputStream();
            for (Object v : values) {
                byte[] bytes;
                long type;
                if (v instanceof String) {
                    bytes = ((String) v).getBytes(StandardCharsets.UTF_8);
                    type = 2L * bytes.length + 13;
                } else if (v instanceof byte[]) {
                    bytes = (byte[]) v;
                    type = 2L * bytes.length + 12;
                } else {
                    bytes = new byte[4];
                    put4(bytes, 0, (Integer) v);
                    type = 4;
                }
                byte[] t = varint(type);
                types.write(t, 0, t.length);
                body.write(bytes, 0, bytes.length);
            }
            int headerSize = types.size() + 1;
            if (varint(headerSize).length > 1) headerSize++;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] hs = varint(headerSize);
            out.write(hs, 0, hs.length);
            out.write(types.toByteArray(), 0, types.size());
            out.write(body.toByteArray(), 0, body.size());
            return out.toByteArray();
        }

        /** SQLite varint (big-endian groups of 7 bits), for values below 2^56. */
        static byte[] varint(long v) {
            int n = 1;
            while (n < 8 && (v >>> (7 * n)) != 0) n++;
            byte[] b = new byte[n];
            for (int i = n - 1; i >= 0; i--) {
                b[i] = (byte) ((v & 0x7f) | (i == n - 1 ? 0 : 0x80));
                v >>>= 7;
            }
            return b;
        }

        static void put2(byte[] b, int at, int v) {
            b[at] = (byte) (v >>> 8);
            b[at + 1] = (byte) v;
        }

        static void put4(byte[] b, int at, int v) {
            b[at] = (byte) (v >>> 24);
            b[at + 1] = (byte) (v >>> 16);
            b[at + 2] = (byte) (v >>> 8);
            b[at + 3] = (byte) v;
        }
    }
}
