/*
 * Stand-in for the servers the app cannot reach here: the decoration web service (/myapp/...),
 * its image host (project pictures, and portraits under /vip/) and the geocoder
 * (/maps/api/geocode/json). It answers every request from the plain files in stubs/data, and keeps
 * published comments in memory. Images are drawn on request, one solid colour chosen from the path.
 *
 * Run: java stubs/StubServer.java [port]   (port 0 or none: a free port; the first line printed is
 * the base url). Point the app at it with -Deasydecoration.server=<base url>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubServer {

    // The ints and md strings of the app's res/values (integers.xml, strings.xml).
    static final int RANGE_ALL = 0, RANGE_SINGLE = 1, RANGE_MULTIPLE = 2;
    static final int ORDER_UPLOAD = 0, ORDER_CORRELATION = 1, ORDER_VIEWS = 2;

    static Path data = Path.of("stubs", "data");

    // target, id, account id, date, title, content; newest last
    static final List<String[]> comments = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 0), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/myapp/design_lib_")) {
                String name = path.substring("/myapp/".length(), path.lastIndexOf('.'));
                reply(exchange, "text/xml; charset=UTF-8", xml(name, params).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/maps/api/geocode/json")) {
                // Only latlng is read here. The Google Geocoding API refuses a request that lacks
                // an API key, while this stub ignores the key and every other parameter, such as
                // language.
                reply(exchange, "application/json; charset=UTF-8", geocode(params.get("latlng")).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, "image/png", image(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] message = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, message.length);
            exchange.getResponseBody().write(message);
        }
        exchange.close();
    }

    static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name + ".tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    static String[] row(String name, String id) throws IOException {
        for (String[] row : table(name)) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String element(String name, Object value) {
        return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    static String xml(String name, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        switch (name) {
            case "design_lib_timestamp":
                body.append(element("design_lib_info", stamp("about")));
                body.append(element("design_lib_images", md5("images/app_splash_horizontal.jpg images/app_splash_vertical.jpg")));
                for (String[] set : new String[][]{{"design_lib_ads", "ads"}, {"design_lib_locations", "areas"}, {"design_lib_cities", "cities"},
                        {"design_lib_types", "types"}, {"design_lib_tags", "tags"}, {"design_lib_jobs", "jobs"}, {"design_lib_levels", "levels"}}) {
                    body.append(element(set[0], stamp(set[1])));
                }
                break;
            case "design_lib_info":
                for (String[] row : table("about")) {
                    body.append(element(row[0], row[1]));
                }
                break;
            case "design_lib_ads":
                for (String[] row : table("ads")) {
                    body.append("<design_lib_ad>").append(element("text", row[0])).append(element("link", row[1])).append("</design_lib_ad>");
                }
                break;
            case "design_lib_locations":
                list(body, "design_lib_location", "areas", null);
                break;
            case "design_lib_cities":
                list(body, "design_lib_city", "cities", "location_id");
                break;
            case "design_lib_types":
                list(body, "design_lib_type", "types", null);
                break;
            case "design_lib_tags":
                list(body, "design_lib_tag", "tags", "typeid");
                break;
            case "design_lib_jobs":
                list(body, "design_lib_job", "jobs", null);
                break;
            case "design_lib_levels":
                list(body, "design_lib_level", "levels", null);
                break;
            case "design_lib_pictures":
                projects(body, params);
                break;
            case "design_lib_authors":
                authors(body, params);
                break;
            case "design_lib_comments":
                for (int i = comments.size() - 1; i >= 0; i--) {
                    String[] comment = comments.get(i);
                    if (comment[0].equals(params.get("target")) && comment[1].equals(params.get("id"))) {
                        body.append("<design_lib_comment>").append(element("account_id", comment[2]))
                            .append(element("account_name", row("accounts", comment[2])[1])).append(element("date", comment[3]))
                            .append(element("title", comment[4])).append(element("content", comment[5])).append("</design_lib_comment>");
                    }
                }
                break;
            case "design_lib_comments_pub":
                body.append(publish(params));
                break;
            case "design_lib_login":
                body.append(login(params));
                break;
            default:
                throw new IllegalArgumentException("no such data: " + name);
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + name + ">" + body + "</" + name + ">\n";
    }

    static void list(StringBuilder body, String item, String table, String third) throws IOException {
        for (String[] row : table(table)) {
            body.append("<").append(item).append(">").append(element("id", row[0])).append(element("name", row[1]));
            if (third != null) {
                body.append(element(third, row[2]));
            }
            body.append("</").append(item).append(">");
        }
    }

    static String stamp(String table) throws Exception {
        return md5(new String(Files.readAllBytes(data.resolve(table + ".tsv")), StandardCharsets.UTF_8));
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte value : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", value & 0xff));
        }
        return hex.toString();
    }

    static int number(Map<String, String> params, String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static List<String> tokens(Map<String, String> params) {
        String keyword = params.getOrDefault("kwd", "").trim().toLowerCase(Locale.ROOT);
        return keyword.isEmpty() ? List.of() : Arrays.asList(keyword.split("\\s+"));
    }

    /** How many of the texts contain the token; every token must be found in one of them. */
    static int matches(List<String> tokens, List<String> texts) {
        int score = 0;
        for (String token : tokens) {
            int found = 0;
            for (String text : texts) {
                if (text.toLowerCase(Locale.ROOT).contains(token)) {
                    found++;
                }
            }
            if (found == 0) {
                return -1;
            }
            score += found;
        }
        return score;
    }

    static <T> List<T> page(List<T> all, Map<String, String> params) {
        int count = number(params, "pc", 9);
        int from = Math.min(all.size(), (number(params, "pn", 1) - 1) * count);
        return all.subList(from, Math.min(all.size(), from + count));
    }

    // project: id title author type tags kind uploaded views suggested pictures description
    static void projects(StringBuilder body, Map<String, String> params) throws IOException {
        String mode = params.getOrDefault("md", "");
        List<String> tokens = tokens(params);
        int range = number(params, "cl", RANGE_ALL);
        Map<String[], Integer> scores = new HashMap<>();
        List<String[]> found = new ArrayList<>();
        for (String[] project : table("projects")) {
            boolean single = project[5].equals("single");
            if ((range == RANGE_SINGLE && !single) || (range == RANGE_MULTIPLE && single)) {
                continue;
            }
            List<String> texts = new ArrayList<>(List.of(project[1], project[10], row("authors", project[2])[1], row("types", project[3])[1]));
            for (String tag : project[4].split(",")) {
                texts.add(row("tags", tag)[1]);
            }
            int score = matches(tokens, texts);
            boolean wanted = switch (mode) {
                case "default" -> score >= 0;
                case "author" -> project[2].equals(params.get("aid"));
                case "suggest" -> project[3].equals(params.get("tid"));
                case "favorate" -> project[0].equals(params.get("pid"));
                default -> true;
            };
            if (wanted) {
                scores.put(project, score);
                found.add(project);
            }
        }
        Comparator<String[]> newest = Comparator.comparing((String[] project) -> project[6]).reversed();
        switch (number(params, "od", ORDER_UPLOAD)) {
            case ORDER_CORRELATION -> found.sort(Comparator.comparing((String[] project) -> -scores.get(project)).thenComparing(newest));
            case ORDER_VIEWS -> found.sort(Comparator.comparing((String[] project) -> -Integer.parseInt(project[7])));
            default -> found.sort(newest);
        }
        if (mode.equals("random")) {
            Collections.shuffle(found);
        }
        List<String[]> shown = page(found, params);
        int pictures = 0;
        StringBuilder items = new StringBuilder();
        for (String[] project : shown) {
            int count = Integer.parseInt(project[9]);
            pictures += count;
            items.append("<design_lib_picture>").append(element("id", project[0])).append(element("title", project[1]))
                 .append(element("accountid", project[2])).append(element("author", row("authors", project[2])[1]))
                 .append(element("description", project[10]))
                 .append(element("classid", project[5].equals("single") ? RANGE_SINGLE : RANGE_MULTIPLE)).append(element("pic_count", count));
            for (int i = 1; i <= count; i++) {
                items.append(element("thumbnail", "pictures/" + project[0] + "/" + i + "t.png"))
                     .append(element("original", "pictures/" + project[0] + "/" + i + "o.png"));
            }
            items.append("</design_lib_picture>");
        }
        body.append(element("case_count", found.size())).append(element("page_pic_count", pictures)).append(items);
    }

    // author: id name city type level suggested description
    static void authors(StringBuilder body, Map<String, String> params) throws IOException {
        String mode = params.getOrDefault("md", "");
        List<String> tokens = tokens(params);
        List<String[]> found = new ArrayList<>();
        for (String[] author : table("authors")) {
            String[] city = row("cities", author[2]);
            Predicate<String> is = name -> !params.containsKey(name) || params.get(name).equals(switch (name) {
                case "lo" -> city[2];
                case "ct" -> author[2];
                case "mb" -> author[3];
                default -> author[4];
            });
            boolean wanted = switch (mode) {
                case "default" -> matches(tokens, List.of(author[1], author[6], city[1], row("areas", city[2])[1], row("types", author[3])[1])) >= 0
                        && is.test("lo") && is.test("ct") && is.test("mb") && is.test("cid");
                case "favorate" -> author[0].equals(params.get("aid"));
                default -> true;
            };
            if (wanted) {
                found.add(author);
            }
        }
        if (mode.equals("random")) {
            Collections.shuffle(found);
        } else if (mode.equals("suggest")) {
            found.sort(Comparator.comparing((String[] author) -> author[5]).thenComparing(author -> author[4]).reversed());
        }
        body.append(element("count", found.size()));
        for (String[] author : page(found, params)) {
            String[] city = row("cities", author[2]);
            body.append("<design_lib_author>").append(element("id", author[0])).append(element("name", author[1]))
                .append(element("location", city[2])).append(element("city", author[2]))
                .append(element("major", 100 + Integer.parseInt(author[3]))).append(element("photo", author[0] + ".png"))
                .append(element("description", author[6])).append(element("level", author[4])).append("</design_lib_author>");
        }
    }

    static String answer(String signal, String cause) {
        return element("signal", signal) + element("cause", cause);
    }

    static String publish(Map<String, String> params) throws IOException {
        String target = params.getOrDefault("target", "");
        String id = params.getOrDefault("toid", "");
        if (!List.of("pic", "project", "author").contains(target)) {
            return answer("400", "Unknown comment target " + target);
        }
        if (row(target.equals("author") ? "authors" : "projects", id) == null) {
            return answer("404", "Nothing to comment on with id " + id);
        }
        if (row("accounts", params.getOrDefault("fromid", "")) == null) {
            return answer("403", "Please log in before commenting");
        }
        if (params.getOrDefault("content", "").isBlank()) {
            return answer("400", "The comment is empty");
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        comments.add(new String[]{target, id, params.get("fromid"), date, params.getOrDefault("title", ""), params.get("content")});
        return answer("200", "OK");
    }

    // account: id username password
    static String login(Map<String, String> params) throws Exception {
        for (String[] account : table("accounts")) {
            if (account[1].equalsIgnoreCase(params.getOrDefault("username", ""))) {
                if (md5(account[2]).substring(8, 24).equalsIgnoreCase(params.getOrDefault("password", ""))) {
                    return answer("200", "OK") + element("accountid", account[0]);
                }
                return answer("401", "Wrong password");
            }
        }
        return answer("404", "No such user");
    }

    // city: id name area district latitude longitude; the nearest city that has a district
    static String geocode(String latlng) throws IOException {
        // A missing or malformed latlng throws, and the handler answers 500 with plain text, where
        // Google answers with a JSON status of INVALID_REQUEST.
        String[] position = latlng.split(",");
        double latitude = Double.parseDouble(position[0]), longitude = Double.parseDouble(position[1]);
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] city : table("cities")) {
            double distance = Math.hypot(Double.parseDouble(city[4]) - latitude, Double.parseDouble(city[5]) - longitude);
            if (!city[3].equals("-") && distance < best) {
                best = distance;
                nearest = city;
            }
        }
        if (nearest == null) {
            return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
        }
        String area = row("areas", nearest[2])[1];
        LinkedList<String> components = new LinkedList<>();
        // The country is always China, and each short_name repeats its long_name, where Google
        // gives a short form such as the country code.
        for (String[] component : new String[][]{{nearest[3], "sublocality"}, {nearest[1], "locality"}, {area, "administrative_area_level_1"}, {"China", "country"}}) {
            components.add("{\"long_name\":\"" + component[0] + "\",\"short_name\":\"" + component[0] + "\",\"types\":[\"" + component[1] + "\",\"political\"]}");
        }
        // Gives one result holding only a formatted address and components. Google's reverse
        // lookup lists several results, from the most specific address up to the country, each
        // also with geometry, a place id and types.
        return "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + nearest[3] + ", " + nearest[1] + ", " + area + ", China\","
               + "\"address_components\":[" + String.join(",", components) + "]}]}";
    }

    static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int hash = path.hashCode();
        Color color = Color.getHSBColor((hash & 0xff) / 255f, 0.5f, 0.6f + ((hash >> 8) & 0x3f) / 255f);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "png", output);
        return output.toByteArray();
    }
}
