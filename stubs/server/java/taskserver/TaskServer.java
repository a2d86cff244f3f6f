/*
 * Stand-in for the app's PHP task server, which can't be had: a small working server on the JDK's
 * HttpServer that follows the app's server contract (paths, form fields, JSON replies).
 * Tasks, users, feedback and head pictures live in memory. Run it on its own with
 *   mvn -q test-compile exec:java -Dexec.mainClass=taskserver.TaskServer -Dexec.classpathScope=test
 * on the port of the task.server setting (18089 when unset).
 */
package taskserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskServer {
    private static final String TASK = "/think4/index.php/home/task/";
    private static final String USER = "/think/index.php/home/user/";
    private static final String HEADER = "/think4/index.php/home/header/";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final List<Map<String, String>> tasks = new ArrayList<>();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Every feedback text received. */
    public final List<String> feedback = new ArrayList<>();
    /** Every request seen, as "METHOD path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private TaskServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static TaskServer start(int port) throws IOException {
        return new TaskServer(port);
    }

    /** The port of the task.server setting, 18089 when unset. */
    public static int configuredPort() {
        return URI.create(System.getProperty("task.server", "http://127.0.0.1:18089/")).getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(configuredPort());
        System.out.println("task server on 127.0.0.1:" + configuredPort());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith(HEADER)) {
            send(ex, images.get(path.substring(HEADER.length())), "image/png");
            return;
        }
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        Object reply = null;
        if (path.startsWith(TASK)) {
            reply = task(path.substring(TASK.length()), form);
        } else if (path.startsWith(USER)) {
            reply = user(path.substring(USER.length()), form, files);
        }
        send(ex, reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private Object task(String method, Map<String, String> form) {
        switch (method) {
            case "addTask": {
                Map<String, String> task = new LinkedHashMap<>();
                task.put("taskid", String.valueOf(tasks.size() + 1));
                task.put("description", form.get("description"));
                task.put("money", form.get("money"));
                task.put("phone", form.get("phone"));
                task.put("userid", form.get("userID"));
                task.put("username", form.get("userName"));
                task.put("state", form.get("state"));
                task.put("time", form.get("time"));
                task.put("taskclassifyid", form.get("TaskClassifyID"));
                task.put("grabuserid", "");
                tasks.add(task);
                return ok();
            }
            case "requestTask":
                return tasksReply(select("state", "0", null, null));
            case "RobTaskByTaskClassifyID": {
                List<Map<String, String>> list = select("state", "0", "taskclassifyid", form.get("TaskClassifyID"));
                sort(list, form.get("sortType"));
                return tasksReply(list);
            }
            case "grabTask": {
                Map<String, String> task = find(tasks, "taskid", form.get("taskID"));
                if (task == null || !"0".equals(task.get("state"))) {
                    return refusal(400, "该任务已被抢或已结束");
                }
                task.put("state", "1");
                task.put("grabuserid", form.get("userID"));
                return ok();
            }
            case "mySendTask":
                return tasksReply(select("userid", form.get("userID"), null, null));
            case "myGrabTask":
                return tasksReply(select("grabuserid", form.get("userID"), null, null));
            case "feedback":
                if (isEmpty(form.get("content"))) {
                    return refusal(400, "反馈内容为空");
                }
                feedback.add(form.get("content"));
                return ok();
            default:
                return null;
        }
    }

    /** Orders by the index of the app's task_sort array: 0 as posted, 1 bounty high to low, 2 newest first. */
    private static void sort(List<Map<String, String>> list, String sortType) {
        if ("1".equals(sortType)) {
            list.sort(Comparator.comparingDouble((Map<String, String> t) -> Double.parseDouble(t.get("money"))).reversed());
        } else if ("2".equals(sortType)) {
            list.sort(Comparator.comparing((Map<String, String> t) -> t.get("time"))
                    .thenComparingInt(t -> Integer.parseInt(t.get("taskid"))).reversed());
        }
    }

    private Object user(String method, Map<String, String> form, Map<String, byte[]> files) {
        switch (method) {
            case "login": {
                Map<String, String> user = find(users, "username", form.get("username"));
                if (user == null || !passwords.get(user.get("userid")).equals(form.get("password"))) {
                    return refusal(401, "用户名或密码错误");
                }
                return userReply(user);
            }
            case "regist": {
                if (isEmpty(form.get("username")) || isEmpty(form.get("password"))) {
                    return refusal(400, "用户名和密码不能为空");
                }
                if (find(users, "username", form.get("username")) != null) {
                    return refusal(409, "用户名已存在");
                }
                Map<String, String> user = new LinkedHashMap<>();
                user.put("userid", String.valueOf(users.size() + 1));
                user.put("username", form.get("username"));
                user.put("signature", "");
                user.put("telephone", "");
                user.put("defaultimage", "");
                users.add(user);
                passwords.put(user.get("userid"), form.get("password"));
                return userReply(user);
            }
            case "searchByuserID":
            case "updateUser":
            case "updateUserImagea": {
                Map<String, String> user = find(users, "userid", form.get("userID"));
                if (user == null) {
                    return refusal(404, "用户不存在");
                }
                if (method.equals("updateUser")) {
                    for (String field : Arrays.asList("username", "signature", "telephone")) {
                        if (form.containsKey(field)) {
                            user.put(field, form.get(field));
                        }
                    }
                }
                if (method.equals("updateUserImagea")) {
                    if (files.get("image") == null || isEmpty(form.get("defaultImage"))) {
                        return refusal(400, "没有图片");
                    }
                    images.put(form.get("defaultImage") + ".png", files.get("image"));
                    user.put("defaultimage", "/" + form.get("defaultImage") + ".png");
                }
                return userReply(user);
            }
            default:
                return null;
        }
    }

    private List<Map<String, String>> select(String key, String value, String key2, String value2) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> task : tasks) {
            if (task.get(key).equals(value) && (key2 == null || task.get(key2).equals(value2))) {
                list.add(task);
            }
        }
        return list;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> item : list) {
            if (item.get(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        return reply;
    }

    private static Map<String, Object> tasksReply(List<Map<String, String>> list) {
        Map<String, Object> reply = ok();
        reply.put("data", list);
        return reply;
    }

    private static Map<String, Object> userReply(Map<String, String> user) {
        Map<String, Object> reply = ok();
        reply.put("data", Collections.singletonList(user));
        return reply;
    }

    private static Map<String, Object> refusal(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", Collections.emptyList());
        return reply;
    }

    private static void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String body, Map<String, String> form) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body into its text fields and its file parts. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0) + boundary.length() + 4;
        while (pos > 0 && pos < body.length) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || end < 0) {
                return;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), data);
                } else {
                    form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + delimiter.length + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
