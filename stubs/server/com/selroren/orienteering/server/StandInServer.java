/*
 * Stand-in for the app's server (VariableUtil.prefUrl, ".../QSServer/"), which can't be had: a
 * small HTTP server on a loopback port that answers the paths the app posts to (Login, sms, user,
 * DoData, updateData, submitData, upload) and serves the images and pages its replies link to.
 * It starts from seed.json beside it, keeps users, profiles, scans, reports and uploads in memory
 * while it runs, and computes every reply from the request and that state. "{base}" in the seed
 * stands for the address the request came in on. Run alone: main(port).
 */
package com.selroren.orienteering.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import fi.iki.elonen.NanoHTTPD;

/**
 * Every request goes through serve, which picks a handler by the path after PREFIX. The handlers
 * read and change the in-memory maps and lists below and return a JSON string, built by result or
 * items, that serve sends as the body.
 */
public class StandInServer extends NanoHTTPD {

    /**
     * Any URI outside this prefix becomes the empty path, which matches no case in serve and gets
     * a 404.
     */
    private static final String PREFIX = "/QSServer/";
    private static final String JSON = "application/json; charset=utf-8";

    /** One member, as the seed gives it and as the app changes it. */
    static class User {
        /**
         * Gson builds each seed user through this default constructor, so profile fields the seed
         * omits keep these empty strings rather than null; register sets only userID, phone and
         * pwd.
         */
        String userID, phone, pwd, nickname = "", name = "", sex = "", age = "", cardID = "", src1 = "";
        /** How many checkpoints of the task list this user has scanned, in order. */
        int scanned;
    }

    /**
     * Kept whole so that doData, updateData and page can look up "groups" and "version" on each
     * request.
     */
    private final JsonObject seed;
    /**
     * Seed order is task order: doData's status codes and updateData's scan checks both go by the
     * index into this list.
     */
    private final List<JsonObject> checkpoints = new ArrayList<>();
    /**
     * Keyed by userID; a later seed user with the same userID replaces an earlier one.
     */
    private final Map<String, User> users = new HashMap<>();
    private final List<String[]> reports = new ArrayList<>();
    /**
     * Keyed by the "files/..." path under which each upload is served and stored in src1.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    public StandInServer(int port) {
        // Binds to the loopback address only, so only clients on the same machine can reach it.
        super("127.0.0.1", port);
        seed = JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            User u = new Gson().fromJson(user, User.class);
            users.put(u.userID, u);
        }
        for (JsonElement checkpoint : seed.getAsJsonArray("checkpoints")) {
            checkpoints.add(checkpoint.getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        // Port 8080 unless the first argument gives one; a non-numeric argument throws before the
        // server starts.
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // Passing false for daemon starts a non-daemon listener thread, so the JVM keeps serving
        // after main returns.
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    /** The prefUrl that points the app at this server. */
    public String baseUrl() {
        // Reads the port actually bound, so it is meaningful only after start.
        return "http://127.0.0.1:" + getListeningPort() + PREFIX;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        // For example, "/QSServer/Login" gives "Login".
        String path = session.getUri().startsWith(PREFIX) ? session.getUri().substring(PREFIX.length()) : "";
        String base = "http://" + session.getHeaders().get("host") + PREFIX;
        try {
            // Files and pages are answered before parseBody, so a plain GET for them needs no form
            // body.
            if (path.startsWith("files/")) {
                return file(path);
            }
            if (path.startsWith("page/")) {
                return page(path.substring("page/".length()), base);
            }
            Map<String, String> files = new HashMap<>();
            // Must run before getParms so that POST form fields are merged into the parameters.
            // Multipart uploads are written to temporary files whose paths land in files under the
            // field name.
            session.parseBody(files);
            Map<String, String> p = session.getParms();
            String reply;
            switch (path) {
                case "Login":
                    reply = login(p);
                    break;
                case "sms":
                    // sms, user, updateData and submitData take one JSON object in the "jsons"
                    // field. Login, DoData and upload read plain form fields.
                    reply = sms(jsons(p));
                    break;
                case "user":
                    reply = user(jsons(p));
                    break;
                case "DoData":
                    reply = doData(p, base);
                    break;
                case "updateData":
                    reply = updateData(jsons(p), base);
                    break;
                case "submitData":
                    reply = submitData(jsons(p));
                    break;
                case "upload":
                    reply = upload(p, files);
                    break;
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such path: " + path);
            }
            return newFixedLengthResponse(Response.Status.OK, JSON, reply);
        } catch (IOException | ResponseException | RuntimeException e) {
            // A missing or malformed jsons field, a non-numeric count or version, or a JSON null
            // value read with str all end here as a 400 carrying the exception text.
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private static JsonObject jsons(Map<String, String> p) {
        return JsonParser.parseString(p.get("jsons")).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        // A missing key gives "", so the comparisons in the handlers never see null.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /**
     * The common reply envelope: success is the string "1" or "0", and keyvalue carries the
     * payload. That payload is the SMS code, the new userID, the update URL, the scanned code or
     * the upload path.
     */
    private static String result(String success, String message, String keyvalue) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        r.addProperty("keyvalue", keyvalue);
        r.addProperty("refreshtype", "");
        return r.toString();
    }

    /**
     * An empty list still gives {"items":[]}, which is what unknown groups and unknown users get
     * from doData.
     */
    private static String items(List<JsonObject> items) {
        JsonObject r = new JsonObject();
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        r.add("items", array);
        return r.toString();
    }

    /**
     * A linear scan; if two users share a phone, which one is found depends on HashMap iteration
     * order.
     */
    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Failures use the result envelope, but a success returns only phoneNum and userID, with no
     * success field.
     */
    private String login(Map<String, String> p) {
        User u = byPhone(p.get("loginname"));
        if (u == null) {
            return result("0", "该手机号未注册", "");
        }
        if (!u.pwd.equals(p.get("pwd"))) {
            return result("0", "密码错误", "");
        }
        JsonObject r = new JsonObject();
        r.addProperty("phoneNum", u.phone);
        r.addProperty("userID", u.userID);
        return r.toString();
    }

    /** A new code of n digits for the phone; the app compares what the user types with it. */
    private String sms(JsonObject j) {
        StringBuilder code = new StringBuilder();
        // For example, n = "4" gives a code such as "0375", leading zeros kept. An n of "0" or
        // below gives an empty code. The phone and minu values are only echoed into the message.
        for (int i = Integer.parseInt(str(j, "n")); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        return result("1", "验证码已发送至" + str(j, "phone") + ", " + str(j, "minu") + "分钟内有效", code.toString());
    }

    private String user(JsonObject j) {
        User u = byPhone(str(j, "phone"));
        if ("register".equals(str(j, "opty"))) {
            if (u != null) {
                return result("0", "该手机号已注册", "");
            }
            u = new User();
            // With three users, the new ID is "U4".
            u.userID = "U" + (users.size() + 1);
            u.phone = str(j, "phone");
            u.pwd = str(j, "password");
            users.put(u.userID, u);
            return result("1", "注册成功", u.userID);
        }
        // The operation name is spelled "updatapwd" exactly; the password of the user with that
        // phone is replaced.
        if ("updatapwd".equals(str(j, "opty"))) {
            if (u == null) {
                return result("0", "该手机号未注册", "");
            }
            u.pwd = str(j, "password");
            return result("1", "密码修改成功", "");
        }
        return result("0", "未知的操作", "");
    }

    private String doData(Map<String, String> p, String base) {
        String group = p.get("groupcode");
        User u = users.get(p.get("userid"));
        List<JsonObject> items = new ArrayList<>();
        // Two groups are computed from user state, other known groups are filtered from the seed,
        // and an unknown group yields an empty list.
        if ("A01_P9_G3".equals(group)) {
            // the member record, from the saved profile and uploads
            if (u != null) {
                JsonObject item = new JsonObject();
                item.addProperty("title1", u.nickname);
                item.addProperty("src1", u.src1);
                item.addProperty("title2", u.name);
                item.addProperty("title3", u.sex);
                item.addProperty("title4", u.age);
                item.addProperty("title5", u.cardID);
                item.addProperty("title6", u.phone);
                items.add(item);
            }
        } else if ("A01_P10_G1".equals(group)) {
            // the task list: "0" before the first scan, then done "1", next "2", later "3"
            int done = u == null ? 0 : u.scanned;
            for (int i = 0; i < checkpoints.size(); i++) {
                JsonObject cp = checkpoints.get(i);
                JsonObject item = new JsonObject();
                // Example with four checkpoints: scanned = 2 gives "1","1","2","3"; scanned = 0
                // gives all "0"; scanned = 4 gives all "1".
                item.addProperty("title1", done == 0 ? "0" : i < done ? "1" : i == done ? "2" : "3");
                item.addProperty("title2", str(cp, "name"));
                item.addProperty("title3", str(cp, "detail"));
                item.addProperty("title4", str(cp, "link").replace("{base}", base));
                items.add(item);
            }
        } else if (seed.getAsJsonObject("groups").has(group)) {
            for (JsonElement e : seed.getAsJsonObject("groups").getAsJsonArray(group)) {
                JsonObject seedItem = e.getAsJsonObject();
                // Because && binds tighter than ||, an item is skipped if it has a key that
                // differs from the request's keyvalue, or if it has a user that is not the
                // caller's. A user-bound item is always hidden when userid is unknown.
                if (seedItem.has("key") && !str(seedItem, "key").equals(p.get("keyvalue"))
                        || seedItem.has("user") && (u == null || !str(seedItem, "user").equals(u.userID))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                for (Map.Entry<String, JsonElement> field : seedItem.entrySet()) {
                    // The filter fields key and user are dropped from the reply. Every other field
                    // must be a primitive, since getAsString throws on an object or array.
                    if (!"key".equals(field.getKey()) && !"user".equals(field.getKey())) {
                        item.addProperty(field.getKey(), field.getValue().getAsString().replace("{base}", base));
                    }
                }
                items.add(item);
            }
        }
        return items(items);
    }

    private String updateData(JsonObject j, String base) {
        String target = str(j, "target");
        if ("Version".equals(target)) {
            JsonObject version = seed.getAsJsonObject("version");
            // An update is offered only if the seed code is strictly greater than the client's.
            // With a seed code of 5, a client sending "4" gets "1" with the title and URL, while
            // "5" gets "0".
            if (version.get("code").getAsInt() > Integer.parseInt(str(j, "keyvalue"))) {
                return result("1", str(version, "title"), str(version, "url").replace("{base}", base));
            }
            return result("0", "已是最新版本", "");
        }
        if ("2DOL".equals(target)) {
            User u = users.get(str(j, "userid"));
            if (u == null) {
                return result("0", "请先登录", "");
            }
            int index = -1;
            for (int i = 0; i < checkpoints.size(); i++) {
                // There is no break, so if two checkpoints share a code, the later index wins.
                if (str(checkpoints.get(i), "code").equals(str(j, "keyvalue"))) {
                    index = i;
                }
            }
            if (index < 0) {
                return result("0", "无效的二维码", "");
            }
            // Example with scanned = 1: index 0 is refused as already scanned, index 2 is refused
            // with checkpoint 1's name, and only index 1 is accepted. Once every checkpoint is
            // scanned, any valid index is below scanned, so get(u.scanned) is never reached out of
            // range.
            if (index < u.scanned) {
                return result("0", "该点已打卡", "");
            }
            if (index > u.scanned) {
                return result("0", "请先前往" + str(checkpoints.get(u.scanned), "name"), "");
            }
            u.scanned++;
            // The message carries the scanned checkpoint's "next" text with the base filled in,
            // and keyvalue echoes the code.
            return result("1", str(checkpoints.get(index), "next").replace("{base}", base), str(j, "keyvalue"));
        }
        return result("0", "未知的操作", "");
    }

    private String submitData(JsonObject j) {
        // A body with both keys only saves the profile, since SetMyProfile is checked first.
        if (j.has("SetMyProfile")) {
            JsonObject m = j.getAsJsonObject("SetMyProfile");
            User u = users.get(str(m, "1userid"));
            if (u == null) {
                return result("0", "用户不存在", "");
            }
            // A field absent from the request overwrites the stored value with "".
            u.name = str(m, "2username");
            u.sex = str(m, "3sex");
            u.age = str(m, "4age");
            u.cardID = str(m, "5CardID");
            return result("1", "保存成功", "");
        }
        if (j.has("AddReport")) {
            JsonObject m = j.getAsJsonObject("AddReport");
            if (!users.containsKey(str(m, "1userid"))) {
                return result("0", "用户不存在", "");
            }
            reports.add(new String[]{str(m, "1userid"), str(m, "2Contents")});
            return result("1", "感谢您的反馈", "");
        }
        return result("0", "未知的提交", "");
    }

    private String upload(Map<String, String> p, Map<String, String> files) throws IOException {
        User u = users.get(p.get("userid"));
        if (u == null) {
            return result("0", "用户不存在", "");
        }
        // The "update" type changes only the nickname and ignores any file.
        if ("update".equals(p.get("type"))) {
            u.nickname = p.get("nickname");
            return result("1", "昵称修改成功", "");
        }
        if ("headimg".equals(p.get("type")) && files.containsKey("file")) {
            // uploads only grows, so the count makes each path new. For example, the second upload
            // overall, by U2, is "files/head_U2_2.jpg". Earlier avatars remain served.
            String path = "files/head_" + u.userID + "_" + (uploads.size() + 1) + ".jpg";
            uploads.put(path, Files.readAllBytes(Paths.get(files.get("file"))));
            // A relative path: the member record returns it as stored, and page puts base in front
            // of src1 for images.
            u.src1 = path;
            return result("1", "头像上传成功", path);
        }
        return result("0", "没有收到图片", "");
    }

    private Response file(String path) {
        // Only ".png" is told apart; every other path is sent as JPEG.
        String mime = path.endsWith(".png") ? "image/png" : "image/jpeg";
        // Uploaded data is checked first, so an upload path would take precedence over a bundled
        // file of the same name.
        if (uploads.containsKey(path)) {
            byte[] data = uploads.get(path);
            return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
        }
        // Bundled images come from the classpath under "/files/".
        InputStream in = StandInServer.class.getResourceAsStream("/" + path);
        if (in == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such file");
        }
        // Chunked because the length of a resource stream is not known in advance.
        return newChunkedResponse(Response.Status.OK, mime, in);
    }

    /** An article of group A01_P5_G1 as a web page: the links in lists and scans lead here. */
    private Response page(String key, String base) {
        // If the seed has no A01_P5_G1 group, getAsJsonArray gives null, the loop throws, and
        // serve answers 400.
        for (JsonElement e : seed.getAsJsonObject("groups").getAsJsonArray("A01_P5_G1")) {
            JsonObject article = e.getAsJsonObject();
            if (str(article, "key").equals(key)) {
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                        "<html><body><h2>" + str(article, "title1") + "</h2><img src=\"" + base + str(article, "src1")
                                + "\"><p>" + str(article, "title5") + "</p></body></html>");
            }
        }
        // A key that matches no article gets a 404.
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such page");
    }
}
