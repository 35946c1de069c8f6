// Stands in for the app's resource API: the catalogues it serves from the shipped data set, and the store product search.
package net.telrevan.aimee.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import static net.telrevan.aimee.stubserver.StubServer.Reply;
import static net.telrevan.aimee.stubserver.StubServer.Req;
import static net.telrevan.aimee.stubserver.StubServer.imageUrl;
import static net.telrevan.aimee.stubserver.StubServer.m;
import static net.telrevan.aimee.stubserver.StubServer.page;

/** Categories, packs, emoticons, caricatures, dressing parts, hair colours, hot keywords, daily items and products. */
final class Catalog {
    private final JsonObject data;
    final List<JsonObject> resources = new ArrayList<>();
    private final Map<Integer, int[]> votes = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    /** The app's hair colours ("rrggbb") by code, from its shipped table (assets/dressing/00000dressinghaircolor). */
    private final Map<String, String> hairColors = new HashMap<>();
    private final Random random = new Random();

    Catalog(StubServer server) {
        try (InputStream in = Catalog.class.getResourceAsStream("/stubserver/catalog.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("resources")) resources.add(e.getAsJsonObject());
        try (InputStream in = Catalog.class.getResourceAsStream("/stubserver/00000dressinghaircolor")) {
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("response"))
                hairColors.put(e.getAsJsonObject().get("codePrefix").getAsString(), e.getAsJsonObject().get("colorRgb").getAsString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The colour ("rrggbb") of a hair or beard file ("resource/makeup/qhair/<code><file key>", the key two digits):
     * the code's last two digits name it among the app's hair colours. Null for other parts and unknown colours.
     */
    String partColor(String path) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("resource/makeup/q(hair|beard)/\\d*(\\d\\d)\\d\\d(\\.\\w+)?").matcher(path);
        return m.matches() ? hairColors.get(m.group(2)) : null;
    }

    void register(Map<String, Function<Req, Object>> routes) {
        routes.put("api/commend/randomcaricature", r -> Reply.ok(pick(r, type(1).and(gender(r.str("gender"))), r.integer("count", 10))));
        routes.put("api/search/resource", this::searchResource);
        routes.put("api/commend/vote", this::vote);
        routes.put("api/emoticonpack/getpacksbycategoryid", r -> Reply.ok(packs(r.base, p -> p.get("categoryId").getAsInt() == r.integer("categoryId", -1))));
        routes.put("api/emoticonpack/getcategory", r -> Reply.ok(categories(r.base)));
        routes.put("api/emoticonpack/getpacksbypackids", r -> Reply.ok(packs(r.base, p -> r.ids("packIds").contains(p.get("id").getAsInt()))));
        routes.put("api/emoticonpack/getrecommendedpacks", r -> Reply.ok(packs(r.base, p -> p.get("recommended").getAsBoolean())));
        routes.put("api/emoticon/getdailyemoticons", this::dailyEmoticons);
        routes.put("api/search/randomcaricature", r -> Reply.ok(pick(r, type(1).and(keyword(counted(r))).and(gender(r.str("headGender"))), r.integer("count", 10))));
        routes.put("api/search/randomemoticon", r -> Reply.ok(pick(r, type(2).and(keyword(counted(r))).and(gender(r.str("headGender"))), r.integer("count", 20))));
        routes.put("api/commend/getdailynew", this::dailyNew);
        routes.put("api/commend/getnew", r -> Reply.ok(page(list(r.base, newest(r, type(r.integer("resourceType", 0)).and(gender(r.str("headGender"))))), r)));
        routes.put("api/search/gethotkeyword", this::hotKeywords);
        routes.put("api/config/getdataversion", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement c : data.getAsJsonArray("categories"))
                out.add(m("keyName", "EmoticonCategory_" + c.getAsJsonObject().get("id").getAsInt(), "version", c.getAsJsonObject().get("version").getAsInt()));
            return Reply.ok(out);
        });
        routes.put("api/faceedit/getncategory_v_1_0_1", this::dressingCates);
        routes.put("api/faceedit/getnmakeupsbycategoryid", this::dressings);
        routes.put("api/config/getnhaircolor", r -> Reply.ok(data.getAsJsonArray("hairColors")));
        routes.put("api/product/getproductconfigs", this::productConfigs);
        routes.put("svc/z3/storeproductssearch/getmarketplacesearchfromparams", this::productSearch);
    }

    JsonObject resource(String code) {
        for (JsonObject o : resources) if (o.get("code").getAsString().equalsIgnoreCase(code)) return o;
        return null;
    }

    /**
     * One resource in the superset of fields the app's resource beans read. No preview or key frame: the app loads those
     * from its CDN hosts outside the request layer, and without them it renders each item itself with the user's heads.
     * Its files (filePath*, gifFilePath*) are the animation data the renderer reads (see {@link #animation}).
     */
    Map<String, Object> resourceJson(String base, JsonObject o) {
        String code = o.get("code").getAsString();
        boolean gif = o.has("gif") && o.get("gif").getAsBoolean();
        boolean pay = o.has("pay") && o.get("pay").getAsBoolean();
        int type = o.get("type").getAsInt();
        int[] v = votes.getOrDefault(o.get("id").getAsInt(), new int[2]);
        return m("id", o.get("id").getAsInt(), "resourceCode", code, "resourceTypeId", type, "resourceType", type,
                "headGender", o.get("gender").getAsString(), "fileName", code + ".png",
                "filePathSmall", resUrl(base, code + "_s.json"), "filePathBig", resUrl(base, code + "_b.json"),
                "filePath200", resUrl(base, code + "_200.json"), "filePath400", resUrl(base, code + "_400.json"),
                "previewPath", "", "keyFramePath", "",
                "hasGif", gif, "gifFileName", gif ? code + ".gif" : "", "gifFilePathSmall", gif ? resUrl(base, code + "_gif_s.json") : "",
                "gifFilePathBig", gif ? resUrl(base, code + "_gif_b.json") : "", "needPay", pay, "needPayView", pay, "needPayHD", pay,
                "packId", o.get("pack").getAsInt(), "colorType", 2, "upvotes", v[0], "downvotes", v[1]);
    }

    static String resUrl(String base, String name) {
        return base + "/static/res/" + name;
    }

    /**
     * A resource file ("<code>_<size>.json", "<code>_gif_<size>.json"): the animation data the renderer stand-in reads,
     * one head slot ("0", "1", ...) for each letter of the resource's headGender, each with a body below it named for the
     * body tint of its head ("body", "body_1", ...), and a ground strip in a colour from the code; a GIF file has three frames.
     * Caricatures (type 1, GIF ones too) are 330x466, the 1:1.41 of the cards that show them whole; stickers 256x256, as
     * the square cells of their packs show them (the cards crop only the sides of a one-head sticker, where it has none).
     */
    byte[] animation(String name) {
        int cut = name.indexOf('_');
        JsonObject o = resource(cut < 0 ? name : name.substring(0, cut));
        if (o == null) return null;
        int n = Math.max(1, o.get("gender").getAsString().length()), h = o.get("code").getAsString().hashCode();
        boolean tall = o.get("type").getAsInt() == 1;
        List<Object> heads = new ArrayList<>(), layers = new ArrayList<>();
        layers.add(m("name", "ground", "color", String.format("#%02x%02x%02x", 0x40 + (h & 0x7f), 0x40 + ((h >> 8) & 0x7f), 0x40 + ((h >> 16) & 0x7f)),
                "rect", List.of(0.05, 0.9, 0.95, 1.0), "shape", "rect"));
        for (int k = 0; k < n; k++) {
            heads.add(String.valueOf(k));
            layers.add(m("name", k == 0 ? "body" : "body_" + k, "color", "#f4d6c2", "rect", List.of((k + 0.2) / n, 0.5, (k + 0.8) / n, 0.95), "shape", "oval"));
        }
        List<Integer> frames = name.contains("_gif_") ? List.of(120, 120, 120) : List.of(100);
        return StubServer.GSON.toJson(m("width", tall ? 330 : 256, "height", tall ? 466 : 256, "frames", frames, "heads", heads, "layers", layers))
                .getBytes(StandardCharsets.UTF_8);
    }

    private static Predicate<JsonObject> type(int type) {
        return o -> type <= 0 || o.get("type").getAsInt() == type;
    }

    /** "M" male, "F" female, one letter a ticked head in list order; a resource for several heads ("MF") matches each of them, and all of them in any order. */
    private static Predicate<JsonObject> gender(String g) {
        return o -> g.isEmpty() || g.equals("0") || sorted(o.get("gender").getAsString()).contains(sorted(g));
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private static Predicate<JsonObject> keyword(String k) {
        String q = k.trim().toLowerCase(Locale.ROOT);
        return o -> q.isEmpty() || o.get("code").getAsString().toLowerCase(Locale.ROOT).contains(q)
                || o.getAsJsonArray("keywords").toString().toLowerCase(Locale.ROOT).contains(q);
    }

    private String counted(Req r) {
        String k = r.str("keyword").trim().toLowerCase(Locale.ROOT);
        if (!k.isEmpty()) searches.merge(k, 1, Integer::sum);
        return k;
    }

    private List<Object> list(String base, List<JsonObject> src) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : src) out.add(resourceJson(base, o));
        return out;
    }

    private List<JsonObject> newest(Req r, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : resources) if (filter.test(o)) out.add(o);
        out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return out;
    }

    /** Up to count matching resources in random order. */
    private List<Object> pick(Req r, Predicate<JsonObject> filter, int count) {
        List<JsonObject> match = newest(r, filter);
        Collections.shuffle(match, random);
        return list(r.base, match.subList(0, Math.min(Math.max(count, 0), match.size())));
    }

    /** Search/Resource: keyword, headGender, resourceType (0 any, 1 caricature, 2 emoticon), payView "2" for paid only (the VIP chip; "0" all); count or fetchCount/marker. */
    private Object searchResource(Req r) {
        Predicate<JsonObject> f = type(r.integer("resourceType", 0)).and(keyword(counted(r))).and(gender(r.str("headGender")));
        if (r.str("payView").equals("2")) f = f.and(o -> o.has("pay") && o.get("pay").getAsBoolean());
        List<Object> all = list(r.base, newest(r, f));
        if (r.params.containsKey("fetchCount")) return Reply.ok(page(all, r));
        return Reply.ok(all.subList(0, Math.min(Math.max(r.integer("count", 20), 0), all.size())));
    }

    private Object vote(Req r) {
        for (int id : r.ids("upvoteIds")) votes.computeIfAbsent(id, k -> new int[2])[0]++;
        for (int id : r.ids("downvoteIds")) votes.computeIfAbsent(id, k -> new int[2])[1]++;
        return Reply.ok(null);
    }

    List<Object> categories(String base) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            out.add(m("id", id, "name", c.get("name").getAsString(), "iconPath", imageUrl(base, "cate" + id + "_icon.png"),
                    "activeIconPath", imageUrl(base, "cate" + id + "_icon_active.png")));
        }
        return out;
    }

    List<Object> packs(String base, Predicate<JsonObject> filter) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("packs")) {
            JsonObject p = e.getAsJsonObject();
            if (!filter.test(p)) continue;
            int id = p.get("id").getAsInt();
            List<Object> items = new ArrayList<>();
            for (JsonObject o : resources) if (o.get("pack").getAsInt() == id) items.add(resourceJson(base, o));
            out.add(m("id", id, "packId", id, "packName", p.get("packName").getAsString(), "categoryId", p.get("categoryId").getAsInt(),
                    "bannerPath", imageUrl(base, "pack" + id + "_banner.png"), "tipBannerPath", imageUrl(base, "pack" + id + "_tip.png"),
                    "googleplaySku", p.get("sku").getAsString(), "items", items));
        }
        return out;
    }

    /** The day's emoticons (rotating through the catalogue by date) and the milliseconds left until the next UTC day. */
    private Object dailyEmoticons(Req r) {
        List<JsonObject> all = newest(r, type(2));
        int count = Math.min(r.integer("count", 6), all.size());
        long day = LocalDate.now(ZoneOffset.UTC).toEpochDay();
        List<JsonObject> chosen = new ArrayList<>();
        for (int i = 0; i < count; i++) chosen.add(all.get((int) ((day + i) % all.size())));
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        long left = now.toLocalDate().plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() - now.toInstant().toEpochMilli();
        return Reply.ok(m("emoticons", list(r.base, chosen), "nextRemainingTime", left));
    }

    /** Daily new items, newest first, one per day going back ("yyyy-MM-dd HH:mm:ss", server-local); index is the 1-based page, size its length. */
    private Object dailyNew(Req r) {
        List<JsonObject> all = newest(r, o -> true);
        int size = Math.max(r.integer("size", 10), 1), pageNo = Math.max(r.integer("index", 1), 1);
        List<Object> out = new ArrayList<>();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            Map<String, Object> item = resourceJson(r.base, all.get(i));
            item.put("displayDate", LocalDate.now().minusDays(i) + " 00:00:00");
            item.put("hasFavorate", false);
            out.add(item);
        }
        return Reply.ok(out);
    }

    /** The shipped keywords, the most searched first. */
    private Object hotKeywords(Req r) {
        Map<String, Integer> all = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("hotKeywords")) all.put(e.getAsString(), 0);
        all.putAll(searches);
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(all.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sorted) out.add(m("keyword", e.getKey(), "count", e.getValue()));
        return Reply.ok(out);
    }

    private Object dressingCates(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("dressingCates")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            out.add(m("id", id, "name", c.get("name").getAsString(), "gender", c.get("gender").getAsInt(), "timestamp", c.get("timestamp").getAsLong(),
                    "iconPath", imageUrl(r.base, "dress" + id + "_icon.png"), "activeIconPath", imageUrl(r.base, "dress" + id + "_icon_active.png")));
        }
        return Reply.ok(out);
    }

    /** Groups of dressing parts of one category; each part has a code, a gender (0 any) and an icon. */
    private Object dressings(Req r) {
        int cate = r.integer("categoryId", -1);
        List<Object> out = new ArrayList<>();
        int id = cate * 100;
        for (JsonElement e : data.getAsJsonArray("dressings")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("categoryId").getAsInt() != cate) continue;
            List<Object> items = new ArrayList<>();
            for (JsonElement it : g.getAsJsonArray("items")) {
                JsonArray a = it.getAsJsonArray();
                String code = a.get(0).getAsString();
                items.add(m("id", ++id, "code", code, "gender", a.get(1).getAsInt(), "categoryId", cate, "iconPath", imageUrl(r.base, code + "_icon.png")));
            }
            out.add(m("categoryId", cate, "name", g.get("name").getAsString(), "ageRange", g.get("ageRange").getAsString(), "gender", g.get("gender").getAsInt(), "items", items));
        }
        return Reply.ok(out);
    }

    private Object productConfigs(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject g = e.getAsJsonObject();
            List<Object> products = new ArrayList<>();
            int sort = 0;
            for (JsonElement p : g.getAsJsonArray("items")) products.add(product(r.base, p.getAsJsonObject(), ++sort));
            out.add(m("placeGroup", g.get("placeGroup").getAsString(), "products", products));
        }
        return Reply.ok(out);
    }

    private static Map<String, Object> product(String base, JsonObject p, int sort) {
        String id = p.get("id").getAsString();
        return m("sort", sort, "productId", id, "productName", p.get("titleSeo").getAsString(), "currencyUnit", "USD",
                "productPrice", p.get("price").getAsString(), "promoLabel", p.get("promoLabel").getAsString(), "imageUrl", imageUrl(base, "product" + id + ".png"));
    }

    /**
     * The store search. "parameters" (ch=..&cg=<group>&pg=<page>&ps=<size>) lists a group's products as the JSON text
     * productSearchInfos (id -> product); "productModelParams" naming a product id gives that product's price.
     */
    private Object productSearch(Req r) {
        if (!r.str("productModelParams").isEmpty()) {
            for (JsonElement e : data.getAsJsonArray("products"))
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject o = p.getAsJsonObject();
                    if (r.str("productModelParams").contains(o.get("id").getAsString()))
                        return m("success", true, "data", m("product", m("pricing", m("unitPrice", "$" + o.get("price").getAsString()),
                                "productTypeSingularName", o.get("type").getAsString(), "promoLabel", o.get("promoLabel").getAsString())));
                }
            return m("success", false);
        }
        Map<String, String> q = new HashMap<>();
        for (String kv : r.str("parameters").split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("cg").getAsString().equals(q.get("cg"))) continue;
            JsonArray items = g.getAsJsonArray("items");
            int ps = parse(q.get("ps"), 60), pg = Math.max(parse(q.get("pg"), 1), 1);
            Map<String, Object> infos = new LinkedHashMap<>();
            for (int i = (pg - 1) * ps; i < Math.min(items.size(), pg * ps); i++) {
                JsonObject o = items.get(i).getAsJsonObject();
                String id = o.get("id").getAsString();
                infos.put(id, m("id", id, "titleSeo", o.get("titleSeo").getAsString(), "price", o.get("price").getAsString(),
                        "promoLabel", o.get("promoLabel").getAsString(), "imageUrl", imageUrl(r.base, "product" + id + ".png")));
            }
            return m("success", true, "data", m("absoluteUrl", r.base + "/store/" + q.get("cg"), "entities", m("productSearchInfos", StubServer.GSON.toJson(infos))));
        }
        return m("success", false);
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
