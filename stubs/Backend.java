// Stand-in for the app's PHP web service (/webservices/*.php), which is not part of this project.
// A small working HTTP server on the JDK alone: run `java stubs/Backend.java stubs/seed.txt [port]`.
// Vehicles, services, states and cities come from the seed file; customers and bookings live in
// memory and are created only by the app's own calls. It sends no SMS.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    static final List<String[]> vehicles = new ArrayList<>();
    static final List<String> services = new ArrayList<>();
    static final Map<String, String> states = new LinkedHashMap<>(); // id -> name
    static final Map<String, String> cities = new LinkedHashMap<>(); // id -> Name
    static final Map<String, Map<String, String>> customers = new LinkedHashMap<>(); // id -> fields
    static final Map<String, Map<String, String>> bookings = new LinkedHashMap<>(); // id -> fields

    static final String[] VEHICLE_KEYS = {"id", "vehical_names", "description", "vehicle_price", "base_km",
            "base_fair", "free_wait", "waiting_charges", "extra", "labour", "night", "toll", "max"};

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "vehicle" -> vehicles.add(java.util.Arrays.copyOfRange(f, 1, f.length));
                case "service" -> services.add(f[1]);
                case "state" -> states.put(f[1], f[2]);
                case "city" -> cities.put(f[1], f[2]);
            }
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("Backend: port " + port + " is taken, leaving it to the server there");
            return;
        }
        server.createContext("/webservices/", Backend::handle);
        server.start();
        System.out.println("Backend: listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> in = form(ex.getRequestURI().getRawQuery());
        in.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String reply;
        synchronized (Backend.class) {
            reply = reply(page, in);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", page.equals("login.php") ? "text/plain" : "application/json");
        ex.sendResponseHeaders(reply.equals("404") ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String reply(String page, Map<String, String> in) {
        switch (page) {
            case "vehicles.php": {
                List<String> list = new ArrayList<>();
                for (String[] v : vehicles) {
                    Map<String, String> o = new LinkedHashMap<>();
                    for (int i = 0; i < VEHICLE_KEYS.length; i++) o.put(VEHICLE_KEYS[i], v[i]);
                    list.add(obj(o));
                }
                return "{\"status\":\"success\",\"list\":" + list + "}";
            }
            case "servicetype.php": {
                List<String> list = new ArrayList<>();
                for (String s : services) list.add(obj(Map.of("service_names", s)));
                return "{\"status\":\"success\",\"list\":" + list + "}";
            }
            case "state.php":
                return "{\"status\":\"success\",\"state\":" + pairs(states, "name") + "}";
            case "city.php":
                return "{\"status\":\"success\",\"city\":" + pairs(cities, "Name") + "}";
            case "login.php": {
                Map<String, String> c = byMobile(in.get("username"));
                boolean ok = c != null && c.get("password") != null && c.get("password").equals(in.get("password"));
                return ok ? "Success " + c.get("id") + "\n" : "Failed\n";
            }
            case "signup.php": {
                if (byMobile(in.get("mobileno")) != null) return "{\"insert\":\"0\"}";
                Map<String, String> c = newCustomer(in.get("mobileno"), in.get("Name"));
                c.put("password", in.get("Password"));
                c.put("email", in.getOrDefault("Email", ""));
                c.put("address", in.getOrDefault("Address", ""));
                c.put("city", in.getOrDefault("City", ""));
                c.put("state", in.getOrDefault("State", ""));
                c.put("zip", in.getOrDefault("Zip", "").isEmpty() ? "0" : in.get("Zip"));
                return "{\"insert\":\"1\"}";
            }
            case "register.php": {
                Map<String, String> c = byMobile(in.get("mobileno"));
                if (c == null) c = newCustomer(in.get("mobileno"), in.get("Name"));
                return "{\"customer_id\":\"" + c.get("id") + "\"}";
            }
            case "profile.php": {
                Map<String, String> c = customers.get(in.get("id"));
                List<String> list = new ArrayList<>();
                if (c != null) {
                    String name = c.get("name");
                    int sp = name.indexOf(' ');
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("Customer_id", c.get("id"));
                    o.put("FName", sp < 0 ? name : name.substring(0, sp));
                    o.put("LName", sp < 0 ? "" : name.substring(sp + 1));
                    o.put("Email", c.get("email"));
                    o.put("Telephone", c.get("mobile"));
                    o.put("Address", c.get("address"));
                    o.put("zip", c.get("zip"));
                    o.put("city", cities.getOrDefault(c.get("city"), ""));
                    o.put("state", states.getOrDefault(c.get("state"), ""));
                    list.add(obj(o));
                }
                return "{\"status\":\"success\",\"list\":" + list + "}";
            }
            case "profile_edit.php": {
                Map<String, String> c = customers.get(in.get("customer_id"));
                if (c == null) return "{\"insert\":\"0\"}";
                c.put("mobile", in.get("mobileno"));
                c.put("name", in.get("Name"));
                c.put("email", in.get("Email"));
                c.put("address", in.get("Add"));
                c.put("city", in.get("city"));
                c.put("state", in.get("state"));
                c.put("zip", in.get("zip"));
                return "{\"insert\":\"1\"}";
            }
            case "changepass.php": {
                Map<String, String> c = customers.get(in.get("customer_id"));
                if (c == null) return "{\"update\":\"0\"}";
                c.put("password", in.get("pass"));
                return "{\"update\":\"1\"}";
            }
            case "forgot_pass.php": {
                Map<String, String> c = byMobile(in.get("mob"));
                return c == null ? "{\"update\":\"No User\"}" : "{\"update\":\"1\",\"customer_id\":\"" + c.get("id") + "\"}";
            }
            case "price.php": {
                String[] v = vehicle(in.get("vehicle_type"));
                if (v == null) return "{\"status\":\"failed\"}";
                BigDecimal extraKm = new BigDecimal(in.get("distance").trim()).subtract(new BigDecimal(v[4])).max(BigDecimal.ZERO);
                BigDecimal cost = new BigDecimal(v[5]).add(extraKm.multiply(new BigDecimal(v[3])));
                return "{\"status\":\"success\",\"cost\":\"" + cost.stripTrailingZeros().toPlainString() + "\"}";
            }
            case "final_submit.php": {
                String id = String.valueOf(bookings.size() + 1);
                Map<String, String> b = new LinkedHashMap<>(in);
                b.put("id", id);
                bookings.put(id, b);
                return "{\"status\":\"success\",\"booking_id\":\"" + id + "\"}";
            }
            case "booking_history.php": {
                List<String> list = new ArrayList<>();
                for (Map<String, String> b : bookings.values()) {
                    if (!b.get("customer_id").equals(in.get("customer_id"))) continue;
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("Id", b.get("id"));
                    o.put("Booking_Time", b.get("booktime").split(" ")[0]);
                    o.put("Total_cost", b.get("cost"));
                    list.add(obj(o));
                }
                return "{\"status\":\"success\",\"list\":" + list + "}";
            }
            case "history_details.php": {
                Map<String, String> b = bookings.get(in.get("booking_status_id"));
                List<String> list = new ArrayList<>();
                if (b != null) {
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("Id", b.get("id"));
                    o.put("from", b.get("source"));
                    o.put("To", b.get("destination"));
                    o.put("Booking_Time", seconds(b.get("booktime")));
                    o.put("Distance", b.get("distance"));
                    o.put("Dist_price", b.get("cost"));
                    o.put("service_type", b.get("service"));
                    o.put("vehicle", b.get("vehicle"));
                    o.put("Delivery_Time", seconds(b.get("delivery_time")));
                    o.put("Status", "Booked");
                    o.put("Exact_loc", b.get("ext_loc"));
                    o.put("Mob", b.get("mobno"));
                    list.add(obj(o));
                }
                return "{\"status\":\"success\",\"list\":" + list + "}";
            }
            default:
                return "404";
        }
    }

    static Map<String, String> newCustomer(String mobile, String name) {
        Map<String, String> c = new HashMap<>();
        String id = String.valueOf(customers.size() + 1);
        c.put("id", id);
        c.put("mobile", mobile);
        c.put("name", name == null ? "" : name.trim());
        for (String k : new String[] {"email", "address", "city", "state"}) c.put(k, "");
        c.put("zip", "0");
        customers.put(id, c);
        return c;
    }

    static Map<String, String> byMobile(String mobile) {
        for (Map<String, String> c : customers.values()) if (c.get("mobile").equals(mobile)) return c;
        return null;
    }

    static String[] vehicle(String name) {
        for (String[] v : vehicles) if (v[1].equals(name)) return v;
        return null;
    }

    /** "YYYY-MM-DD hh:mm" gets its seconds, as the service's date-times carry them. */
    static String seconds(String dateTime) {
        return dateTime.matches(".* \\d{1,2}:\\d{2}") ? dateTime + ":00" : dateTime;
    }

    static String pairs(Map<String, String> m, String nameKey) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : m.entrySet()) {
            Map<String, String> o = new LinkedHashMap<>();
            o.put("id", e.getKey());
            o.put(nameKey, e.getValue());
            list.add(obj(o));
        }
        return list.toString();
    }

    static String obj(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(str(e.getKey())).append(':').append(str(e.getValue()));
        }
        return sb.append('}').toString();
    }

    static String str(String s) {
        if (s == null) return "\"\"";
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
