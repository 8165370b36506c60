/*
 * StubServer: a small working stand-in for the app's backend REST API (base path /api/v1/), for
 * local runs and tests. All state (users, tokens, dictionaries, cards, uploaded avatars) lives in
 * memory; languages, countries, shared dictionaries and default dictionaries come from the seed file
 * /stubserver/seed.json on the classpath. Sign-in services (Facebook, Google) and billing are not
 * rebuilt: a non-empty social access_token is taken as one user's identity, and payment verify
 * always answers 403 (unpaid). Only a test's own call to setPremium(...) makes a user premium.
 *
 * Build and run (Java 17, Gson 2.8.9):
 *   javac -cp gson-2.8.9.jar -d /tmp/stubout stubs/server/stubserver/StubServer.java
 *   java -cp /tmp/stubout:stubs/server:gson-2.8.9.jar stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final String BASE = "/api/v1/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An HTTP error answered as {"message": ...}. */
    private static final class HttpError extends RuntimeException {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private static final class User {
        String id, email, salt, pwHash, firstName, lastName, sex, birthday, photo;
        Long countryId, nativeLang, studyLangId, studyLevel;
        boolean ready;
        long premiumExpiration; // ms
        final Map<String, Card> cards = new LinkedHashMap<>();
        final Set<String> copiedShared = new HashSet<>();
    }

    private static final class Dict {
        String id, userId, name, code;
        long nativeId, studyId, createdMs;
        boolean premium;
        int sort;
        List<JsonObject> seedCards = List.of();
    }

    private static final class Card {
        String id, dictId, word = "", translate = "", description = "", wordImage, translationImage;
        long createdAt, updatedAt;
        boolean deleted, touched; // touched = last changed by a syncUp
    }

    private final Object lock = new Object();
    private final Map<String, User> byEmail = new HashMap<>(), bySocial = new HashMap<>(), byToken = new HashMap<>();
    private final Map<String, Dict> dicts = new LinkedHashMap<>();
    private final Map<String, Dict[]> personal = new HashMap<>(); // userId|nat|study -> active, studied, loaded
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, String> mediaTypes = new HashMap<>();
    private final JsonArray languages, countries;
    private final JsonObject defaults;
    private int nextUserId = 1;
    private HttpServer server;
    private ExecutorService executor;

    private StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("/stubserver/seed.json not on the classpath");
        JsonObject seed;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) { throw new UncheckedIOException(e); }
        languages = seed.getAsJsonArray("languages");
        countries = seed.getAsJsonArray("countries");
        defaults = seed.getAsJsonObject("defaults");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("dictionaries")) {
            JsonObject o = e.getAsJsonObject();
            Dict d = new Dict();
            d.id = str(o, "id"); d.name = str(o, "name"); d.code = str(o, "code");
            d.nativeId = lng(o, "native_language_id", -1); d.studyId = lng(o, "study_language_id", -1);
            d.premium = bool(o, "premium"); d.sort = (int) lng(o, "type", 10); d.createdMs = now;
            List<JsonObject> cs = new ArrayList<>();
            for (JsonElement c : o.getAsJsonArray("cards")) cs.add(c.getAsJsonObject());
            d.seedCards = cs;
            dicts.put(d.id, d);
        }
    }

    // ---------------------------------------------------------------- lifecycle and test hook

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.executor = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    /** Test-only: makes the user with this email premium for a year, or not premium. */
    public void setPremium(String email, boolean premium) {
        synchronized (lock) {
            User u = byEmail.get(norm(email));
            if (u == null) throw new IllegalArgumentException("no user " + email);
            u.premiumExpiration = premium ? System.currentTimeMillis() + 365L * 24 * 3600 * 1000 : 0;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port() + BASE);
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!(path + "/").startsWith(BASE)) throw new HttpError(404, "NOT.FOUND");
            String p = path.length() > BASE.length() ? path.substring(BASE.length()) : "";
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            String m = ex.getRequestMethod();
            if (p.startsWith("media/") && m.equals("GET")) { serveMedia(ex, p.substring(6)); return; }
            byte[] body = ex.getRequestBody().readAllBytes();
            Object result;
            synchronized (lock) { result = route(ex, m, p, body); }
            send(ex, 200, result instanceof JsonElement ? (JsonElement) result : new JsonPrimitive((String) result));
        } catch (HttpError e) {
            JsonObject o = new JsonObject();
            o.addProperty("message", e.getMessage());
            send(ex, e.code, o);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("message", String.valueOf(e));
            send(ex, 500, o);
        } finally {
            ex.close();
        }
    }

    private Object route(HttpExchange ex, String m, String p, byte[] body) {
        String key = m + " " + p;
        switch (key) {
            case "POST users/auth/login": return login(json(body));
            case "POST users/auth/register": return register(json(body));
            case "POST users/auth/forgotPassword": return forgotPassword(json(body));
            case "POST users/auth/facebook": return social("facebook:", json(body));
            case "POST users/auth/google": return social("google:", json(body));
            case "GET users/languages": return languages;
            case "GET users/countries": return countries;
            case "GET platform_dictionaries/default": return defaultDictionaries(query(ex, "level"));
            default: break;
        }
        User u = auth(ex);
        switch (key) {
            case "GET users/info": return userJson(u);
            case "PUT users/info": return updateUser(u, json(body));
            case "PUT users/auth/updatePassword": return updatePassword(u, json(body));
            case "POST users/image-uploader": return uploadAvatar(ex, u, body);
            case "GET users/profile": return profileJson(u);
            case "POST platform_dictionaries/getOrCreate": return getDictionaries(u, json(body));
            case "POST platform_cards/getOrCreate": return getCards(u, query(ex, "dictionary_id"));
            case "POST platform_cards/syncUp": return syncUp(u, json(body));
            case "POST users/payment/a/verify": throw new HttpError(403, "PAYMENT.NOT_VERIFIED");
            default: throw new HttpError(404, "NOT.FOUND");
        }
    }

    private User auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h != null && h.regionMatches(true, 0, "JWT ", 0, 4)) {
            User u = byToken.get(h.substring(4).trim());
            if (u != null) return u;
        }
        throw new HttpError(401, "UNAUTHORIZED");
    }

    // ---------------------------------------------------------------- auth endpoints

    private JsonObject login(JsonObject b) {
        User u = byEmail.get(norm(str(b, "email", "username", "user", "login")));
        String pw = str(b, "password");
        if (u == null || pw == null || u.pwHash == null || !u.pwHash.equals(hash(u.salt, pw)))
            throw new HttpError(401, "WRONG.CREDENTIALS");
        return tokenFor(u);
    }

    private JsonObject register(JsonObject b) {
        String email = norm(str(b, "email", "username", "user", "login")), pw = str(b, "password");
        if (email.isEmpty() || pw == null || pw.isEmpty()) throw new HttpError(400, "EMAIL.AND.PASSWORD.REQUIRED");
        if (byEmail.containsKey(email)) throw new HttpError(403, "EMAIL.TAKEN");
        User u = newUser();
        u.email = email;
        u.firstName = str(b, "first_name", "firstName", "name");
        u.lastName = str(b, "last_name", "lastName");
        setPassword(u, pw);
        byEmail.put(email, u);
        return tokenFor(u);
    }

    private JsonObject forgotPassword(JsonObject b) {
        if (!byEmail.containsKey(norm(str(b, "email")))) throw new HttpError(404, "EMAIL.NOT.FOUND");
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        o.addProperty("message", "Password reset instructions sent (stub: no mail is sent)");
        return o;
    }

    private JsonObject social(String prefix, JsonObject b) {
        String token = str(b, "access_token");
        if (token == null || token.isBlank()) throw new HttpError(401, "ACCESS_TOKEN.REQUIRED");
        // Unlike Facebook or Google sign-in, the token is never checked with either service; each
        // distinct token string gets its own user, so a new token for the same account yields a
        // new user with no email or password.
        User u = bySocial.computeIfAbsent(prefix + token, k -> newUser());
        return tokenFor(u);
    }

    private JsonObject updatePassword(User u, JsonObject b) {
        String pw = str(b, "password");
        if (pw == null || pw.isEmpty()) throw new HttpError(400, "PASSWORD.REQUIRED");
        setPassword(u, pw);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Password updated");
        return o;
    }

    private User newUser() { User u = new User(); u.id = String.valueOf(nextUserId++); return u; }

    private JsonObject tokenFor(User u) {
        String t = hex(24);
        byToken.put(t, u);
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        return o;
    }

    private static void setPassword(User u, String pw) { u.salt = hex(8); u.pwHash = hash(u.salt, pw); }

    private static String hash(String salt, String pw) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pw).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- user endpoints

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("first_name", nn(u.firstName));
        o.addProperty("last_name", nn(u.lastName));
        o.addProperty("email", nn(u.email));
        o.addProperty("sex", nn(u.sex));
        o.addProperty("birthday", nn(u.birthday));
        o.addProperty("premium", isPremium(u));
        o.addProperty("premium_expiration", u.premiumExpiration);
        o.addProperty("country_id", u.countryId);
        o.addProperty("native_lang", u.nativeLang);
        o.add("study_lang", studyLang(u));
        o.addProperty("photo", u.photo);
        o.addProperty("ready", u.ready);
        return o;
    }

    private JsonObject profileJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("birthday", nn(u.birthday));
        o.addProperty("country_id", u.countryId);
        o.addProperty("email", nn(u.email));
        o.addProperty("first_name", nn(u.firstName));
        o.addProperty("last_name", nn(u.lastName));
        o.addProperty("native_lang", u.nativeLang);
        o.addProperty("premium", isPremium(u));
        o.addProperty("premium_expiration_timestamp", u.premiumExpiration > 0 ? u.premiumExpiration / 1000 : null);
        o.addProperty("sex", nn(u.sex));
        o.add("study_lang", studyLang(u));
        return o;
    }

    private static JsonElement studyLang(User u) {
        if (u.studyLangId == null) return JsonNull.INSTANCE;
        JsonObject s = new JsonObject();
        s.addProperty("lang_id", u.studyLangId);
        s.addProperty("level", u.studyLevel == null ? -1 : u.studyLevel);
        return s;
    }

    private static boolean isPremium(User u) { return u.premiumExpiration > System.currentTimeMillis(); }

    /** Stores the editable fields (null or absent = unchanged; -1 ids = unset). Never premium or photo. */
    private JsonObject updateUser(User u, JsonObject b) {
        String email = str(b, "email");
        if (email != null && !norm(email).isEmpty() && !norm(email).equals(u.email)) {
            String e = norm(email);
            if (byEmail.containsKey(e)) throw new HttpError(403, "EMAIL.TAKEN");
            if (u.email != null) byEmail.remove(u.email);
            u.email = e;
            byEmail.put(e, u);
        }
        if (str(b, "first_name") != null) u.firstName = str(b, "first_name");
        if (str(b, "last_name") != null) u.lastName = str(b, "last_name");
        if (str(b, "sex") != null) u.sex = str(b, "sex");
        if (str(b, "birthday") != null) u.birthday = str(b, "birthday");
        if (has(b, "country_id")) u.countryId = idOrNull(lng(b, "country_id", -1));
        if (has(b, "native_lang")) u.nativeLang = idOrNull(lng(b, "native_lang", -1));
        if (b.get("study_lang") != null && b.get("study_lang").isJsonObject()) {
            JsonObject s = b.getAsJsonObject("study_lang");
            u.studyLangId = idOrNull(lng(s, "lang_id", -1));
            long level = lng(s, "level", -1);
            u.studyLevel = u.studyLangId == null ? null : level;
        }
        if (has(b, "ready")) u.ready = bool(b, "ready");
        return userJson(u);
    }

    private String uploadAvatar(HttpExchange ex, User u, byte[] body) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        int bi = ct == null ? -1 : ct.indexOf("boundary=");
        if (bi < 0) throw new HttpError(400, "MULTIPART.REQUIRED");
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(body, crlf2, start);
            if (hEnd > 0 && hEnd < next) {
                String headers = new String(body, start, hEnd - start, StandardCharsets.ISO_8859_1);
                if (headers.matches("(?is).*content-disposition:[^\\r\\n]*\\bname=\"?avatar\"?.*")) {
                    int end = next - 2; // the CRLF before the delimiter
                    byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, end));
                    String lower = headers.toLowerCase(Locale.ROOT);
                    boolean png = lower.contains("image/png") || lower.matches("(?s).*filename=\"?[^\"\\r\\n]*\\.png\"?.*");
                    String name = hex(12) + (png ? ".png" : ".jpg");
                    media.put(name, data);
                    mediaTypes.put(name, png ? "image/png" : "image/jpeg");
                    String host = ex.getRequestHeaders().getFirst("Host");
                    u.photo = "http://" + (host != null && !host.isBlank() ? host : "127.0.0.1:" + port()) + BASE + "media/" + name;
                    return u.photo;
                }
            }
            pos = next;
        }
        throw new HttpError(400, "AVATAR.PART.REQUIRED");
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        byte[] data; String type;
        synchronized (lock) { data = media.get(name); type = mediaTypes.get(name); }
        if (data == null) throw new HttpError(404, "NOT.FOUND");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    // ---------------------------------------------------------------- dictionaries

    private JsonArray getDictionaries(User u, JsonObject b) {
        long nat = lng(b, "native_language_id", -1), study = lng(b, "study_language_id", -1);
        JsonArray out = new JsonArray();
        if (language(nat) == null || language(study) == null) return out; // e.g. -1/-1 on first setup
        for (Dict d : personalDicts(u, nat, study)) out.add(dictJson(u, d));
        for (Dict d : dicts.values())
            if (d.userId == null && d.nativeId == nat && d.studyId == study) out.add(dictJson(u, d));
        return out;
    }

    /** The user's active, studied and loaded dictionaries for a pair, created on first use. */
    private Dict[] personalDicts(User u, long nat, long study) {
        return personal.computeIfAbsent(u.id + "|" + nat + "|" + study, k -> {
            String[][] kinds = {{"active", "Active Database", "1"}, {"studied", "Studied database", "3"}, {"loaded", "Loaded database", "2"}};
            Dict[] ds = new Dict[3];
            for (int i = 0; i < 3; i++) {
                Dict d = new Dict();
                d.id = "u" + u.id + "-" + nat + "-" + study + "-" + kinds[i][0];
                d.userId = u.id; d.name = kinds[i][1]; d.code = "_" + kinds[i][0]; // the app matches code == "_active" etc.
                d.nativeId = nat; d.studyId = study; d.sort = Integer.parseInt(kinds[i][2]);
                d.createdMs = System.currentTimeMillis();
                dicts.put(d.id, d);
                ds[i] = d;
            }
            return ds;
        });
    }

    private JsonObject dictJson(User u, Dict d) {
        long count = 0, updated = d.createdMs;
        for (Card c : u.cards.values())
            if (c.dictId.equals(d.id)) { updated = Math.max(updated, c.updatedAt); if (!c.deleted) count++; }
        if (d.userId == null && !u.copiedShared.contains(d.id)) count = d.seedCards.size();
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("updated_at_timestamp", updated / 1000); // seconds
        o.addProperty("user_id", d.userId == null ? "" : d.userId);
        o.addProperty("isDeleted", false);
        o.addProperty("premium", d.premium);
        o.addProperty("name", d.name);
        o.addProperty("code", d.code);
        JsonObject nl = language(d.nativeId), sl = language(d.studyId);
        o.addProperty("nativeLanguage", nl == null ? "" : str(nl, "name"));
        o.addProperty("native_language_id", d.nativeId);
        o.addProperty("studyLanguage", sl == null ? "" : str(sl, "name"));
        o.addProperty("study_language_id", d.studyId);
        o.addProperty("count", count);
        o.addProperty("isChanged", false);
        o.addProperty("type", d.sort);
        return o;
    }

    private JsonObject language(long id) {
        for (JsonElement e : languages) if (lng(e.getAsJsonObject(), "id", -2) == id) return e.getAsJsonObject();
        return null;
    }

    private JsonElement defaultDictionaries(String level) {
        JsonElement l = level == null ? null : defaults.get(level.trim());
        return l != null ? l : defaults.get("1");
    }

    /** A dictionary this user may use: its own personal one or a shared one. */
    private Dict visibleDict(User u, String id) {
        Dict d = id == null ? null : dicts.get(id);
        return d != null && (d.userId == null || d.userId.equals(u.id)) ? d : null;
    }

    // ---------------------------------------------------------------- cards

    private JsonArray getCards(User u, String dictId) {
        Dict d = visibleDict(u, dictId);
        if (d == null) throw new HttpError(404, "DICTIONARY.NOT.FOUND");
        if (d.userId == null) {
            if (d.premium && !isPremium(u)) throw new HttpError(403, "PREMIUM.REQUIRED");
            if (u.copiedShared.add(d.id)) { // copy the seed cards once per user, keeping their ids
                long now = System.currentTimeMillis();
                for (JsonObject s : d.seedCards) {
                    if (u.cards.containsKey(str(s, "id"))) continue;
                    Card c = new Card();
                    c.id = str(s, "id"); c.dictId = d.id; c.createdAt = now; c.updatedAt = now;
                    c.word = nn(str(s, "word")); c.translate = nn(str(s, "translate")); c.description = nn(str(s, "description"));
                    c.wordImage = str(s, "word_image"); c.translationImage = str(s, "translation_image");
                    u.cards.put(c.id, c);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (Card c : u.cards.values()) {
            if (c.deleted || !c.dictId.equals(d.id)) continue;
            JsonObject o = cardJson(u, c, false);
            o.remove("user_id");
            o.addProperty("created_at", String.valueOf(c.createdAt)); // a string of ms
            o.addProperty("deleted", false);
            out.add(o);
        }
        return out;
    }

    private JsonObject syncUp(User u, JsonObject b) {
        long lastSync = lng(b, "lastSync", 0);
        Set<String> sent = new HashSet<>();
        JsonArray actions = b.get("cards") != null && b.get("cards").isJsonArray() ? b.getAsJsonArray("cards") : new JsonArray();
        for (JsonElement e : actions) {
            if (!e.isJsonObject()) continue;
            JsonObject a = e.getAsJsonObject();
            String id = str(a, "id");
            if (id == null || id.isEmpty()) continue;
            sent.add(id);
            try { apply(u, a, id); } catch (RuntimeException ignored) { /* a bad action is skipped, never fails the sync */ }
        }
        JsonArray created = new JsonArray(), studied = new JsonArray(), active = new JsonArray(), deleted = new JsonArray();
        for (Card c : u.cards.values()) {
            if (!c.touched || c.updatedAt <= lastSync || sent.contains(c.id)) continue;
            Dict d = dicts.get(c.dictId);
            if (c.deleted) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id); o.addProperty("user_id", u.id);
                o.addProperty("dictionary_id", c.dictId); o.addProperty("updated_at", c.updatedAt);
                deleted.add(o);
            } else if (c.createdAt > lastSync) created.add(cardJson(u, c, false));
            else if (d != null && "_studied".equals(d.code)) studied.add(cardJson(u, c, true));
            else active.add(cardJson(u, c, false));
        }
        JsonObject o = new JsonObject();
        o.add("new_cards", created);
        o.add("studied_buffer", studied);
        o.add("active_buffer", active);
        o.add("to_delete", deleted);
        return o;
    }

    /** Applies one CardAction; later-or-equal updated_at wins over what is stored. */
    private void apply(User u, JsonObject a, String id) {
        String action = nn(str(a, "action"));
        long ts = lng(a, "updated_at", 0);
        if (ts <= 0) ts = System.currentTimeMillis();
        Card c = u.cards.get(id);
        if (c != null && c.updatedAt > ts) return; // stale
        Dict d = visibleDict(u, str(a, "dictionary_id"));
        switch (action) {
            case "create", "update", "moveToStudied" -> {
                if (c == null) {
                    if (d == null) return;
                    c = new Card(); c.id = id; c.dictId = d.id; c.createdAt = ts;
                    u.cards.put(id, c);
                } else if (d != null && action.equals("update")) c.dictId = d.id;
                if (action.equals("create")) c.deleted = false;
                if (c.deleted) return;
                if (str(a, "word") != null) c.word = str(a, "word");
                if (str(a, "translate") != null) c.translate = str(a, "translate");
                if (str(a, "description") != null) c.description = str(a, "description");
                if (has(a, "word_image")) c.wordImage = str(a, "word_image");
                if (has(a, "translation_image")) c.translationImage = str(a, "translation_image");
                if (action.equals("moveToStudied")) moveTo(u, c, 1);
            }
            case "moveToActive" -> { if (c == null || c.deleted) return; moveTo(u, c, 0); }
            case "delete" -> { if (c == null) return; c.deleted = true; }
            default -> { return; }
        }
        c.updatedAt = ts;
        c.touched = true;
    }

    /** Puts the card into the user's personal dictionary (0 = active, 1 = studied) of its pair. */
    private void moveTo(User u, Card c, int kind) {
        Dict cur = dicts.get(c.dictId);
        if (cur != null) c.dictId = personalDicts(u, cur.nativeId, cur.studyId)[kind].id;
    }

    private static JsonObject cardJson(User u, Card c, boolean withDeleted) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("user_id", u.id);
        o.addProperty("dictionary_id", c.dictId);
        o.addProperty("description", nn(c.description));
        o.addProperty("translate", nn(c.translate));
        o.addProperty("translation_image", c.translationImage);
        o.addProperty("word", nn(c.word));
        o.addProperty("word_image", c.wordImage);
        o.addProperty("updated_at", c.updatedAt); // ms
        if (withDeleted) o.addProperty("deleted", c.deleted);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
    }

    private static JsonObject json(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) { }
        throw new HttpError(400, "BAD.JSON");
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name))
                return java.net.URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }

    /** The first present, non-null value among the keys, as a string. */
    private static String str(JsonObject o, String... keys) {
        for (String k : keys)
            if (has(o, k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        return null;
    }

    private static long lng(JsonObject o, String k, long def) {
        try { return has(o, k) ? o.get(k).getAsJsonPrimitive().getAsBigDecimal().longValue() : def; }
        catch (RuntimeException e) { return def; }
    }

    private static boolean bool(JsonObject o, String k) {
        if (!has(o, k)) return false;
        String s = o.get(k).getAsString().trim();
        return s.equalsIgnoreCase("true") || (!s.equals("0") && s.matches("-?\\d+"));
    }

    private static Long idOrNull(long id) { return id < 0 ? null : id; }

    private static String nn(String s) { return s == null ? "" : s; }

    private static String norm(String email) { return email == null ? "" : email.trim().toLowerCase(Locale.ROOT); }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
