// Stand-in for the app's REST backend: a loopback HTTP server serving every ApiService call under /api/ from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<String> TYPES = List.of("daily", "weekly", "monthly", "yearly");
    private static final Set<String> GETS = Set.of("logout", "zodiac");
    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final class User {
        int id;
        String type, key, name = "", birthday = "", gender = "", birthPlace = "", image = "";
        boolean hasProfile;
    }

    private record Upload(String fileName, byte[] bytes) {}

    private record Req(Map<String, String> form, Map<String, Upload> files, User user, String token) {
        String get(String key) { return form.getOrDefault(key, "").trim(); }
    }

    private record Reply(int code, Object data, String message, Map<String, List<String>> errors) {}

    private final JsonObject data;
    private final String base;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(JsonObject data, String base) {
        this.data = data;
        this.base = base;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(o.get("provider_type").getAsString(), o.get("provider_key").getAsString());
            u.name = o.get("name").getAsString();
            u.birthday = o.get("birthday").getAsString();
            u.gender = o.get("gender").getAsString();
            u.birthPlace = o.get("birth_place").getAsString();
            u.hasProfile = true;
            tokens.put(o.get("token").getAsString(), u);
        }
        routes.put("login-provider", this::login);
        routes.put("me", r -> ok(userJson(r.user), "OK"));
        routes.put("logout", r -> {
            tokens.remove(r.token);
            return ok(null, "Logged out.");
        });
        routes.put("create-profile", r -> profile(r, "Profile created."));
        routes.put("update-profile", r -> profile(r, "Profile updated."));
        routes.put("zodiac", r -> {
            List<Object> signs = new ArrayList<>();
            for (int i = 1; i <= 12; i++) signs.add(sign(i));
            return ok(signs, "OK");
        });
        routes.put("zodiac-result", this::result);
        routes.put("lucky-card", this::luckyCard);
        routes.put("random-article", r -> {
            List<Map<String, Object>> list = articles(r.get("language_code"));
            return ok(list.get(random.nextInt(list.size())), "OK");
        });
        routes.put("article", r -> ok(articles(r.get("language_code")), "OK"));
    }

    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("backend.data", "stubs/backend/data.json")), UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        InetSocketAddress bound = server.getAddress();
        BackendServer backend = new BackendServer(data, "http://" + bound.getAddress().getHostAddress() + ":" + bound.getPort());
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080);
        InetSocketAddress a = start(port).getAddress();
        System.out.println("Backend stand-in at http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5));
                return;
            }
            String name = path.startsWith("/api/") ? path.substring(5) : "";
            Function<Req, Reply> route = routes.get(name);
            Reply reply;
            if (route == null) reply = new Reply(404, null, "Not found: " + path, null);
            else if (GETS.contains(name) != ex.getRequestMethod().equals("GET"))
                reply = new Reply(405, null, "Method not allowed: " + ex.getRequestMethod(), null);
            else {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                User user = tokens.get(token);
                if (user == null && !name.equals("login-provider")) reply = new Reply(401, null, "Unauthenticated.", null);
                else {
                    Req req = new Req(new HashMap<>(), new HashMap<>(), user, token);
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    if (type != null && type.startsWith("multipart/form-data"))
                        parseMultipart(type, ex.getRequestBody().readAllBytes(), req.form, req.files);
                    reply = route.apply(req);
                }
            }
            Map<String, Object> body = obj("code", reply.code, "data", reply.data, "message", reply.message, "errors", reply.errors);
            send(ex, reply.code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(obj("code", 500, "data", null,
                    "message", String.valueOf(e), "errors", null)).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, String> form, Map<String, Upload> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
            if (!n.find()) continue;
            byte[] bytes = value.getBytes(ISO_8859_1);
            if (f.find()) files.put(n.group(1), new Upload(f.group(1), bytes));
            else form.put(n.group(1), new String(bytes, UTF_8));
        }
    }

    private void serveImage(HttpExchange ex, String file) throws IOException {
        Upload up = uploads.get(file);
        if (up != null) {
            String type = URLConnection.guessContentTypeFromName(up.fileName);
            send(ex, 200, type != null ? type : "application/octet-stream", up.bytes);
            return;
        }
        byte[] png = pngs.computeIfAbsent(file, f -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((f.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        send(ex, 200, "image/png", png);
    }

    private Reply login(Req r) {
        Map<String, List<String>> errs = new LinkedHashMap<>();
        required(r, errs, "provider_type", "provider_key");
        if (!errs.isEmpty()) return invalid(errs);
        User user = users.stream().filter(u -> u.type.equals(r.get("provider_type")) && u.key.equals(r.get("provider_key")))
                .findFirst().orElseGet(() -> addUser(r.get("provider_type"), r.get("provider_key")));
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 40; i++) token.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        tokens.put(token.toString(), user);
        return ok(obj("access_token", token.toString()), "Logged in.");
    }

    private Reply profile(Req r, String message) {
        Map<String, List<String>> errs = new LinkedHashMap<>();
        required(r, errs, "name", "birthday", "gender", "birth_place");
        LocalDate birthday = parseDate(r.get("birthday"));
        if (!r.get("birthday").isEmpty() && (birthday == null || birthday.isAfter(LocalDate.now())))
            errs.computeIfAbsent("birthday", k -> new ArrayList<>()).add("The birthday must be a past date in the form Y-M-D.");
        if (!r.get("gender").isEmpty() && !List.of("male", "female").contains(r.get("gender")))
            errs.computeIfAbsent("gender", k -> new ArrayList<>()).add("The selected gender is invalid.");
        if (!errs.isEmpty()) return invalid(errs);
        User u = r.user;
        u.name = r.get("name");
        u.birthday = ymd(birthday);
        u.gender = r.get("gender");
        u.birthPlace = r.get("birth_place");
        u.hasProfile = true;
        r.files.values().stream().findFirst().ifPresent(up -> {
            String name = "user" + u.id + "-" + (uploads.size() + 1) + up.fileName.replaceAll("^[^.]*", "");
            uploads.put(name, up);
            u.image = base + "/img/" + name;
        });
        return ok(userJson(u), message);
    }

    private Reply result(Req r) {
        Map<String, List<String>> errs = new LinkedHashMap<>();
        String type = r.get("type");
        int zodiac = r.get("zodiac_id").matches("\\d{1,2}") ? Integer.parseInt(r.get("zodiac_id")) : 0;
        LocalDate date = parseDate(r.get("date"));
        if (!TYPES.contains(type)) errs.put("type", List.of("The selected type is invalid."));
        if (zodiac < 1 || zodiac > 12) errs.put("zodiac_id", List.of("The selected zodiac id is invalid."));
        if (date == null) errs.put("date", List.of("The date must be in the form Y-M-D."));
        if (!errs.isEmpty()) return invalid(errs);
        LocalDate start = switch (type) {
            case "weekly" -> date.with(DayOfWeek.MONDAY);
            case "monthly" -> date.withDayOfMonth(1);
            case "yearly" -> date.withDayOfYear(1);
            default -> date;
        };
        JsonObject texts = lang(data.getAsJsonObject("reading"), r.get("language_code")).getAsJsonObject();
        int seed = (type + zodiac + start).hashCode();
        Random rnd = new Random(seed);
        String summary = "<p><b>" + sign(zodiac).get("name") + "</b> \u00b7 " + texts.getAsJsonObject("periods").get(type).getAsString()
                + "</p><p>" + pick(rnd, texts, "openings") + " " + pick(rnd, texts, "advice") + "</p>";
        List<Object> sections = new ArrayList<>();
        JsonArray titles = texts.getAsJsonArray("sections");
        List<String> lines = new ArrayList<>();
        texts.getAsJsonArray("lines").forEach(l -> lines.add(l.getAsString()));
        Collections.shuffle(lines, rnd);
        for (int i = 0; i < titles.size(); i++) {
            int stars = 1 + rnd.nextInt(5);
            sections.add(obj("id", i + 1, "title", titles.get(i).getAsString(), "description", "<p>" + "\u2605".repeat(stars) + "\u2606".repeat(5 - stars)
                    + "</p><p>" + lines.get(2 * i % lines.size()) + " " + lines.get((2 * i + 1) % lines.size()) + "</p>"));
        }
        return ok(obj("id", Math.floorMod(seed, 1_000_000) + 1, "zodiac_id", zodiac, "date", ymd(start), "type", type,
                "summary", summary, "sections", sections), "OK");
    }

    private Reply luckyCard(Req r) {
        JsonArray cards = data.getAsJsonArray("cards");
        LocalDate today = LocalDate.now();
        int i = Math.floorMod(today.toEpochDay(), cards.size());
        return ok(obj("id", i + 1, "date", ymd(today), "text", lang(cards.get(i).getAsJsonObject(), r.get("language_code")).getAsString(),
                "image", img("card" + (i + 1))), "OK");
    }

    private List<Map<String, Object>> articles(String language) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String l : List.of(language, "en")) {
            for (JsonElement e : data.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("lang").getAsString().equals(l)) continue;
                List<Object> contents = new ArrayList<>();
                for (JsonElement c : a.getAsJsonArray("contents")) {
                    int type = c.getAsJsonObject().get("type").getAsInt();
                    String text = c.getAsJsonObject().get("text").getAsString();
                    contents.add(obj("text", type == 2 ? img(text) : text, "type", type));
                }
                out.add(obj("id", a.get("id").getAsInt(), "title", a.get("title").getAsString(), "description",
                        a.get("description").getAsString(), "image", img(a.get("image").getAsString()), "contents", contents));
            }
            if (!out.isEmpty()) break;
        }
        return out;
    }

    private User addUser(String type, String key) {
        User u = new User();
        u.id = users.size() + 1;
        u.type = type;
        u.key = key;
        users.add(u);
        return u;
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = obj("id", u.id, "has_profile", u.hasProfile, "login_type", u.type, "name", u.name,
                "birthday", u.birthday, "gender", u.gender, "birth_place", u.birthPlace, "image", u.image);
        LocalDate birthday = parseDate(u.birthday);
        if (birthday != null) m.put("zodiac_sign", sign(signOf(birthday)));
        return m;
    }

    private int signOf(LocalDate d) {
        JsonArray signs = data.getAsJsonArray("signs");
        int md = d.getMonthValue() * 100 + d.getDayOfMonth();
        for (int i = 0; i < signs.size(); i++) {
            int from = monthDay(signs.get(i).getAsJsonObject().get("from").getAsString());
            int to = monthDay(signs.get(i).getAsJsonObject().get("to").getAsString());
            if (from <= to ? md >= from && md <= to : md >= from || md <= to) return i + 1;
        }
        throw new IllegalStateException("No sign covers " + d);
    }

    private Map<String, Object> sign(int id) {
        JsonObject s = data.getAsJsonArray("signs").get(id - 1).getAsJsonObject();
        String name = s.get("name").getAsString();
        return obj("id", id, "name", name, "image", img(name.toLowerCase(Locale.ROOT)),
                "date_formatted", formatMonthDay(s.get("from").getAsString()) + " - " + formatMonthDay(s.get("to").getAsString()));
    }

    private String img(String name) { return base + "/img/" + name + ".png"; }

    private static int monthDay(String md) {
        String[] p = md.split("-");
        return Integer.parseInt(p[0]) * 100 + Integer.parseInt(p[1]);
    }

    private static String formatMonthDay(String md) {
        String[] p = md.split("-");
        return Month.of(Integer.parseInt(p[0])).getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + p[1];
    }

    private static LocalDate parseDate(String s) {
        String[] p = s.split("-");
        try {
            return p.length == 3 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String ymd(LocalDate d) { return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(); }

    private static JsonElement lang(JsonObject byLanguage, String code) {
        return byLanguage.has(code) ? byLanguage.get(code) : byLanguage.get("en");
    }

    private static String pick(Random rnd, JsonObject texts, String key) {
        JsonArray a = texts.getAsJsonArray(key);
        return a.get(rnd.nextInt(a.size())).getAsString();
    }

    private static void required(Req r, Map<String, List<String>> errs, String... fields) {
        for (String f : fields)
            if (r.get(f).isEmpty()) errs.computeIfAbsent(f, k -> new ArrayList<>()).add("The " + f.replace('_', ' ') + " field is required.");
    }

    private static Reply ok(Object data, String message) { return new Reply(200, data, message, null); }

    private static Reply invalid(Map<String, List<String>> errs) { return new Reply(422, null, "The given data was invalid.", errs); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
