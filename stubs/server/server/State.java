package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * In-memory state of the backend replacement, seeded from seed.json. Handlers run one at a time
 * (FakeBackend locks on this object); tests that read it while the app runs should lock on it too.
 */
public final class State {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static final class Account {
        public String uid, tel, password, username, nickname, sex = "", age = "", header, lv = "1",
                rankName = "普通会员", authentication = "0", payPassword = "", realName, idCard;
        public BigDecimal balance = BigDecimal.ZERO;
        public int invited;
    }

    /** A gym visit. Unpaid: running (end 0) or finished; paid: "1" awaiting the desk check, "2" checked. */
    public static final class Order {
        public String id, uid, gymId, orderNumber, checkCode, couponId, payWay;
        public long start, end;
        public boolean paid, checked, commented;
        public BigDecimal price, paidAmount;

        public String state() {
            return paid ? (checked ? "2" : "1") : (end == 0 ? "running" : "finished");
        }

        public int minutes() {
            long e = end == 0 ? System.currentTimeMillis() : end;
            return (int) Math.max(1, (e - start + 59_999) / 60_000);
        }
    }

    public static final class Comment {
        public String id, gymId, orderId, uid, score, content, time;
        public List<String> labels = new ArrayList<>(), imgs = new ArrayList<>();
    }

    public static final class Coupon {
        public String id, uid, type, name, discount, couponType, endTime, desc;
        public int invNumber, invYes;
        public boolean used;

        public boolean expired() {
            return endTime.compareTo(now()) < 0;
        }

        /** Usable on an order: not used, not expired, invitation coupons once enough friends joined. */
        public boolean usable() {
            return !used && !expired() && (!"2".equals(couponType) || invYes >= invNumber);
        }
    }

    public static final class Card {
        public String id, uid, expired;
        public int swim, all, left;
    }

    public static final class Recharge {
        public String orderNumber, uid, payType, time;
        public BigDecimal amount, gift = BigDecimal.ZERO;
        public boolean paid;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    /** "type:otherUid" -> uid of third-party sign-ins; tel -> "type:otherUid" verified by code. */
    final Map<String, String> binds = new HashMap<>(), verifiedBinds = new HashMap<>();
    public final List<JSONObject> gyms, cities, labels, brands, cardInfos, rechargeTypes;
    public final List<String> hot, commentLabels, notices;
    public final List<JSONObject> messages;
    public final List<Order> orders = new ArrayList<>();
    public final List<Comment> comments;
    public final List<Coupon> coupons;
    public final List<Card> cards;
    public final List<Recharge> recharges;
    public final JSONObject edition, invite;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    final Random random = new Random();
    private int seq = 1000;
    private String rsaKey;

    State(Path seedFile) {
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("seed " + seedFile.toAbsolutePath(), e);
        }
        gyms = list(seed, "gyms");
        cities = list(seed, "cities");
        labels = list(seed, "labels");
        brands = list(seed, "brands");
        cardInfos = list(seed, "cardInfos");
        rechargeTypes = list(seed, "rechargeTypes");
        messages = list(seed, "messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject m = messages.get(i);
            m.put("id", String.valueOf(i + 1));
            m.put("img", HOST_FILES + "news_" + (i + 1) + ".png");
            m.put("content", FakeBackend.HOST + "/page/news/" + (i + 1));
        }
        hot = seed.getJSONArray("hot").toJavaList(String.class);
        commentLabels = seed.getJSONArray("commentLabels").toJavaList(String.class);
        notices = seed.getJSONArray("notices").toJavaList(String.class);
        for (Account a : seed.getJSONArray("accounts").toJavaList(Account.class)) {
            a.header = fileUrl(a.header);
            accounts.put(a.uid, a);
        }
        for (JSONObject o : list(seed, "orders")) {
            Order d = new Order();
            d.id = o.getString("id");
            d.uid = o.getString("uid");
            d.gymId = o.getString("gymId");
            d.start = parse(o.getString("start_time"));
            d.end = d.start + o.getIntValue("minutes") * 60_000L;
            d.paid = o.getBooleanValue("paid");
            d.checked = o.getBooleanValue("checked");
            d.commented = o.getBooleanValue("commented");
            d.price = new BigDecimal(gym(d.gymId).getString("price_money"));
            d.paidAmount = o.getBigDecimal("paidAmount");
            d.checkCode = o.getString("checkCode");
            d.payWay = o.getString("payWay");
            d.orderNumber = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(d.start)) + d.id;
            orders.add(d);
        }
        comments = new ArrayList<>(seed.getJSONArray("comments").toJavaList(Comment.class));
        for (Comment c : comments) c.imgs = c.imgs.stream().map(State::fileUrl).collect(Collectors.toList());
        coupons = new ArrayList<>(seed.getJSONArray("coupons").toJavaList(Coupon.class));
        cards = new ArrayList<>(seed.getJSONArray("cards").toJavaList(Card.class));
        recharges = new ArrayList<>(seed.getJSONArray("recharges").toJavaList(Recharge.class));
        edition = seed.getJSONObject("edition");
        invite = seed.getJSONObject("invite");
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    // ------------------------------------------------------------------ helpers

    static final String HOST_FILES = FakeBackend.HOST + "/files/";

    static String fileUrl(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : HOST_FILES + name;
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static String time(long ms) {
        return new SimpleDateFormat(TIME).format(new Date(ms));
    }

    static long parse(String s) {
        try {
            return new SimpleDateFormat(TIME).parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(s, e);
        }
    }

    public static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String code6() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** The SMS stand-in: a random 6-digit code, kept per phone and printed to the log. */
    String sendSms(String tel) {
        String code = code6();
        sms.put(tel, code);
        FakeBackend.log("[sms] to " + tel + ": 验证码 " + code);
        return code;
    }

    /** Checks and then consumes the phone's code. */
    boolean checkSms(String tel, String code) {
        if (code.isEmpty() || !code.equals(sms.get(tel))) return false;
        sms.remove(tel);
        return true;
    }

    String newToken(String uid) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(t, uid);
        return t;
    }

    public Account account(String tel) {
        for (Account a : accounts.values()) if (a.tel.equals(tel)) return a;
        return null;
    }

    public JSONObject gym(String id) {
        for (JSONObject g : gyms) if (g.getString("id").equals(id)) return g;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    public Order orderByNumber(String number) {
        for (Order o : orders) if (o.orderNumber.equals(number)) return o;
        return null;
    }

    public List<String> gymImgs(JSONObject g) {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, g.getIntValue("imgs")); i++) l.add(HOST_FILES + "gym_" + g.getString("id") + "_" + i + ".png");
        return l;
    }

    public String thumb(JSONObject g) {
        return gymImgs(g).get(0);
    }

    /** Average of the gym's reviews (one decimal), the seeded score when there are none. */
    public String score(JSONObject g) {
        double sum = 0;
        int n = 0;
        for (Comment c : comments)
            if (c.gymId.equals(g.getString("id"))) {
                sum += Double.parseDouble(c.score);
                n++;
            }
        return n == 0 ? g.getString("score") : BigDecimal.valueOf(sum / n).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public int sales(JSONObject g) {
        int n = g.getIntValue("sales");
        for (Order o : orders) if (o.paid && o.gymId.equals(g.getString("id"))) n++;
        return n;
    }

    public List<String> labelNames(JSONObject g) {
        List<String> l = new ArrayList<>();
        for (Object id : g.getJSONArray("labels"))
            for (JSONObject lb : labels) if (lb.getString("label_id").equals(id)) l.add(lb.getString("label_name"));
        return l;
    }

    /** Distance in metres between a point and the gym, null when the point is not given. */
    static Double distance(Double lat, Double lng, JSONObject g) {
        if (lat == null || lng == null) return null;
        double lat2 = g.getDoubleValue("lat"), lng2 = g.getDoubleValue("lng");
        double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** A private key handed to the app as ZFB.AES: the app signs the Alipay order with it. */
    String rsaKey() {
        if (rsaKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                rsaKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return rsaKey;
    }

    // ------------------------------------------------------------------ files

    /** Stores an upload; returns its absolute URL under /files/. */
    String store(FakeBackend.Upload u) {
        String ext = u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : ".jpg";
        String name = "u" + nextId() + ext.toLowerCase();
        files.put(name, u.bytes);
        fileTypes.put(name, u.type);
        return HOST_FILES + name;
    }

    /** Uploaded bytes, or a generated placeholder PNG for any other name. */
    public byte[] file(String name) {
        byte[] b = files.get(name);
        if (b == null) {
            b = placeholder(name);
            files.put(name, b);
            fileTypes.put(name, "image/png");
        }
        return b;
    }

    String fileType(String name) {
        return fileTypes.getOrDefault(name, "image/png");
    }

    static byte[] placeholder(String name) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillOval(55, 35, 50, 50);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------ JSON shapes shared by handlers

    /** A coupon as the app's Pay.DataBean.CouponsBean reads it. */
    JSONObject couponJson(Coupon c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("type", c.type);
        o.put("coupon_name", c.name);
        o.put("discount", c.discount);
        o.put("coupon_type", c.couponType);
        o.put("inv_number", String.valueOf(c.invNumber));
        o.put("inv_number_yes", String.valueOf(c.invYes));
        o.put("user_info_state", "2".equals(c.couponType) && c.invYes < c.invNumber ? 0 : 1);
        o.put("auto_info_code", c.usable() ? 1 : 0);
        o.put("end_time", c.endTime);
        o.put("desc", c.desc);
        return o;
    }

    /** A review as AlreadyComment.DataBean reads it. */
    JSONObject commentJson(Comment c) {
        Account a = accounts.get(c.uid);
        JSONObject users = new JSONObject(true);
        users.put("header", a == null ? "" : a.header);
        users.put("username", a == null ? "" : a.nickname);
        JSONObject info = new JSONObject(true);
        info.put("rank_name", a == null ? "" : a.rankName);
        info.put("LV", a == null ? "" : a.lv);
        users.put("user_info", info);
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("users", users);
        o.put("comment_time", c.time);
        o.put("score", c.score);
        o.put("content", c.content);
        JSONArray ls = new JSONArray();
        for (String l : c.labels) ls.add(new JSONObject().fluentPut("content", l));
        o.put("comment_label_name", ls);
        JSONArray imgs = new JSONArray();
        for (String u : c.imgs) imgs.add(new JSONObject(true).fluentPut("small_img", u).fluentPut("big_img", u));
        o.put("gym_comment_img", imgs);
        JSONObject g = gym(c.gymId);
        o.put("title", g == null ? "" : g.getString("title"));
        return o;
    }
}
