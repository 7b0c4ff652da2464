/*
 * Stand-in for the book tool's book server, which cannot be had here: a small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver, a free port) that answers the tool's six requests from the few books
 * it holds as data (title, author, intro, a cover it draws as a plain one-colour PNG, chapters with text).
 * It searches and pages its books for real, answers JSON inside a "data" object (the chapter list in the
 * shape the tool's parser reads), gzips a body when the request accepts gzip, and answers an unknown book
 * or a bad page with an error status and a JSON message.
 *   /info                  the server's notice
 *   /version               the tool's latest version
 *   /books?q=&page=        the books whose title or author holds q, PAGE_SIZE a page, page 1 first
 *   /book?id=              one book, with its download name (the book's id)
 *   /chapters?id=          the chapter list of a book, each chapter by the address of its text
 *   /download?url=NAME     what a name stands for: ID the chapter list, ID/N chapter N's text (N from 1),
 *                          ID/cover the cover PNG
 */
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class BookServer {

    public static final int PAGE_SIZE = 2;

    /** One book the server holds. */
    public static class Book {
        public final String id;
        public final String title;
        public final String author;
        public final String intro;
        final int coverColor;
        public final String[] chapterTitles;
        public final String[] chapterTexts;

        Book(String id, String title, String author, String intro, int coverColor, String... chapters) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.intro = intro;
            this.coverColor = coverColor;
            chapterTitles = new String[chapters.length / 2];
            chapterTexts = new String[chapters.length / 2];
            for (int i = 0; i < chapterTitles.length; i++) {
                chapterTitles[i] = chapters[2 * i];
                chapterTexts[i] = chapters[2 * i + 1];
            }
        }
    }

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final URI uri;
        public final Headers headers;

        Request(String method, URI uri, Headers headers) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
        }
    }

    public final List<Book> books = new ArrayList<>();
    /** Every request received, in order. */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** The tool's latest version, as /version reports it. */
    public volatile String latestVersion = "1.0.0";
    private final HttpServer server;

    private BookServer() throws IOException {
        books.add(new Book("1", "The Lighthouse Keeper", "Mara Quill",
                "A keeper on a far rock writes to the ships that pass.", 0xFF3F51B5,
                "Chapter 1 The Rock", "The lamp was lit at dusk, as every night for forty years.",
                "Chapter 2 The Storm", "The sea rose over the lower steps and the keeper wrote by candle.",
                "Chapter 3 The Ship", "At dawn a ship answered the lamp with three short horns."));
        books.add(new Book("2", "Lanterns over the River", "Mara Quill",
                "A ferry town keeps one lantern lit for each traveller still away.", 0xFFE65100,
                "Chapter 1 The Ferry", "The ferry crossed twice a day, and the lanterns counted the missing.",
                "Chapter 2 The Return", "One lantern went out, because one traveller came home."));
        books.add(new Book("3", "山间小记", "林晚",
                "一个人在山里住了一年，记下四季的风和雨。", 0xFF2E7D32,
                "第一章 春", "山上的雪化了，溪水一夜之间变响了。",
                "第二章 夏", "雨下了七天，屋后的竹子长得比屋顶还高。",
                "第三章 秋", "柿子红了，鸟比人先知道。"));
        books.add(new Book("4", "The Clockmaker's Garden", "Tobias Fenn",
                "A clockmaker plants a garden that keeps better time than his clocks.", 0xFF6A1B9A,
                "Chapter 1 Seeds", "He sowed the seeds in a circle of twelve beds.",
                "Chapter 2 Hours", "By summer each bed flowered at its own hour of the day."));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "book-server");
                thread.setDaemon(true);
                return thread;
            }
        }));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on a free loopback port. */
    public static BookServer start() throws IOException {
        BookServer bookServer = new BookServer();
        bookServer.server.start();
        return bookServer;
    }

    /** http://127.0.0.1:PORT (no trailing slash: the tool's paths start with one). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        received.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders()));
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        Object answer;
        int status = 200;
        try {
            if ("/info".equals(path)) {
                answer = data(info());
            } else if ("/version".equals(path)) {
                JsonObject version = new JsonObject();
                version.addProperty("version", latestVersion);
                answer = data(version);
            } else if ("/books".equals(path)) {
                answer = data(search(value(query, "q"), value(query, "page")));
            } else if ("/book".equals(path)) {
                answer = data(bookJson(find(value(query, "id")), true));
            } else if ("/chapters".equals(path)) {
                answer = data(chapterList(find(value(query, "id"))));
            } else if ("/download".equals(path)) {
                answer = download(value(query, "url"));
            } else {
                throw new RequestError(404, "no such path: " + path);
            }
        } catch (RequestError error) {
            status = error.status;
            JsonObject message = new JsonObject();
            message.addProperty("message", error.getMessage());
            answer = message;
        }
        byte[] body;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    (answer instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        }
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.toLowerCase(Locale.ROOT).contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(body);
            gzip.close();
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonObject info() {
        int chapters = 0;
        for (Book book : books) {
            chapters += book.chapterTitles.length;
        }
        JsonObject info = new JsonObject();
        info.addProperty("info", "Book server: " + books.size() + " books, " + chapters + " chapters");
        return info;
    }

    private JsonObject search(String query, String pageText) throws RequestError {
        int page;
        try {
            page = Integer.parseInt(pageText);
        } catch (NumberFormatException e) {
            throw new RequestError(400, "bad page: " + pageText);
        }
        String needle = query.toLowerCase(Locale.ROOT);
        List<Book> found = new ArrayList<>();
        for (Book book : books) {
            if (book.title.toLowerCase(Locale.ROOT).contains(needle) || book.author.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(book);
            }
        }
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page < 1 || page > pages) {
            throw new RequestError(400, "bad page: " + pageText);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            list.add(bookJson(found.get(i), false));
        }
        JsonObject result = new JsonObject();
        result.addProperty("query", query);
        result.addProperty("page", page);
        result.addProperty("pages", pages);
        result.addProperty("total", found.size());
        result.add("books", list);
        return result;
    }

    private JsonObject bookJson(Book book, boolean details) {
        JsonObject json = new JsonObject();
        json.addProperty("id", book.id);
        json.addProperty("title", book.title);
        json.addProperty("author", book.author);
        json.addProperty("intro", book.intro);
        json.addProperty("cover", baseUrl() + "/download?url=" + encode(book.id + "/cover"));
        if (details) {
            json.addProperty("download", book.id);
            json.addProperty("chapters", book.chapterTitles.length);
        }
        return json;
    }

    private JsonObject chapterList(Book book) {
        JsonArray chapters = new JsonArray();
        for (int i = 0; i < book.chapterTitles.length; i++) {
            JsonObject chapter = new JsonObject();
            // The tool downloads each chapter from the address it reads under this key.
            chapter.addProperty("title", baseUrl() + "/download?url=" + encode(book.id + "/" + (i + 1)));
            chapters.add(chapter);
        }
        JsonObject list = new JsonObject();
        list.addProperty("title", book.title);
        list.add("chapters", chapters);
        return list;
    }

    private Object download(String name) throws RequestError {
        int slash = name.indexOf('/');
        if (slash < 0) {
            return data(chapterList(find(name)));
        }
        Book book = find(name.substring(0, slash));
        String part = name.substring(slash + 1);
        if ("cover".equals(part)) {
            return png(60, 80, book.coverColor);
        }
        try {
            return book.chapterTexts[Integer.parseInt(part) - 1];
        } catch (RuntimeException e) {
            throw new RequestError(404, "no such chapter: " + name);
        }
    }

    private Book find(String id) throws RequestError {
        for (Book book : books) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        throw new RequestError(404, "no such book: " + id);
    }

    private static JsonObject data(JsonObject value) {
        JsonObject root = new JsonObject();
        root.add("data", value);
        return root;
    }

    /** A PNG of one colour (8-bit RGB, no filtering). */
    public static byte[] png(int width, int height, int color) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write(new byte[] {(byte) (color >> 16), (byte) (color >> 8), (byte) color});
                }
            }
            deflate.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            header[2] = (byte) (width >> 8);
            header[3] = (byte) width;
            header[6] = (byte) (height >> 8);
            header[7] = (byte) height;
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static String value(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null ? "" : value;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            try {
                values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class RequestError extends Exception {
        final int status;

        RequestError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
