/*
 * Realtime half of the replacement backend (stubs/com/syrino/server): a small WebSocket server
 * speaking the Pusher channels protocol that com.pusher.client.Pusher talks (connection, subscribe
 * with the auth that BackendServer's pusher/auth handed out, ping, events). BackendServer publishes
 * the events the app's realtime handlers read (new_message, new_post, update_post, remove_post).
 * Built on Java-WebSocket, the library the Pusher client itself uses.
 */
package com.syrino.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

final class RealtimeServer extends WebSocketServer
{
    private final String secret = UUID.randomUUID().toString();
    private final AtomicLong sockets = new AtomicLong(1000);
    private final Map<WebSocket, String> socketIds = new HashMap<>();
    private final Map<WebSocket, Set<String>> subscriptions = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    RealtimeServer()
    {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens; returns its port. */
    int open() throws InterruptedException
    {
        start();
        started.await();
        return getPort();
    }

    /** The signature a client must present to subscribe to a private or presence channel. */
    String sign(String socketId, String channel)
    {
        try
        {
            // Unlike Pusher, which signs with HMAC-SHA256 over socket_id:channel keyed by the app
            // secret, this stub takes a plain SHA-256 of the secret joined to both, and the key
            // prefix is always app.
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((secret + ":" + socketId + ":" + channel).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder("app:");
            for (byte b : hash)
                hex.append(String.format("%02x", b));
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Sends one event, with its data as JSON text, to every socket subscribed to the channel. */
    synchronized void publish(String channel, String event, JsonElement data)
    {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("channel", channel);
        message.addProperty("data", data.toString());
        for (Map.Entry<WebSocket, Set<String>> entry : subscriptions.entrySet())
            if (entry.getValue().contains(channel) && entry.getKey().isOpen())
                entry.getKey().send(message.toString());
    }

    private static String frame(String event, String channel, JsonObject data)
    {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null)
            message.addProperty("channel", channel);
        message.addProperty("data", data.toString());
        return message.toString();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake)
    {
        String socketId = sockets.incrementAndGet() + "." + sockets.incrementAndGet();
        socketIds.put(conn, socketId);
        subscriptions.put(conn, new HashSet<>());
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", socketId);
        data.addProperty("activity_timeout", 120);
        conn.send(frame("pusher:connection_established", null, data));
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote)
    {
        socketIds.remove(conn);
        subscriptions.remove(conn);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text)
    {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonElement rawData = message.get("data");
        JsonObject data = rawData == null || rawData.isJsonNull() ? new JsonObject()
                : rawData.isJsonObject() ? rawData.getAsJsonObject() : JsonParser.parseString(rawData.getAsString()).getAsJsonObject();
        switch (event)
        {
            case "pusher:ping":
                conn.send(frame("pusher:pong", null, new JsonObject()));
                break;
            case "pusher:subscribe":
                subscribe(conn, data);
                break;
            case "pusher:unsubscribe":
                subscriptions.get(conn).remove(data.get("channel").getAsString());
                break;
            default:
                // A client event (e.g. client-user_start_typing) goes to the channel's other subscribers.
                String channel = message.has("channel") ? message.get("channel").getAsString() : "";
                // Pusher accepts client events only on private and presence channels, while this
                // stub forwards them on any channel the sender has joined.
                if (event.startsWith("client-") && subscriptions.get(conn).contains(channel))
                    for (Map.Entry<WebSocket, Set<String>> entry : subscriptions.entrySet())
                        if (entry.getKey() != conn && entry.getValue().contains(channel) && entry.getKey().isOpen())
                            entry.getKey().send(frame(event, channel, data));
                break;
        }
    }

    private void subscribe(WebSocket conn, JsonObject data)
    {
        String channel = data.get("channel").getAsString();
        boolean guarded = channel.startsWith("private-") || channel.startsWith("presence-");
        String auth = data.has("auth") ? data.get("auth").getAsString() : "";
        if (guarded && !auth.equals(sign(socketIds.get(conn), channel)))
        {
            JsonObject error = new JsonObject();
            error.addProperty("type", "AuthError");
            error.addProperty("status", 403);
            conn.send(frame("pusher:subscription_error", channel, error));
            return;
        }
        subscriptions.get(conn).add(channel);
        JsonObject reply = new JsonObject();
        // Unlike Pusher, whose presence reply lists every member already on the channel, this stub
        // reports only the subscribing member with count 1, and it never sends member_added or
        // member_removed events to the others.
        if (channel.startsWith("presence-") && data.has("channel_data"))
        {
            JsonObject member = JsonParser.parseString(data.get("channel_data").getAsString()).getAsJsonObject();
            JsonObject presence = new JsonObject();
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            ids.add(member.get("user_id"));
            JsonObject hash = new JsonObject();
            hash.add(member.get("user_id").getAsString(), member.has("user_info") ? member.get("user_info") : new JsonObject());
            presence.add("ids", ids);
            presence.add("hash", hash);
            presence.addProperty("count", 1);
            reply.add("presence", presence);
        }
        conn.send(frame("pusher_internal:subscription_succeeded", channel, reply));
    }

    @Override
    public void onError(WebSocket conn, Exception ex)
    {
        if (conn == null)
            started.countDown();
    }

    @Override
    public void onStart()
    {
        started.countDown();
    }
}
