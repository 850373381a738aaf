/*
 * Replacement of the app's backend server (the real one can't be had). Plain JDK HTTP server with
 * Gson, state held in memory and seeded from seed.json beside this file; it answers the REST calls
 * of com.syrino.android.app.network.ApiService. Payments are a billing stand-in: every purchase
 * answers unpaid (HTTP 402). Start it with BackendServer.start(), which binds a free port of
 * 127.0.0.1 and returns the base URL that Config.getServerUrl() is to name; realtimePort() is the
 * port of its Pusher-protocol WebSocket server (RealtimeServer), which gets the app's events.
 */
package com.syrino.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.regex.Pattern;
import org.jsoup.Jsoup;

public final class BackendServer
{
    private static BackendServer running;

    private final Gson gson = new Gson();
    private final JsonObject db;
    private final Map<String, Long> tokens = new HashMap<>();
    /** The maintenance message while the service is down for maintenance, else null. */
    private String maintenance;
    /** The message of the upgrade that this app version needs (PUT upgrade_required), else null. */
    private String upgradeRequired;
    private final AtomicLong ids = new AtomicLong(10_000);
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private RealtimeServer realtime;

    /** Starts the server once (on a free port of 127.0.0.1) and returns its base URL, ending with "/". */
    public static synchronized String start() throws IOException
    {
        if (running == null)
        {
            running = new BackendServer(readSeed());
            running.listen();
        }
        return running.url();
    }

    public static synchronized void stop()
    {
        if (running != null)
        {
            running.server.stop(0);
            try
            {
                running.realtime.stop();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            running = null;
        }
    }

    /** The port of the running server's Pusher-protocol WebSocket endpoint on 127.0.0.1. */
    public static synchronized int realtimePort() throws IOException
    {
        start();
        return running.realtime.getPort();
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println(start());
        System.out.println("realtime ws://127.0.0.1:" + realtimePort());
    }

    BackendServer(JsonObject seed)
    {
        db = seed;
        defineRoutes();
    }

    private static JsonObject readSeed() throws IOException
    {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null)
        {
            Path file = Paths.get(System.getProperty("syrino.server.seed", "stubs/com/syrino/server/seed.json"));
            in = Files.newInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
        {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void listen() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        realtime = new RealtimeServer();
        try
        {
            realtime.open();
        }
        catch (InterruptedException e)
        {
            throw new IOException(e);
        }
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    //region Plumbing
    private static final class Request
    {
        String method;
        String[] params;
        Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        byte[] raw = new byte[0];
        JsonObject user;

        long id(int i) { return Long.parseLong(params[i]); }
        String q(String key) { return query.get(key); }
        int qi(String key, int fallback) { String v = query.get(key); return v == null ? fallback : Integer.parseInt(v); }
        JsonObject json() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
        /** A text field of the body, at its top level or one object down (e.g. {"user": {...}}). */
        String str(String key)
        {
            JsonElement e = json().get(key);
            if (e == null)
                for (Map.Entry<String, JsonElement> inner : json().entrySet())
                    if (inner.getValue().isJsonObject() && inner.getValue().getAsJsonObject().has(key))
                        e = inner.getValue().getAsJsonObject().get(key);
            return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
        }
    }

    private static final class Reply extends RuntimeException
    {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    /** An answer that is a stored file rather than JSON. */
    private static final class RawFile extends RuntimeException
    {
        final byte[] bytes;
        final String type;

        RawFile(byte[] bytes, String type) { super(null, null, false, false); this.bytes = bytes; this.type = type; }
    }

    /** An answer that sends the browser on to another address (a sign-in page's return to the app). */
    private static final class Redirect extends RuntimeException
    {
        final String location;

        Redirect(String location) { super(null, null, false, false); this.location = location; }
    }

    private static final class Route
    {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Function<Request, JsonElement> action;

        Route(String method, String path, boolean open, Function<Request, JsonElement> action)
        {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{id}", "([^/]+)"));
            this.open = open;
            this.action = action;
        }
    }

    private void on(String method, String path, Function<Request, JsonElement> action)
    {
        routes.add(new Route(method, path, false, action));
    }

    private void open(String method, String path, Function<Request, JsonElement> action)
    {
        routes.add(new Route(method, path, true, action));
    }

    private static Reply error(int status, String message)
    {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Reply(status, o);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        JsonElement result;
        try
        {
            result = dispatch(exchange);
        }
        catch (RawFile file)
        {
            exchange.getResponseHeaders().set("Content-Type", file.type);
            exchange.sendResponseHeaders(200, file.bytes.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(file.bytes);
            }
            return;
        }
        catch (Redirect to)
        {
            exchange.getResponseHeaders().set("Location", to.location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        catch (Reply r)
        {
            status = r.status;
            result = r.body;
        }
        catch (RuntimeException e)
        {
            status = 400;
            JsonObject o = new JsonObject();
            o.addProperty("error", String.valueOf(e.getMessage()));
            result = o;
        }
        byte[] bytes = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private synchronized JsonElement dispatch(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        // while down for maintenance (PUT maintenance) every call but the maintenance message answers 503
        if (maintenance != null && !path.equals("maintenance"))
            throw error(503, maintenance);
        // while an upgrade is required (PUT upgrade_required) every other call answers 426
        if (upgradeRequired != null && !path.equals("upgrade_required"))
            throw error(426, upgradeRequired);
        for (Route route : routes)
        {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !m.matches())
                continue;
            Request r = new Request();
            r.method = route.method;
            r.params = new String[m.groupCount()];
            for (int i = 0; i < m.groupCount(); i++)
                r.params[i] = URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null)
                for (String pair : rawQuery.split("&"))
                {
                    String[] kv = pair.split("=", 2);
                    String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8).replace("[]", "");
                    String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                    r.query.merge(key, value, (a, b) -> a + "," + b);
                }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            r.raw = raw;
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (raw.length > 0 && contentType.startsWith("application/x-www-form-urlencoded"))
                for (String pair : new String(raw, StandardCharsets.UTF_8).split("&"))
                {
                    String[] kv = pair.split("=", 2);
                    r.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            else if (raw.length > 0 && !contentType.startsWith("multipart"))
                r.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            r.user = userFor(exchange.getRequestHeaders().getFirst("Authorization"));
            if (!route.open && r.user == null)
                throw error(401, "Please sign in again.");
            return route.action.apply(r);
        }
        throw error(404, "Not found: " + path);
    }

    private JsonObject userFor(String authorization)
    {
        if (authorization == null)
            return null;
        Long id = tokens.get(authorization.replaceFirst("^Bearer ", "").trim());
        return id == null ? null : find("members", id);
    }

    private JsonArray all(String collection)
    {
        if (!db.has(collection))
            db.add(collection, new JsonArray());
        return db.getAsJsonArray(collection);
    }

    private JsonObject find(String collection, long id)
    {
        for (JsonElement e : all(collection))
            if (e.getAsJsonObject().get("id").getAsLong() == id)
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject need(String collection, long id)
    {
        JsonObject o = find(collection, id);
        if (o == null)
            throw error(404, "No such item.");
        return o;
    }

    private static JsonArray ids(JsonObject o, String key)
    {
        if (!o.has(key) || !o.get(key).isJsonArray())
            o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static boolean toggle(JsonObject o, String key, long id, boolean on)
    {
        JsonArray list = ids(o, key);
        JsonPrimitive value = new JsonPrimitive(id);
        boolean had = list.contains(value);
        if (on && !had) list.add(value);
        if (!on && had) list.remove(value);
        return had != on;
    }

    private static JsonObject page(List<JsonElement> items, int page, int perPage)
    {
        int from = Math.min(items.size(), Math.max(0, (page - 1) * perPage));
        int to = Math.min(items.size(), from + perPage);
        JsonArray slice = new JsonArray();
        items.subList(from, to).forEach(slice::add);
        JsonObject o = new JsonObject();
        o.add("items", slice);
        o.addProperty("total_count", items.size());
        o.addProperty("total_count_before", from);
        o.addProperty("total_count_after", items.size() - to);
        return o;
    }

    /** A feed page: by position (max_position, per_page) when asked so, else by page number. */
    private static JsonObject feedPage(List<JsonElement> items, Request r)
    {
        if (r.q("max_position") == null)
            return page(items, r);
        long max = Long.parseLong(r.q("max_position"));
        List<JsonElement> older = new ArrayList<>();
        for (JsonElement e : items)
            if (e.getAsJsonObject().get("position").getAsLong() < max)
                older.add(e);
        return page(older, 1, r.qi("per_page", 20));
    }

    private static JsonObject page(List<JsonElement> items, Request r)
    {
        return page(items, r.qi("page", 1), r.qi("per_page", Math.max(1, items.size())));
    }

    private static JsonObject ok()
    {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** The body of the last e-mail to each address (lower case), as the member's mail app holds it. */
    private static final Map<String, String> mails = new java.util.concurrent.ConcurrentHashMap<>();

    /** E-mail is not sent: each one the service would send is written to its log, with its link, and kept. */
    private static void mail(JsonObject member, String subject, String body)
    {
        System.out.println("E-mail to " + member.get("email").getAsString() + ": " + subject + ": " + body);
        mails.put(member.get("email").getAsString().toLowerCase(), body);
    }

    /** A plain placeholder image of one solid colour, as a file the service serves. */
    private static RawFile plainImage(int width, int height, int rgb, String format)
    {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(image, format, out); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
        return new RawFile(out.toByteArray(), "image/" + format);
    }

    /** The body of the last e-mail the service wrote to [email], or null. */
    public static String lastMail(String email)
    {
        return mails.get(email.toLowerCase());
    }

    private String newToken(long userId)
    {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    private static String now()
    {
        return Instant.now().toString();
    }
    //endregion


    //region Views
    private JsonObject memberView(JsonObject m)
    {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"id", "first_name", "last_name", "mini_bio", "role", "location", "avatar_url", "segment_id", "created_at", "enabled_features"})
            if (m.has(key)) v.add(key, m.get(key));
        v.addProperty("name", m.get("first_name").getAsString() + " " + m.get("last_name").getAsString());
        v.addProperty("followers_count", followers(m.get("id").getAsLong()).size());
        v.addProperty("following_count", ids(m, "followed_member_ids").size());
        if (!m.has("avatar_url")) v.addProperty("avatar_url", url() + "members/" + m.get("id").getAsLong() + "/avatar");
        v.addProperty("background_image_url", m.has("background_image_url") ? m.get("background_image_url").getAsString() : url() + "members/" + m.get("id").getAsLong() + "/cover");
        // the members that this one referred, and the highest ambassador level of the network that their count reaches
        int referred = 0;
        for (JsonElement e : all("members"))
            if (e.getAsJsonObject().has("referred_by_id") && e.getAsJsonObject().get("referred_by_id").getAsLong() == m.get("id").getAsLong())
                referred++;
        v.addProperty("referral_count", referred);
        JsonObject network = m.has("network_id") ? find("networks", m.get("network_id").getAsLong()) : null;
        if (network != null && network.has("ambassador_levels"))
            for (JsonElement level : network.getAsJsonArray("ambassador_levels"))
                if (level.getAsJsonObject().get("minimum_referral").getAsInt() <= referred)
                    v.add("ambassador_level_id", level.getAsJsonObject().get("id"));
        return v;
    }

    private JsonObject userView(JsonObject m)
    {
        JsonObject v = memberView(m);
        for (Map.Entry<String, JsonElement> e : m.entrySet())
            if (!e.getKey().equals("password"))
                v.add(e.getKey(), e.getValue());
        // a member of a private network is one once the hosts approved the request to join; a removed member is none
        v.addProperty("is_member", (!m.has("request_access_status") || m.get("request_access_status").getAsString().equals("approved"))
                && !(m.has("is_removed") && m.get("is_removed").getAsBoolean()));
        v.addProperty("needs_to_pay", false);
        v.addProperty("is_default_avatar", !m.has("avatar_url") || m.get("avatar_url").isJsonNull() || m.get("avatar_url").getAsString().isEmpty());
        v.addProperty("channel_name", "private-user-" + m.get("id").getAsLong());
        if (!m.has("notification_delivery_settings"))
        {
            // a member's delivery methods until changed: e-mail on activity and push
            JsonArray delivery = new JsonArray();
            for (String[] d : new String[][] { { "email", "true" }, { "push", "true" }, { "email_digest", "false" } })
            {
                JsonObject o = new JsonObject();
                o.addProperty("id", d[0]);
                o.addProperty("value", Boolean.parseBoolean(d[1]));
                delivery.add(o);
            }
            v.add("notification_delivery_settings", delivery);
        }
        if (!m.has("notification_settings"))
            // the kinds of activity a member is notified about, until changed: the seed's
            v.add("notification_settings", db.getAsJsonArray("notification_settings").deepCopy());
        JsonObject referrer = m.has("referred_by_id") ? find("members", m.get("referred_by_id").getAsLong()) : null;
        if (referrer != null)
            v.add("referred_by_user", memberView(referrer));
        return v;
    }

    private List<JsonElement> followers(long memberId)
    {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : all("members"))
            if (ids(e.getAsJsonObject(), "followed_member_ids").contains(new JsonPrimitive(memberId)))
                out.add(e);
        return out;
    }

    private List<JsonElement> views(List<JsonElement> members)
    {
        List<JsonElement> out = new ArrayList<>();
        members.forEach(m -> out.add(memberView(m.getAsJsonObject())));
        return out;
    }

    private JsonObject postView(JsonObject p, JsonObject user)
    {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet())
            if (!e.getKey().equals("comments") && !e.getKey().equals("cheerer_ids") && !e.getKey().equals("votes"))
                v.add(e.getKey(), e.getValue());
        // A post never edited was last edited when it was created.
        if (!v.has("last_edited_at") && p.has("created_at"))
            v.add("last_edited_at", p.get("created_at"));
        JsonObject creator = find("members", p.get("creator_id").getAsLong());
        if (creator != null)
            v.add("creator", memberView(creator));
        // The post's space, as the tag it is posted under.
        JsonObject space = p.has("space_id") ? find("spaces", p.get("space_id").getAsLong()) : null;
        if (space != null && !v.has("tags"))
        {
            JsonObject tag = new JsonObject();
            for (String key : new String[] {"id", "name", "type", "privacy"})
                if (space.has(key)) tag.add(key, space.get(key));
            JsonArray tags = new JsonArray();
            tags.add(tag);
            v.add("tags", tags);
        }
        // The tag it is filed under (a move sets it), beside its space.
        JsonObject filed = p.has("tag_id") ? find("tags", p.get("tag_id").getAsLong()) : null;
        if (filed != null && v.has("tags"))
        {
            JsonArray tags = v.getAsJsonArray("tags").deepCopy();
            tags.add(filed);
            v.add("tags", tags);
        }
        if (p.has("question") && v.has("tags"))
        {
            JsonObject question = new JsonObject();
            question.addProperty("name", "Question");
            question.addProperty("type", "Question");
            JsonArray tags = v.getAsJsonArray("tags").deepCopy();
            tags.add(question);
            v.add("tags", tags);
        }
        v.addProperty("cheer_count", ids(p, "cheerer_ids").size());
        v.addProperty("comment_count", ids(p, "comments").size());
        long roots = ids(p, "comments").asList().stream().filter(c -> replyTo(c.getAsJsonObject()) == -1).count();
        v.addProperty("root_comment_count", roots);
        v.addProperty("comments_enabled", true);
        v.addProperty("has_cheered", user != null && ids(p, "cheerer_ids").contains(user.get("id")));
        if (p.has("choices"))
        {
            JsonArray choices = new JsonArray();
            JsonObject votes = p.has("votes") ? p.getAsJsonObject("votes") : new JsonObject();
            for (JsonElement c : p.getAsJsonArray("choices"))
            {
                JsonObject choice = c.getAsJsonObject().deepCopy();
                int count = 0;
                for (Map.Entry<String, JsonElement> vote : votes.entrySet())
                    if (vote.getValue().getAsString().equals(choice.get("id").getAsString())) count++;
                choice.addProperty("tally", count);
                choices.add(choice);
            }
            v.add("choices", choices);
        }
        if (ids(p, "instances").size() > 0)
        {
            v.add("event_instance", instanceView(p, 0));
            v.add("upcoming_event_instances", p.get("instances"));
            // an event held at a place is a local event (the app shows others as online), in its
            // place's time zone (the seed's times are UTC)
            if (p.has("location") && !p.has("event_type"))
                v.addProperty("event_type", "local");
            if (p.has("location") && !p.has("time_zone"))
                v.addProperty("time_zone", "UTC");
            v.add("event", v.deepCopy());
        }
        return v;
    }

    private static long replyTo(JsonObject comment)
    {
        return comment.has("reply_to_id") && !comment.get("reply_to_id").isJsonNull() ? comment.get("reply_to_id").getAsLong() : -1;
    }

    private JsonObject commentView(JsonObject c, long postId)
    {
        JsonObject v = c.deepCopy();
        v.remove("cheerer_ids");
        v.addProperty("post_id", postId);
        v.addProperty("reply_to_id", replyTo(c));
        v.addProperty("cheer_count", ids(c, "cheerer_ids").size());
        long id = c.get("id").getAsLong();
        List<JsonElement> replies = ids(need("posts", postId), "comments").asList().stream()
                .filter(o -> replyTo(o.getAsJsonObject()) == id).toList();
        v.addProperty("reply_count", replies.size());
        // a root comment carries its latest reply (the app keeps its reply cursor from it)
        JsonArray latest = new JsonArray();
        if (replyTo(c) == -1 && !replies.isEmpty())
            latest.add(commentView(replies.get(replies.size() - 1).getAsJsonObject(), postId));
        v.add("latest_replies", latest);
        JsonObject creator = find("members", c.get("creator_id").getAsLong());
        if (creator != null)
            v.add("user", memberView(creator));
        return v;
    }

    private JsonObject messageView(JsonObject m, long conversationId)
    {
        JsonObject v = m.deepCopy();
        v.addProperty("conversation_id", conversationId);
        // a message of emoji alone is an emoji message (the app shows it large), any other a text
        String text = m.has("text") ? m.get("text").getAsString() : "";
        v.addProperty("type", !text.isBlank() && text.codePoints().allMatch(c -> Character.isWhitespace(c) || c == 0x200D || c == 0xFE0F
                || Character.getType(c) == Character.OTHER_SYMBOL || Character.getType(c) == Character.MODIFIER_SYMBOL) ? "emoji" : "text");
        v.add("html_text", m.get("text"));
        JsonObject author = find("members", m.get("author_id").getAsLong());
        if (author != null)
            v.add("user", memberView(author));
        return v;
    }

    private JsonObject conversationView(JsonObject c, JsonObject user)
    {
        JsonObject v = c.deepCopy();
        JsonArray messages = ids(c, "messages");
        v.remove("messages");
        if (messages.size() > 0)
        {
            JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
            v.add("last_message", messageView(last, c.get("id").getAsLong()));
            v.add("last_message_at", last.get("created_at"));
        }
        JsonArray members = new JsonArray();
        JsonArray others = new JsonArray();
        List<String> names = new ArrayList<>();
        JsonArray memberIds = ids(c, "member_ids");
        if (c.has("space_id"))
        {
            // A space's chat is with every member of the space.
            memberIds = new JsonArray();
            for (JsonElement e : all("members"))
                if (ids(e.getAsJsonObject(), "joined_flex_space_ids").contains(c.get("space_id")))
                    memberIds.add(e.getAsJsonObject().get("id"));
        }
        for (JsonElement id : memberIds)
        {
            JsonObject m = find("members", id.getAsLong());
            if (m != null) members.add(memberView(m));
            if (!id.equals(user.get("id"))) others.add(id);
            if (m != null && !id.equals(user.get("id"))) names.add(m.get("first_name").getAsString() + " " + m.get("last_name").getAsString());
        }
        v.add("users", members);
        // a private chat that no one named is titled with its other members' names
        if (!v.has("title") && !c.has("space_id")) v.addProperty("title", String.join(", ", names));
        v.add("other_user_ids", others);
        v.addProperty("member_count", members.size());
        v.addProperty("type", c.has("live_space_id") ? "live_space" : c.has("space_id") ? "flex_space" : "private");
        v.addProperty("is_muted", ids(user, "muted_conversation_ids").contains(c.get("id")));
        long readUpTo = c.has("read_up_to") && c.getAsJsonObject("read_up_to").has(user.get("id").getAsString())
                ? c.getAsJsonObject("read_up_to").get(user.get("id").getAsString()).getAsLong() : 0;
        v.addProperty("unread_message_count", messages.asList().stream()
                .filter(m -> m.getAsJsonObject().get("id").getAsLong() > readUpTo).count());
        v.addProperty("channel_name", "private-conversation-" + c.get("id").getAsLong());
        return v;
    }

    private JsonObject eventView(JsonObject p, int index, JsonObject user)
    {
        JsonArray instances = ids(p, "instances");
        if (index < 0 || index >= instances.size())
            throw error(404, "No such event date.");
        JsonObject v = postView(p, user);
        v.remove("event");
        v.add("event_instance", instanceView(p, index));
        v.add("upcoming_event_instances", instances);
        JsonObject rsvps = p.has("rsvps") ? p.getAsJsonObject("rsvps") : new JsonObject();
        if (user != null && rsvps.has(user.get("id").getAsString()))
            v.add("rsvp", rsvps.get(user.get("id").getAsString()));
        v.addProperty("is_recurring", instances.size() > 1);
        v.add("event", v.deepCopy());
        return v;
    }

    /** One date of an event, with its neighbours and answer counts. */
    private static JsonObject instanceView(JsonObject p, int index)
    {
        JsonArray instances = ids(p, "instances");
        JsonObject instance = instances.get(index).getAsJsonObject().deepCopy();
        instance.addProperty("has_next", index + 1 < instances.size());
        instance.addProperty("has_previous", index > 0);
        JsonObject answers = p.has("rsvps") ? p.getAsJsonObject("rsvps") : new JsonObject();
        for (String response : new String[] {"yes", "no", "maybe"})
            instance.addProperty("rsvp_" + response + "_count", answers.entrySet().stream()
                    .filter(e -> response.equals(e.getValue().getAsString())).count());
        return instance;
    }

    /**
     * The prompt items that close the first page of a member's main feed, from their state: the
     * network's members they don't follow yet, to meet (face explorer), until they dismiss it.
     */
    private List<JsonElement> prompts(JsonObject user, List<JsonElement> posts)
    {
        List<JsonElement> out = new ArrayList<>();
        // The profile items the member hasn't filled in yet, one prompt each, until they are answered.
        JsonArray profile = new JsonArray();
        for (String[] item : new String[][] {{"bio", "mini_bio", "Write a short bio", "Bio"}, {"location", "location", "Add your location", "Location"},
                {"segment", "segment_id", "Choose your segment", "Segment"}})
            if ((!user.has(item[1]) || user.get(item[1]).isJsonNull() || user.get(item[1]).getAsString().isBlank())
                    && !ids(user, "dismissed_prompt_ids").contains(new JsonPrimitive("profile_" + item[0])))
            {
                JsonObject prompt = new JsonObject();
                prompt.addProperty("id", "profile_" + item[0]);
                prompt.addProperty("type", "profile");
                prompt.addProperty("item", item[0]);
                prompt.addProperty("size", "small");
                prompt.addProperty("title", item[2]);
                prompt.addProperty("item_type_text", item[3]);
                prompt.addProperty("title_color", "#FFFFFF"); // the app's prompt card is dark grey
                profile.add(prompt);
            }
        if (profile.size() > 0)
        {
            JsonObject item = new JsonObject();
            item.addProperty("id", "prompt_profile");
            item.addProperty("type", "prompt");
            item.add("position", posts.isEmpty() ? new JsonPrimitive(0) : posts.get(posts.size() - 1).getAsJsonObject().get("position"));
            item.add("prompts", profile);
            out.add(item);
        }
        JsonArray toMeet = new JsonArray();
        for (JsonElement e : all("members"))
        {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("id").equals(user.get("id")) && m.get("network_id").equals(user.get("network_id"))
                    && !ids(user, "followed_member_ids").contains(m.get("id")))
                toMeet.add(memberView(m));
        }
        if (toMeet.size() > 0 && !ids(user, "dismissed_prompt_ids").contains(new JsonPrimitive("face_explorer")))
        {
            JsonObject prompt = new JsonObject();
            prompt.addProperty("id", "face_explorer");
            prompt.addProperty("type", "face_explorer");
            prompt.addProperty("title", "Meet the members");
            prompt.add("users", toMeet);
            JsonArray prompts = new JsonArray();
            prompts.add(prompt);
            JsonObject item = new JsonObject();
            item.addProperty("id", "prompt_face_explorer");
            item.addProperty("type", "prompt");
            item.add("position", posts.isEmpty() ? new JsonPrimitive(0) : posts.get(posts.size() - 1).getAsJsonObject().get("position"));
            item.add("prompts", prompts);
            out.add(item);
        }
        return out;
    }

    private List<JsonElement> postsWhere(Function<JsonObject, Boolean> test, JsonObject user)
    {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : all("posts"))
            if (test.apply(e.getAsJsonObject()))
                out.add(e);
        Collections.reverse(out);
        List<JsonElement> views = new ArrayList<>();
        for (JsonElement e : out)
        {
            JsonObject feedItem = new JsonObject();
            feedItem.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            feedItem.addProperty("type", "post");
            feedItem.add("position", e.getAsJsonObject().get("id"));
            feedItem.add("action_at", e.getAsJsonObject().get("created_at"));
            feedItem.add("post", postView(e.getAsJsonObject(), user));
            views.add(feedItem);
        }
        return views;
    }

    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");

    /** The hashtags in the texts of a space's posts (or their comments), starting with prefix, by use. */
    private List<JsonElement> hashtags(long spaceId, String entityType, String prefix)
    {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement e : all("posts"))
        {
            JsonObject p = e.getAsJsonObject();
            if (!inSpace(p, spaceId)) continue;
            List<String> texts = new ArrayList<>();
            if ("comment".equals(entityType))
                for (JsonElement c : ids(p, "comments")) texts.add(c.getAsJsonObject().get("text").getAsString());
            else
                texts.add(p.get("text").getAsString());
            for (String text : texts)
            {
                Matcher m = HASHTAG.matcher(text);
                while (m.find())
                {
                    String tag = m.group(1).toLowerCase();
                    if (tag.startsWith(prefix)) counts.merge(tag, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue() != 0 ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sorted)
        {
            JsonObject h = new JsonObject();
            h.addProperty("id", e.getKey());
            h.addProperty("text", e.getKey());
            h.addProperty("count", e.getValue());
            h.addProperty("is_trending", e.getValue() > 1);
            h.addProperty("is_followed", false);
            h.addProperty("is_highlighted", false);
            out.add(h);
        }
        return out;
    }

    private boolean inSpace(JsonObject post, long spaceId)
    {
        JsonObject space = find("spaces", spaceId);
        boolean network = space != null && "Network".equals(space.get("type").getAsString());
        // a network holds the posts of its own spaces
        JsonObject postSpace = network ? find("spaces", post.get("space_id").getAsLong()) : null;
        return network ? postSpace == null || !postSpace.has("network_id") || postSpace.get("network_id").getAsLong() == spaceId
                : post.get("space_id").getAsLong() == spaceId;
    }

    private List<JsonElement> membersOf(long spaceId, Request r)
    {
        JsonObject space = need("spaces", spaceId);
        boolean network = "Network".equals(space.get("type").getAsString());
        String search = r.q("search");
        String exclude = "," + (r.q("exclude_ids") == null ? "" : r.q("exclude_ids")) + ",";
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : all("members"))
        {
            JsonObject m = e.getAsJsonObject();
            String name = (m.get("first_name").getAsString() + " " + m.get("last_name").getAsString()).toLowerCase();
            if ((network ? m.get("network_id").equals(space.get("network_id")) : ids(m, "joined_flex_space_ids").contains(new JsonPrimitive(spaceId)))
                    && (search == null || name.contains(search.toLowerCase()))
                    && (!"near_you".equals(r.q("sort")) || String.valueOf(m.get("location")).equals(String.valueOf(r.user.get("location"))))
                    && !exclude.contains("," + m.get("id").getAsLong() + ","))
                out.add(memberView(m));
        }
        if ("new".equals(r.q("sort")))
            Collections.reverse(out);
        return out;
    }

    private JsonObject spaceView(JsonObject space, JsonObject user)
    {
        JsonObject v = space.deepCopy();
        long id = space.get("id").getAsLong();
        int count = 0;
        for (JsonElement m : all("members"))
            if ("Network".equals(space.get("type").getAsString()) ? m.getAsJsonObject().get("network_id").equals(space.get("network_id"))
                    : ids(m.getAsJsonObject(), "joined_flex_space_ids").contains(new JsonPrimitive(id)))
                count++;
        v.addProperty("member_count", count);
        v.addProperty("is_member", user != null && ("Network".equals(space.get("type").getAsString())
                || ids(user, "joined_flex_space_ids").contains(new JsonPrimitive(id))));
        // the caller's notification setting of this space (PUT spaces/{id}/notification_setting)
        v.addProperty("receive_notification", user != null && !ids(user, "muted_space_ids").contains(new JsonPrimitive(id)));
        // a paid space suggests its bundle's plan: "month_year" when the bundle sells it by the month and by the year
        for (JsonElement b : all("bundles"))
        {
            JsonObject bundle = b.getAsJsonObject();
            if (!"paid".equals(space.has("privacy") ? space.get("privacy").getAsString() : "") || !ids(bundle, "space_ids").contains(new JsonPrimitive(id)))
                continue;
            List<String> intervals = new ArrayList<>();
            for (JsonElement plan : plans(bundle))
            {
                intervals.add(plan.getAsJsonObject().get("interval").getAsString());
                if (plan.getAsJsonObject().get("id").equals(bundle.get("suggested_plan_id")))
                    v.add("suggested_plan", plan);
            }
            v.addProperty("suggested_plan_bundle_type", bundle.get("bundle_type").getAsString());
            v.addProperty("suggested_plan_bundle_plan_type", intervals.contains("month") && intervals.contains("year") ? "month_year" : intervals.get(0));
        }
        return v;
    }

    /** A space of a paid plan stays closed to a caller who has not bought that plan: HTTP 402 names the space. */
    private void requirePaid(JsonObject user, long spaceId)
    {
        for (JsonElement b : all("bundles"))
        {
            JsonObject bundle = b.getAsJsonObject();
            if (!ids(bundle, "space_ids").contains(new JsonPrimitive(spaceId)) || ids(user, "purchased_bundle_ids").contains(bundle.get("id")))
                continue;
            for (JsonElement plan : plans(bundle))
                if (plan.getAsJsonObject().get("amount").getAsLong() > 0)
                {
                    JsonObject o = new JsonObject();
                    o.addProperty("error", "This space is part of a paid plan.");
                    o.addProperty("space_id", spaceId);
                    throw new Reply(402, o);
                }
        }
    }

    /** The caller's welcome checklist: the network's tasks, each marked done or not for this caller. */
    private JsonArray checklist(JsonObject user)
    {
        if (!user.has("checklist"))
        {
            JsonArray list = new JsonArray();
            for (JsonElement e : ids(need("networks", user.has("network_id") ? user.get("network_id").getAsLong() : 1L), "checklist"))
            {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("completed", false);
                list.add(item);
            }
            user.add("checklist", list);
        }
        return user.getAsJsonArray("checklist");
    }

    private static JsonArray plans(JsonObject bundle)
    {
        return bundle.getAsJsonObject("plans").getAsJsonArray("items");
    }

    /**
     * The member's purchases of one kind: "upcoming" (the next charge of each subscription not canceled, with its
     * plan), "subscriptions" (the bundles subscribed to, with the subscription's status), "one_time" (the bundles
     * bought outright); the member holds no free or token-gated ones.
     */
    private List<JsonElement> purchases(JsonObject user, String kind)
    {
        List<JsonElement> out = new ArrayList<>();
        List<JsonElement> subscribed = new ArrayList<>();
        for (JsonElement e : ids(user, "subscriptions"))
        {
            JsonObject s = e.getAsJsonObject(), bundle = need("bundles", s.get("bundle_id").getAsLong());
            subscribed.add(bundle.get("id"));
            JsonObject v = s.deepCopy();
            for (JsonElement plan : plans(bundle))
                if (plan.getAsJsonObject().get("id").equals(s.get("plan_id"))) v.add("plan", plan);
            JsonObject tiny = new JsonObject();
            tiny.add("id", bundle.get("id"));
            tiny.add("name", bundle.get("name"));
            tiny.add("subscription_status", s.get("status"));
            if (kind.equals("upcoming") && !"canceled".equals(s.get("status").getAsString())) out.add(v);
            if (kind.equals("subscriptions")) out.add(tiny);
        }
        for (JsonElement id : ids(user, "purchased_bundle_ids"))
            if (kind.equals("one_time") && !subscribed.contains(id))
            {
                JsonObject tiny = new JsonObject();
                tiny.add("id", id);
                tiny.add("name", need("bundles", id.getAsLong()).get("name"));
                out.add(tiny);
            }
        return out;
    }

    /** A bundle's spaces as the search results that its product list shows. */
    private List<JsonElement> products(JsonObject bundle, JsonObject user)
    {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement id : ids(bundle, "space_ids"))
        {
            JsonObject o = new JsonObject();
            o.addProperty("type", "flex_space");
            o.add("flex_space", spaceView(need("spaces", id.getAsLong()), user));
            out.add(o);
        }
        return out;
    }

    /** A bundle with its products (the first page of them) filled in. */
    private JsonObject bundleView(JsonObject bundle, JsonObject user)
    {
        JsonObject v = bundle.deepCopy();
        JsonObject products = new JsonObject();
        JsonArray items = new JsonArray();
        products(bundle, user).forEach(items::add);
        products.add("items", items);
        products.addProperty("total_count", items.size());
        v.add("products", products);
        return v;
    }

    private JsonObject networkView(long networkId, JsonObject user)
    {
        JsonObject v = need("networks", networkId).deepCopy();
        JsonArray spaces = new JsonArray();
        for (JsonElement s : all("spaces"))
            if (s.getAsJsonObject().get("network_id").getAsLong() == networkId)
                spaces.add(spaceView(s.getAsJsonObject(), user));
        v.add("spaces", spaces);
        v.addProperty("channel_name", "private-network-" + networkId);
        v.addProperty("presence_channel_name", "presence-network-" + networkId);
        // the network's settings page for its hosts (shown in the app's web view)
        v.addProperty("settings_link", url() + "spaces/" + networkId + "/settings");
        boolean hasBundles = false;
        for (JsonElement b : all("bundles"))
            hasBundles |= b.getAsJsonObject().get("network_id").getAsLong() == networkId;
        v.addProperty("has_bundles", hasBundles);
        // an SSO network's members sign in on its own sign-in page (the app shows it in a web view)
        if (v.has("is_sso") && v.get("is_sso").getAsBoolean())
            v.addProperty("sso_authentication_url", url() + "sso/" + networkId);
        // the network's hosts may broadcast to the whole network
        v.addProperty("can_current_user_go_live", user != null && user.has("role") && "host".equals(user.get("role").getAsString()));
        return v;
    }
    //endregion


    private RawFile ssoPage(long networkId, String error)
    {
        JsonObject network = need("networks", networkId);
        String page = "<html><body><h1>" + network.get("sso_name").getAsString() + "</h1><p>Sign in to " + network.get("name").getAsString()
                + "</p><p>" + error + "</p><form method=\"post\" action=\"/sso/" + networkId + "\"><input name=\"email\" placeholder=\"E-mail\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button type=\"submit\">Sign in</button></form></body></html>";
        return new RawFile(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private void defineRoutes()
    {
        //region Configuration and session
        open("POST", "app_token", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", newToken(-1));
            return o;
        });
        open("GET", "config", r -> db.get("config"));
        // the operators change the app's settings (e.g. {"strict_privacy": true}: consent is asked before joining)
        open("PUT", "config", r -> {
            for (Map.Entry<String, JsonElement> e : r.json().entrySet())
                db.getAsJsonObject("config").add(e.getKey(), e.getValue());
            return db.get("config");
        });
        open("PUT", "installations/{id}", r -> {
            JsonObject installation = new JsonObject();
            installation.addProperty("device_token", r.params[0]);
            if (r.user != null) installation.add("member_id", r.user.get("id"));
            all("installations").add(installation);
            return ok();
        });
        open("POST", "network_list", r -> {
            for (JsonElement e : all("members"))
                if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(r.str("email"))))
                {
                    e.getAsJsonObject().addProperty("network_list_sent_at", now());
                    List<String> names = new ArrayList<>();
                    for (JsonElement other : all("members"))
                        if (other.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(r.str("email")) && other.getAsJsonObject().has("network_id"))
                        {
                            JsonObject n = find("networks", other.getAsJsonObject().get("network_id").getAsLong());
                            if (n != null) names.add(n.get("name").getAsString());
                        }
                    mail(e.getAsJsonObject(), "Your communities", String.join(", ", names));
                    return ok();
                }
            throw error(422, "No community has a member with this e-mail.");
        });
        open("GET", "onboarding", r -> db.get("onboarding"));
        open("POST", "logs", r -> { all("logs").add(r.body); return ok(); });
        open("POST", "impressions/{id}", r -> { all("impressions").add(r.body); return ok(); });
        open("POST", "ad_clicks", r -> { all("ad_clicks").add(r.body); return ok(); });
        on("GET", "notifications", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement n : all("notifications"))
                if (n.getAsJsonObject().get("member_id").equals(r.user.get("id")))
                {
                    // a notification about a post links to it (the app opens the link on a tap)
                    JsonObject v = n.getAsJsonObject().deepCopy();
                    if (!v.has("link") && v.has("post_id"))
                        v.addProperty("link", "syrino://spaces/" + (r.user.has("network_id") ? r.user.get("network_id").getAsLong() : 1L) + "/posts/" + v.get("post_id").getAsLong());
                    // shown beside it: the avatar of the member who did what it tells
                    if (v.has("actor_id"))
                        v.add("avatar_url", memberView(need("members", v.get("actor_id").getAsLong())).get("avatar_url"));
                    out.add(v);
                }
            return page(out, r);
        });
        on("PUT", "notifications/read_all", r -> {
            for (JsonElement n : all("notifications"))
                if (n.getAsJsonObject().get("member_id").equals(r.user.get("id")))
                    n.getAsJsonObject().addProperty("is_read", true);
            return ok();
        });
        on("GET", "indicators", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement c : all("conversations"))
                if (ids(c.getAsJsonObject(), "member_ids").contains(r.user.get("id")))
                {
                    JsonObject o = new JsonObject();
                    o.add("conversation_id", c.getAsJsonObject().get("id"));
                    o.add("unread_message_count", conversationView(c.getAsJsonObject(), r.user).get("unread_message_count"));
                    out.add(o);
                }
            for (JsonElement id : ids(r.user, "joined_flex_space_ids"))
            {
                JsonObject o = new JsonObject();
                o.add("space_id", id);
                o.addProperty("has_new_events", r.user.has("has_new_events") && r.user.get("has_new_events").getAsBoolean());
                out.add(o);
            }
            return page(out, r);
        });
        on("GET", "event_instances/upcoming", r -> page(eventInstances(p -> true, r), r));
        on("GET", "posts/{id}/video_progress", r -> {
            JsonObject progress = r.user.has("video_progress") ? r.user.getAsJsonObject("video_progress") : new JsonObject();
            List<JsonElement> out = new ArrayList<>();
            if (progress.has(String.valueOf(r.id(0))))
                out.add(progress.get(String.valueOf(r.id(0))));
            return page(out, r);
        });
        on("GET", "videos/{id}/stream", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", url() + "assets/" + r.params[0] + "/file");
            o.addProperty("mime_type", "video/mp4");
            return o;
        });
        open("POST", "pusher/auth", r -> {
            String channel = String.valueOf(r.q("channel_name"));
            String[] parts = channel.split("-");
            long id = parts.length > 2 && parts[2].matches("\\d+") ? Long.parseLong(parts[2]) : -1;
            boolean allowed = channel.startsWith("private-user-") ? r.user != null && r.user.get("id").getAsLong() == id
                    : channel.startsWith("private-conversation-") ? r.user != null && find("conversations", id) != null
                        && (ids(find("conversations", id), "member_ids").contains(r.user.get("id")) || find("conversations", id).has("live_space_id")
                            || ids(r.user, "joined_flex_space_ids").contains(find("conversations", id).get("space_id")))
                    : !channel.startsWith("presence-") || r.user != null;
            if (!allowed)
                throw error(403, "Not allowed on this channel.");
            JsonObject o = new JsonObject();
            o.addProperty("auth", realtime.sign(String.valueOf(r.q("socket_id")), channel));
            if (channel.startsWith("presence-"))
            {
                JsonObject member = new JsonObject();
                member.add("user_id", r.user.get("id"));
                member.add("user_info", memberView(r.user));
                o.addProperty("channel_data", member.toString());
            }
            return o;
        });
        open("GET", "maintenance", r -> { JsonObject o = new JsonObject(); o.addProperty("message", maintenance == null ? "" : maintenance); return o; });
        // the operators take the service down ({"message": "..."}) and up again ({"down": false})
        open("PUT", "maintenance", r -> {
            maintenance = r.json().has("down") && !r.json().get("down").getAsBoolean() ? null : String.valueOf(r.str("message") == null ? "" : r.str("message"));
            return ok();
        });
        // the operators require this app version to be upgraded ({"message": "..."}) or no more ({"required": false})
        open("PUT", "upgrade_required", r -> {
            upgradeRequired = r.json().has("required") && !r.json().get("required").getAsBoolean() ? null : String.valueOf(r.str("message") == null ? "" : r.str("message"));
            return ok();
        });
        open("POST", "networks/{id}/user_access_token", r -> {
            Long byToken = r.str("mobile_user_access_token") == null ? null : tokens.get(r.str("mobile_user_access_token"));
            if (byToken != null && find("members", byToken) != null)
            {
                JsonObject o = new JsonObject();
                o.addProperty("token", newToken(byToken));
                return o;
            }
            String email = r.str("email");
            for (JsonElement e : all("members"))
            {
                JsonObject m = e.getAsJsonObject();
                if (m.get("email").getAsString().equalsIgnoreCase(String.valueOf(email))
                        && m.get("network_id").getAsLong() == r.id(0))
                {
                    // no password: a sign-in by the e-mailed link, once that link was opened (then used up)
                    boolean byLink = (r.str("password") == null || r.str("password").isEmpty()) && m.has("magic_link_used_at");
                    if (!byLink && !m.get("password").getAsString().equals(r.str("password")))
                        throw error(401, "The e-mail or password is not correct.");
                    m.remove("magic_link_token");
                    m.remove("magic_link_used_at");
                    JsonObject o = new JsonObject();
                    o.addProperty("token", newToken(m.get("id").getAsLong()));
                    return o;
                }
            }
            throw error(401, "The e-mail or password is not correct.");
        });
        open("DELETE", "networks/{id}/user_access_token", r -> {
            tokens.values().removeIf(id -> r.user != null && id == r.user.get("id").getAsLong());
            return ok();
        });
        // a mobile user access token (an e-mailed link's muat) or the caller's session gets a new session
        open("POST", "networks/{id}/muat", r -> {
            Long id = r.str("muat") == null ? null : tokens.get(r.str("muat"));
            if (id == null && r.user != null)
                id = r.user.get("id").getAsLong();
            if (id == null)
                throw error(401, "This link is no longer valid.");
            JsonObject o = new JsonObject();
            o.addProperty("token", newToken(id));
            return o;
        });
        open("POST", "networks/{id}/users", r -> {
            String email = r.str("email");
            if (email == null || r.str("password") == null)
                throw error(422, "An e-mail and a password are needed.");
            for (JsonElement e : all("members"))
                if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email))
                    throw error(422, "This e-mail is already taken.");
            JsonObject m = new JsonObject();
            m.addProperty("id", ids.incrementAndGet());
            m.addProperty("network_id", r.id(0));
            m.addProperty("email", email);
            m.addProperty("password", r.str("password"));
            m.addProperty("first_name", r.str("first_name") == null ? "" : r.str("first_name"));
            m.addProperty("last_name", r.str("last_name") == null ? "" : r.str("last_name"));
            m.addProperty("role", "member");
            m.addProperty("created_at", now());
            // a sign-up through a member's referral link is referred by that member
            for (JsonElement e : all("members"))
                if (r.str("referral_token") != null && e.getAsJsonObject().has("referral_token")
                        && e.getAsJsonObject().get("referral_token").getAsString().equals(r.str("referral_token")))
                    m.add("referred_by_id", e.getAsJsonObject().get("id"));
            // joining a private network is a request: no member until the answers are sent and approved
            JsonObject network = need("networks", r.id(0));
            if (network.has("privacy") && network.get("privacy").getAsString().equals("private"))
                m.addProperty("request_access_status", "none");
            all("members").add(m);
            JsonObject v = userView(m);
            v.addProperty("new_user_token", newToken(m.get("id").getAsLong()));
            return v;
        });
        open("POST", "networks", r -> {
            JsonObject n = new JsonObject();
            long id = ids.incrementAndGet();
            n.addProperty("id", id);
            JsonElement named = r.json().get("network");
            String name = named != null && named.isJsonObject() && named.getAsJsonObject().has("name")
                    ? named.getAsJsonObject().get("name").getAsString() : null;
            n.addProperty("name", name == null ? "New community" : name);
            if (named != null && named.isJsonObject() && named.getAsJsonObject().has("creator_categories"))
                n.add("creator_categories", named.getAsJsonObject().get("creator_categories"));
            // a new network starts with its feed tab and sort, as the seed's small networks have
            n.add("navigation_tabs", JsonParser.parseString("[{\"id\": " + ids.incrementAndGet() + ", \"feature\": \"feed\", \"display_name\": \"Feed\", \"position\": 0}]"));
            n.add("feed_sorts", JsonParser.parseString("[{\"id\": \"recent\", \"name\": \"Most recent\"}]"));
            n.addProperty("default_sort_id", "recent");
            JsonObject host = r.user;
            if (host == null)
            {
                String email = r.str("email");
                if (email == null || r.str("password") == null)
                    throw error(422, "An e-mail and a password are needed.");
                for (JsonElement e : all("members"))
                    if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email))
                        throw error(422, "This e-mail is already taken.");
                host = new JsonObject();
                host.addProperty("id", ids.incrementAndGet());
                host.addProperty("email", email);
                host.addProperty("password", r.str("password"));
                host.addProperty("first_name", r.str("first_name") == null ? "" : r.str("first_name"));
                host.addProperty("last_name", r.str("last_name") == null ? "" : r.str("last_name"));
                all("members").add(host);
            }
            host.addProperty("network_id", id);
            host.addProperty("role", "host");
            all("networks").add(n);
            JsonObject space = new JsonObject();
            space.addProperty("id", id);
            space.addProperty("network_id", id);
            space.addProperty("type", "Network");
            space.addProperty("name", n.get("name").getAsString());
            all("spaces").add(space);
            // and its first space, in a collection of its own, where the app opens a new network; the host has joined it
            JsonObject first = JsonParser.parseString("{\"type\": \"FlexSpace\", \"name\": \"General\", \"privacy\": \"public\"}").getAsJsonObject();
            first.addProperty("id", ids.incrementAndGet());
            first.addProperty("network_id", id);
            first.add("navigation_tabs", JsonParser.parseString("[{\"id\": " + ids.incrementAndGet() + ", \"feature\": \"feed\", \"display_name\": \"Feed\", \"position\": 0}]"));
            all("spaces").add(first);
            JsonObject collection = JsonParser.parseString("{\"name\": \"Spaces\", \"space_ids\": [" + first.get("id") + "]}").getAsJsonObject();
            collection.addProperty("id", ids.incrementAndGet());
            collection.addProperty("network_id", id);
            all("flex_space_collections").add(collection);
            host.add("joined_flex_space_ids", JsonParser.parseString("[" + first.get("id") + "]"));
            JsonObject o = new JsonObject();
            o.add("community", networkView(id, host));
            JsonObject user = userView(host);
            user.addProperty("new_user_token", newToken(host.get("id").getAsLong()));
            o.add("user", user);
            return o;
        });
        on("GET", "networks/{id}/users/me", r -> userView(r.user));
        open("GET", "networks/name_suggestion", r -> {
            JsonObject o = new JsonObject();
            JsonArray names = new JsonArray();
            names.add("Community " + (all("networks").size() + 1));
            o.add("names", names);
            return o;
        });
        open("GET", "networks/{id}", r -> networkView(r.id(0), r.user));
        open("GET", "networks", r -> {
            String search = r.q("search");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement n : all("networks"))
                if (search == null || n.getAsJsonObject().get("name").getAsString().toLowerCase().contains(search.toLowerCase()))
                    out.add(n);
            return page(out, r);
        });
        open("POST", "networks/{id}/magic_link", r -> {
            for (JsonElement e : all("members"))
                if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(r.str("email"))))
                {
                    JsonObject m = e.getAsJsonObject();
                    m.addProperty("magic_link_sent_at", now());
                    // the token opens url() + "magic_links/" + token in a browser, and the e-mail's link in the app (muat)
                    m.addProperty("magic_link_token", newToken(m.get("id").getAsLong()));
                    m.remove("magic_link_used_at");
                    long network = m.get("network_id").getAsLong();
                    mail(m, "Your sign-in link", "syrino://spaces/" + network + "/spaces/" + network + "/feed?muat=" + m.get("magic_link_token").getAsString());
                    return ok();
                }
            throw error(404, "No member has this e-mail.");
        });
        // an SSO network's sign-in page: a member's e-mail and password return to the app with a mobile user access token
        open("GET", "sso/{id}", r -> { throw ssoPage(r.id(0), ""); });
        // the network's settings page (its settings_link, shown in the app's web view): the network as its hosts set it
        open("GET", "spaces/{id}/settings", r -> {
            JsonObject network = need("networks", r.id(0));
            String page = "<html><body><h1>" + network.get("name").getAsString() + " settings</h1><p>" + network.get("description").getAsString()
                    + "</p><p>Privacy: " + network.get("privacy").getAsString() + "</p></body></html>";
            throw new RawFile(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        open("POST", "sso/{id}", r -> {
            for (JsonElement e : all("members"))
            {
                JsonObject m = e.getAsJsonObject();
                if (m.get("network_id").getAsLong() == r.id(0) && m.get("email").getAsString().equalsIgnoreCase(String.valueOf(r.q("email")))
                        && m.get("password").getAsString().equals(r.q("password")))
                    throw new Redirect("syrino://spaces/" + r.id(0) + "/spaces/" + r.id(0) + "/feed?muat=" + newToken(m.get("id").getAsLong()));
            }
            throw ssoPage(r.id(0), "The e-mail or password is not correct.");
        });
        open("GET", "magic_links/{id}", r -> {
            for (JsonElement e : all("members"))
                if (e.getAsJsonObject().has("magic_link_token") && e.getAsJsonObject().get("magic_link_token").getAsString().equals(r.params[0]))
                {
                    e.getAsJsonObject().addProperty("magic_link_used_at", now());
                    return ok();
                }
            throw error(404, "This link is no longer valid.");
        });
        open("GET", "networks/{id}/invites/{id}", r -> {
            for (JsonElement e : all("invites"))
                if (e.getAsJsonObject().get("token").getAsString().equals(r.params[1]))
                    return e;
            throw error(404, "This invitation is no longer valid.");
        });
        open("POST", "password_strength", r -> {
            String pw = String.valueOf(r.str("password"));
            int score = Math.min(4, pw.length() / 4) + (pw.matches(".*\\d.*") ? 1 : 0) + (pw.matches(".*[^A-Za-z0-9].*") ? 1 : 0);
            if (r.str("email") != null && pw.toLowerCase().contains(r.str("email").split("@")[0].toLowerCase()))
                score = 0;
            boolean tooShort = pw.length() < db.getAsJsonObject("config").get("minimum_password_length").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("strength", tooShort || score < 2 ? "weak" : score < 4 ? "fair" : "strong");
            o.addProperty("status", tooShort || score < 2 ? 0 : Math.min(4, score));
            o.addProperty("reject", tooShort || score == 0);
            return o;
        });
        on("POST", "users/me/sso_sync", r -> userView(r.user));
        on("POST", "users/me/membership", r -> { r.user.addProperty("is_removed", false); return userView(r.user); });
        on("DELETE", "users/me/membership", r -> {
            all("members").remove(r.user);
            tokens.values().removeIf(id -> id == r.user.get("id").getAsLong());
            return ok();
        });
        on("PUT", "users/me", r -> {
            for (Map.Entry<String, JsonElement> e : r.json().entrySet())
                if (e.getKey().equals("notification_delivery") || e.getKey().equals("notification_settings"))
                {
                    // each {id, value} changes that delivery method (or kind of activity) in the member's settings
                    String key = e.getKey().equals("notification_delivery") ? "notification_delivery_settings" : "notification_settings";
                    JsonArray settings = userView(r.user).getAsJsonArray(key);
                    for (JsonElement change : e.getValue().getAsJsonArray())
                        for (JsonElement setting : settings)
                            if (setting.getAsJsonObject().get("id").equals(change.getAsJsonObject().get("id")))
                                setting.getAsJsonObject().add("value", change.getAsJsonObject().get("value"));
                    r.user.add(key, settings);
                }
                else if (e.getKey().equals("personal_embedded_link_ids"))
                {
                    // the member's personal links: the links resolved before (embedded_links), in the order given
                    JsonArray links = new JsonArray();
                    for (JsonElement id : e.getValue().getAsJsonArray())
                        links.add(need("embedded_links", id.getAsLong()));
                    r.user.add("personal_links", links);
                }
                else if (e.getKey().equals("enabled_features_overrides"))
                {
                    // the features the member switched (private chat): kept in the enabled_features that the app reads
                    if (!r.user.has("enabled_features")) r.user.add("enabled_features", new JsonObject());
                    e.getValue().getAsJsonObject().entrySet().forEach(f -> r.user.getAsJsonObject("enabled_features").add(f.getKey(), f.getValue()));
                }
                else if (e.getKey().equals("avatar_id"))
                    // an uploaded image becomes the member's avatar
                    r.user.addProperty("avatar_url", url() + "assets/" + need("assets", e.getValue().getAsLong()).get("id") + "/file");
                else if (!e.getKey().equals("id") && !e.getKey().equals("password"))
                    // The app writes the mini bio as short_bio (User.setMiniBio) and reads it as mini_bio.
                    r.user.add(e.getKey().equals("short_bio") ? "mini_bio" : e.getKey(), e.getValue());
            return userView(r.user);
        });
        on("GET", "users/me/mobile_access_token", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", newToken(r.user.get("id").getAsLong()));
            return o;
        });
        on("GET", "users/me/space_notification_settings", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : ids(r.user, "joined_flex_space_ids"))
            {
                JsonObject space = find("spaces", id.getAsLong());
                if (space == null) continue;
                JsonObject s = new JsonObject();
                s.addProperty("id", id.getAsString());
                s.addProperty("label", space.get("name").getAsString());
                s.addProperty("value", !ids(r.user, "muted_space_ids").contains(id));
                out.add(s);
            }
            return out;
        });
        on("GET", "users/me/postable_spaces", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("spaces"))
            {
                JsonObject space = e.getAsJsonObject();
                if (space.get("network_id").equals(r.user.get("network_id"))
                        && ("Network".equals(space.get("type").getAsString()) || ids(r.user, "joined_flex_space_ids").contains(space.get("id"))))
                    out.add(spaceView(space, r.user));
            }
            return page(out, r);
        });
        on("GET", "users/me/saved_posts", r -> feedPage(postsWhere(p -> ids(r.user, "saved_post_ids").contains(p.get("id")), r.user), r));
        //endregion

        //region Spaces
        on("GET", "spaces/{id}", r -> spaceView(need("spaces", r.id(0)), r.user));
        on("POST", "spaces/{id}/membership", r -> {
            need("spaces", r.id(0));
            requirePaid(r.user, r.id(0));
            toggle(r.user, "joined_flex_space_ids", r.id(0), true);
            publishNetwork(need("spaces", r.id(0)));
            publishMembership("user_joined_space", need("spaces", r.id(0)), r.user);
            return userView(r.user);
        });
        on("DELETE", "spaces/{id}/membership", r -> {
            toggle(r.user, "joined_flex_space_ids", r.id(0), false);
            toggle(r.user, "host_flex_space_ids", r.id(0), false);
            publishNetwork(need("spaces", r.id(0)));
            publishMembership("user_left_space", need("spaces", r.id(0)), r.user);
            return spaceView(need("spaces", r.id(0)), r.user);
        });
        on("POST", "spaces/{id}/access_requests", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", ids.incrementAndGet());
            o.addProperty("space_id", r.id(0));
            o.addProperty("member_id", r.user.get("id").getAsLong());
            o.addProperty("status", "pending");
            all("space_requests").add(o);
            return o;
        });
        on("GET", "networks/{id}/flex_space_collections", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : all("flex_space_collections"))
            {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (c.get("network_id").getAsLong() != r.id(0))
                    continue;
                JsonArray spaces = new JsonArray();
                for (JsonElement id : ids(e.getAsJsonObject(), "space_ids"))
                    spaces.add(spaceView(need("spaces", id.getAsLong()), r.user));
                c.add("spaces", spaces);
                out.add(c);
            }
            return out;
        });
        on("GET", "flex_space_collections/{id}/spaces", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement id : ids(need("flex_space_collections", r.id(0)), "space_ids"))
            {
                JsonObject result = new JsonObject();
                result.addProperty("id", id.getAsString());
                result.addProperty("type", "flex_space");
                result.add("flex_space", spaceView(need("spaces", id.getAsLong()), r.user));
                out.add(result);
            }
            return page(out, r);
        });
        on("GET", "members/{id}/flex_spaces", r -> {
            List<JsonElement> out = new ArrayList<>();
            JsonObject m = need("members", r.id(0));
            for (JsonElement id : ids(m, "joined_flex_space_ids"))
            {
                JsonObject s = spaceView(need("spaces", id.getAsLong()), r.user);
                s.addProperty("role", ids(m, "host_flex_space_ids").contains(id) ? "host" : "member");
                s.addProperty("collection_id", -1L);
                for (JsonElement c : all("flex_space_collections"))
                    if (ids(c.getAsJsonObject(), "space_ids").contains(id))
                        s.addProperty("collection_id", c.getAsJsonObject().get("id").getAsLong());
                out.add(s);
            }
            return page(out, r);
        });
        on("PUT", "spaces/{id}/last_seen", r -> { r.user.add("last_seen_feed_ids", r.json().get("feed_ids")); return ok(); });
        on("PUT", "spaces/{id}/toc_seen", r -> { toggle(r.user, "toc_seen_space_ids", r.id(0), true); return ok(); });
        on("PUT", "spaces/{id}/events_seen", r -> { r.user.addProperty("has_new_events", false); return ok(); });
        on("GET", "spaces/{id}/events/upcoming", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("posts"))
            {
                JsonObject p = e.getAsJsonObject();
                if (p.has("instances") && inSpace(p, r.id(0)) && ids(p, "instances").size() > 0)
                    out.add(eventView(p, 0, r.user));
            }
            return page(out.isEmpty() ? out : out.subList(0, 1), r);
        });
        on("PUT", "spaces/{id}/notification_setting", r -> {
            toggle(r.user, "muted_space_ids", r.id(0), !r.json().get("enabled").getAsBoolean());
            return ok();
        });
        on("GET", "spaces/{id}/discovery", r -> {
            // One group a kind asked for ("types[]"), each with its first "limit" items in the
            // form of search results.
            String types = "," + (r.q("types") == null ? "members,posts,events,flex_spaces" : r.q("types")) + ",";
            int limit = r.qi("limit", 10);
            JsonArray groups = new JsonArray();
            if (types.contains(",members,"))
                groups.add(discoveryGroup("members", "Members", "member", "user",
                        membersOf(r.id(0), new Request()).stream().limit(limit).collect(Collectors.toList())));
            if (types.contains(",posts,") || types.contains(",events,"))
            {
                List<JsonElement> posts = new ArrayList<>();
                List<JsonElement> events = new ArrayList<>();
                for (JsonElement e : postsWhere(p -> inSpace(p, r.id(0)), r.user))
                {
                    JsonObject post = e.getAsJsonObject().getAsJsonObject("post");
                    (("event".equals(post.get("type").getAsString())) ? events : posts).add(post);
                }
                if (types.contains(",posts,"))
                    groups.add(discoveryGroup("posts", "Posts", "post", "post", posts.stream().limit(limit).collect(Collectors.toList())));
                if (types.contains(",events,"))
                    groups.add(discoveryGroup("events", "Events", "event", "post", events.stream().limit(limit).collect(Collectors.toList())));
            }
            if (types.contains(",flex_spaces,"))
            {
                List<JsonElement> spaces = new ArrayList<>();
                for (JsonElement s : all("spaces"))
                    if ("FlexSpace".equals(s.getAsJsonObject().get("type").getAsString()) && spaces.size() < limit)
                        spaces.add(spaceView(s.getAsJsonObject(), r.user));
                groups.add(discoveryGroup("flex_spaces", "Spaces", "flex_space", "flex_space", spaces));
            }
            return groups;
        });
        on("GET", "spaces/{id}/hashtags", r -> {
            // The hashtags written in the space's posts, most used first.
            List<JsonElement> out = hashtags(r.id(0), "post", "");
            for (JsonElement h : out)
                h.getAsJsonObject().addProperty("is_highlighted", true);
            return page(out, r);
        });
        on("GET", "hashtags", r -> {
            // Suggestions while typing '#...': the hashtags of the space's posts or comments that
            // start with the term.
            long spaceId = r.q("space_id") == null ? 1L : Long.parseLong(r.q("space_id"));
            String entity = r.q("entity_type") == null ? "post" : r.q("entity_type");
            String term = r.q("search") == null ? "" : r.q("search").toLowerCase().replaceFirst("^#", "");
            return page(hashtags(spaceId, entity, term), r);
        });
        on("GET", "tags", r -> {
            String spaces = "," + String.valueOf(r.q("space_ids")) + ",";
            String search = r.q("search");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement t : all("tags"))
            {
                JsonObject tag = t.getAsJsonObject();
                if (spaces.contains("," + tag.get("space_id").getAsLong() + ",")
                        && (search == null || search.isEmpty() || tag.get("name").getAsString().contains(search.toLowerCase())))
                {
                    // A member posts under the tags of the spaces they joined.
                    JsonObject v = tag.deepCopy();
                    v.addProperty("can_create_content", ids(r.user, "joined_flex_space_ids").contains(tag.get("space_id")));
                    out.add(v);
                }
            }
            return page(out, r);
        });
        on("GET", "spaces/{id}/search", r -> {
            String term = String.valueOf(r.q("search")).toLowerCase();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : postsWhere(p -> inSpace(p, r.id(0)) && (p.get("title").getAsString() + " "
                    + p.get("text").getAsString()).toLowerCase().contains(term), r.user))
            {
                // An event post is answered as an event, any other as a post.
                JsonObject post = e.getAsJsonObject().getAsJsonObject("post");
                String kind = "event".equals(post.get("type").getAsString()) ? "event" : "post";
                JsonObject o = new JsonObject();
                o.addProperty("id", kind + "-" + post.get("id").getAsLong());
                o.addProperty("type", kind);
                o.add(kind, post);
                out.add(o);
            }
            for (JsonElement e : all("posts"))
                if (inSpace(e.getAsJsonObject(), r.id(0)))
                    for (JsonElement c : ids(e.getAsJsonObject(), "comments"))
                        if (c.getAsJsonObject().get("text").getAsString().toLowerCase().contains(term))
                        {
                            JsonObject o = new JsonObject();
                            o.addProperty("id", "comment-" + c.getAsJsonObject().get("id").getAsLong());
                            o.addProperty("type", "comment");
                            o.add("comment", commentView(c.getAsJsonObject(), e.getAsJsonObject().get("id").getAsLong()));
                            out.add(o);
                        }
            for (JsonElement s : all("spaces"))
            {
                JsonObject space = s.getAsJsonObject();
                if (!"Network".equals(space.get("type").getAsString()) && space.has("name")
                        && space.get("name").getAsString().toLowerCase().contains(term))
                {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "flex_space-" + space.get("id").getAsLong());
                    o.addProperty("type", "flex_space");
                    o.add("flex_space", spaceView(space, r.user));
                    out.add(o);
                }
            }
            for (JsonElement m : membersOf(r.id(0), new Request()))
                if (m.getAsJsonObject().get("name").getAsString().toLowerCase().contains(term))
                {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "member-" + m.getAsJsonObject().get("id").getAsLong());
                    o.addProperty("type", "member");
                    o.add("user", m);
                    out.add(o);
                }
            // The member segments whose title holds the term, when the app asks for segments.
            String types = "," + r.q("types[]") + ",";
            for (JsonElement s : all("segments"))
                if ((r.q("types[]") == null || types.contains(",segments,"))
                        && s.getAsJsonObject().get("title").getAsString().toLowerCase().contains(term))
                {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "segment-" + s.getAsJsonObject().get("id").getAsLong());
                    o.addProperty("type", "segment");
                    o.add("segment", s);
                    out.add(o);
                }
            return page(out, r);
        });
        on("GET", "spaces/{id}/referral_link", r -> {
            JsonObject o = new JsonObject();
            // an app link to the network (or space) that carries the member's own referral token, kept from the first ask
            if (!r.user.has("referral_token"))
                r.user.addProperty("referral_token", UUID.randomUUID().toString());
            long network = r.user.get("network_id").getAsLong();
            o.addProperty("referral_link", url() + "8/spaces/" + network + (r.id(0) == network ? "" : "/spaces/" + r.id(0))
                    + "?referral_token=" + r.user.get("referral_token").getAsString());
            return o;
        });
        on("GET", "spaces/{id}/notify_all_count", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", membersOf(r.id(0), new Request()).size());
            return o;
        });
        on("GET", "spaces/{id}/feed", r -> {
            requirePaid(r.user, r.id(0));
            String tags = r.q("tag_ids") == null ? null : "," + r.q("tag_ids") + ",";
            String types = r.q("filters") == null ? null : "," + r.q("filters") + ",";
            List<JsonElement> items = postsWhere(p -> inSpace(p, r.id(0)) && !ids(r.user, "blacklisted_post_ids").contains(p.get("id"))
                    && (types == null || types.contains("," + p.get("type").getAsString() + ","))
                    && (tags == null || tags.contains("," + p.get("space_id").getAsString() + ",")
                        || p.has("tag_id") && tags.contains("," + p.get("tag_id").getAsString() + ",")), r.user);
            if ("popular".equals(r.q("sort")))
                items.sort(Comparator.comparingInt((JsonElement e) -> -e.getAsJsonObject().getAsJsonObject("post").get("cheer_count").getAsInt()
                        - e.getAsJsonObject().getAsJsonObject("post").get("comment_count").getAsInt()));
            if (types == null && tags == null && r.q("max_position") == null && "Network".equals(need("spaces", r.id(0)).get("type").getAsString()))
                items.addAll(prompts(r.user, items));
            return feedPage(items, r);
        });
        on("GET", "spaces/{id}/pinned", r -> feedPage(postsWhere(p -> inSpace(p, r.id(0)) && p.has("pinned") && p.get("pinned").getAsBoolean()
                && (r.q("pin_type") == null || p.has("pin_type") && p.get("pin_type").getAsString().equals(r.q("pin_type"))), r.user), r));
        on("GET", "members/{id}/feed", r -> feedPage(postsWhere(p -> p.get("creator_id").getAsLong() == r.id(0), r.user), r));
        on("GET", "live_spaces/usage", r -> {
            // Engagement boosts: each live space hosted in the caller's network this period uses one
            // of the plan's boosts (the network's "engagement_boosts", 10 when it names none).
            long networkId = r.user.has("network_id") ? r.user.get("network_id").getAsLong() : 1L;
            JsonObject network = find("networks", networkId);
            int total = network != null && network.has("engagement_boosts") ? network.get("engagement_boosts").getAsInt() : 10;
            int used = 0;
            for (JsonElement l : all("live_spaces"))
            {
                JsonObject parent = find("spaces", l.getAsJsonObject().get("parent_space_id").getAsLong());
                if (parent == null || !parent.has("network_id") || parent.get("network_id").getAsLong() == networkId) used++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("used_boosts", used);
            o.addProperty("total_boosts", total);
            o.addProperty("will_reach_limit", used + 1 >= total);
            o.addProperty("remaining_hours", Math.max(0, total - used));
            o.addProperty("max_attendees", 100);
            return o;
        });
        on("GET", "networks/{id}/live_spaces", r -> {
            // The network's live spaces still broadcasting (not ended).
            JsonArray out = new JsonArray();
            for (JsonElement l : all("live_spaces"))
            {
                JsonObject live = l.getAsJsonObject();
                JsonObject parent = find("spaces", live.get("parent_space_id").getAsLong());
                boolean inNetwork = parent == null || !parent.has("network_id") || parent.get("network_id").getAsLong() == r.id(0);
                if (inNetwork && !live.has("ended_at")) out.add(counted(live));
            }
            return out;
        });
        on("GET", "live_spaces/{id}", r -> counted(need("live_spaces", r.id(0))));
        on("GET", "live_spaces/{id}/attendees", r -> {
            String term = r.q("term") == null ? "" : r.q("term").toLowerCase();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement a : ids(need("live_spaces", r.id(0)), "attendees"))
                if (a.getAsJsonObject().getAsJsonObject("user").get("name").getAsString().toLowerCase().contains(term))
                    out.add(a);
            return page(out, r).getAsJsonArray("items");
        });
        on("POST", "live_spaces/{id}/invitations", r -> {
            JsonObject live = need("live_spaces", r.id(0));
            for (JsonElement id : r.json().getAsJsonArray("user_ids"))
                publishAttendee(live, "attendee_promoted", liveAttendee(live, need("members", id.getAsLong()), "invitee"), r.user);
            return ok();
        });
        on("POST", "live_spaces/{id}/attendees", r -> join(need("live_spaces", r.id(0)), r.user,
                r.str("role") == null ? "viewer" : r.str("role")));
        on("POST", "live_spaces/{id}/speakers", r -> join(need("live_spaces", r.id(0)), r.user, "speaker"));
        on("POST", "live_spaces/{id}/viewers", r -> {
            JsonObject viewer = new JsonObject();
            viewer.addProperty("id", ids.incrementAndGet());
            viewer.addProperty("url", url() + "live_spaces/" + r.id(0) + "/stream.m3u8");
            viewer.addProperty("aspect_ratio", 16.0 / 9.0);
            ids(need("live_spaces", r.id(0)), "viewers").add(viewer);
            return viewer;
        });
        on("DELETE", "live_spaces/{id}/speakers/{id}", r -> {
            for (JsonElement a : ids(need("live_spaces", r.id(0)), "attendees"))
                if (a.getAsJsonObject().get("id").getAsLong() == r.id(1))
                {
                    a.getAsJsonObject().addProperty("role", "viewer");
                    publishAttendee(need("live_spaces", r.id(0)), "attendee_demoted", a.getAsJsonObject(), r.user);
                    return ok();
                }
            throw error(404, "No such attendee.");
        });
        on("DELETE", "live_spaces/{id}/attendees/{id}", r -> {
            JsonObject live = need("live_spaces", r.id(0));
            for (JsonElement a : ids(live, "attendees"))
                if (a.getAsJsonObject().get("id").getAsLong() == r.id(1))
                {
                    ids(live, "attendees").remove(a);
                    publishUser(live, "user_leave", a.getAsJsonObject());
                    return ok();
                }
            throw error(404, "No such attendee.");
        });
        on("DELETE", "live_spaces/{id}/speakers", r -> {
            JsonObject live = need("live_spaces", r.id(0));
            for (JsonElement a : ids(live, "attendees"))
                if (a.getAsJsonObject().getAsJsonObject("user").get("id").equals(r.user.get("id")))
                {
                    ids(live, "attendees").remove(a);
                    publishUser(live, "user_leave", a.getAsJsonObject());
                    break;
                }
            // The broadcast ends when its host leaves the stage.
            if (live.has("host_id") && live.get("host_id").equals(r.user.get("id")))
            {
                live.addProperty("ended_at", now());
                live.addProperty("is_active", false);
                live.addProperty("is_transmitting", false);
                publishLive(live, "live_space_broadcast_stopped");
            }
            return ok();
        });
        on("DELETE", "live_spaces/{id}/viewers/{id}", r -> {
            if (!ids(need("live_spaces", r.id(0)), "viewers").asList().removeIf(v -> v.getAsJsonObject().get("id").getAsLong() == r.id(1)))
                throw error(404, "No such viewer.");
            return ok();
        });
        on("POST", "spaces/{id}/live_spaces", r -> {
            JsonObject o = r.json().deepCopy();
            o.addProperty("id", ids.incrementAndGet());
            o.addProperty("parent_space_id", r.id(0));
            o.addProperty("host_id", r.user.get("id").getAsLong());
            o.addProperty("creator_id", r.user.get("id").getAsLong());
            o.add("name", o.get("title"));
            JsonObject parent = need("spaces", r.id(0));
            JsonObject tag = new JsonObject();
            tag.add("id", parent.get("id"));
            tag.add("name", parent.get("name"));
            tag.add("type", parent.get("type"));
            o.add("parent_tag", tag);
            o.addProperty("channel_name", "private-live-space-" + o.get("id").getAsLong());
            all("live_spaces").add(o);
            // The broadcast's live chat: a conversation under the live space's id, open to whoever watches.
            JsonObject chat = new JsonObject();
            chat.add("id", o.get("id"));
            chat.add("live_space_id", o.get("id"));
            chat.add("member_ids", new JsonArray());
            chat.add("messages", new JsonArray());
            all("conversations").add(chat);
            return o;
        });
        on("GET", "access_requests/questions", r -> all("request_access_questions"));
        on("GET", "access_requests/status", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", r.user.has("request_access_status") ? r.user.get("request_access_status").getAsString() : "approved");
            o.add("id", r.user.get("id"));
            // each screening question with the member's answer (none yet: "")
            JsonArray answers = new JsonArray();
            for (JsonElement q : all("request_access_questions"))
            {
                JsonObject a = new JsonObject();
                a.add("question", q);
                a.addProperty("text", "");
                if (r.user.has("access_answers") && r.user.getAsJsonObject("access_answers").has("answers"))
                    for (JsonElement given : r.user.getAsJsonObject("access_answers").getAsJsonArray("answers"))
                        if (given.getAsJsonObject().get("id").equals(q.getAsJsonObject().get("id")))
                            a.add("text", given.getAsJsonObject().get("text"));
                answers.add(a);
            }
            o.add("profile_question_answers", answers);
            return o;
        });
        on("POST", "access_requests", r -> {
            r.user.add("access_answers", r.body);
            r.user.addProperty("request_access_status", "pending");
            return ok();
        });
        //endregion

        //region Members
        on("GET", "members/mentions", r -> {
            String search = r.q("search") == null ? "" : r.q("search").toLowerCase();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement m : membersOf(1, new Request()))
                if (m.getAsJsonObject().get("name").getAsString().toLowerCase().contains(search))
                    out.add(m);
            return page(out, r);
        });
        on("GET", "members/{id}", r -> memberView(need("members", r.id(0))));
        on("POST", "members/{id}/follow", r -> { need("members", r.id(0)); toggle(r.user, "followed_member_ids", r.id(0), true); return ok(); });
        on("DELETE", "members/{id}/follow", r -> { toggle(r.user, "followed_member_ids", r.id(0), false); return ok(); });
        on("POST", "members/{id}/block", r -> { need("members", r.id(0)); toggle(r.user, "blacklisted_member_ids", r.id(0), true); return ok(); });
        on("DELETE", "members/{id}/block", r -> { toggle(r.user, "blacklisted_member_ids", r.id(0), false); return ok(); });
        on("POST", "members/{id}/reports", r -> {
            JsonObject o = r.json().deepCopy();
            o.addProperty("member_id", r.id(0));
            o.addProperty("reporter_id", r.user.get("id").getAsLong());
            all("reports").add(o);
            return ok();
        });
        on("GET", "members/{id}/followers", r -> page(views(followers(r.id(0))), r));
        on("GET", "members/{id}/following", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement id : ids(need("members", r.id(0)), "followed_member_ids"))
            {
                JsonObject m = find("members", id.getAsLong());
                if (m != null) out.add(memberView(m));
            }
            return page(out, r);
        });
        on("GET", "members/{id}/referred_members", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("members"))
                if (e.getAsJsonObject().has("referred_by_id") && e.getAsJsonObject().get("referred_by_id").getAsLong() == r.id(0))
                    out.add(memberView(e.getAsJsonObject()));
            return page(out, r);
        });
        on("GET", "members/{id}/nearby", r -> {
            String location = String.valueOf(need("members", r.id(0)).get("location"));
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("members"))
                if (e.getAsJsonObject().get("id").getAsLong() != r.id(0) && location.equals(String.valueOf(e.getAsJsonObject().get("location"))))
                    out.add(memberView(e.getAsJsonObject()));
            return page(out, r);
        });
        on("GET", "segments/{id}/members", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("members"))
                if (e.getAsJsonObject().has("segment_id") && e.getAsJsonObject().get("segment_id").getAsLong() == r.id(0))
                    out.add(memberView(e.getAsJsonObject()));
            return page(out, r);
        });
        on("GET", "segments", r -> {
            String search = r.q("search") == null ? "" : r.q("search").toLowerCase();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement s : all("segments"))
                if (s.getAsJsonObject().get("title").getAsString().toLowerCase().contains(search))
                    out.add(s);
            return page(out, r);
        });
        on("GET", "networks/{id}/locations", r -> {
            String search = r.q("search") == null ? "" : r.q("search").toLowerCase();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement s : all("locations"))
                if (s.getAsJsonObject().get("name").getAsString().toLowerCase().contains(search))
                {
                    JsonObject place = new JsonObject();
                    place.add("location", s.getAsJsonObject().get("name"));
                    out.add(place);
                }
            return page(out, r);
        });
        on("GET", "posts/{id}/instructors", r -> {
            JsonObject post = need("posts", r.id(0));
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("members"))
                if (ids(e.getAsJsonObject(), "host_flex_space_ids").contains(post.get("space_id")))
                    out.add(memberView(e.getAsJsonObject()));
            return page(out, r);
        });
        on("GET", "bundles/{id}/members", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("members"))
                if (ids(e.getAsJsonObject(), "purchased_bundle_ids").contains(new JsonPrimitive(r.id(0))))
                    out.add(memberView(e.getAsJsonObject()));
            return page(out, r);
        });
        on("GET", "spaces/{id}/members", r -> page(membersOf(r.id(0), r), r));
        on("GET", "spaces/{id}/presence_members", r -> page(membersOf(r.id(0), new Request()), r));
        on("GET", "posts/{id}/poll_choices/{id}/members", r -> {
            JsonObject post = need("posts", r.id(0));
            List<JsonElement> out = new ArrayList<>();
            if (post.has("votes"))
                for (Map.Entry<String, JsonElement> vote : post.getAsJsonObject("votes").entrySet())
                    if (vote.getValue().getAsLong() == r.id(1))
                        out.add(memberView(need("members", Long.parseLong(vote.getKey()))));
            return page(out, r);
        });
        on("GET", "posts/{id}/rsvps", r -> {
            JsonObject post = need("posts", r.id(0));
            List<JsonElement> out = new ArrayList<>();
            if (post.has("rsvps"))
                for (Map.Entry<String, JsonElement> rsvp : post.getAsJsonObject("rsvps").entrySet())
                    if (rsvp.getValue().getAsString().equals(r.q("rsvp")))
                        out.add(memberView(need("members", Long.parseLong(rsvp.getKey()))));
            return page(out, r);
        });
        on("GET", "notifications/{id}/members", r -> page(views(followers(r.user.get("id").getAsLong())), r));
        on("POST", "notifications/{id}/read", r -> { toggle(r.user, "read_notification_ids", r.id(0), true); return ok(); });
        on("POST", "spaces/{id}/mentions/validate", r -> {
            JsonArray invalid = new JsonArray();
            for (JsonElement id : r.json().getAsJsonArray("member_ids"))
            {
                JsonObject m = find("members", id.getAsLong());
                if (m != null && !ids(m, "joined_flex_space_ids").contains(new JsonPrimitive(r.id(0))))
                    invalid.add(memberView(m));
            }
            return invalid;
        });
        on("GET", "members/{id}/personal_links", r -> page(new ArrayList<>(ids(need("members", r.id(0)), "personal_links").asList()), r));
        //endregion

        //region Posts and comments
        on("GET", "posts/{id}", r -> postView(need("posts", r.id(0)), r.user));
        on("POST", "posts", r -> {
            String content = r.str("text") != null ? r.str("text") : r.str("content") != null ? r.str("content") : "";
            // a post with an attachment (see attach) may go without text
            if (content.isBlank() && List.of("main_image_id", "file_ids", "video_id", "embedded_link_id").stream().noneMatch(r.json()::has))
                throw error(422, "A post needs some content.");
            JsonObject p = new JsonObject();
            p.addProperty("id", ids.incrementAndGet());
            p.addProperty("space_id", r.json().has("space_id") && !r.json().get("space_id").isJsonNull()
                    ? r.json().get("space_id").getAsLong() : 1L);
            p.addProperty("creator_id", r.user.get("id").getAsLong());
            String type = r.str("type") != null ? r.str("type") : r.str("post_type");
            p.addProperty("type", type == null ? "article" : type);
            // A question comes as a poll without choices: it is kept as a quick post under a question tag.
            if ("poll".equals(type) && !r.json().has("choices"))
            {
                p.addProperty("type", "tip");
                p.addProperty("question", true);
            }
            // a poll's question comes as its text and shows as its title
            p.addProperty("title", r.str("title") != null ? r.str("title") : r.json().has("choices") ? content.replaceAll("<[^>]*>", "").trim() : "");
            p.addProperty("text", content);
            p.addProperty("created_at", now());
            p.addProperty("status", "posted");
            for (String key : new String[] {"poll_type", "answers_public"})
                if (r.json().has(key)) p.add(key, r.json().get(key));
            if (r.json().has("choices"))
            {
                JsonArray choices = new JsonArray();
                int n = 0;
                for (JsonElement text : r.json().getAsJsonArray("choices"))
                {
                    JsonObject choice = new JsonObject();
                    choice.addProperty("id", String.valueOf(++n));
                    choice.add("text", text);
                    choices.add(choice);
                }
                p.add("choices", choices);
            }
            attach(p, r, "main_image_id", "main_image_url");
            all("posts").add(p);
            if (r.json().has("notify") && r.json().get("notify").getAsBoolean())
                for (JsonElement m : membersOf(p.get("space_id").getAsLong(), new Request()))
                    if (!m.getAsJsonObject().get("id").equals(p.get("creator_id")))
                    {
                        JsonObject n = new JsonObject();
                        n.addProperty("id", ids.incrementAndGet());
                        n.add("member_id", m.getAsJsonObject().get("id"));
                        n.addProperty("type", "post");
                        n.addProperty("text", r.user.get("first_name").getAsString() + " posted: " + Jsoup.parse(content).text());
                        n.add("post_id", p.get("id"));
                        n.add("actor_id", p.get("creator_id"));
                        n.addProperty("is_read", false);
                        n.addProperty("last_activity_at", now());
                        all("notifications").add(n);
                    }
            publishPost("new_post", p);
            return postView(p, r.user);
        });
        on("PUT", "posts/{id}", r -> {
            JsonObject p = need("posts", r.id(0));
            if (p.get("creator_id").getAsLong() != r.user.get("id").getAsLong())
                throw error(403, "Only the author can edit this post.");
            String[][] keys = {{"text", "text"}, {"content", "text"}, {"title", "title"}, {"type", "type"}, {"post_type", "type"}};
            for (String[] key : keys)
                if (r.str(key[0]) != null) p.addProperty(key[1], r.str(key[0]));
            attach(p, r, "main_image_id", "main_image_url");
            p.addProperty("last_edited_at", now());
            publishPost("update_post", p);
            return postView(p, r.user);
        });
        on("DELETE", "posts/{id}", r -> {
            JsonObject p = need("posts", r.id(0));
            all("posts").remove(p);
            publishPost("remove_post", p);
            return ok();
        });
        on("PUT", "posts/{id}/draft", r -> { need("posts", r.id(0)).addProperty("is_draft", true); return ok(); });
        on("POST", "posts/{id}/cheers", r -> {
            toggle(need("posts", r.id(0)), "cheerer_ids", r.user.get("id").getAsLong(), true);
            toggle(r.user, "cheered_post_ids", r.id(0), true);
            publishPost("update_post", need("posts", r.id(0)));
            return postView(need("posts", r.id(0)), r.user);
        });
        on("DELETE", "posts/{id}/cheers", r -> {
            toggle(need("posts", r.id(0)), "cheerer_ids", r.user.get("id").getAsLong(), false);
            toggle(r.user, "cheered_post_ids", r.id(0), false);
            return postView(need("posts", r.id(0)), r.user);
        });
        on("GET", "posts/{id}/cheers", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement id : ids(need("posts", r.id(0)), "cheerer_ids"))
            {
                JsonObject cheer = new JsonObject();
                cheer.add("id", id);
                cheer.add("user", memberView(need("members", id.getAsLong())));
                out.add(cheer);
            }
            return page(out, r.qi("page", 1), 20);
        });
        on("POST", "posts/{id}/comments/{id}/cheers", r -> {
            toggle(comment(r.id(0), r.id(1)), "cheerer_ids", r.user.get("id").getAsLong(), true);
            toggle(r.user, "cheered_comment_ids", r.id(1), true);
            return commentView(comment(r.id(0), r.id(1)), r.id(0));
        });
        on("DELETE", "posts/{id}/comments/{id}/cheers", r -> {
            toggle(comment(r.id(0), r.id(1)), "cheerer_ids", r.user.get("id").getAsLong(), false);
            toggle(r.user, "cheered_comment_ids", r.id(1), false);
            return commentView(comment(r.id(0), r.id(1)), r.id(0));
        });
        on("POST", "posts/{id}/save", r -> { need("posts", r.id(0)); toggle(r.user, "saved_post_ids", r.id(0), true); return ok(); });
        on("DELETE", "posts/{id}/save", r -> { toggle(r.user, "saved_post_ids", r.id(0), false); return ok(); });
        on("POST", "posts/{id}/hide", r -> {
            toggle(r.user, "blacklisted_post_ids", r.id(0), true);
            JsonObject reasons = r.user.has("blacklisted_posts") ? r.user.getAsJsonObject("blacklisted_posts") : new JsonObject();
            reasons.addProperty(String.valueOf(r.id(0)), String.valueOf(r.str("reason")));
            r.user.add("blacklisted_posts", reasons);
            return ok();
        });
        on("DELETE", "posts/{id}/hide", r -> {
            toggle(r.user, "blacklisted_post_ids", r.id(0), false);
            if (r.user.has("blacklisted_posts")) r.user.getAsJsonObject("blacklisted_posts").remove(String.valueOf(r.id(0)));
            return ok();
        });
        on("PUT", "posts/{id}/move", r -> {
            JsonObject p = need("posts", r.id(0));
            JsonElement tagId = r.json().get("tag_id");
            if (tagId != null && !tagId.isJsonNull())
            {
                JsonObject tag = need("tags", tagId.getAsLong());
                p.addProperty("space_id", tag.get("space_id").getAsLong());
                p.addProperty("tag_id", tag.get("id").getAsLong());
            }
            p.add("interactions_inactive", r.json().get("mark_interactions_inactive"));
            publishPost("update_post", p);
            return ok();
        });
        on("GET", "posts/{id}/more", r -> {
            JsonObject p = need("posts", r.id(0));
            JsonObject o = new JsonObject();
            JsonObject next = null;
            boolean seen = false;
            for (JsonElement e : all("posts"))
            {
                if (seen && e.getAsJsonObject().get("space_id").equals(p.get("space_id"))) { next = e.getAsJsonObject(); break; }
                if (e == p) seen = true;
            }
            return next == null ? o : postView(next, r.user);
        });
        on("POST", "posts/{id}/poll_answers", r -> {
            JsonObject p = need("posts", r.id(0));
            if (!p.has("choices"))
                throw error(422, "This post has no poll.");
            JsonObject votes = p.has("votes") ? p.getAsJsonObject("votes") : new JsonObject();
            JsonElement choice = r.json().has("choice_id") ? r.json().get("choice_id") : r.json().get("id");
            votes.add(r.user.get("id").getAsString(), choice);
            p.add("votes", votes);
            toggle(r.user, "answered_post_ids", r.id(0), true);
            return postView(p, r.user);
        });
        on("POST", "posts/{id}/video_progress", r -> {
            need("posts", r.id(0));
            JsonObject progress = r.user.has("video_progress") ? r.user.getAsJsonObject("video_progress") : new JsonObject();
            progress.add(String.valueOf(r.id(0)), r.body);
            r.user.add("video_progress", progress);
            return ok();
        });
        on("PUT", "posts/{id}/progress", r -> {
            JsonObject progress = r.user.has("lesson_statuses") ? r.user.getAsJsonObject("lesson_statuses") : new JsonObject();
            progress.addProperty(String.valueOf(r.id(0)), r.str("status"));
            r.user.add("lesson_statuses", progress);
            return courseProgress(r.user, need("posts", r.id(0)).get("space_id").getAsLong());
        });
        on("GET", "posts/{id}/comments", r -> {
            JsonObject p = need("posts", r.id(0));
            String parent = r.q("parent_id");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : ids(p, "comments"))
            {
                JsonObject c = e.getAsJsonObject();
                if (replyTo(c) == (parent == null ? -1 : Long.parseLong(parent)))
                    out.add(commentView(c, r.id(0)));
            }
            // before_id / after_id: the comments above or below that one
            if (r.q("before_id") != null)
                out.removeIf(o -> o.getAsJsonObject().get("id").getAsLong() >= Long.parseLong(r.q("before_id")));
            if (r.q("after_id") != null)
                out.removeIf(o -> o.getAsJsonObject().get("id").getAsLong() <= Long.parseLong(r.q("after_id")));
            return page(out, r);
        });
        on("GET", "posts/{id}/comments/{id}", r -> commentView(comment(r.id(0), r.id(1)), r.id(0)));
        on("POST", "posts/{id}/comments", r -> {
            String content = r.str("text") != null ? r.str("text") : r.str("content");
            if (content == null || content.isBlank())
                throw error(422, "A comment needs some content.");
            JsonObject c = new JsonObject();
            c.addProperty("id", ids.incrementAndGet());
            c.addProperty("creator_id", r.user.get("id").getAsLong());
            c.addProperty("text", content);
            c.addProperty("created_at", now());
            if (r.json().has("reply_to_id") && !r.json().get("reply_to_id").isJsonNull())
                c.add("reply_to_id", r.json().get("reply_to_id"));
            attach(c, r, "image_id", "image_url");
            ids(need("posts", r.id(0)), "comments").add(c);
            toggle(r.user, "commented_post_ids", r.id(0), true);
            publishPost("update_post", need("posts", r.id(0)));
            return commentView(c, r.id(0));
        });
        on("PUT", "posts/{id}/comments/{id}", r -> {
            JsonObject c = comment(r.id(0), r.id(1));
            if (r.str("text") != null)
                c.addProperty("text", r.str("text"));
            return commentView(c, r.id(0));
        });
        on("DELETE", "posts/{id}/comments/{id}", r -> {
            JsonArray comments = ids(need("posts", r.id(0)), "comments");
            comments.remove(comment(r.id(0), r.id(1)));
            return ok();
        });
        on("GET", "announcements/{id}", r -> {
            // in the app's shape: the message as text, its sender as creator
            JsonObject a = need("announcements", r.id(0)).deepCopy();
            if (!a.has("text")) a.add("text", a.get("content"));
            if (a.has("creator_id")) a.add("creator", memberView(need("members", a.get("creator_id").getAsLong())));
            return a;
        });
        on("DELETE", "prompts/{id}", r -> { ids(r.user, "dismissed_prompt_ids").add(r.params[0]); return ok(); });
        on("GET", "gifs", r -> {
            // The GIF search service's place: the seed's GIFs whose tags hold the term; "pos" is
            // where the page starts, "next" where the following one does.
            String term = r.q("search") == null ? "" : r.q("search").trim().toLowerCase();
            int from = r.q("pos") == null || r.q("pos").isEmpty() ? 0 : Integer.parseInt(r.q("pos"));
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement g : all("gifs"))
                if (g.getAsJsonObject().get("tags").getAsString().contains(term))
                {
                    // the GIF files are this server's (GET gifs/{file})
                    JsonObject gif = g.getAsJsonObject().deepCopy();
                    for (String key : new String[] {"url", "preview_url"})
                        gif.addProperty(key, url() + gif.get(key).getAsString());
                    found.add(gif);
                }
            JsonArray results = new JsonArray();
            found.stream().skip(from).limit(r.qi("per_page", 20)).forEach(results::add);
            JsonObject o = new JsonObject();
            o.add("results", results);
            o.addProperty("next", String.valueOf(from + results.size()));
            return o;
        });
        on("POST", "embedded_links", r -> {
            String link = String.valueOf(r.str("url"));
            if (!link.matches("(?i)https?://[^\\s/]+.*"))
                throw error(422, "This is not a web address.");
            JsonObject o = new JsonObject();
            o.addProperty("id", ids.incrementAndGet());
            o.addProperty("url", link);
            o.addProperty("title", link.replaceFirst("(?i)https?://", "").split("/")[0]);
            o.addProperty("type", r.str("type"));
            // a link to a post or space of the network (as the app's deep links name them) carries what it points at
            java.util.regex.Matcher own = java.util.regex.Pattern.compile("/spaces/\\d+/(post|space)s/(\\d+)/?$").matcher(link);
            JsonObject target = own.find() ? find(own.group(1) + "s", Long.parseLong(own.group(2))) : null;
            if (target != null)
            {
                o.add(own.group(1), own.group(1).equals("post") ? postView(target, r.user) : spaceView(target, r.user));
                o.add("title", target.get(own.group(1).equals("post") ? "title" : "name"));
            }
            all("embedded_links").add(o);
            return o;
        });
        //endregion

        //region Events
        on("GET", "posts/{id}/event_instances/{id}", r -> eventView(need("posts", r.id(0)), (int) r.id(1), r.user));
        on("GET", "posts/{id}/event_instances/{id}/next", r -> eventView(need("posts", r.id(0)), (int) r.id(1) + 1, r.user));
        on("GET", "posts/{id}/event_instances/{id}/previous", r -> eventView(need("posts", r.id(0)), (int) r.id(1) - 1, r.user));
        on("GET", "posts/{id}/pass", r -> {
            JsonObject p = need("posts", r.id(0));
            JsonObject o = new JsonObject();
            JsonObject rsvps = p.has("rsvps") ? p.getAsJsonObject("rsvps") : new JsonObject();
            if ("yes".equals(rsvps.has(r.user.get("id").getAsString()) ? rsvps.get(r.user.get("id").getAsString()).getAsString() : ""))
                o.addProperty("code", "PASS-" + r.id(0) + "-" + r.user.get("id").getAsLong());
            return o;
        });
        on("GET", "posts/{id}/export", r -> {
            JsonObject p = need("posts", r.id(0));
            JsonObject first = ids(p, "instances").get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", p.get("title").getAsString());
            o.add("starts_at", first.get("starts_at"));
            o.add("ends_at", first.get("ends_at"));
            o.add("location", p.get("location"));
            return o;
        });
        on("POST", "posts/{id}/rsvp", r -> {
            JsonObject p = need("posts", r.id(0));
            JsonObject rsvps = p.has("rsvps") ? p.getAsJsonObject("rsvps") : new JsonObject();
            rsvps.addProperty(r.user.get("id").getAsString(), r.str("response"));
            p.add("rsvps", rsvps);
            JsonObject mine = r.user.has("rsvps") ? r.user.getAsJsonObject("rsvps") : new JsonObject();
            mine.addProperty(String.valueOf(r.id(0)), r.str("response"));
            r.user.add("rsvps", mine);
            return ok();
        });
        on("POST", "posts/{id}/delete_with_message", r -> {
            JsonObject p = need("posts", r.id(0));
            // The event's creator or a host of its space (the app offers them the delete).
            if (p.get("creator_id").getAsLong() != r.user.get("id").getAsLong()
                    && !ids(r.user, "host_flex_space_ids").contains(p.get("space_id")))
                throw error(403, "Only the host of this event can delete it.");
            String message = r.str("message");
            if (p.has("rsvps") && message != null && !message.isEmpty())
                for (Map.Entry<String, JsonElement> rsvp : p.getAsJsonObject("rsvps").entrySet())
                    if (String.valueOf(r.json().get("rsvps")).contains(rsvp.getValue().getAsString()))
                        addMessage(conversationWith(List.of(r.user.get("id").getAsLong(), Long.parseLong(rsvp.getKey()))),
                                r.user.get("id").getAsLong(), message);
            String index = r.str("instance_index");
            JsonArray instances = ids(p, "instances");
            if (index != null && instances.size() > 1)
                instances.asList().removeIf(i -> i.getAsJsonObject().get("index").getAsString().equals(index));
            else
            {
                all("posts").remove(p);
                publishPost("remove_post", p);
            }
            return ok();
        });
        on("POST", "posts/{id}/message_all", r -> {
            JsonObject p = need("posts", r.id(0));
            String message = r.str("message");
            if (p.has("rsvps") && message != null && !message.isEmpty())
                for (Map.Entry<String, JsonElement> rsvp : p.getAsJsonObject("rsvps").entrySet())
                    if (String.valueOf(r.json().get("rsvps")).contains(rsvp.getValue().getAsString()))
                        addMessage(conversationWith(List.of(r.user.get("id").getAsLong(), Long.parseLong(rsvp.getKey()))),
                                r.user.get("id").getAsLong(), message);
            return ok();
        });
        on("GET", "spaces/{id}/event_instances", r -> page(eventInstances(p -> inSpace(p, r.id(0)), r), r));
        on("GET", "members/{id}/event_instances", r -> {
            String member = String.valueOf(r.id(0));
            return page(eventInstances(p -> p.get("creator_id").getAsString().equals(member)
                    || p.has("rsvps") && p.getAsJsonObject("rsvps").has(member), r), r);
        });
        //endregion

        //region Chat
        on("GET", "conversations", r -> {
            String search = r.q("search") == null ? "" : r.q("search").toLowerCase();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("conversations"))
            {
                JsonObject c = e.getAsJsonObject();
                if (!ids(c, "member_ids").contains(r.user.get("id")) || ids(r.user, "archived_conversation_ids").contains(c.get("id")))
                    continue;
                JsonObject view = conversationView(c, r.user);
                if (view.toString().toLowerCase().contains(search))
                    out.add(view);
            }
            out.sort((a, b) -> String.valueOf(b.getAsJsonObject().get("last_message_at"))
                    .compareTo(String.valueOf(a.getAsJsonObject().get("last_message_at"))));
            return page(out, r);
        });
        on("GET", "conversations/{id}", r -> conversationView(conversation(r), r.user));
        on("GET", "conversations/{id}/messages", r -> {
            JsonObject c = conversation(r);
            List<JsonElement> out = new ArrayList<>();
            String before = r.q("before_id");
            for (JsonElement m : ids(c, "messages"))
                if (before == null || m.getAsJsonObject().get("id").getAsLong() < Long.parseLong(before))
                    out.add(messageView(m.getAsJsonObject(), r.id(0)));
            int perPage = r.qi("per_page", 30);
            List<JsonElement> last = out.subList(Math.max(0, out.size() - perPage), out.size());
            JsonObject o = page(new ArrayList<>(last), 1, perPage);
            o.addProperty("total_count_before", out.size() - last.size());
            return o;
        });
        on("GET", "conversations/{id}/messages/{id}", r -> {
            for (JsonElement m : ids(conversation(r), "messages"))
                if (m.getAsJsonObject().get("id").getAsLong() == r.id(1))
                    return messageView(m.getAsJsonObject(), r.id(0));
            throw error(404, "No such message.");
        });
        on("POST", "conversations/{id}/messages", r -> messageView(addMessage(conversation(r), r.user.get("id").getAsLong(),
                messageText(r)), r.id(0)));
        on("POST", "conversations/{id}/chat", r -> {
            JsonObject c = conversation(r);
            addMessage(c, r.user.get("id").getAsLong(), messageText(r));
            return conversationView(c, r.user);
        });
        on("POST", "conversations/member", r -> {
            List<Long> members = new ArrayList<>();
            members.add(r.user.get("id").getAsLong());
            for (JsonElement id : r.json().getAsJsonArray("member_ids"))
                if (!members.contains(id.getAsLong())) members.add(id.getAsLong());
            return conversationView(conversationWith(members), r.user);
        });
        on("POST", "conversations", r -> {
            List<Long> members = new ArrayList<>();
            members.add(r.user.get("id").getAsLong());
            JsonElement to = r.json().has("user_ids") ? r.json().get("user_ids")
                    : r.json().has("member_ids") ? r.json().get("member_ids") : r.json().get("member_id");
            if (to == null || to.isJsonNull())
                throw error(422, "A message needs a recipient.");
            if (to.isJsonArray()) to.getAsJsonArray().forEach(id -> members.add(id.getAsLong()));
            else members.add(to.getAsLong());
            JsonObject c = conversationWith(members);
            addMessage(c, r.user.get("id").getAsLong(), messageText(r));
            return conversationView(c, r.user);
        });
        on("PUT", "conversations/{id}/read", r -> {
            JsonObject c = conversation(r);
            JsonArray messages = ids(c, "messages");
            JsonObject read = c.has("read_up_to") ? c.getAsJsonObject("read_up_to") : new JsonObject();
            if (messages.size() > 0)
                read.add(r.user.get("id").getAsString(), messages.get(messages.size() - 1).getAsJsonObject().get("id"));
            c.add("read_up_to", read);
            return ok();
        });
        on("PUT", "conversations/{id}/archive", r -> { toggle(r.user, "archived_conversation_ids", r.id(0), true); conversation(r); return ok(); });
        on("PUT", "conversations/{id}/mute", r -> {
            toggle(r.user, "muted_conversation_ids", r.id(0), r.json().get("muted").getAsBoolean());
            return ok();
        });
        //endregion

        //region Plans and payments (billing stand-in: nothing is ever paid)
        open("GET", "bundles/{id}", r -> bundleView(need("bundles", r.id(0)), r.user));
        // a network's plans, which a visitor who is signing up lists too
        open("GET", "bundles", r -> {
            List<JsonElement> out = new ArrayList<>();
            String spaces = r.q("space_ids");
            for (JsonElement b : all("bundles"))
            {
                if (r.q("network_id") != null && !r.q("network_id").equals(b.getAsJsonObject().get("network_id").getAsString()))
                    continue;
                boolean match = spaces == null;
                if (!match)
                    for (String id : spaces.split(","))
                        match |= ids(b.getAsJsonObject(), "space_ids").contains(new JsonPrimitive(Long.parseLong(id)));
                if (match) out.add(bundleView(b.getAsJsonObject(), r.user));
            }
            return page(out, r);
        });
        on("GET", "bundles/{id}/purchase", r -> {
            need("bundles", r.id(0));
            throw error(404, "This plan has not been purchased.");
        });
        on("GET", "bundles/{id}/products", r -> {
            return page(products(need("bundles", r.id(0)), r.user), r);
        });
        on("POST", "bundles/{id}/purchase", r -> { need("bundles", r.id(0)); throw error(402, "Payment was not completed."); });
        on("POST", "bundles/{id}/confirm", r -> { need("bundles", r.id(0)); throw error(402, "Payment was not completed."); });
        on("PUT", "bundles/{id}/purchase", r -> { throw error(402, "Payment was not completed."); });
        on("DELETE", "bundles/{id}/purchase", r -> { throw error(404, "This plan has not been purchased."); });
        on("GET", "bundles/{id}/tax", r -> {
            // The tax of a plan's price in the buyer's country; a tax id in a country that allows
            // exemption makes the purchase tax free.
            JsonObject bundle = need("bundles", r.id(0));
            for (JsonElement e : plans(bundle))
            {
                JsonObject plan = e.getAsJsonObject();
                if (!String.valueOf(plan.get("id").getAsLong()).equals(r.q("plan_id")))
                    continue;
                JsonObject country = null;
                for (JsonElement c : all("billing_countries"))
                    if (c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(r.q("country"))))
                        country = c.getAsJsonObject();
                if (country == null)
                    throw error(422, "Taxes can't be worked out for this country.");
                boolean exempt = r.q("tax_id") != null && !r.q("tax_id").isBlank()
                        && country.has("has_tax_exemption") && country.get("has_tax_exemption").getAsBoolean();
                long rate = country.has("tax_rate") ? country.get("tax_rate").getAsLong() : 0;
                JsonArray taxes = new JsonArray();
                if (!exempt && rate > 0)
                {
                    JsonObject tax = new JsonObject();
                    tax.add("name", country.get("tax_name"));
                    tax.addProperty("amount", Math.round(plan.get("amount").getAsLong() * rate / 100.0));
                    tax.add("currency", plan.get("currency"));
                    taxes.add(tax);
                }
                JsonObject o = new JsonObject();
                o.addProperty("is_tax_id_valid", exempt);
                o.add("taxes", taxes);
                return o;
            }
            throw error(404, "No such plan.");
        });
        open("GET", "billing_countries", r -> {
            // The caller's own country (the one on their billing customer record) is marked current.
            String own = null;
            if (r.user != null && r.user.has("customer"))
                for (String key : new String[] {"country_code", "country"})
                    if (r.user.getAsJsonObject("customer").has(key))
                        own = r.user.getAsJsonObject("customer").get(key).getAsString();
            if (r.user != null && r.user.has("customer") && r.user.getAsJsonObject("customer").has("billing_address")
                    && r.user.getAsJsonObject("customer").getAsJsonObject("billing_address").has("address_country"))
                own = r.user.getAsJsonObject("customer").getAsJsonObject("billing_address").get("address_country").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : all("billing_countries"))
            {
                JsonObject c = e.getAsJsonObject();
                JsonObject v = new JsonObject();
                v.addProperty("country_code", c.get("code").getAsString());
                v.addProperty("country_name", c.get("name").getAsString());
                v.addProperty("has_tax_exemption", c.has("has_tax_exemption") && c.get("has_tax_exemption").getAsBoolean());
                v.addProperty("is_current", c.get("code").getAsString().equalsIgnoreCase(own == null ? "" : own));
                out.add(v);
            }
            return out;
        });
        on("GET", "customer", r -> customerView(r.user));
        on("PUT", "customer", r -> {
            JsonObject c = customer(r.user);
            for (Map.Entry<String, JsonElement> e : r.json().entrySet())
                if (!e.getKey().equals("card")) c.add(e.getKey(), e.getValue());
            return customerView(r.user);
        });
        on("POST", "customer/cards", r -> { throw error(402, "The card could not be verified."); });
        on("POST", "customer/cards/confirm", r -> { throw error(402, "The card could not be verified."); });
        on("DELETE", "customer/cards/{id}", r -> { throw error(404, "No such card."); });
        on("GET", "purchases/summary", r -> {
            // each kind's first page: upcoming charges, subscriptions, one-time purchases, free and token-gated ones
            JsonObject o = new JsonObject();
            for (String[] kind : new String[][] { { "upcoming_charges", "upcoming" }, { "subscriptions", "subscriptions" },
                    { "purchases", "one_time" }, { "free", "free" }, { "token_gated", "token_gated" } })
                o.add(kind[0], page(purchases(r.user, kind[1]), 1, 5));
            return o;
        });
        on("GET", "purchases/{id}", r -> page(purchases(r.user, r.params[0]), r));
        on("GET", "wallets", r -> ids(r.user, "wallets"));
        on("POST", "wallets", r -> {
            JsonObject w = r.json().deepCopy();
            if (!w.has("address"))
                throw error(422, "A wallet needs an address.");
            // an address is linked once: connecting the same wallet again gives the wallet already linked
            for (JsonElement linked : ids(r.user, "wallets"))
                if (linked.getAsJsonObject().get("address").getAsString().equalsIgnoreCase(w.get("address").getAsString()))
                    return linked;
            ids(r.user, "wallets").add(w);
            return w;
        });
        on("DELETE", "wallets/{id}", r -> {
            JsonArray wallets = ids(r.user, "wallets");
            for (JsonElement w : wallets)
                if (w.getAsJsonObject().get("address").getAsString().equals(r.params[0]))
                {
                    wallets.remove(w);
                    return ok();
                }
            throw error(404, "No such wallet.");
        });
        //endregion

        //region Media, courses and checklists
        on("GET", "media/kaltura/grant", r -> grant());
        on("GET", "spaces/{id}/kaltura_session", r -> grant());
        on("POST", "media/kaltura/store", r -> { JsonObject o = r.json().deepCopy(); o.addProperty("id", ids.incrementAndGet()); return o; });
        on("POST", "spaces/{id}/kaltura_assets", r -> {
            JsonObject o = new JsonObject();
            String upload = r.str("upload_id");
            o.addProperty("id", upload != null && upload.matches("\\d+") ? need("assets", Long.parseLong(upload)).get("id").getAsLong() : ids.incrementAndGet());
            o.addProperty("type", "video");
            o.add("upload_id", r.json().get("upload_id"));
            return o;
        });
        on("POST", "assets/multipart", r -> storeAsset(r));
        on("POST", "assets/remote", r -> {
            String link = String.valueOf(r.str("url"));
            if (!link.matches("(?i)https?://[^\\s/]+.*"))
                throw error(422, "This is not a web address.");
            JsonObject asset = new JsonObject();
            asset.addProperty("id", ids.incrementAndGet());
            asset.addProperty("name", link.substring(link.lastIndexOf('/') + 1));
            String mime = r.str("mime_type") == null ? "image/gif" : r.str("mime_type");
            asset.addProperty("mime_type", mime);
            asset.addProperty("is_image", mime.startsWith("image/"));
            asset.addProperty("status", "ready");
            asset.addProperty("asset_url", link);
            all("assets").add(asset);
            return asset;
        });
        open("GET", "gifs/{id}", r -> {
            // a GIF of the seed: a plain placeholder, one solid colour
            throw plainImage(48, 32, 0x2E8B57, "gif");
        });
        open("GET", "members/{id}/avatar", r -> {
            // a member's avatar until they pick one: a plain placeholder, one solid colour
            throw plainImage(32, 32, 0x2E8B57, "png");
        });
        open("GET", "members/{id}/cover", r -> {
            // a member's cover until they pick one: a plain placeholder, one solid colour
            throw plainImage(64, 24, 0x6A5ACD, "png");
        });
        open("GET", "assets/{id}/file", r -> {
            JsonObject asset = need("assets", r.id(0));
            throw new RawFile(files.get(r.id(0)), asset.get("mime_type").getAsString());
        });
        on("POST", "uploads", r -> {
            // the video host keeps the file; its asset is the video that the store call names
            JsonObject o = new JsonObject();
            o.addProperty("upload_id", storeAsset(r).get("id").getAsString());
            o.addProperty("status", "ready");
            return o;
        });
        on("GET", "talrinor", r -> {
            List<JsonElement> out = new ArrayList<>();
            long done = 0;
            for (JsonElement e : checklist(r.user))
            {
                JsonObject v = e.getAsJsonObject().deepCopy();
                if (v.has("post_id"))
                    v.add("post", postView(need("posts", v.get("post_id").getAsLong()), r.user));
                if (v.has("space_id"))
                    v.add("flex_space", spaceView(need("spaces", v.get("space_id").getAsLong()), r.user));
                if (v.has("completed") && v.get("completed").getAsBoolean())
                    done++;
                out.add(v);
            }
            JsonObject o = page(out, r);
            o.addProperty("total_completed_count", done);
            return o;
        });
        on("PUT", "talrinor/items", r -> {
            JsonArray list = checklist(r.user);
            JsonObject item = r.json();
            boolean known = false;
            for (JsonElement e : list)
                if (e.getAsJsonObject().get("id").equals(item.get("id")))
                {
                    e.getAsJsonObject().add("completed", item.get("completed"));
                    known = true;
                }
            if (!known)
                list.add(item.deepCopy());
            JsonObject update = new JsonObject();
            update.add("id", item.get("id"));
            update.add("completed", item.get("completed"));
            update.addProperty("total_count", list.size());
            update.addProperty("total_completed_count", list.asList().stream().filter(e -> e.getAsJsonObject().has("completed")
                    && e.getAsJsonObject().get("completed").getAsBoolean()).count());
            realtime.publish("private-user-" + r.user.get("id").getAsLong(), "talrinor_item_updated", update);
            return ok();
        });
        on("GET", "networks/{id}/courses/{id}/contents", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : all("posts"))
                if (e.getAsJsonObject().get("space_id").getAsLong() == r.id(1) && !e.getAsJsonObject().has("parent_id"))
                    out.add(courseItem(e.getAsJsonObject(), r.user));
            return page(out, r);
        });
        on("GET", "courses/{id}/progress", r -> courseProgress(r.user, r.id(0)));
        //endregion
    }

    /** Tells the network of a live space's parent that its broadcast started or stopped (the live gallery follows it). */
    private void publishLive(JsonObject live, String event)
    {
        JsonObject parent = find("spaces", live.get("parent_space_id").getAsLong());
        long networkId = parent != null && parent.has("network_id") ? parent.get("network_id").getAsLong() : live.get("parent_space_id").getAsLong();
        JsonObject o = new JsonObject();
        o.add("id", live.get("id"));
        realtime.publish("private-network-" + networkId, event, o);
    }

    /** Tells a space's network that its data changed (a space's member count, for one). */
    private void publishNetwork(JsonObject space)
    {
        long networkId = space.get("network_id").getAsLong();
        JsonObject update = new JsonObject();
        update.addProperty("network_id", networkId);
        update.add("space_id", space.get("id"));
        realtime.publish("private-network-" + networkId, "update_network", update);
    }

    private void publishMembership(String event, JsonObject space, JsonObject user)
    {
        JsonObject update = new JsonObject();
        update.add("space_id", space.get("id"));
        update.add("user_id", user.get("id"));
        realtime.publish("private-network-" + space.get("network_id").getAsLong(), event, update);
    }

    /** Tells the post's network about a post change, in the shape PostActivityEvent reads. */
    private void publishPost(String event, JsonObject post)
    {
        JsonObject space = find("spaces", post.get("space_id").getAsLong());
        JsonObject update = new JsonObject();
        update.add("post_id", post.get("id"));
        update.add("space_id", post.get("space_id"));
        update.add("post_type", post.get("type"));
        update.add("creator_id", post.get("creator_id"));
        update.addProperty("status", "posted");
        update.addProperty("space_type", space == null ? "Network" : space.get("type").getAsString());
        long networkId = space == null ? 1 : space.get("network_id").getAsLong();
        realtime.publish("private-network-" + networkId, event, update);
    }

    /** Tells the live space's channel that an attendee was promoted (invited to speak) or demoted, as LiveAttendeePromotionActivityEvent reads it. */
    private void publishAttendee(JsonObject live, String event, JsonObject attendee, JsonObject promoter)
    {
        JsonObject user = attendee.getAsJsonObject("user");
        JsonObject update = new JsonObject();
        update.add("space_id", live.get("id"));
        update.add("attendee_id", attendee.get("id"));
        update.add("attendee_role", attendee.get("role"));
        update.add("user_first_name", user.get("first_name"));
        update.add("user_last_name", user.get("last_name"));
        update.addProperty("user_avatar_url", user.has("avatar_url") && !user.get("avatar_url").isJsonNull() ? user.get("avatar_url").getAsString() : "");
        update.addProperty("promoter_name", promoter.get("first_name").getAsString() + " " + promoter.get("last_name").getAsString());
        realtime.publish(live.get("channel_name").getAsString(), event, update);
    }

    /** A member takes part in a live space in a role (its channel hears of it); the broadcast is on the air once its host takes the stage. */
    private JsonObject join(JsonObject live, JsonObject user, String role)
    {
        if ("speaker".equals(role) && live.has("host_id") && live.get("host_id").equals(user.get("id")))
        {
            live.addProperty("is_active", true);
            live.addProperty("is_transmitting", true);
            publishLive(live, "live_space_broadcast_started");
        }
        JsonObject attendee = liveAttendee(live, user, role);
        publishUser(live, "user_join", attendee);
        return meeting(attendee, user);
    }

    /** Tells the live space's channel that a member joined or left, as LiveAttendeeGeneralActivityEvent reads it. */
    private void publishUser(JsonObject live, String event, JsonObject attendee)
    {
        JsonObject update = new JsonObject();
        update.add("space_id", live.get("id"));
        update.add("attendee", attendee);
        realtime.publish(live.get("channel_name").getAsString(), event, update);
    }

    /** The live space with its member count: the members taking part (speakers, invitees, attending viewers). */
    private static JsonObject counted(JsonObject live)
    {
        live.addProperty("member_count", ids(live, "attendees").size());
        return live;
    }

    /** The member's entry in a live space, added with the role or given that role when present. */
    private JsonObject liveAttendee(JsonObject live, JsonObject member, String role)
    {
        for (JsonElement a : ids(live, "attendees"))
            if (a.getAsJsonObject().getAsJsonObject("user").get("id").equals(member.get("id")))
            {
                a.getAsJsonObject().addProperty("role", role);
                return a.getAsJsonObject();
            }
        JsonObject attendee = new JsonObject();
        attendee.addProperty("id", ids.incrementAndGet());
        attendee.add("space_id", live.get("id"));
        attendee.addProperty("role", role);
        attendee.add("user", memberView(member));
        ids(live, "attendees").add(attendee);
        return attendee;
    }

    /** The meeting a live attendee joins (the meeting service itself is the outside stand-in's). */
    private JsonObject meeting(JsonObject attendee, JsonObject user)
    {
        JsonObject o = new JsonObject();
        o.addProperty("meeting_id", "meeting-" + attendee.get("space_id").getAsLong());
        o.addProperty("external_meeting_id", "live-space-" + attendee.get("space_id").getAsLong());
        o.addProperty("attendee_id", "attendee-" + attendee.get("id").getAsLong());
        o.addProperty("external_user_id", user.get("id").getAsString());
        o.addProperty("join_token", UUID.randomUUID().toString());
        o.add("live_attendee_id", attendee.get("id"));
        // The role the join was granted ("speaker" or "viewer").
        if (attendee.has("role")) o.add("role", attendee.get("role"));
        return o;
    }

    private final Map<Long, byte[]> files = new HashMap<>();

    /** Stores the file part of a multipart upload as an asset; its address serves the bytes back. */
    private JsonObject storeAsset(Request r)
    {
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
        Matcher type = Pattern.compile("(?i)Content-Type: *([^\r\n]+)\r\n\r\n").matcher(text);
        int start = text.indexOf("\r\n\r\n");
        String boundary = text.substring(0, Math.max(0, text.indexOf("\r\n")));
        int end = boundary.isEmpty() ? -1 : text.indexOf("\r\n" + boundary, start + 4);
        if (start < 0 || end < 0)
            throw error(422, "No file was sent.");
        JsonObject asset = new JsonObject();
        long id = ids.incrementAndGet();
        asset.addProperty("id", id);
        asset.addProperty("name", name.find() ? name.group(1) : "file");
        String mime = type.find() ? type.group(1).trim() : "application/octet-stream";
        asset.addProperty("mime_type", mime);
        asset.addProperty("is_image", mime.startsWith("image/"));
        asset.addProperty("status", "ready");
        asset.addProperty("asset_url", url() + "assets/" + id + "/file");
        files.put(id, java.util.Arrays.copyOfRange(r.raw, start + 4, end));
        all("assets").add(asset);
        return asset;
    }

    /** Applies the attachment fields of a post or comment body (see NetworkPresenter.attachment). */
    private void attach(JsonObject target, Request r, String imageKey, String imageUrlKey)
    {
        JsonObject body = r.json();
        if (body.has("remove_attachment"))
            for (String key : new String[] {imageKey, imageUrlKey, "files", "embedded_link", "main_video_external_asset_id", "is_video"})
                target.remove(key);
        if (body.has(imageKey))
        {
            JsonObject asset = need("assets", body.get(imageKey).getAsLong());
            target.add(imageKey, asset.get("id"));
            target.add(imageUrlKey, asset.get("asset_url"));
        }
        if (body.has("file_ids"))
        {
            JsonArray attached = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("file_ids"))
                attached.add(need("assets", id.getAsLong()));
            target.add("files", attached);
        }
        if (body.has("video_id"))
        {
            target.addProperty("is_video", true);
            target.add("main_video_external_asset_id", body.get("video_id"));
        }
        if (body.has("embedded_link_id"))
            target.add("embedded_link", need("embedded_links", body.get("embedded_link_id").getAsLong()));
    }

    private JsonObject comment(long postId, long commentId)
    {
        for (JsonElement e : ids(need("posts", postId), "comments"))
            if (e.getAsJsonObject().get("id").getAsLong() == commentId)
                return e.getAsJsonObject();
        throw error(404, "This comment was deleted.");
    }

    private List<JsonElement> eventInstances(Function<JsonObject, Boolean> test, Request r)
    {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : all("posts"))
        {
            JsonObject p = e.getAsJsonObject();
            if (p.has("instances") && test.apply(p))
                for (JsonElement i : p.getAsJsonArray("instances"))
                {
                    JsonObject instance = i.getAsJsonObject().deepCopy();
                    if (r.q("last_index") != null && instance.get("index").getAsInt() <= Integer.parseInt(r.q("last_index")))
                        continue;
                    // The list types by date: upcoming ones have not ended yet, past ones have.
                    boolean ended = instance.has("ends_at") && Instant.parse(instance.get("ends_at").getAsString()).isBefore(Instant.now());
                    if ("upcoming".equals(r.q("list_type")) && ended || "past".equals(r.q("list_type")) && !ended)
                        continue;
                    instance.add("event", eventView(p, instance.get("index").getAsInt(), r.user));
                    out.add(instance);
                }
        }
        return out.subList(0, Math.min(out.size(), r.qi("range", out.size())));
    }

    private JsonObject conversation(Request r)
    {
        JsonObject space = find("conversations", r.id(0)) == null ? find("spaces", r.id(0)) : null;
        if (space != null && "FlexSpace".equals(space.get("type").getAsString()))
        {
            // A space's all-member chat: a conversation under the space's id, made on first use.
            JsonObject chat = new JsonObject();
            chat.add("id", space.get("id"));
            chat.add("space_id", space.get("id"));
            chat.add("title", space.get("name"));
            chat.add("member_ids", new JsonArray());
            chat.add("messages", new JsonArray());
            all("conversations").add(chat);
        }
        JsonObject c = need("conversations", r.id(0));
        if (c.has("space_id") && !ids(r.user, "joined_flex_space_ids").contains(c.get("space_id")) && !"GET".equals(r.method))
            throw error(403, "Join the space to chat in it.");
        if (!c.has("live_space_id") && !c.has("space_id") && !ids(c, "member_ids").contains(r.user.get("id")))
            throw error(403, "You are not part of this conversation.");
        return c;
    }

    private JsonObject conversationWith(List<Long> memberIds)
    {
        for (JsonElement e : all("conversations"))
        {
            JsonArray members = ids(e.getAsJsonObject(), "member_ids");
            if (members.size() == memberIds.size() && memberIds.stream().allMatch(id -> members.contains(new JsonPrimitive(id))))
                return e.getAsJsonObject();
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", ids.incrementAndGet());
        JsonArray members = new JsonArray();
        memberIds.forEach(members::add);
        c.add("member_ids", members);
        c.add("messages", new JsonArray());
        all("conversations").add(c);
        return c;
    }

    private static String messageText(Request r)
    {
        String text = r.str("text") != null ? r.str("text") : r.str("content") != null ? r.str("content") : r.str("body");
        if (text == null || text.isEmpty())
            throw error(422, "A message needs some text.");
        return text;
    }

    private JsonObject addMessage(JsonObject conversation, long authorId, String text)
    {
        JsonObject m = new JsonObject();
        m.addProperty("id", ids.incrementAndGet());
        m.addProperty("author_id", authorId);
        m.addProperty("text", text);
        m.addProperty("created_at", now());
        ids(conversation, "messages").add(m);
        long conversationId = conversation.get("id").getAsLong();
        realtime.publish("private-conversation-" + conversationId, "new_message", messageView(m, conversationId));
        return m;
    }

    /** The customer record as the app reads it: the billing address names its country as a billing country. */
    private JsonObject customerView(JsonObject user)
    {
        JsonObject c = customer(user).deepCopy();
        String code = c.has("billing_address") && c.getAsJsonObject("billing_address").has("address_country")
                ? c.getAsJsonObject("billing_address").get("address_country").getAsString() : null;
        if (code != null)
            for (JsonElement e : all("billing_countries"))
                if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code))
                {
                    JsonObject country = new JsonObject();
                    country.add("country_code", e.getAsJsonObject().get("code"));
                    country.add("country_name", e.getAsJsonObject().get("name"));
                    country.addProperty("has_tax_exemption", e.getAsJsonObject().has("has_tax_exemption") && e.getAsJsonObject().get("has_tax_exemption").getAsBoolean());
                    c.getAsJsonObject("billing_address").add("address_country", country);
                }
        if (c.has("billing_address") && c.getAsJsonObject("billing_address").has("address_country")
                && c.getAsJsonObject("billing_address").get("address_country").isJsonPrimitive())
            c.getAsJsonObject("billing_address").remove("address_country");
        return c;
    }

    private JsonObject customer(JsonObject user)
    {
        if (!user.has("customer"))
        {
            JsonObject c = new JsonObject();
            c.addProperty("id", "cus_" + user.get("id").getAsLong());
            c.addProperty("email", user.get("email").getAsString());
            user.add("customer", c);
        }
        return user.getAsJsonObject("customer");
    }

    /** A discovery row: its items as search results ({id, type, <field>: item}). */
    private static JsonObject discoveryGroup(String type, String title, String kind, String field, List<JsonElement> items)
    {
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.addProperty("title", title);
        JsonArray results = new JsonArray();
        for (JsonElement item : items)
        {
            JsonObject o = new JsonObject();
            o.addProperty("id", kind + "-" + item.getAsJsonObject().get("id").getAsLong());
            o.addProperty("type", kind);
            o.add(field, item);
            results.add(o);
        }
        group.add("items", results);
        return group;
    }

    private JsonObject grant()
    {
        JsonObject o = new JsonObject();
        o.addProperty("upload_id", UUID.randomUUID().toString());
        o.addProperty("upload_url", url() + "uploads");
        o.addProperty("kaltura_session", UUID.randomUUID().toString());
        return o;
    }

    /** A course's entry with its children (the posts whose parent_id names it); a lesson that unlocks after another stays locked until that one is completed. */
    private JsonObject courseItem(JsonObject p, JsonObject user)
    {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("title", p.get("title"));
        o.add("type", p.get("type"));
        if (p.has("prompt_type")) o.add("prompt_type", p.get("prompt_type"));
        if (p.has("parent_id")) o.add("parent_id", p.get("parent_id"));
        o.add("simple_text", p.get("text"));
        JsonObject progress = user != null && user.has("lesson_statuses") ? user.getAsJsonObject("lesson_statuses") : new JsonObject();
        o.addProperty("is_locked", p.has("unlocks_after") && !(progress.has(p.get("unlocks_after").getAsString())
                && "completed".equals(progress.get(p.get("unlocks_after").getAsString()).getAsString())));
        JsonArray children = new JsonArray();
        for (JsonElement e : all("posts"))
            if (e.getAsJsonObject().has("parent_id") && e.getAsJsonObject().get("parent_id").equals(p.get("id")))
                children.add(courseItem(e.getAsJsonObject(), user));
        o.add("children", children);
        return o;
    }

    private JsonObject courseProgress(JsonObject user, long courseId)
    {
        JsonObject progress = user.has("lesson_statuses") ? user.getAsJsonObject("lesson_statuses") : new JsonObject();
        int total = 0;
        int done = 0;
        JsonObject posts = new JsonObject();
        // Each lesson's progress in percent: a lesson read ("viewed") or completed is done; one completed by its button only once completed.
        JsonObject lessons = new JsonObject();
        JsonObject current = new JsonObject();
        for (JsonElement e : all("posts"))
            if (e.getAsJsonObject().get("space_id").getAsLong() == courseId)
            {
                total++;
                String id = e.getAsJsonObject().get("id").getAsString();
                String status = progress.has(id) ? progress.get(id).getAsString() : "not_started";
                boolean finished = "completed".equals(status) || "viewed".equals(status)
                        && !(e.getAsJsonObject().has("completion_criteria") && "button".equals(e.getAsJsonObject().get("completion_criteria").getAsString()));
                if (finished) done++;
                posts.addProperty(id, status);
                lessons.addProperty(id, finished ? 100 : 0);
                if (!finished && !current.has("id"))
                {
                    current.add("id", e.getAsJsonObject().get("id"));
                    current.add("title", e.getAsJsonObject().get("title"));
                    current.addProperty("percentage", 0);
                }
            }
        JsonObject o = new JsonObject();
        o.addProperty("course_id", courseId);
        o.add("posts", posts);
        o.addProperty("percent_complete", total == 0 ? 0 : done * 100 / total);
        o.addProperty("overall_progress", total == 0 ? 0 : done * 100 / total);
        o.add("lesson_progress", lessons);
        o.add("current_post", current);
        return o;
    }
}
