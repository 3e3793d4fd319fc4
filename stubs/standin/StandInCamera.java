/*
 * Stand-in for the LY Wi-Fi camera (a device): its HTTP command API (http://<camera>/?custom=1&cmd=N
 * [&par=P | &str=S], XML replies) answered from the state it keeps (mode, recording, each setting's
 * value and its list of values, SD card, battery, free space, clock, model, firmware version, Wi-Fi
 * and the files on its card, a folder of this machine), its card's files with their thumbnails
 * (?custom=1&cmd=4001), and its event socket (port 3333), which pushes the notifications of what
 * happens on the camera itself: cmd 3020 with the record statuses of its record button, 8008 with the
 * record time.
 *
 * Alone: java -cp target/classes standin.StandInCamera [address, default 127.0.0.1] [card folder]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class StandInCamera {
    public static final int HTTP_PORT = 80;
    public static final int EVENT_PORT = 3333;
    public static final String MODEL = "*LZXA221_935H_V1.05-WZX_456#_MODIFY*";
    public static final long CAPACITY = 32L * 1024 * 1024 * 1024;

    /** One menu of the camera: its name and the values it offers, the current one by index. */
    static final class Setting {
        final String cmd;
        final String name;
        final List<String> options;
        final int defaultValue;
        int value;

        Setting(String cmd, String name, int defaultValue, String... options) {
            this.cmd = cmd;
            this.name = name;
            this.options = Arrays.asList(options);
            this.defaultValue = value = defaultValue;
        }
    }

    private final File card;
    private final Map<String, Setting> settings = new LinkedHashMap<>();
    private final List<Socket> listeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    private HttpServer http;
    private ServerSocket events;

    private String model = MODEL;
    private String firmware = "LZX_V1.05";
    private int mode = 1;
    private long recordStart;
    private int sdStatus = 1;
    private int battery = 80;
    private long clockOffset;
    private String ssid = "LZXCAM";
    private String password = "12345678";
    private boolean liveView;
    private int fileNumber;

    public StandInCamera(File card) {
        this.card = card;
        add(new Setting("1002", "PHOTO_SIZE", 0, "12M", "8M", "5M", "3M"));
        add(new Setting("2002", "MOVIE_SIZE", 3, "4K30", "2.7K30", "1080P60", "1080P30", "720P60"));
        add(new Setting("2005", "EV", 2, "+2.0", "+1.0", "+0.0", "-1.0", "-2.0"));
        add(new Setting("2021", "TIMELAPSE_SIZE", 0, "1080P", "720P"));
        add(new Setting("2003", "CYCLIC_REC", 2, "OFF", "1MIN", "3MIN", "5MIN"));
        add(new Setting("2007", "MOVIE_AUDIO", 1, "OFF", "ON"));
        add(new Setting("3009", "TV_MODE", 0, "NTSC", "PAL"));
        for (String folder : new String[]{"PHOTO", "MOVIE", "MOVIE/RO"}) new File(card, "CARDV/" + folder).mkdirs();
    }

    private void add(Setting setting) {
        settings.put(setting.cmd, setting);
    }

    public void start(String address) throws IOException {
        System.setProperty("java.awt.headless", "true");
        InetAddress host = InetAddress.getByName(address);
        http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 16);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        events = new ServerSocket();
        events.setReuseAddress(true);
        events.bind(new InetSocketAddress(host, EVENT_PORT));
        Thread accept = new Thread(() -> {
            while (!events.isClosed()) {
                try {
                    listeners.add(events.accept());
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in camera events");
        accept.setDaemon(true);
        accept.start();
        clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        clock.shutdownNow();
        if (http != null) http.stop(0);
        try {
            if (events != null) events.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : listeners) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- the camera's own buttons and state, as a person or a test sets them ----

    /** The record button on the camera itself; the app hears of it through the event socket. */
    public synchronized void pressRecord() {
        boolean start = recordStart == 0;
        record(start);
        push(3020, start ? 8 : 9);
    }

    public synchronized void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    public synchronized void setBattery(int battery) {
        this.battery = battery;
    }

    public synchronized void setModel(String model) {
        this.model = model;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized boolean isRecording() {
        return recordStart != 0;
    }

    public synchronized boolean isLiveView() {
        return liveView;
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized String getValue(String cmd) {
        Setting setting = settings.get(cmd);
        return setting.options.get(setting.value);
    }

    public synchronized Date getClock() {
        return new Date(System.currentTimeMillis() + clockOffset);
    }

    /** The files on the card, under CARDV. */
    public List<File> files() {
        List<File> files = new ArrayList<>();
        collect(new File(card, "CARDV"), files);
        return files;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) collect(child, files);
            else files.add(child);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/") && "1".equals(query.get("custom")) && query.containsKey("cmd")) {
                String reply = command(Integer.parseInt(query.get("cmd")), query.get("par"), query.get("str"));
                send(exchange, 200, "text/xml", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(card, path);
            if (!path.startsWith("/CARDV/") || path.contains("..") || !file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if ("4001".equals(query.get("cmd"))) {
                send(exchange, 200, "image/jpeg", thumbnail(file));
            } else {
                send(exchange, 200, file.getName().toUpperCase().endsWith(".JPG") ? "image/jpeg" : "video/mp4", Files.readAllBytes(file.toPath()));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String function(int cmd, int status, String more) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n" + more + "</Function>\n";
    }

    private static String value(Object value) {
        return "<Value>" + value + "</Value>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    synchronized String command(int cmd, String par, String str) throws IOException {
        int p = par == null ? -1 : parse(par);
        switch (cmd) {
            case 3031: { // every menu with its values
                StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
                for (Setting s : settings.values()) {
                    list.append("<Item><Cmd>").append(s.cmd).append("</Cmd><Name>").append(s.name).append("</Name><MenuList>");
                    for (int i = 0; i < s.options.size(); i++) {
                        list.append("<Option><Index>").append(i).append("</Index><Id>").append(s.options.get(i)).append("</Id></Option>");
                    }
                    list.append("</MenuList></Item>\n");
                }
                return list.append("</LIST>\n").toString();
            }
            case 8005:
                return function(cmd, 0, "<String>" + escape(model) + "</String>\n");
            case 3012:
                return function(cmd, 0, "<String>" + escape(firmware) + "</String>\n");
            case 2019:
                return function(cmd, 0, "<MovieLiveViewLink>rtsp://" + hostName() + "/xxx.mov</MovieLiveViewLink>\n"
                        + "<PhotoLiveViewLink>http://" + hostName() + ":8192</PhotoLiveViewLink>\n");
            case 3001:
                if (p < 0 || p > 4 || recordStart != 0) return function(cmd, -1, "");
                mode = p;
                liveView = false;
                return function(cmd, 0, "");
            case 2015:
                liveView = p == 1;
                return function(cmd, 0, "");
            case 3028:
            case 3021:
            case 3032:
            case 3033:
            case 3018:
            case 8006:
                return function(cmd, 0, "");
            case 3024:
                return function(cmd, 0, value(sdStatus));
            case 2016:
                return function(cmd, 0, value(recordStart == 0 ? 0 : (System.currentTimeMillis() - recordStart) / 1000));
            case 3014: {
                StringBuilder all = new StringBuilder();
                for (Setting s : settings.values()) {
                    all.append("<Cmd>").append(s.cmd).append("</Cmd>\n<Status>").append(s.value).append("</Status>\n");
                }
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n" + all + "</Function>\n";
            }
            case 3005:
            case 3006:
                return function(cmd, setClock(cmd == 3005, str) ? 0 : -1, "");
            case 3017:
                return function(cmd, 0, value(sdStatus == 0 ? 0 : CAPACITY - used()));
            case 3019:
                return function(cmd, 0, value(battery));
            case 1001:
                if (mode != 0 || sdStatus == 0) return function(cmd, -1, "");
                writePhoto(newFile("PHOTO", ".JPG"));
                return function(cmd, 0, "");
            case 2001:
                if (mode == 0 || mode == 2 || sdStatus == 0 || (p == 1) == (recordStart != 0)) return function(cmd, -1, "");
                record(p == 1);
                return function(cmd, 0, "");
            case 3015:
                return mediaList();
            case 4003: {
                File file = cardFile(str);
                return function(cmd, file != null && file.isFile() && file.delete() ? 0 : -1, "");
            }
            case 3010:
                for (File file : files()) file.delete();
                sdStatus = 1;
                return function(cmd, 0, "");
            case 3011:
                for (Setting s : settings.values()) s.value = s.defaultValue;
                return function(cmd, 0, "");
            case 3003:
            case 3004:
                if (str == null || str.isEmpty()) return function(cmd, -1, "");
                if (cmd == 3003) ssid = str; else password = str;
                return function(cmd, 0, "");
            default:
                Setting setting = settings.get(String.valueOf(cmd));
                if (setting == null) return function(cmd, -256, "");
                if (p < 0 || p >= setting.options.size()) return function(cmd, -1, "");
                // The chosen value is only stored and reported back. Photos, recordings and their
                // files follow none of these settings here, unlike on the camera, where size,
                // cyclic recording and audio change what it records.
                setting.value = p;
                return function(cmd, 0, "");
        }
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String hostName() {
        return http.getAddress().getAddress().getHostAddress();
    }

    private boolean setClock(boolean date, String text) {
        if (text == null) return false;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat both = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = getClock();
        try {
            Date set = both.parse(date ? text + " " + time.format(now) : day.format(now) + " " + text);
            clockOffset = set.getTime() - System.currentTimeMillis();
            return true;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private long used() {
        long used = 0;
        for (File file : files()) used += file.length();
        return used;
    }

    /** A:\CARDV\... as the camera names its files, to the file on the card. */
    private File cardFile(String name) {
        if (name == null || !name.startsWith("A:\\") || name.contains("..")) return null;
        return new File(card, name.substring(3).replace('\\', '/'));
    }

    private String mediaList() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        String root = card.getAbsolutePath();
        for (File file : files()) {
            list.append("<ALLFile><File>\n<NAME>").append(file.getName()).append("</NAME>\n<FPATH>A:")
                    .append(file.getAbsolutePath().substring(root.length()).replace('/', '\\')).append("</FPATH>\n<SIZE>")
                    .append(file.length()).append("</SIZE>\n<TIMECODE>").append(file.lastModified() / 1000)
                    .append("</TIMECODE>\n<TIME>").append(format.format(new Date(file.lastModified())))
                    .append("</TIME>\n<ATTR>32</ATTR></File>\n</ALLFile>\n");
        }
        return list.append("</LIST>\n").toString();
    }

    private File newFile(String folder, String extension) {
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(getClock()) + "_" + String.format("%03d", ++fileNumber);
        return new File(card, "CARDV/" + folder + "/" + name + extension);
    }

    private void record(boolean start) {
        if (start) {
            recordStart = System.currentTimeMillis();
        } else {
            long seconds = Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
            recordStart = 0;
            try {
                writeVideo(newFile("MOVIE", ".MP4"), seconds);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private synchronized void tick() {
        if (recordStart != 0) push(8008, (int) ((System.currentTimeMillis() - recordStart) / 1000));
    }

    private void push(int cmd, int status) {
        byte[] line = function(cmd, status, "").getBytes(StandardCharsets.UTF_8);
        for (Socket socket : listeners) {
            try {
                socket.getOutputStream().write(line);
                socket.getOutputStream().flush();
            } catch (IOException e) {
                listeners.remove(socket);
            }
        }
    }

    // ---- the card's files ----

    private void writePhoto(File file) throws IOException {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((fileNumber % 12) / 12f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.BLACK);
        g.drawString(file.getName(), 20, 240);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        file.setLastModified(getClock().getTime());
    }

    /**
     * A video's file: an MP4 whose one track is the camera's 3GPP timed text, one sample a second
     * with the position (nothing is filmed), and the camera's GPS track, one fix a second, in a
     * top-level "gps " box: version 1, the number of fixes, then each fix in 40 bytes, big-endian:
     * hour, minute, second (u8), year (u16), month, day (u8), status, N/S, E/W (ASCII), latitude
     * ddmm.mmmm and longitude dddmm.mmmm (f64), speed km/h, course degrees (f32), g-sensor x, y, z
     * (s16).
     */
    public void writeVideo(File file, long seconds) throws IOException {
        int n = (int) Math.max(1, Math.min(seconds, 3600));
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        int[] sizes = new int[n];
        for (int i = 0; i < n; i++) {
            byte[] text = String.format(java.util.Locale.ROOT, "%.5f N %.5f E", 22.541667 + i * 0.00007, 113.933333 + i * 0.00007)
                    .getBytes(StandardCharsets.UTF_8);
            samples.write(text.length >> 8);
            samples.write(text.length);
            samples.write(text, 0, text.length);
            sizes[i] = text.length + 2;
        }
        ByteArrayOutputStream ftyp = new ByteArrayOutputStream();
        box(ftyp, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream gps = new ByteArrayOutputStream();
        box(gps, "gps ", gpsTrack(getClock().getTime() - seconds * 1000, n));
        int moovSize = moov(n, sizes, 0).length;
        byte[] moov = moov(n, sizes, ftyp.size() + moovSize + gps.size() + 8);
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        mp4.write(ftyp.toByteArray());
        mp4.write(moov);
        mp4.write(gps.toByteArray());
        box(mp4, "mdat", samples.toByteArray());
        Files.write(file.toPath(), mp4.toByteArray());
        file.setLastModified(getClock().getTime());
    }

    private static byte[] moov(int n, int[] sizes, int chunkOffset) {
        int duration = n * 1000;
        java.nio.ByteBuffer mvhd = java.nio.ByteBuffer.allocate(100);
        mvhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(duration).putInt(0x00010000).putShort((short) 0x0100);
        matrix(mvhd.position(36));
        mvhd.position(96);
        mvhd.putInt(2);
        java.nio.ByteBuffer tkhd = java.nio.ByteBuffer.allocate(84);
        tkhd.putInt(7).putInt(0).putInt(0).putInt(1).putInt(0).putInt(duration);
        matrix(tkhd.position(40));
        java.nio.ByteBuffer mdhd = java.nio.ByteBuffer.allocate(24);
        mdhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(duration).putShort((short) 0x55C4);
        java.nio.ByteBuffer hdlr = java.nio.ByteBuffer.allocate(25);
        hdlr.putInt(0).putInt(0).put("text".getBytes(StandardCharsets.ISO_8859_1));
        java.nio.ByteBuffer tx3g = java.nio.ByteBuffer.allocate(38);
        tx3g.position(6);
        tx3g.putShort((short) 1);
        tx3g.position(34);
        tx3g.putInt(0xFFFFFFFF);
        ByteArrayOutputStream stsd = new ByteArrayOutputStream();
        stsd.write(new byte[]{0, 0, 0, 0, 0, 0, 0, 1}, 0, 8);
        box(stsd, "tx3g", tx3g.array());
        java.nio.ByteBuffer stsz = java.nio.ByteBuffer.allocate(12 + 4 * n);
        stsz.putInt(0).putInt(0).putInt(n);
        for (int size : sizes) stsz.putInt(size);
        ByteArrayOutputStream stbl = new ByteArrayOutputStream();
        box(stbl, "stsd", stsd.toByteArray());
        box(stbl, "stts", java.nio.ByteBuffer.allocate(16).putInt(0).putInt(1).putInt(n).putInt(1000).array());
        box(stbl, "stsc", java.nio.ByteBuffer.allocate(20).putInt(0).putInt(1).putInt(1).putInt(n).putInt(1).array());
        box(stbl, "stsz", stsz.array());
        box(stbl, "stco", java.nio.ByteBuffer.allocate(12).putInt(0).putInt(1).putInt(chunkOffset).array());
        ByteArrayOutputStream minf = new ByteArrayOutputStream();
        box(minf, "stbl", stbl.toByteArray());
        ByteArrayOutputStream mdia = new ByteArrayOutputStream();
        box(mdia, "mdhd", mdhd.array());
        box(mdia, "hdlr", hdlr.array());
        box(mdia, "minf", minf.toByteArray());
        ByteArrayOutputStream trak = new ByteArrayOutputStream();
        box(trak, "tkhd", tkhd.array());
        box(trak, "mdia", mdia.toByteArray());
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd.array());
        box(moov, "trak", trak.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "moov", moov.toByteArray());
        return out.toByteArray();
    }

    private static void matrix(java.nio.Buffer at) {
        java.nio.ByteBuffer buffer = (java.nio.ByteBuffer) at;
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) buffer.putInt(m);
    }

    /** A drive north-east at 36 km/h from 22.5417 N, 113.9333 E, one fix for each second from start. */
    private static byte[] gpsTrack(long start, int fixes) {
        java.nio.ByteBuffer track = java.nio.ByteBuffer.allocate(8 + 40 * fixes);
        track.putInt(1).putInt(fixes);
        java.util.Calendar time = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        for (int i = 0; i < fixes; i++) {
            time.setTimeInMillis(start + i * 1000L);
            track.put((byte) time.get(java.util.Calendar.HOUR_OF_DAY)).put((byte) time.get(java.util.Calendar.MINUTE))
                    .put((byte) time.get(java.util.Calendar.SECOND)).putShort((short) time.get(java.util.Calendar.YEAR))
                    .put((byte) (time.get(java.util.Calendar.MONTH) + 1)).put((byte) time.get(java.util.Calendar.DAY_OF_MONTH))
                    .put((byte) 'A').put((byte) 'N').put((byte) 'E')
                    .putDouble(nmea(22.541667 + i * 0.00007)).putDouble(nmea(113.933333 + i * 0.00007))
                    .putFloat(36f).putFloat(45f).putShort((short) 0).putShort((short) 0).putShort((short) 1000);
        }
        return track.array();
    }

    /** Decimal degrees as NMEA's degrees and minutes, e.g. 22.541667 as 2232.50002. */
    static double nmea(double degrees) {
        int whole = (int) degrees;
        return whole * 100 + (degrees - whole) * 60;
    }

    public static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int size = payload.length + 8;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(payload, 0, payload.length);
    }

    private byte[] thumbnail(File file) throws IOException {
        BufferedImage thumb = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        BufferedImage photo = file.getName().toUpperCase().endsWith(".JPG") ? ImageIO.read(file) : null;
        if (photo != null) {
            g.drawImage(photo, 0, 0, 160, 120, null);
        } else {
            g.setColor(new Color(Color.HSBtoRGB((file.getName().hashCode() & 0xff) / 255f, 0.6f, 0.6f)));
            g.fillRect(0, 0, 160, 120);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        File card = new File(args.length > 1 ? args[1] : "target/camera-card");
        new StandInCamera(card).start(address);
        System.out.println("stand-in camera on " + address + " (HTTP " + HTTP_PORT + ", events " + EVENT_PORT + "), card " + card.getAbsolutePath());
    }
}
