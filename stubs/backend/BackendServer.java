/*
 * Stand-in for the app's backend, the PHP scripts under ApiUrl.BASE_URL, which can't be had here.
 * A small HTTP server on 127.0.0.1, at the port and path of the api.base.url setting, that keeps
 * users, friend lists, messages and statuses in memory, reads the form bodies the app posts and
 * answers each script with one line of JSON in the shapes the app's parsers read. send_message
 * and check_msg_read_or_not also keep chat_list_details/<user>/<friend_list_id> current in the
 * Firebase stand-in. No app screen uploads a status, so addStatus puts one into the store.
 * A user's name is the mobile number, and nobody has a profile picture.
 */
package backend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    static class User {
        String id, mobile, dob, gender, isonline = "no";
        Double latitude, longitude;
    }

    static class FriendList {
        String id, userId, friendId;
        int status;

        String other(String user) {
            return user.equals(userId) ? friendId : userId;
        }
    }

    static class Status {
        String id, userId, pic, time;
        Map<String, String> viewers = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, FriendList> friendLists = new LinkedHashMap<>();
    private final Map<String, Status> statuses = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    private final Map<String, Map<String, Object>> chatRows = new HashMap<>();
    private int nextId = 1;

    private BackendServer(URI base) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext(base.getPath(), this::handle);
        server.start();
    }

    /** Serves ApiUrl.BASE_URL, which the api.base.url setting points at this machine. */
    public static BackendServer start() throws IOException {
        return new BackendServer(URI.create(ApiUrl.BASE_URL));
    }

    public synchronized String addStatus(String userId, String statusPic) {
        Status status = new Status();
        status.id = String.valueOf(nextId++);
        status.userId = userId;
        status.pic = statusPic;
        status.time = now();
        statuses.put(status.id, status);
        return status.id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
        }
        Map<String, Object> reply = answer(script, form);
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        if (reply != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private synchronized Map<String, Object> answer(String script, Map<String, String> form) {
        User user = users.get(form.containsKey("userId") ? form.get("userId") : form.get("user_id"));
        User byMobile = null;
        for (User u : users.values()) {
            if (u.mobile.equals(form.get("mobile_no"))) {
                byMobile = u;
            }
        }
        switch (script) {
            case "check_number_register.php":
                return byMobile != null ? reply(1, "message", "Mobile Number is Registered.")
                        : reply(0, "message", "Mobile Number is not Registered.");
            case "signup.php":
                if (byMobile != null) {
                    return reply(0, "message", "Mobile Number is already Registered.");
                }
                User created = new User();
                created.id = String.valueOf(nextId++);
                created.mobile = form.get("mobile_no");
                created.dob = form.get("dob");
                created.gender = form.get("gender");
                users.put(created.id, created);
                return reply(1, "userId", created.id);
            case "login.php":
                return byMobile != null ? reply(1, "userId", byMobile.id)
                        : reply(0, "message", "Mobile Number is not Registered.");
            case "update_online_ofline.php":
                user.isonline = form.get("isonline");
                return reply(1, "message", "Status updated.");
            case "get_location.php":
                locate(user, form);
                return reply(1, "message", "Location updated.");
            case "get_user_details.php":
                Map<String, Object> details = reply(1, "userId", user.id);
                details.put("mobile_no", user.mobile);
                details.put("name", user.mobile);
                details.put("dob", user.dob);
                details.put("gender", user.gender);
                details.put("profile_pic", ApiUrl.PROFILE_PIC_FOLDER);
                details.put("isonline", user.isonline);
                return details;
            case "contact_synchronization.php":
                List<Map<String, Object>> contacts = new ArrayList<>();
                List<String> numbers = gson.fromJson(form.get("contact_array"), new TypeToken<List<String>>() {}.getType());
                for (User friend : users.values()) {
                    if (!friend.id.equals(user.id) && numbers.contains(friend.mobile)) {
                        FriendList friendList = friendList(user.id, friend.id);
                        if (friendList == null) {
                            friendList = addFriendList(user.id, friend.id, 1);
                        }
                        Map<String, Object> row = friendRow(friend, friendList);
                        row.put("isonline", friend.isonline);
                        contacts.add(row);
                    }
                }
                return reply(1, "friend_list_array", contacts.isEmpty() ? "null" : contacts);
            case "chat_request.php":
                if (friendList(user.id, form.get("friendId")) != null) {
                    return reply(0, "message", "Friend request already send");
                }
                addFriendList(user.id, form.get("friendId"), 0);
                return reply(1, "message", "Friend request send.");
            case "get_requested_userdetails.php":
                List<Map<String, Object>> requests = new ArrayList<>();
                for (FriendList friendList : friendLists.values()) {
                    if (friendList.status == 0 && friendList.friendId.equals(user.id)) {
                        User from = users.get(friendList.userId);
                        Map<String, Object> request = new LinkedHashMap<>();
                        request.put("friend_list_id", friendList.id);
                        request.put("friendId", from.id);
                        request.put("name", from.mobile);
                        request.put("profile_pic", ApiUrl.PROFILE_PIC_FOLDER);
                        request.put("dob", from.dob);
                        requests.add(request);
                    }
                }
                return reply(1, "message", requests.isEmpty() ? "null" : requests);
            case "change_users_friend_status.php":
                FriendList changed = friendLists.get(form.get("friend_list_id"));
                if (changed == null) {
                    return reply(0, "message", "No such request.");
                }
                changed.status = Integer.parseInt(form.get("status"));
                return reply(1, "message", "Status changed.");
            case "near_by_user.php":
            case "near_by_users_friend.php":
                locate(user, form);
                List<Map<String, Object>> near = new ArrayList<>();
                for (User other : users.values()) {
                    FriendList friendList = friendList(user.id, other.id);
                    boolean friend = friendList != null && friendList.status == 1;
                    if (other != user && other.latitude != null && (friend || script.equals("near_by_user.php"))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("userId", other.id);
                        row.put("friend_name", other.mobile);
                        row.put("friend_profile_pic", ApiUrl.PROFILE_PIC_FOLDER);
                        row.put("distance", distance(user, other));
                        row.put("latitude", String.valueOf(other.latitude));
                        row.put("longitute", String.valueOf(other.longitude));
                        row.put("friend_requested_send", friendList != null ? "yes" : "no");
                        near.add(row);
                    }
                }
                return reply(1, "message", near.isEmpty() ? "null" : near);
            case "send_message.php":
                return sendMessage(user, form);
            case "check_msg_read_or_not.php":
                markRead(user.id, form.get("friend_list_id"));
                return reply(1, "message", "Messages read.");
            case "chat_list_details.php":
                List<Map<String, Object>> chatList = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> row : chatRows.entrySet()) {
                    if (row.getKey().startsWith(user.id + "/")) {
                        chatList.add(row.getValue());
                    }
                }
                return reply(1, "chat_list_message", chatList);
            case "chat_history.php":
                List<Map<String, Object>> history = messages.get(form.get("friend_list_id"));
                markRead(user.id, form.get("friend_list_id"));
                return reply(1, "message", history == null ? new ArrayList<>() : history);
            case "update_users_status_log.php":
                Status viewed = statuses.get(form.get("statusId"));
                if (viewed == null) {
                    return reply(0, "massage", "No such status.");
                }
                if (!viewed.viewers.containsKey(form.get("friendId"))) {
                    viewed.viewers.put(form.get("friendId"), now());
                }
                return reply(1, "massage", "Status viewed.");
            case "get_user_status.php":
                List<Map<String, Object>> own = new ArrayList<>();
                for (Status status : statuses.values()) {
                    if (status.userId.equals(user.id) && (!form.containsKey("statusId") || status.id.equals(form.get("statusId")))) {
                        List<Map<String, Object>> viewers = new ArrayList<>();
                        for (Map.Entry<String, String> viewer : status.viewers.entrySet()) {
                            Map<String, Object> row = new LinkedHashMap<>();
                            row.put("friend_name", users.get(viewer.getKey()).mobile);
                            row.put("friend_profile_pic", ApiUrl.PROFILE_PIC_FOLDER);
                            row.put("view_time", viewer.getValue());
                            viewers.add(row);
                        }
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("status_pic", status.pic);
                        row.put("total_viewers", String.valueOf(viewers.size()));
                        row.put("viewers_details", viewers);
                        own.add(row);
                    }
                }
                return reply(1, "status_array", own);
            default:
                return null;
        }
    }

    private Map<String, Object> sendMessage(User sender, Map<String, String> form) {
        FriendList friendList = friendLists.get(form.get("friend_list_id"));
        if (friendList == null) {
            return reply(0, "message", "No such chat.");
        }
        String time = now();
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("usersId", sender.id);
        message.put("messageId", String.valueOf(nextId++));
        message.put("message", form.get("msg"));
        message.put("sentAt", time);
        messages.computeIfAbsent(friendList.id, k -> new ArrayList<>()).add(message);
        for (String userId : new String[]{friendList.userId, friendList.friendId}) {
            Map<String, Object> old = chatRows.get(userId + "/" + friendList.id);
            long unread = old == null ? 0 : (Long) old.get("unreadmsg_count");
            User friend = users.get(friendList.other(userId));
            Map<String, Object> row = friendRow(friend, friendList);
            row.put("friend_mobile_no", friend.mobile);
            row.put("isonline", friend.isonline);
            row.put("msg", form.get("msg"));
            row.put("msg_type", form.get("msg_type"));
            row.put("send_by", sender.id);
            row.put("timestamp", time);
            row.put("unreadmsg_count", userId.equals(sender.id) ? unread : unread + 1);
            publish(userId, friendList.id, row);
        }
        return reply(1, "message", "Message sent.");
    }

    private void markRead(String userId, String friendListId) {
        Map<String, Object> row = chatRows.get(userId + "/" + friendListId);
        if (row != null) {
            row.put("unreadmsg_count", 0L);
            publish(userId, friendListId, row);
        }
    }

    private void publish(String userId, String friendListId, Map<String, Object> row) {
        chatRows.put(userId + "/" + friendListId, row);
        FirebaseDatabase.getInstance().getReference()
                .child("chat_list_details/" + userId + "/" + friendListId).setValue(row);
    }

    private Map<String, Object> friendRow(User friend, FriendList friendList) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("friendId", friend.id);
        row.put("friend_list_id", friendList.id);
        row.put("friend_name", friend.mobile);
        row.put("friend_pic", ApiUrl.PROFILE_PIC_FOLDER);
        return row;
    }

    private FriendList friendList(String userId, String friendId) {
        for (FriendList friendList : friendLists.values()) {
            if (friendList.other(userId).equals(friendId) && friendList.other(friendId).equals(userId)) {
                return friendList;
            }
        }
        return null;
    }

    private FriendList addFriendList(String userId, String friendId, int status) {
        FriendList friendList = new FriendList();
        friendList.id = String.valueOf(nextId++);
        friendList.userId = userId;
        friendList.friendId = friendId;
        friendList.status = status;
        friendLists.put(friendList.id, friendList);
        return friendList;
    }

    private static void locate(User user, Map<String, String> form) {
        user.latitude = Double.valueOf(form.get("latitude"));
        user.longitude = Double.valueOf(form.get("longitude"));
    }

    /** Great-circle distance in whole metres. */
    private static long distance(User a, User b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static Map<String, Object> reply(int success, String key, Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put(key, value);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
