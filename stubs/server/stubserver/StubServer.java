/*
 * StubServer: a small working stand-in for the charity app's server, for local runs and tests only
 * (test scope; not part of the app). The real server (https://www.app-server.example/api/) and
 * WeChat's OAuth token URL can't be had, so this answers every endpoint of api/ApiService with the
 * field names the app sends (plus version=2 and type=2 from ParamInterceptor) and the JSON its
 * beans read: HttpResponse {msg, code, info:[…]} (code 0 ok, 1 error with a message the app shows);
 * {respCode "00"/"01", respMessage, …} for the dynamic/*.html endpoints.
 *
 * Plain JDK com.sun.net.httpserver + Gson. State lives in memory, seeded at start (categories, aid
 * cases, goods, banners, illness types, three users with paid donations, posts, one app version);
 * every list, count and figure follows from that seed plus the requests stored since. Lists are
 * paged by page (1-based) / pagesize (default 10); dynamic/getDynamicList.html pages 0-based, as
 * the circle screen counts from 0.
 *
 * - user/send decrypts the phone (util/AesEncryptor's AES/CBC, then Base64), makes a 6-digit code
 *   and prints it to the log as an SMS gateway would deliver it; user/login and user/phone accept
 *   only that code within smsTtlMillis.
 * - deed/order and shop/order store an unpaid order and answer WeChat pay fields plus an Alipay
 *   order string (data) with out_trade_no. An order is paid only when a payment notice arrives:
 *   POST /notify/pay with out_trade_no (the call a payment provider makes; only tests make it).
 * - GET /sns/oauth2/access_token: WeChat sign-in stand-in, an openid for a code.
 * - GET …/uploads/…: stored uploads, seeded pictures and the update package
 *   /uploads/android/zjsx.apk (a small zip, not an APK). Requests may be proxied (absolute
 *   request-URI): routing is by path, so http.proxyHost/http.proxyPort can point image and download
 *   fetches here.
 * Region ids and names come from the app's own region data, src/main/assets/city_data.txt
 * (江苏省 320000 / 南京市 320100 / 秦淮区 320104 …), so the server and the app's picker agree.
 *
 * Run: main [port] (default 8089) on 127.0.0.1; tests: new StubServer().start(0), port(), stop().
 * The app is pointed here by -Dzjsx.server=http://127.0.0.1:PORT (api/ApiClient).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

/**
 * One monitor guards all the state. handle runs every handler and its JSON serialization inside
 * synchronized(this), and the public hooks lastSms, notifyPaid and lastOrderNo are synchronized
 * methods, so a request never sees another one half done.
 */
public class StubServer {

    /**
     * Read as a path relative to the working directory, so the server must be started where
     * src/main/assets is reachable. Otherwise seed throws IllegalStateException and the
     * constructor fails with it.
     */
    static final String REGIONS = "src/main/assets/city_data.txt";
    /**
     * The same text is the files key and the path part of the version answer's url; dispatch finds
     * it by taking the request path from uploads/ onward.
     */
    static final String APK = "uploads/android/zjsx.apk";
    /**
     * WX_KEY goes into both the WeChat MD5 sign and the SHA-256 sign appended to the Alipay order
     * string in payParams.
     */
    static final String WX_APPID = "YOUR_WECHAT_PAY_APP_ID", WX_MCH = "1230000109", WX_KEY = "stub-pay-key";
    static final String ALI_APPID = "2021000000000000";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Order numbers are this 14-digit stamp of the creation time followed by the order id padded
     * to five digits. Id 120 ends in 00120, making 19 digits; an id of six digits or more
     * lengthens the number.
     */
    static final DateTimeFormatter NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** How long a code from user/send stays valid. */
    public long smsTtlMillis = 5 * 60 * 1000;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    /**
     * Null before start and after stop. port and baseUrl read the bound address from it, so they
     * need a running server, and payParams calls baseUrl for its notify_url.
     */
    private HttpServer http;
    private ExecutorService pool;

    // ---- state
    static class User {
        /**
         * province, city and dist hold ids from the region data, or 0 when unset; region() turns
         * them into names and gives an empty string for 0.
         */
        int uid, gender, birthyear, birthmonth, birthday, province, city, dist;
        /**
         * phone stays empty for users made by user/open until user/phone binds a number; avatar,
         * email and declaration also start as empty strings rather than null.
         */
        String phone = "", nickname, avatar = "", email = "", declaration = "";
        final Map<Integer, String> open = new HashMap<>(); // source 1 QQ, 2 WeChat, 3 Weibo → openid
    }

    static class Case {
        int id, cat;
        String title, sub, thumb;
        /**
         * target is the amount sought in yuan. raised() sums paid donations against it, and
         * caseJson derives percent and difference from the two.
         */
        double target;
        /**
         * Set from the letters U, S, R and E in the seed table. urgent and recommend pick the home
         * lists, star feeds deed/star, and ended makes deed/order refuse new donations.
         */
        boolean urgent, star, recommend, ended;
        LocalDateTime at;
    }

    static class Goods {
        /**
         * sold grows only when a payment notice arrives for a goods order, never at order time, so
         * stock, total minus sold, counts paid purchases only.
         */
        int id, total, sold;
        String title, sub, thumb;
        double price;
        /**
         * sale puts the goods into shop/sale, and only while sold is below total.
         */
        boolean sale;
    }

    static class Banner {
        String category, image, url;
        /**
         * style and id go to the app unchanged. Seeded style 1 banners carry a case or goods id
         * and no url; style 2 ones carry a url and id 0.
         */
        int style, id;
    }

    /**
     * Cloneable so shop/order can keep its own copy, and later edits or deletion of the address
     * leave what user/confirm shows unchanged. A shallow clone suffices, as every field is a
     * primitive or a String.
     */
    static class Address implements Cloneable {
        int id, uid, gender, province, city, dist, status;
        String name, phone, address;

        Address copy() {
            try {
                return (Address) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static class Order {
        int id, uid, ref, number = 1; // uid 0: anonymous guest; ref: case or goods id
        /**
         * paid is set only by notifyPaid or the seed, and received only by user/receipt on a paid
         * goods order.
         */
        boolean deed, hide, paid, received;
        /**
         * money is the total in yuan: the donation itself, or price times number for goods.
         */
        double money;
        String no, payWay, message;
        Address address;
        /**
         * paidAt stays null until payment. paid() filters on paid before sorting by it, so no null
         * reaches the comparator.
         */
        LocalDateTime at, paidAt;
    }

    static class Collect {
        int uid, source, ref; // source 1 case, 2 goods
        LocalDateTime at;
    }

    static class Apply {
        int id, uid;
        String title;
        /**
         * Holds the first value of every form field sent with the application, in arrival order,
         * uid and the required name, money and content included.
         */
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String> pictures = new ArrayList<>();
        LocalDateTime at;
    }

    static class Post {
        /**
         * no is the post number, 1000 plus the shared counter. userNo is the author's uid as text,
         * which postJson and the comment list parse back with Integer.parseInt.
         */
        String no, userNo, nick, content, picture;
        LocalDateTime at;
    }

    static class Comment {
        /**
         * no is the number of the post the comment belongs to, not a number of its own.
         */
        String no, userNo, nick, text;
        LocalDateTime at;
    }

    static class Sms {
        /**
         * One entry per plain phone number. A new user/send replaces it, so only the latest code
         * works, and expires is an epoch-millisecond deadline set at send time.
         */
        String code;
        long expires;
    }

    private final Map<Integer, String> regions = new HashMap<>();
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Map<Integer, String> illness = new LinkedHashMap<>(); // of category 1
    /**
     * LinkedHashMaps keep insertion order, which sets the order of every list built from them:
     * seeded ids ascending, then later additions.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Case> cases = new LinkedHashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final List<Banner> banners = new ArrayList<>();
    private final Map<Integer, Address> addresses = new LinkedHashMap<>();
    /**
     * Holds unpaid orders too, after the seeded paid donations; paid() is the filter every list
     * and total goes through.
     */
    private final List<Order> orders = new ArrayList<>();
    private final List<Collect> collects = new ArrayList<>();
    private final List<Apply> applies = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /**
     * Keyed by the decrypted phone number, not the encrypted text user/send receives.
     */
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(); // "uploads/…" → bytes
    /**
     * The only version answer, sent unchanged by user/version. Its url ends in the APK path, so a
     * download fetched through the proxy settings reaches the files entry.
     */
    private final Map<String, Object> version = m("version_code", "2", "version_name", "1.2.0",
            "url", "http://downloads.example/" + APK, "content", "优化捐赠流程，修复已知问题");
    /**
     * One counter for the ids of users, orders, addresses and applications, for upload names and
     * for post numbers. seed sets it to 100 before the users, giving uids 100 to 102, donations
     * 103 to 112 and posts 1113 and 1114; the first id made after start is 115.
     */
    private int seq = 1;

    // ---- requests
    /** A failure the app is told about: code 1 / respCode "01" with this message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    record Upload(String filename, byte[] data) {
    }

    static class Req {
        /**
         * Query parameters are added before body fields, so when a key comes in both, s() returns
         * the query's value.
         */
        final Map<String, List<String>> f = new LinkedHashMap<>();
        /**
         * Uploads by form field name; only multipart parts that carry a filename land here.
         */
        final Map<String, List<Upload>> files = new LinkedHashMap<>();

        void add(String k, String v) {
            f.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        String s(String k) {
            List<String> v = f.get(k);
            // Only the first value counts, and an empty value stays an empty string, not null.
            return v == null ? null : v.get(0);
        }

        String need(String k) {
            String v = s(k);
            // Blank and whitespace-only values count as missing, and the value answered is
            // trimmed, so " 5 " reads as "5".
            if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数 " + k);
            return v.trim();
        }

        int num(String k, int def) {
            String v = s(k);
            // An absent or blank field gives def. Anything Integer.parseInt rejects, such as 1.5
            // or abc, becomes a Fail, which dispatch turns into an error answer rather than a 500.
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数 " + k + " 有误");
            }
        }
    }

    /** A non-JSON answer (files, 404s, the payment notice's "success"). */
    record Raw(int status, String type, byte[] body) {
    }

    private final Map<String, Function<Req, Object>> api = new HashMap<>(); // HttpResponse style
    private final Map<String, Function<Req, Object>> dyn = new HashMap<>(); // respCode style
    private final Map<String, Function<Req, Object>> raw = new HashMap<>(); // WeChat / notify

    public StubServer() {
        this(System.out);
    }

    public StubServer(PrintStream log) {
        this.log = log;
        // seed runs before routes and reads the region file, so a missing file makes construction
        // fail before any endpoint exists.
        seed();
        routes();
    }

    // ---- life cycle
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        // The first argument, if any, is the port; 0 picks a free one.
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("App setting:      -Dzjsx.server=http://127.0.0.1:" + port);
        System.out.println("Images/downloads: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
        System.out.println("Payment notice:   curl -d out_trade_no=NO http://127.0.0.1:" + port + "/notify/pay");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        // The server's threads are daemons, so the main thread must not end. Joining itself blocks
        // forever, and the hook above runs stop at shutdown.
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and answers the bound port. */
    public synchronized int start(int port) throws IOException {
        // Binds only the loopback interface. Port 0 lets the system choose, and backlog 0 leaves
        // the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single context at / receives every path; handle and dispatch do all routing.
        http.createContext("/", this::handle);
        // Daemon threads let a test JVM exit without calling stop.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        log.println("[stub] listening on " + baseUrl() + " — " + cases.size() + " cases, " + goods.size()
                + " goods, " + users.size() + " users, " + orders.size() + " paid donations seeded");
        // Read back from the bound address, so start(0) answers the port actually chosen.
        return port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Always the loopback form with the bound port; payParams puts it into notify_url.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized void stop() {
        // A second stop, such as the shutdown hook after a test's own stop, does nothing.
        if (http == null) return;
        // stop(0) closes at once without waiting for exchanges in progress; shutdownNow then
        // interrupts the pool's threads.
        http.stop(0);
        pool.shutdownNow();
        http = null;
        log.println("[stub] stopped");
    }

    /** The last code "delivered" to this phone by user/send (what the user would read), or null. */
    public synchronized String lastSms(String phone) {
        // The entry is removed once user/login or user/phone accepts its code, so this turns null
        // after a successful sign-in. An expired code is still answered until then.
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** The payment notice: marks the order with this out_trade_no paid; false if unknown. */
    public synchronized boolean notifyPaid(String outTradeNo) {
        for (Order o : orders) {
            if (!o.no.equals(outTradeNo)) continue;
            // A repeated notice for an order already paid still answers true but changes nothing,
            // so sold is never counted twice.
            if (!o.paid) {
                o.paid = true;
                o.paidAt = LocalDateTime.now();
                // Only goods orders touch stock, and sold grows by the ordered number. For
                // example, goods 1 with total 50 and sold 12, paid for 3, then shows sold 15 and
                // stock 35.
                if (!o.deed) goods.get(o.ref).sold += o.number;
                log.println("[stub] payment notice: order " + o.no + " paid (" + fmt(o.money) + " 元)");
            }
            return true;
        }
        return false;
    }

    /** The out_trade_no of the last order made (what the payment provider would see), or null. */
    public synchronized String lastOrderNo() {
        // The seeded donations sit in the same list, so before any request this is the last seeded
        // donation's number rather than null.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).no;
    }

    // ---- HTTP
    private void handle(HttpExchange ex) throws IOException {
        // Repeated slashes collapse, so /api//deed/love routes like /api/deed/love. getPath also
        // drops the scheme and host of an absolute request-URI sent through a proxy.
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Object out;
        Raw res;
        try {
            // Parsing reads the whole body and runs outside the lock, so a slow upload does not
            // hold up other requests.
            Req r = parse(ex);
            // /api/deed/love gives deed/love, and /notify/pay gives notify/pay. Because a bare
            // leading slash is stripped too, /deed/love reaches the same handler as
            // /api/deed/love.
            String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            // Serialization stays inside the lock because answers can hold live state, such as the
            // version map itself, that another request could change while Gson walks it.
            synchronized (this) {
                out = dispatch(key, path, r);
                // A String answer, such as success or fail from notify/pay, goes out as plain
                // text; any other object is written as JSON.
                res = out instanceof Raw ? (Raw) out : out instanceof String
                        ? new Raw(200, "text/plain; charset=utf-8", ((String) out).getBytes(UTF_8))
                        : new Raw(200, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
            }
        } catch (Exception e) {
            // Only failures other than Fail reach here, since dispatch converts Fail. An
            // IOException while parsing, or a NullPointerException in a handler, becomes a 500
            // carrying the exception's text.
            e.printStackTrace(log);
            out = res = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
        // Map answers are logged by their code and message, everything else by status and size.
        log.println("[stub] " + method + " " + path + " → " + (out instanceof Map ? summary((Map<?, ?>) out)
                : res.status() + " " + res.body().length + " bytes"));
        ex.getResponseHeaders().set("Content-Type", res.type());
        boolean head = "HEAD".equals(method);
        // For HEAD the length is set by hand so the answer still reports what a GET would send.
        // Passing -1 declares that no body follows, whereas 0 would announce a chunked body. The
        // handler still runs in full, so a HEAD to an endpoint that changes state changes it.
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(res.body().length));
        ex.sendResponseHeaders(res.status(), head || res.body().length == 0 ? -1 : res.body().length);
        if (!head && res.body().length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body());
            }
        }
        // Closing the exchange ends it even when no body stream was opened.
        ex.close();
    }

    /**
     * Looks up the handler in api, then dyn, then raw. The map it came from decides how a Fail is
     * shaped, and a path no map knows falls back to the stored files.
     */
    private Object dispatch(String key, String path, Req r) {
        Function<Req, Object> h;
        int style = 0;
        // style 0 is the HttpResponse shape, 1 the respCode shape and 2 the errcode/errmsg shape.
        // dynamic/getDynamicComments.html sits in api, so its errors come as code 1 despite the
        // .html name.
        if ((h = api.get(key)) == null && (h = dyn.get(key)) != null) style = 1;
        if (h == null && (h = raw.get(key)) != null) style = 2;
        if (h == null) {
            // Everything from uploads/ on is the files key, so /uploads/deed/1.png and
            // /any/prefix/uploads/deed/1.png give the same picture.
            int i = path.indexOf("uploads/");
            byte[] b = i < 0 ? null : files.get(path.substring(i));
            // The type follows the extension only: .apk and .png are named, and anything else is
            // sent as JPEG.
            if (b != null) return new Raw(200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            // Unknown /api/ paths answer 404 with an HttpResponse error body the app can show;
            // other paths get a plain not found.
            return path.startsWith("/api/") ? new Raw(404, "application/json; charset=utf-8",
                    gson.toJson(err("接口不存在")).getBytes(UTF_8))
                    : new Raw(404, "text/plain", "not found".getBytes(UTF_8));
        }
        try {
            return h.apply(r);
        } catch (Fail f) {
            // Only Fail is caught here; any other exception goes up to handle and becomes a 500.
            return style == 0 ? err(f.getMessage()) : style == 1 ? m("respCode", "01", "respMessage", f.getMessage())
                    : m("errcode", 40029, "errmsg", f.getMessage());
        }
    }

    private static String summary(Map<?, ?> m) {
        // Takes code, else respCode, else errcode. An answer with none of them, such as the
        // access-token answer, logs as ok.
        Object code = m.containsKey("code") ? m.get("code") : m.containsKey("respCode") ? m.get("respCode") : m.get("errcode");
        Object msg = m.containsKey("msg") ? m.get("msg") : m.get("respMessage");
        return code == null ? "ok" : code + " " + (msg == null ? "" : msg);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r);
        // The whole body is buffered in memory before parsing, uploads included.
        byte[] body = ex.getRequestBody().readAllBytes();
        // A missing Content-Type becomes the text null, which fails both tests below and sends the
        // body to form.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // The boundary may be quoted, and the capture stops at a quote or semicolon, so
        // boundary="abc"; charset=utf-8 yields abc.
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        // Any body that is not multipart is read as URL-encoded pairs, whatever its declared type,
        // so a JSON body adds nothing unless it happens to contain = signs.
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, UTF_8), r);
        return r;
    }

    private static void form(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            // Pairs without = or with an empty name are dropped. a= gives a with an empty value,
            // and k=v=w gives k with v=w. URLDecoder also turns + into a space.
            int i = kv.indexOf('=');
            if (i > 0) r.add(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: parts without a filename are fields, the others uploads. */
    static void multipart(byte[] body, String boundary, Req r) {
        // The delimiter and the header terminator are encoded byte for byte with ISO-8859-1 so
        // they can be matched in the raw body, which may hold binary uploads.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // Stops at the closing delimiter, which is followed by --, or when the body ends right
            // after a delimiter.
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, crlf2, start);
            // Parsing ends at a part with no later delimiter, or whose header block runs past the
            // next delimiter; the parts read so far are kept.
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, UTF_8);
            // The data runs from after the blank line to two bytes before the next delimiter,
            // which drops the CRLF that precedes it. For --B, CRLF, a header with name="a", CRLF
            // CRLF, x, CRLF, --B-- this yields x. Math.max turns a part too short for that CRLF
            // into empty data instead of an exception.
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            // Field parts are decoded as UTF-8 text, and a part with no name is skipped.
            if (name != null && filename == null) r.add(name, new String(data, UTF_8));
            else if (name != null) r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, data));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        // The key must follow a semicolon or a space, so looking up name does not match inside
        // filename=. Only quoted values are found; an unquoted one gives null.
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        // A plain scan that compares at every start position. It answers -1 when the needle is
        // longer than what remains after from.
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- answers
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Takes alternating keys and values into a LinkedHashMap, so JSON fields keep the written
        // order. A repeated key keeps its first position with the last value, and an odd count
        // throws.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A mutable list (Gson can't reflect into the JDK's immutable ones on Java 17). */
    static List<Object> list(Object... xs) {
        return new ArrayList<>(Arrays.asList(xs));
    }

    /**
     * The HttpResponse envelope: code 0, the message, and info as a list.
     */
    static Map<String, Object> ok(String msg, List<?> info) {
        return m("msg", msg, "code", 0, "info", info);
    }

    static Map<String, Object> ok(List<?> info) {
        return ok("请求成功", info);
    }

    /**
     * Wraps one object as a one-element info list, the shape of every details answer.
     */
    static Map<String, Object> one(Object x) {
        return ok(list(x));
    }

    /**
     * An acknowledgement with an empty info list.
     */
    static Map<String, Object> done(String msg) {
        return ok(msg, list());
    }

    /**
     * code 1 with an empty info list; msg carries the text the app shows.
     */
    static Map<String, Object> err(String msg) {
        return m("msg", msg, "code", 1, "info", list());
    }

    static <T> List<T> page(Req r, List<T> all) {
        // Trace: 23 items, page 3 and pagesize 10 give the 21st to 23rd items. Page 0 or below
        // reads as page 1, and a pagesize of 0 or below as 10.
        int size = r.num("pagesize", 10), p = Math.max(1, r.num("page", 1));
        if (size <= 0) size = 10;
        // The product is taken in long so a huge page number cannot overflow int; the min with the
        // size then gives an empty page.
        int from = (int) Math.min(all.size(), (long) (p - 1) * size);
        // Copied so the answer does not keep a view onto the source list.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String fmt(double d) {
        // Rounds to two places half up, then strips trailing zeros: 59.9 gives 59.9, 1999.999
        // gives 2000 and 500.0 gives 500. toPlainString is needed because the stripped 500 would
        // otherwise print as 5E+2.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String time(LocalDateTime t) {
        return t.format(TIME);
    }

    private String region(int id) {
        return regions.getOrDefault(id, "");
    }

    // ---- lookups
    private User user(Req r) {
        // The uid field names the caller. Missing or blank reads as not signed in, and a
        // non-numeric or unknown uid as no such user.
        return userById(r.s("uid"));
    }

    private User userById(String v) {
        if (v == null || v.trim().isEmpty()) throw new Fail("请先登录");
        User u = null;
        try {
            u = users.get(Integer.parseInt(v.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private User byPhone(String phone) {
        // The first user whose phone equals this text exactly; users made by user/open have an
        // empty phone until they bind one.
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private Case caseOf(Req r) {
        // A missing item_id becomes -1, which no case has, so it reads as not found.
        Case c = cases.get(r.num("item_id", -1));
        if (c == null) throw new Fail("项目不存在");
        return c;
    }

    private Goods goodsOf(Req r) {
        Goods g = goods.get(r.num("goods_id", -1));
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    private Address addressOf(Req r, User u) {
        Address a = addresses.get(r.num("address_id", -1));
        // Another user's address id answers as not found, the same as an unknown one.
        if (a == null || a.uid != u.uid) throw new Fail("收货地址不存在");
        return a;
    }

    private Order paidGoodsOrder(Req r) {
        int id = r.num("order_id", -1);
        // Only goods orders match, so a donation's id reads as unknown.
        Order o = orders.stream().filter(x -> x.id == id && !x.deed).findFirst().orElseThrow(() -> new Fail("订单不存在"));
        if (!o.paid) throw new Fail("订单尚未支付");
        return o;
    }

    private List<Order> paid(boolean deed, int uid) {
        // uid 0 means every user, guests' anonymous donations included, and the result runs newest
        // payment first. Guest orders carry uid 0, so they appear only in totals over everyone.
        return orders.stream().filter(o -> o.paid && o.deed == deed && (uid == 0 || o.uid == uid))
                .sorted(Comparator.comparing((Order o) -> o.paidAt).reversed()).collect(toList());
    }

    private double raised(int caseId) {
        // Trace for case 1: seeded payments of 500, 200 and 1000 give 1700.
        return orders.stream().filter(o -> o.paid && o.deed && o.ref == caseId).mapToDouble(o -> o.money).sum();
    }

    private double donated(User u) {
        // The total of the user's paid donations in exact amounts, not whole yuan as in points.
        return paid(true, u.uid).stream().mapToDouble(o -> o.money).sum();
    }

    private int points(User u, LocalDateTime since) {
        // Points are the whole-yuan part of each donation paid after since, so 99.99 counts 99;
        // LocalDateTime.MIN takes every donation.
        return paid(true, u.uid).stream().filter(o -> o.paidAt.isAfter(since)).mapToInt(o -> (int) o.money).sum();
    }

    private boolean collected(int uid, int source, int ref) {
        return collects.stream().anyMatch(c -> c.uid == uid && c.source == source && c.ref == ref);
    }

    private int uidOrZero(Req r) {
        try {
            // A missing uid becomes the text null and fails to parse like any bad value, giving 0.
            // An unknown uid is not checked here, as the number only sets collect flags.
            return Integer.parseInt(String.valueOf(r.s("uid")).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- JSON shapes of the beans
    private Map<String, Object> caseJson(Case c, int uid) {
        // Trace for case 6, target 3000: paid 666 + 100 = 766, difference 2234, and percent 766 ×
        // 100 / 3000 = 25.53, cut to 25. Percent is capped at 100 and difference floored at 0, so
        // case 5, with 5000 of 5000, shows 100 and 0.
        double fin = raised(c.id);
        return m("item_id", c.id, "category_id", c.cat, "thumb", c.thumb, "title", c.title, "subtitle", c.sub,
                "money", c.target, "finish_money", fin, "difference", Math.max(0, c.target - fin),
                "percent", String.valueOf((int) Math.min(100, fin * 100 / c.target)), "status", c.ended ? 1 : 0,
                "collect", collected(uid, 1, c.id) ? 1 : 0, "create_time", time(c.at));
    }

    private Map<String, Object> goodsJson(Goods g, int uid) {
        // Trace: goods 2, with 80 of 200 sold, has stock 120 and percent 8000 / 200 = 40 by
        // integer division. Goods 4, with 30 of 30 sold, shows stock 0, status 1 and percent 100.
        int stock = Math.max(0, g.total - g.sold);
        return m("goods_id", g.id, "thumb", g.thumb, "title", g.title, "subtitle", g.sub, "price", g.price,
                "sold", g.sold, "total", g.total, "stock", stock, "percent", String.valueOf(g.sold * 100 / g.total),
                "status", stock == 0 ? 1 : 0, "collect", collected(uid, 2, g.id) ? 1 : 0);
    }

    private Map<String, Object> userJson(User u) {
        // qq, wechat and weibo are 1 when the open map holds an openid for source 1, 2 or 3.
        return m("uid", u.uid, "avatar", u.avatar, "phone", u.phone, "nickname", u.nickname,
                "qq", u.open.containsKey(1) ? 1 : 0, "wechat", u.open.containsKey(2) ? 1 : 0, "weibo", u.open.containsKey(3) ? 1 : 0);
    }

    private Map<String, Object> addressJson(Address a) {
        // Ids go out with their names; an id missing from the region data, or 0, gives an empty
        // name.
        return m("address_id", a.id, "name", a.name, "phone", a.phone, "gender", a.gender, "province", a.province,
                "city", a.city, "dist", a.dist, "province_name", region(a.province), "city_name", region(a.city),
                "dist_name", region(a.dist), "address", a.address, "status", a.status);
    }

    private Map<String, Object> donationJson(Order o) {
        // point is the whole-yuan part of the amount, matching points(), and create_time is the
        // payment time, not the order time.
        Case c = cases.get(o.ref);
        return m("item_id", c.id, "title", c.title, "subtitle", c.sub, "thumb", c.thumb, "status", c.ended ? 1 : 0,
                "money", o.money, "point", (int) o.money, "create_time", time(o.paidAt));
    }

    private Map<String, Object> rankJson(User u, int top) {
        // increase counts points from the last seven days, measured at request time. Seeded, uid
        // 101 has 3400 in all and 300 of it recent, uid 100 has 2800 and 800, and uid 102 has 2466
        // and 666.
        return m("top", top, "money", fmt(donated(u)), "avatar", u.avatar, "nickname", u.nickname,
                "declaration", u.declaration, "increase", points(u, LocalDateTime.now().minusDays(7)), "gender", u.gender);
    }

    private Map<String, Object> postJson(Post p) {
        // headPicture is the author's current avatar, while nickName is the name stored when the
        // post was made; likes and shares are always 0.
        User u = users.get(Integer.parseInt(p.userNo));
        return m("addTime", time(p.at), "commentCount", comments.stream().filter(c -> c.no.equals(p.no)).count(),
                "dynamicContent", p.content, "dynamicNo", p.no, "dynamicPicture", p.picture, "dynamicShareNum", 0,
                "headPicture", u.avatar, "nickName", p.nick, "upCount", 0, "userNo", p.userNo);
    }

    private List<User> chart() {
        List<User> l = new ArrayList<>(users.values());
        // Highest total first, with ties going to the lower uid. Users who have donated nothing
        // stay in, after every donor, so deed/mychart ranks a non-donor too. With the seed the
        // order is 101, 100, 102.
        l.sort(Comparator.comparingDouble((User u) -> -donated(u)).thenComparingInt(u -> u.uid));
        return l;
    }

    // ---- endpoints
    private void routes() {
        // home: love total, banners, lists
        api.put("deed/love", r -> one(m("love", String.valueOf((long) paid(true, 0).stream().mapToDouble(o -> o.money).sum()))));
        // Both slide endpoints share one handler; the category field, not the path, picks deed or
        // shop banners.
        api.put("deed/slide", r -> banners(r));
        api.put("shop/slide", r -> banners(r));
        // Lists urgent cases that have not ended; collect flags follow the caller's uid when one
        // is sent.
        api.put("deed/urgent", r -> ok(cases.values().stream().filter(c -> c.urgent && !c.ended)
                .map(c -> caseJson(c, uidOrZero(r))).collect(toList())));
        api.put("deed/other", r -> {
            // uid is read once for the whole answer. Every category lists all its cases, ended
            // ones included, while recommend holds every R-flagged case.
            int uid = uidOrZero(r);
            List<Object> cats = new ArrayList<>();
            categories.forEach((id, name) -> cats.add(m("category_id", id, "name", name, "item", cases.values().stream()
                    .filter(c -> c.cat == id).map(c -> caseJson(c, uid)).collect(toList()))));
            return one(m("recommend", cases.values().stream().filter(c -> c.recommend)
                    .map(c -> caseJson(c, uid)).collect(toList()), "category", cats));
        });
        // Star and category lists are paged and always report collect 0, since they pass uid 0.
        api.put("deed/star", r -> ok(page(r, cases.values().stream().filter(c -> c.star)
                .map(c -> caseJson(c, 0)).collect(toList()))));
        api.put("deed/category", r -> {
            int cat = r.num("category_id", -1);
            // An unknown or missing category_id fails before any paging.
            if (!categories.containsKey(cat)) throw new Fail("分类不存在");
            return ok(page(r, cases.values().stream().filter(c -> c.cat == cat).map(c -> caseJson(c, 0)).collect(toList())));
        });
        api.put("deed/details", r -> one(caseJson(caseOf(r), uidOrZero(r))));
        // caseOf runs as the argument, so an unknown item fails before the caller's uid is
        // checked.
        api.put("deed/collect", r -> toggleCollect(r, 1, caseOf(r).id));
        api.put("deed/chart", r -> {
            List<User> l = chart();
            List<Object> all = new ArrayList<>();
            // Only users who have donated get a row, but top is the position in the full chart.
            // Non-donors sort last, so the rows stay numbered 1, 2, 3 before paging.
            for (int i = 0; i < l.size(); i++) if (donated(l.get(i)) > 0) all.add(rankJson(l.get(i), i + 1));
            return ok(page(r, all));
        });
        api.put("deed/mychart", r -> {
            User u = user(r);
            // indexOf + 1 is the caller's place in the whole chart, for example 2 for uid 100 with
            // the seed.
            return one(rankJson(u, chart().indexOf(u) + 1));
        });
        // Only category 1 has illness types; any other or missing category_id gets an empty list.
        api.put("deed/item/type", r -> ok(r.num("category_id", 0) != 1 ? list() : illness.entrySet()
                .stream().map(e -> m("type_id", e.getKey(), "name", e.getValue())).collect(toList())));
        api.put("deed/item", this::apply);
        api.put("deed/order", r -> {
            Case c = caseOf(r);
            boolean hide = "1".equals(r.s("is_hide"));
            // A hidden donation may come without uid and is stored as a guest order with uid 0. A
            // hidden one that sends a uid, and every visible one, must name a real user.
            User u = hide && (r.s("uid") == null || r.s("uid").trim().isEmpty()) ? null : user(r);
            // Refused before any record is made, so an ended case never gets an unpaid order.
            if (c.ended) throw new Fail("该项目已结束，感谢您的爱心");
            double money = amount(r.s("money"));
            // amount accepts any positive decimal, then order checks pay_way; no money counts
            // toward the case until a payment notice arrives.
            Order o = order(true, u, c.id, money, r);
            o.hide = hide;
            // The answer is the pay fields for the new unpaid order, with the case title as
            // subject.
            return one(payParams(o, c.title));
        });

        // mall
        api.put("shop/love", r -> one(m("love", String.valueOf(goods.values().stream().mapToInt(g -> g.sold).sum()))));
        // Goods on sale with stock left; with the seed, goods 4 is sold out and left out.
        api.put("shop/sale", r -> ok(goods.values().stream().filter(g -> g.sale && g.sold < g.total)
                .map(g -> goodsJson(g, 0)).collect(toList())));
        api.put("shop/goods", r -> ok(page(r, goods.values().stream().map(g -> goodsJson(g, 0)).collect(toList()))));
        api.put("shop/details", r -> one(goodsJson(goodsOf(r), uidOrZero(r))));
        api.put("shop/collect", r -> toggleCollect(r, 2, goodsOf(r).id));
        api.put("shop/donate", r -> {
            User u = user(r);
            Goods g = goodsOf(r);
            Map<String, Object> x = m("thumb", g.thumb, "title", g.title, "price", g.price);
            // The caller's default address (status 1) is merged in when there is one, with region
            // names in place of the ids the address list sends.
            addresses.values().stream().filter(a -> a.uid == u.uid && a.status == 1).findFirst().ifPresent(a -> x.putAll(
                    m("address_id", a.id, "name", a.name, "phone", a.phone, "province", region(a.province),
                            "city", region(a.city), "dist", region(a.dist))));
            return one(x);
        });
        api.put("shop/order", r -> {
            User u = user(r);
            Goods g = goodsOf(r);
            int n = r.num("number", 1);
            // Trace: goods 1 has 38 left, so number 38 passes and 39 fails with 库存不足, while number
            // 0 fails first. Stock is checked against paid sales only, so unpaid orders reserve
            // nothing.
            if (n < 1) throw new Fail("购买数量有误");
            if (g.sold >= g.total) throw new Fail("该商品已售完");
            if (n > g.total - g.sold) throw new Fail("库存不足");
            // The address must belong to the caller and is checked after stock, so a sold-out item
            // fails first.
            Address a = addressOf(r, u);
            // The unit price is multiplied here, for example 3 × 59.9 for goods 2, and that double
            // is rounded only when shown.
            Order o = order(false, u, g.id, g.price * n, r);
            o.number = n;
            o.address = a.copy();
            return one(payParams(o, g.title));
        });

        // account
        api.put("user/send", r -> {
            // The phone arrives encrypted and is decrypted before the check, whereas user/login
            // and user/phone take it in clear; the code is stored under the clear number.
            String phone = decryptPhone(r.need("phone"));
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            Sms s = new Sms();
            // nextInt(1000000) gives 0 to 999999 and %06d pads it, so 4217 is sent as 004217.
            s.code = String.format("%06d", random.nextInt(1000000));
            s.expires = System.currentTimeMillis() + smsTtlMillis;
            sms.put(phone, s);
            // The minutes shown are smsTtlMillis / 60000 in whole minutes: 5 by default, and 0 for
            // a lifetime under a minute.
            log.println("[stub] SMS to " + phone + ": 【指尖善行】您的验证码是 " + s.code + "，" + smsTtlMillis / 60000 + "分钟内有效。");
            return done("验证码已发送");
        });
        api.put("user/login", r -> {
            String phone = r.need("phone");
            // useCode runs before the lookup, so a wrong code never creates a user. An unknown
            // phone signs up at once, with the nickname 善友 plus the number's last four digits.
            useCode(phone, r.need("code"));
            User u = byPhone(phone);
            if (u == null) u = newUser(phone, "善友" + phone.substring(phone.length() - 4));
            return ok("登录成功", list(userJson(u)));
        });
        api.put("user/open", r -> {
            String openid = r.need("openid");
            int src = source(r);
            // Looks up the openid under this source only, so the same openid under QQ and under
            // Weibo names two different users.
            User u = users.values().stream().filter(x -> openid.equals(x.open.get(src))).findFirst().orElse(null);
            if (u == null) {
                u = newUser("", null);
                // newUser assigns the uid first, so the nickname can be built from it, for example
                // 善友115.
                u.nickname = "善友" + u.uid;
                u.open.put(src, openid);
            }
            return ok("登录成功", list(userJson(u)));
        });
        api.put("user/phone", r -> {
            User u = user(r);
            String phone = r.need("phone");
            useCode(phone, r.need("code"));
            User other = byPhone(phone);
            // The code is spent before the clash check, so a refused bind still uses up the
            // caller's code. Binding the caller's own number again succeeds.
            if (other != null && other != u) throw new Fail("该手机号已绑定其他账号");
            u.phone = phone;
            return done("手机号绑定成功");
        });
        api.put("user/binding", r -> {
            User u = user(r);
            String openid = r.need("openid");
            int src = source(r);
            // An openid that another user holds under this source is refused. A new openid
            // replaces the caller's earlier one for the same source.
            if (users.values().stream().anyMatch(x -> x != u && openid.equals(x.open.get(src)))) throw new Fail("该账号已绑定其他用户");
            u.open.put(src, openid);
            return done("绑定成功");
        });
        api.put("user/relieve", r -> {
            User u = user(r);
            // remove answers the old openid, or null when none was bound for the source.
            if (u.open.remove(source(r)) == null) throw new Fail("尚未绑定该账号");
            return done("解除绑定成功");
        });
        api.put("user/myinfo", r -> {
            User u = user(r);
            // Without submit=true this is a read. province is the text 0 when unset, while city
            // and dist then give empty names.
            if (!"true".equals(r.s("submit"))) {
                return one(m("nickname", u.nickname, "gender", u.gender, "email", u.email, "birthyear", u.birthyear,
                        "birthmonth", u.birthmonth, "birthday", u.birthday, "province", u.province == 0 ? "0" : region(u.province),
                        "city", region(u.city), "dist", region(u.dist), "declaration", u.declaration));
            }
            // Each field changes only when sent. A blank nickname keeps the old one, but a blank
            // email or declaration clears it.
            if (r.s("nickname") != null && !r.s("nickname").trim().isEmpty()) u.nickname = r.s("nickname").trim();
            if (r.s("email") != null) u.email = r.s("email").trim();
            if (r.s("declaration") != null) u.declaration = r.s("declaration").trim();
            // An absent gender keeps the stored one.
            u.gender = r.num("gender", u.gender);
            if (r.num("birthyear", 0) != 0) { // 0: the date picker was not used, keep the stored date
                u.birthyear = r.num("birthyear", 0);
                u.birthmonth = r.num("birthmonth", 0);
                u.birthday = r.num("birthday", 0);
            }
            if (r.num("province", 0) != 0) { // 0: the region picker was not used
                u.province = r.num("province", 0);
                u.city = r.num("city", 0);
                u.dist = r.num("dist", 0);
            }
            return done("保存成功");
        });
        dyn.put("user/modNickName.html", r -> {
            // Finds the user by mobile, not by uid, and answers in the respCode shape.
            User u = byPhone(r.need("mobile"));
            if (u == null) throw new Fail("用户不存在");
            u.nickname = r.need("nickName");
            return m("respCode", "00", "respMessage", "昵称修改成功");
        });
        api.put("user/avatar", r -> {
            User u = user(r);
            // Takes the first upload of any field name. The stored key gets .png only when the
            // filename ends in .png, otherwise .jpg.
            Upload up = r.files.values().stream().flatMap(List::stream).findFirst().orElseThrow(() -> new Fail("请选择头像图片"));
            u.avatar = store("avatar/" + u.uid + "_" + seq++, up);
            // The answered avatar has a leading slash and the stored field has none. For example,
            // uid 100 with the counter at 120 stores uploads/avatar/100_120.jpg and answers
            // /uploads/avatar/100_120.jpg.
            return ok("头像上传成功", list(m("avatar", "/" + u.avatar)));
        });
        api.put("user/feedback", r -> {
            User u = user(r);
            String content = r.need("content");
            Upload up = r.files.values().stream().flatMap(List::stream).findFirst().orElse(null);
            // The picture is optional. Without one the entry holds null and the counter is not
            // advanced, since seq++ sits inside the branch that stores.
            feedbacks.add(m("uid", u.uid, "content", content, "picture", up == null ? null : store("feedback/" + seq++, up)));
            log.println("[stub] feedback from " + u.uid + ": " + content + (up == null ? "" : " (+ picture)"));
            return done("感谢您的反馈");
        });
        // Sends the same map every time, whatever version the app is.
        api.put("user/version", r -> one(version));

        // addresses
        api.put("user/address/index", r -> {
            User u = user(r);
            // Lists only the caller's addresses, in the order they were added.
            return ok(addresses.values().stream().filter(a -> a.uid == u.uid).map(this::addressJson).collect(toList()));
        });
        api.put("user/address/add", r -> {
            User u = user(r);
            Address a = new Address();
            // fillAddress fails on a missing name, phone or address before an id is taken.
            fillAddress(a, r);
            a.id = seq++;
            a.uid = u.uid;
            // The first address a user adds becomes the default (status 1); later ones start at 0.
            a.status = addresses.values().stream().anyMatch(x -> x.uid == u.uid) ? 0 : 1;
            addresses.put(a.id, a);
            return done("地址添加成功");
        });
        api.put("user/address/edit", r -> {
            // Editing keeps the id, owner and default status. Only the filled fields change, and a
            // region id left out resets to 0.
            fillAddress(addressOf(r, user(r)), r);
            return done("地址修改成功");
        });
        api.put("user/address/status", r -> {
            User u = user(r);
            Address a = addressOf(r, u);
            // Exactly one of the caller's addresses ends up as the default.
            addresses.values().stream().filter(x -> x.uid == u.uid).forEach(x -> x.status = x == a ? 1 : 0);
            return done("已设为默认地址");
        });
        api.put("user/address/del", r -> {
            User u = user(r);
            // remove goes by the id that addressOf has already checked for ownership.
            Address a = addresses.remove(addressOf(r, u).id);
            // Deleting the default promotes the caller's oldest remaining address; with none left
            // there is no default.
            if (a.status == 1) addresses.values().stream().filter(x -> x.uid == u.uid).findFirst().ifPresent(x -> x.status = 1);
            return done("地址已删除");
        });

        // mine lists
        api.put("user/deed", r -> ok(page(r, paid(true, user(r).uid).stream().map(this::donationJson).collect(toList()))));
        api.put("user/point", r -> {
            User u = user(r);
            int mine = points(u, LocalDateTime.MIN);
            // ranking is how many users have strictly fewer points, not a place. With the seed,
            // uid 101 with 3400 beats two, and users tied with the caller are not counted.
            long beaten = users.values().stream().filter(x -> points(x, LocalDateTime.MIN) < mine).count();
            return one(m("my", list(m("point", mine, "ranking", beaten)),
                    "list", page(r, paid(true, u.uid).stream().map(this::donationJson).collect(toList()))));
        });
        // One certificate per paid donation of the caller, newest payment first.
        api.put("user/certificate", r -> ok(page(r, paid(true, user(r).uid).stream().map(o -> {
            Case c = cases.get(o.ref);
            return m("order_number", o.no, "title", c.title, "subtitle", c.sub, "thumb", c.thumb, "create_time", time(o.paidAt));
        }).collect(toList()))));
        api.put("user/order", r -> ok(page(r, paid(false, user(r).uid).stream().map(o -> {
            Map<String, Object> x = goodsJson(goods.get(o.ref), 0);
            // Each row starts from the goods fields, then price is overwritten with the amount
            // paid, so price here is the order total, not the unit price.
            x.putAll(m("order_id", o.id, "price", o.money, "number", o.number, "create_time", time(o.paidAt), "is_over", o.received ? 1 : 0));
            return x;
        }).collect(toList()))));
        api.put("user/confirm", r -> {
            Order o = paidGoodsOrder(r);
            Goods g = goods.get(o.ref);
            Address a = o.address;
            // Shows the address copied at order time. total_price goes through fmt, so a product
            // such as 3 × 59.9 shows as 179.7 whatever its last binary digits.
            return one(m("goods_id", g.id, "thumb", g.thumb, "title", g.title, "number", o.number, "total_price", fmt(o.money),
                    "name", a.name, "phone", a.phone, "province", region(a.province), "city", region(a.city),
                    "dist", region(a.dist), "address", a.address));
        });
        api.put("user/receipt", r -> {
            Order o = paidGoodsOrder(r);
            // A receipt can be confirmed once; a second call fails.
            if (o.received) throw new Fail("该订单已确认收货");
            o.received = true;
            return done("确认收货成功");
        });
        api.put("user/collect", r -> {
            User u = user(r);
            List<Object> l = new ArrayList<>();
            // Walks collects from the end so the newest comes first. Each row holds one data item
            // built from the current case or goods.
            for (int i = collects.size() - 1; i >= 0; i--) {
                Collect c = collects.get(i);
                if (c.uid != u.uid) continue;
                Map<String, Object> d = c.source == 1 ? caseJson(cases.get(c.ref), u.uid) : goodsJson(goods.get(c.ref), u.uid);
                l.add(m("source", c.source, "create_time", time(c.at), "data", list(
                        m("charity_id", c.ref, "title", d.get("title"), "thumb", d.get("thumb"), "status", d.get("status")))));
            }
            return ok(page(r, l));
        });
        api.put("user/item", r -> {
            User u = user(r);
            List<Object> l = new ArrayList<>();
            // Newest application first, walking from the end; the title is the one apply built.
            for (int i = applies.size() - 1; i >= 0; i--) {
                Apply a = applies.get(i);
                if (a.uid == u.uid) l.add(m("title", a.title, "status", 3, "create_time", time(a.at))); // 3: under review
            }
            return ok(page(r, l));
        });

        // charity circle
        Function<Req, Object> list = r -> {
            // Page numbers count from 0, and the size is always 10 whatever pagesize says. Page 1
            // with 23 posts gives the 11th to 20th newest.
            int size = 10, p = Math.max(0, r.num("page", 0));
            List<Post> l = new ArrayList<>(posts);
            // Sorted on a copy so the stored list keeps its insertion order.
            l.sort(Comparator.comparing((Post x) -> x.at).reversed());
            return m("respCode", "00", "respMessage", "获取成功", "data", l.subList(Math.min(l.size(), p * size),
                    Math.min(l.size(), p * size + size)).stream().map(this::postJson).collect(toList()));
        };
        dyn.put("dynamic/getDynamicList.html", list);
        api.put("dynamic/getDynamicComments.html", r -> {
            String no = r.need("dynamicNo");
            // An unknown post number fails rather than answering an empty list.
            if (posts.stream().noneMatch(p -> p.no.equals(no))) throw new Fail("动态不存在");
            List<Object> l = new ArrayList<>();
            // Comments are sorted newest first over all posts, then filtered to this one. Paging
            // here is 1-based, unlike the post list.
            for (Comment c : comments.stream().sorted(Comparator.comparing((Comment x) -> x.at).reversed()).toArray(Comment[]::new)) {
                if (c.no.equals(no)) l.add(m("addTime", time(c.at), "dynamicComment", c.text, "dynamicNo", c.no,
                        "headPicture", users.get(Integer.parseInt(c.userNo)).avatar, "nickName", c.nick, "userNo", c.userNo));
            }
            return ok(page(r, l));
        });
        dyn.put("dynamic/saveDynamic.html", r -> {
            // The author is looked up from userNo, not uid; a missing nickName falls back to the
            // stored nickname in post().
            User u = userById(r.s("userNo"));
            Post p = post(u, r.s("nickName"), r.need("dynamicContent"), null, LocalDateTime.now());
            String pic = r.s("dynamicPicture");
            if (pic != null && !pic.trim().isEmpty()) {
                // The picture is Base64 text in a form field. The MIME decoder skips line breaks
                // and other characters outside the Base64 alphabet, and the file is always stored
                // as .jpg under the post number.
                files.put("uploads/dynamic/" + p.no + ".jpg", Base64.getMimeDecoder().decode(pic));
                p.picture = "/uploads/dynamic/" + p.no + ".jpg";
            }
            // result carries the new post number, for example 1115 for the first post after start
            // when no other id has been taken.
            return m("respCode", "00", "respMessage", "发布成功", "result", p.no);
        });
        dyn.put("dynamic/saveDynamicComment.html", r -> {
            User u = userById(r.s("userNo"));
            String no = r.need("dynamicNo");
            if (posts.stream().noneMatch(p -> p.no.equals(no))) throw new Fail("动态不存在");
            // The post is checked first, so a comment never attaches to an unknown post number.
            comment(no, u, r.s("nickName"), r.need("dynamicComment"), LocalDateTime.now());
            return m("respCode", "00", "respMessage", "评论成功");
        });

        // WeChat sign-in stand-in and the payment provider's notice
        raw.put("sns/oauth2/access_token", r -> {
            String code = r.need("code");
            // The openid is o plus the first 27 hex digits of the SHA-256 of the code. The same
            // code always gives the same openid, so user/open then finds the same user.
            String openid = "o" + hex(digest("SHA-256", code.getBytes(UTF_8))).substring(0, 27);
            // The tokens are random and kept nowhere.
            return m("access_token", UUID.randomUUID().toString().replace("-", ""), "expires_in", 7200,
                    "refresh_token", UUID.randomUUID().toString().replace("-", ""), "openid", openid,
                    "scope", "snsapi_userinfo");
        });
        // Plain text success for a known order number, whether newly or already paid; fail
        // otherwise.
        raw.put("notify/pay", r -> notifyPaid(r.need("out_trade_no")) ? "success" : "fail");
    }

    private Object banners(Req r) {
        // category must be sent; an unknown one gives an empty list, not an error.
        String cat = r.need("category");
        return ok(banners.stream().filter(b -> b.category.equals(cat))
                .map(b -> m("id", b.id, "style", b.style, "image", b.image, "url", b.url)).collect(toList()));
    }

    private Object toggleCollect(Req r, int source, int ref) {
        User u = user(r);
        // A second collect of the same item removes the first, so the endpoint toggles, and the
        // answer's message tells which way it went.
        for (Iterator<Collect> it = collects.iterator(); it.hasNext(); ) {
            Collect c = it.next();
            if (c.uid == u.uid && c.source == source && c.ref == ref) {
                it.remove();
                return done("已取消收藏");
            }
        }
        Collect c = new Collect();
        c.uid = u.uid;
        c.source = source;
        c.ref = ref;
        c.at = LocalDateTime.now();
        collects.add(c);
        return done("收藏成功");
    }

    private Object apply(Req r) {
        User u = user(r);
        String name = r.need("name");
        // Only name, money and content are required. money is not parsed here, so any non-blank
        // text passes.
        r.need("money");
        r.need("content");
        Apply a = new Apply();
        a.id = seq++;
        a.uid = u.uid;
        a.at = LocalDateTime.now();
        r.f.forEach((k, v) -> a.fields.put(k, v.get(0)));
        // Every uploaded file of every field is stored. For application 125, the first file in a
        // field named pics[] becomes uploads/apply/125_pics_126.jpg.
        r.files.forEach((k, ups) -> ups.forEach(up -> a.pictures.add(store("apply/" + a.id + "_" + k.replace("[]", "") + "_" + seq++, up))));
        // type_id 1 gives a title with 白血病; an unknown or missing type falls back to 重症.
        String type = illness.getOrDefault(r.num("type_id", 0), "重症");
        a.title = "为" + name + "申请" + type + "救助";
        applies.add(a);
        log.println("[stub] aid application " + a.id + " from " + u.uid + ": " + a.title + ", " + a.pictures.size() + " pictures");
        return done("申请已提交，请等待审核");
    }

    private Order order(boolean deed, User u, int ref, double money, Req r) {
        String way = r.need("pay_way");
        // pay_way must be 1 (Alipay) or 2 (WeChat), as the log line below reads it; anything else
        // fails before an order is stored.
        if (!way.equals("1") && !way.equals("2")) throw new Fail("请选择支付方式");
        Order o = new Order();
        o.id = seq++;
        o.deed = deed;
        // A null user, from a hidden guest donation, is stored as uid 0.
        o.uid = u == null ? 0 : u.uid;
        o.ref = ref;
        o.money = money;
        o.payWay = way;
        // message is optional and stored as sent, or null when absent.
        o.message = r.s("message");
        o.at = LocalDateTime.now();
        o.no = o.at.format(NO) + String.format("%05d", o.id);
        // Stored unpaid; only notifyPaid later changes that.
        orders.add(o);
        log.println("[stub] order " + o.no + " created (" + (deed ? "donation" : "goods") + ", " + fmt(money)
                + " 元, " + (way.equals("1") ? "Alipay" : "WeChat") + "), unpaid until a payment notice");
        return o;
    }

    private Map<String, Object> payParams(Order o, String subject) {
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // timestamp is in whole seconds, and prepayid is wx followed by the order number, so it
        // differs per order.
        String ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + o.no;
        // The WeChat sign is the uppercase MD5 hex of the fields in key order with &key= and
        // WX_KEY appended, computed over this nonce, timestamp and prepayid.
        String sign = hex(digest("MD5", ("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_MCH
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + WX_KEY).getBytes(UTF_8))).toUpperCase();
        // total_amount always has two decimals, for example 179.70, unlike fmt, which would print
        // 179.7.
        String biz = gson.toJson(m("out_trade_no", o.no, "total_amount", BigDecimal.valueOf(o.money).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        // The query keys are in alphabetical order with URL-encoded values, and notify_url points
        // back at this server's /notify/pay.
        String q = "app_id=" + ALI_APPID + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                + enc(baseUrl() + "/notify/pay") + "&sign_type=RSA2&timestamp=" + enc(time(o.at)) + "&version=1.0";
        // data is the Alipay order string followed by its sign: URL-encoded Base64 of the SHA-256
        // over the query plus WX_KEY.
        return m("order_number", o.no, "appid", WX_APPID, "partnerid", WX_MCH, "prepayid", prepay, "noncestr", nonce,
                "timestamp", ts, "sign", sign, "data", q + "&sign=" + enc(Base64.getEncoder().encodeToString(
                        digest("SHA-256", (q + WX_KEY).getBytes(UTF_8)))));
    }

    private void useCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null) throw new Fail("请先获取验证码");
        if (!s.code.equals(code.trim())) throw new Fail("验证码错误");
        // The order of steps matters. A wrong code leaves the entry for another try, while a right
        // code is removed before the expiry check, so an expired code is spent and the user must
        // ask for a new one.
        sms.remove(phone);
        if (System.currentTimeMillis() > s.expires) throw new Fail("验证码已过期，请重新获取");
    }

    private static int source(Req r) {
        // A missing source reads as 0 and fails like any value outside 1 to 3.
        int src = r.num("source", 0);
        if (src < 1 || src > 3) throw new Fail("账号类型有误");
        return src;
    }

    private static double amount(String s) {
        try {
            // String.valueOf turns a missing money into the text null, which fails to parse. Zero,
            // negatives and NaN fall through to the Fail, while any positive decimal, even 0.001,
            // passes.
            double d = Double.parseDouble(String.valueOf(s).trim());
            if (d > 0) return d;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("请输入正确的金额");
    }

    private void fillAddress(Address a, Req r) {
        // name, phone and address are required and trimmed; gender and the region ids default to 0
        // when absent.
        a.name = r.need("name");
        a.phone = r.need("phone");
        a.address = r.need("address");
        a.gender = r.num("gender", 0);
        a.province = r.num("province", 0);
        a.city = r.num("city", 0);
        a.dist = r.num("dist", 0);
    }

    /** Stores an upload under uploads/NAME.ext and answers that key. */
    private String store(String name, Upload up) {
        // The extension comes from the filename alone, ignoring case: a.PNG gives .png, and a
        // missing or any other name gives .jpg.
        String fn = up.filename() == null ? "" : up.filename().toLowerCase();
        String key = "uploads/" + name + (fn.endsWith(".png") ? ".png" : ".jpg");
        files.put(key, up.data());
        // The answered key has no leading slash; user/avatar adds one for its answer, while
        // feedback and applications keep it bare.
        return key;
    }

    private static String decryptPhone(String enc) {
        try {
            // The key is the SHA-256 digest of a constant text, 32 bytes, so AES-256 is used.
            byte[] key = digest("SHA-256", "AES_KEY_PLACEHOLDER".getBytes(UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            // Whitespace is stripped before the MIME decoder runs. Any failure, such as bad
            // Base64, bad padding or a wrong key, becomes one Fail the app can show.
            return new String(c.doFinal(Base64.getMimeDecoder().decode(enc.replaceAll("\\s", ""))), UTF_8);
        } catch (Exception e) {
            throw new Fail("手机号码无法识别");
        }
    }

    static byte[] digest(String alg, byte[] b) {
        try {
            // Only SHA-256 and MD5 are asked for, and every Java platform must provide both, so
            // the exception path is not expected.
            return MessageDigest.getInstance(alg).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        // Writes two lowercase hex digits per byte; %02x prints a negative byte as its unsigned
        // value, so -1 gives ff.
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String enc(String s) {
        try {
            // UTF-8 is always supported, so the IOException path is not expected; spaces become +.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed
    private User newUser(String phone, String nickname) {
        User u = new User();
        // The uid comes from the shared counter. nickname may be null here, because user/open sets
        // it once the uid is known.
        u.uid = seq++;
        u.phone = phone;
        u.nickname = nickname;
        users.put(u.uid, u);
        log.println("[stub] new user " + u.uid + (phone.isEmpty() ? "" : " (" + phone + ")"));
        return u;
    }

    private Post post(User u, String nick, String content, String picture, LocalDateTime at) {
        Post p = new Post();
        // The post number is 1000 plus the shared counter, kept as text.
        p.no = String.valueOf(1000 + seq++);
        p.userNo = String.valueOf(u.uid);
        // An empty or missing nick falls back to the author's nickname at posting time.
        p.nick = nick == null || nick.isEmpty() ? u.nickname : nick;
        p.content = content;
        p.picture = picture;
        p.at = at;
        posts.add(p);
        return p;
    }

    private void comment(String no, User u, String nick, String text, LocalDateTime at) {
        Comment c = new Comment();
        c.no = no;
        c.userNo = String.valueOf(u.uid);
        c.nick = nick == null || nick.isEmpty() ? u.nickname : nick;
        c.text = text;
        c.at = at;
        comments.add(c);
    }

    private void seed() {
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(REGIONS), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                // Only lines of exactly three tab-separated fields count, with the id first and
                // the name last, as in 320104 … 秦淮区. A non-numeric id throws NumberFormatException
                // and stops construction.
                if (f.length == 3) regions.put(Integer.parseInt(f[0]), f[2]);
            }
        } catch (IOException e) {
            throw new IllegalStateException("region data " + REGIONS, e);
        }
        categories.put(1, "大病救助");
        categories.put(2, "扶贫助学");
        categories.put(3, "灾害救援");
        String[] types = {"白血病", "先天性心脏病", "尿毒症", "恶性肿瘤", "其他重症"};
        // Illness type ids run from 1, so type_id 1 is 白血病 and 5 is 其他重症.
        for (int i = 0; i < types.length; i++) illness.put(i + 1, types[i]);
        // One now for all seeded times keeps their relative ages consistent within a run.
        LocalDateTime now = LocalDateTime.now();
        // id, category, title, subtitle, target, flags (U urgent, S star, R recommended, E ended), days ago
        Object[][] cs = {
                {1, 1, "白血病女孩小雨急需骨髓移植", "7岁的小雨正在等待移植手术", 5000, "USR", 12},
                {2, 1, "先天性心脏病患儿手术费求助", "出生8个月的乐乐等待心脏手术", 3000, "UR", 8},
                {3, 1, "尿毒症父亲的换肾之路", "一家三口的顶梁柱倒下了", 2000, "S", 20},
                {4, 2, "山区小学爱心图书角", "为200名山区孩子送去课外书", 2000, "R", 30},
                {5, 2, "贫困大学生助学金", "资助寒门学子完成学业", 5000, "E", 90},
                {6, 3, "洪灾受灾家庭重建家园", "帮助受灾家庭度过难关", 3000, "US", 3}};
        for (Object[] x : cs) {
            Case c = new Case();
            c.id = (Integer) x[0];
            c.cat = (Integer) x[1];
            c.title = (String) x[2];
            c.sub = (String) x[3];
            c.target = (Integer) x[4];
            String f = (String) x[5];
            // Flags are letters tested with contains, so USR marks case 1 urgent, star and
            // recommended.
            c.urgent = f.contains("U");
            c.star = f.contains("S");
            c.recommend = f.contains("R");
            c.ended = f.contains("E");
            c.at = now.minusDays((Integer) x[6]);
            // Thumbnails are uploads/deed/ID.png, which the picture loop at the end fills.
            c.thumb = "uploads/deed/" + c.id + ".png";
            cases.put(c.id, c);
        }
        // id, title, subtitle, price, total, sold, on sale
        Object[][] gs = {
                {1, "山区妈妈手工围巾", "每一条都由山区妈妈手工编织", 68.0, 50, 12, true},
                {2, "助农有机大米 5kg", "来自帮扶村的生态稻米", 59.9, 200, 80, true},
                {3, "公益帆布包", "义卖所得全部用于助学", 39.0, 100, 35, false},
                {4, "限量公益纪念徽章", "纪念款，数量有限", 25.0, 30, 30, true},
                {5, "儿童绘本套装", "买一套，捐一套给山区孩子", 88.0, 60, 5, false}};
        for (Object[] x : gs) {
            Goods g = new Goods();
            g.id = (Integer) x[0];
            g.title = (String) x[1];
            g.sub = (String) x[2];
            g.price = (Double) x[3];
            g.total = (Integer) x[4];
            g.sold = (Integer) x[5];
            g.sale = (Boolean) x[6];
            g.thumb = "uploads/goods/" + g.id + ".png";
            goods.put(g.id, g);
        }
        // category, style, id (case / goods), url
        Object[][] bs = {{"deed", 1, 1, null}, {"deed", 2, 0, "http://www.charity.example/activity/spring.html"},
                {"shop", 1, 2, null}, {"shop", 2, 0, "http://www.shop.example/activity/sale.html"}};
        for (int i = 0; i < bs.length; i++) {
            Banner b = new Banner();
            b.category = (String) bs[i][0];
            b.style = (Integer) bs[i][1];
            b.id = (Integer) bs[i][2];
            b.url = (String) bs[i][3];
            // Banner images are numbered by position in the table across both categories: deed1,
            // deed2, shop3 and shop4.
            b.image = "uploads/banner/" + b.category + (i + 1) + ".png";
            banners.add(b);
        }
        // Set here so users and everything made later get ids from 100 up, above the case and
        // goods ids 1 to 6.
        seq = 100;
        String[][] us = {{"13800000001", "爱心天使", "2", "赠人玫瑰，手有余香"},
                {"13800000002", "阳光少年", "1", "一起让世界更美好"}, {"13800000003", "温暖如初", "2", "点滴善举，汇聚力量"}};
        List<User> seeded = new ArrayList<>();
        for (String[] x : us) {
            User u = newUser(x[0], x[1]);
            u.gender = Integer.parseInt(x[2]);
            u.declaration = x[3];
            // Avatars are named from the uid, for example uploads/avatar/seed100.png.
            u.avatar = "uploads/avatar/seed" + u.uid + ".png";
            u.province = 320000;
            u.city = 320100;
            u.dist = 320104;
            seeded.add(u);
        }
        // paid donations: user index, case, money, days ago
        int[][] ds = {{0, 1, 500, 1}, {1, 1, 200, 2}, {2, 1, 1000, 10}, {0, 2, 300, 3}, {1, 3, 100, 15},
                {2, 4, 800, 20}, {0, 5, 2000, 60}, {1, 5, 3000, 50}, {2, 6, 666, 0}, {1, 6, 100, 1}};
        for (int[] d : ds) {
            Order o = new Order();
            o.id = seq++;
            // Seeded donations are paid from the start with pay way 1, so they count in every
            // total without a payment notice.
            o.deed = o.paid = true;
            o.uid = seeded.get(d[0]).uid;
            o.ref = d[1];
            o.money = d[2];
            o.payWay = "1";
            // Ordered and paid at the same moment, an hour before the given day offset, so days
            // ago 0 is an hour back and falls inside every recent window.
            o.at = o.paidAt = now.minusDays(d[3]).minusHours(1);
            // Numbered like live orders, from that time and the id, so id 103 ends in 00103.
            o.no = o.at.format(NO) + String.format("%05d", o.id);
            orders.add(o);
        }
        Post p = post(seeded.get(0), null, "今天和孩子们一起整理了爱心图书角，看到他们的笑脸真好！",
                "/uploads/dynamic/seed1.png", now.minusHours(2));
        post(seeded.get(1), null, "为洪灾受灾家庭献出一份力，希望大家早日重建家园。", null, now.minusDays(1));
        // The seeded comment goes under the first post, whose picture path also gets a file below.
        comment(p.no, seeded.get(2), null, "为你点赞！", now.minusHours(1));
        // pictures for everything seeded, and the update package
        List<String> pics = new ArrayList<>(Arrays.asList("uploads/dynamic/seed1.png"));
        cases.values().forEach(c -> pics.add(c.thumb));
        goods.values().forEach(g -> pics.add(g.thumb));
        banners.forEach(b -> pics.add(b.image));
        seeded.forEach(u -> pics.add(u.avatar));
        // The mask keeps each channel at most 0x7f, so adding 0x305070 never carries into the next
        // channel (at most 0xef). String.hashCode does not vary, so a key gets the same colour on
        // every run.
        for (String k : pics) files.put(k, png(96, 64, 0x305070 + (k.hashCode() & 0x7f7f7f)));
        // The update package is a real zip with one text entry, served under the APK path.
        files.put(APK, zip("README.txt", "Update package of the charity app's stub server: a zip, not a signed APK."));
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        // Raw image data: each row is a filter-type byte 0 followed by w RGB triples. write(int)
        // keeps only the low 8 bits, so rgb >> 16 writes red.
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib stream that PNG's IDAT chunk expects; closing it
        // finishes the stream before z is read.
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The eight-byte signature every PNG starts with.
        out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        // IHDR holds width, height, bit depth 8 and colour type 2 (truecolour). The remaining
        // three bytes stay 0, meaning default compression and filter and no interlace.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        // IEND has no data, so its chunk is just length 0, the type and the CRC.
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        // The CRC covers the type and data but not the length, as PNG requires. Each chunk is
        // written as length, type, data, CRC, big-endian as ByteBuffer writes by default.
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        // (int) keeps the low 32 bits of the long CRC value, which is all of it.
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static byte[] zip(String name, String text) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(text.getBytes(UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The zip, central directory included, is complete only once the stream has closed, so the
        // bytes are taken after the try.
        return bo.toByteArray();
    }
}
