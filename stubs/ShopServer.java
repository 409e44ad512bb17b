/*
 * Stand-in for the shop's web server and its server program shop.cgi, which are not part of this
 * project. It serves web/ (and the built jar) and answers the shop's text protocol from real
 * stored data: the catalog database in stubs/db/<database>.txt, users and orders in a work folder.
 * REGISTER stands in for the licence check and refuses every serial.
 *
 * Run from the project folder: java stubs/ShopServer.java [port=8080] [work folder=target/shopdata]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class ShopServer {
    static final Charset KOI8 = Charset.forName("KOI8-R");
    static final String END = "<THAT'S EOF>";
    static final Path WEB = Path.of("web").toAbsolutePath().normalize();
    static final Path JAR = Path.of("target", "webshop.jar");
    static Path work;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        work = Path.of(args.length > 1 ? args[1] : "target/shopdata");
        Files.createDirectories(work.resolve("users"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ShopServer::handle);
        server.start();
        System.out.println("Shop stand-in server on http://localhost:" + port + "/shop/, data in " + work);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST") && path.endsWith("shop.cgi")) cgi(ex);
            else serveFile(ex, path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void serveFile(HttpExchange ex, String path) throws IOException {
        Path file = path.equals("/shop/webshop.jar") ? JAR : WEB.resolve(path.substring(1)).normalize();
        if (!(file == JAR || file.startsWith(WEB)) || !Files.isRegularFile(file)) {
            reply(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".jnlp") ? "application/x-java-jnlp-file"
            : name.endsWith(".gif") ? "image/gif" : name.endsWith(".jar") ? "application/java-archive"
            : name.endsWith(".html") ? "text/html" : "text/plain";
        reply(ex, 200, type, Files.readAllBytes(file));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(body);
        }
    }

    /** Request: protocol, version, database, command, data lines, the end marker. */
    static void cgi(HttpExchange ex) throws IOException {
        String[] text = new String(ex.getRequestBody().readAllBytes(), KOI8).split("\r?\n", -1);
        List<String> data = new ArrayList<>();
        for (int i = 4; i < text.length && !text[i].equals(END); i++) data.add(text[i]);
        List<String> out = new ArrayList<>();
        String status;
        synchronized (ShopServer.class) {
            status = text.length < 4 ? "Bad request" : command(text[3], text[2], data, out);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String line : List.of(text[0], text.length > 1 ? text[1] : "", status)) body.writeBytes((line + "\n").getBytes(KOI8));
        for (String line : out) body.writeBytes((line + "\n").getBytes(KOI8));
        reply(ex, 200, "text/plain; charset=KOI8-R", body.toByteArray());
    }

    /** Runs one command; gives "Ok" or the error text, and puts the data lines in out. */
    static String command(String command, String database, List<String> in, List<String> out) throws IOException {
        switch (command) {
            case "LOGIN": {
                List<String> user = user(in);
                if (user == null || !user.get(0).equals(arg(in, 1))) return "Wrong user name or password";
                out.addAll(user.subList(1, user.size()));
                return "Ok";
            }
            case "NEWUSER":
                if (arg(in, 0).isEmpty()) return "No user name";
                if (user(in) != null) return "User " + arg(in, 0) + " already exists";
                saveUser(in);
                return "Ok";
            case "UPDATE": {
                List<String> user = user(in);
                if (user == null || !user.get(0).equals(arg(in, 1))) return "Wrong user name or password";
                saveUser(in);
                return "Ok";
            }
            case "DB_GETCATEGORY":
                return category(arg(in, 0), arg(in, 1), out);
            case "ORDER": {
                List<String> user = user(in);
                if (user == null || !user.get(0).equals(arg(in, 1))) return "Wrong user name or password";
                Path orders = work.resolve("orders.txt");
                long number = 1000 + (Files.exists(orders) ? Files.readAllLines(orders, KOI8).stream().filter(l -> l.startsWith("ORDER ")).count() : 0) + 1;
                List<String> record = new ArrayList<>();
                record.add("ORDER " + number);
                record.addAll(in);
                record.add("");
                Files.write(orders, record, KOI8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                out.add("" + number);
                return "Ok";
            }
            case "REGISTER":
                return "Serial " + arg(in, 0) + " is not accepted";
            default:
                return "Unknown command";
        }
    }

    static String arg(List<String> in, int i) {
        return i < in.size() ? in.get(i) : "";
    }

    static Path userFile(String name) {
        return work.resolve("users").resolve(URLEncoder.encode(name, StandardCharsets.UTF_8) + ".txt");
    }

    /** The stored password followed by the stored key=value lines, or null for no such user. */
    static List<String> user(List<String> in) throws IOException {
        Path file = userFile(arg(in, 0));
        return arg(in, 0).isEmpty() || !Files.exists(file) ? null : Files.readAllLines(file, KOI8);
    }

    static void saveUser(List<String> in) throws IOException {
        List<String> lines = new ArrayList<>(in.subList(1, in.size()));
        Files.write(userFile(arg(in, 0)), lines, KOI8);
    }

    /** Copies the [category] section of the database file into out. */
    static String category(String database, String name, List<String> out) throws IOException {
        Path file = Path.of("stubs", "db", database + ".txt");
        if (!Files.exists(file) || database.contains("/")) return "No database " + database;
        boolean in = false;
        for (String line : Files.readAllLines(file, KOI8)) {
            if (line.startsWith("[")) {
                if (in) break;
                in = line.equals("[" + name + "]");
            }
            if (in) out.add(line);
        }
        return out.isEmpty() ? "No category " + name : "Ok";
    }
}
