/*
 * Stand-in for the IFU, the controller unit that the GUI drives: a device, not rebuilt here. It
 * plays the IFU's side of the GUI's protocol on this machine, from a data file of users, layouts
 * and their objects (see ifu.txt), and prints each message it gets and sends.
 *
 * Start: java stubs/ifu/IFUStandIn.java stubs/ifu/ifu.txt
 *
 * The GUI sends on its own connection to port 25100: an 8-byte header (the GUI's IPv4 address in
 * reverse byte order, the message id and the body length, both little-endian), then the body. The
 * stand-in answers on one connection of its own to that address, port 25101: the message id and the
 * body length, both big-endian, then the body.
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IFUStandIn {
    static final int IFU_PORT = 25100;
    static final int GUI_PORT = 25101;

    // GUI to IFU
    static final int LOGON = 10100, LAYOUT_LIST_REQUEST = 10101, LAYOUT_REQUEST = 10102,
            REGISTER_VAR = 10103, UNREGISTER_VAR = 10104, UPDATE_VAR = 10105, DISCONNECT = 10106,
            GUI_PING = 10107;
    // IFU to GUI: 10000 + the ordinal in the GUI's IFUMessages.IFU_MESSAGE
    static final int ERROR = 10000, LOGGED_ON = 10001, LAYOUT_LIST = 10002, LAYOUT_OBJECT = 10003,
            LAYOUT_COMPLETE = 10004, VAR_UPDATE = 10005, PING = 10007;

    record User(String password, int level) {}

    record Layout(int level, int width, int height, List<byte[]> objects) {}

    static int revision;
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Layout> layouts = new LinkedHashMap<>();
    static final Map<Integer, Integer> values = new HashMap<>();
    static final Set<Integer> registered = new HashSet<>();
    static Socket gui;

    public static void main(String[] args) throws IOException {
        readData(Path.of(args[0]));
        try (ServerSocket server = new ServerSocket(IFU_PORT)) {
            System.out.println("IFU stand-in, revision " + revision + ", listening on port " + IFU_PORT);
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            }
        }
    }

    /** One record a line: revision, user, layout, and the objects of the layout above them. */
    static void readData(Path file) throws IOException {
        Layout layout = null;
        for (String line : Files.readAllLines(file)) {
            String[] f = line.trim().split("\\s+", 8);
            switch (f[0]) {
                case "revision" -> revision = Integer.parseInt(f[1]);
                case "user" -> users.put(f[1], new User(f[2], Integer.parseInt(f[3])));
                case "layout" -> {
                    layout = new Layout(Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                            Integer.parseInt(f[4]), new ArrayList<>());
                    layouts.put(f[1], layout);
                }
                case "object" -> {
                    Body body = new Body();
                    for (int i = 1; i <= 6; i++) {
                        body.writeShort(Integer.parseInt(f[i]));
                    }
                    body.writeText(f[7]);
                    layout.objects().add(body.bytes());
                }
                default -> { }
            }
        }
    }

    /** Reads the messages of one connection from the GUI. */
    static void serve(Socket client) {
        System.out.println("GUI connected");
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()))) {
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                int id = (header[4] & 0xFF) | (header[5] & 0xFF) << 8;
                byte[] body = new byte[(header[6] & 0xFF) | (header[7] & 0xFF) << 8];
                in.readFully(body);
                System.out.println("got  " + id + " " + Arrays.toString(body));
                InetAddress address = InetAddress.getByAddress(new byte[] {header[3], header[2], header[1], header[0]});
                handle(id, ByteBuffer.wrap(body), address);
            }
        } catch (IOException e) {
            System.out.println("GUI connection closed");
        }
    }

    static synchronized void handle(int id, ByteBuffer body, InetAddress address) throws IOException {
        if (id == DISCONNECT) {
            closeGui();
            registered.clear();
            return;
        }
        if (gui == null && !openGui(address)) {
            return;
        }
        switch (id) {
            case LOGON -> {
                User user = users.get(readText(body));
                if (user != null && user.password().equals(readText(body))) {
                    send(LOGGED_ON, ByteBuffer.allocate(4).putInt(user.level()).array());
                } else {
                    send(ERROR, new byte[0]);
                }
            }
            case LAYOUT_LIST_REQUEST -> {
                int level = body.getInt();
                List<String> names = layouts.keySet().stream().filter(name -> layouts.get(name).level() <= level).toList();
                Body list = new Body();
                list.writeShort(names.size());
                for (String name : names) {
                    list.writeText(name);
                }
                send(names.isEmpty() ? ERROR : LAYOUT_LIST, names.isEmpty() ? new byte[0] : list.bytes());
            }
            case LAYOUT_REQUEST -> {
                Layout layout = layouts.get(readText(body));
                if (layout == null) {
                    send(ERROR, new byte[0]);
                    return;
                }
                for (byte[] object : layout.objects()) {
                    send(LAYOUT_OBJECT, object);
                }
                Body complete = new Body();
                complete.writeShort(layout.width());
                complete.writeShort(layout.height());
                complete.writeShort(layout.objects().size());
                send(LAYOUT_COMPLETE, complete.bytes());
            }
            case REGISTER_VAR -> {
                int key = body.getInt();
                registered.add(key);
                sendVar(key);
            }
            case UNREGISTER_VAR -> registered.remove(body.getInt());
            case UPDATE_VAR -> {
                int key = body.getInt();
                values.put(key, body.getInt());
                if (registered.contains(key)) {
                    sendVar(key);
                }
            }
            case GUI_PING -> send(PING, new byte[] {(byte) revision});
            default -> System.out.println("unknown message " + id);
        }
    }

    /** A var is keyed by its sheet and cell, as they come in a body: two shorts read as one int. */
    static void sendVar(int key) {
        send(VAR_UPDATE, ByteBuffer.allocate(8).putInt(key).putInt(values.getOrDefault(key, 0)).array());
    }

    static String readText(ByteBuffer body) {
        byte[] text = new byte[body.getShort() & 0xFFFF];
        body.get(text);
        return new String(text, StandardCharsets.ISO_8859_1);
    }

    static boolean openGui(InetAddress address) {
        try {
            gui = new Socket(address, GUI_PORT);
        } catch (IOException e) {
            System.out.println("cannot reach the GUI at " + address + ":" + GUI_PORT);
            return false;
        }
        Socket socket = gui;
        // the GUI never writes on this connection: the end of its input is the GUI closing it
        new Thread(() -> {
            try {
                while (socket.getInputStream().read() >= 0) { }
            } catch (IOException e) { }
            synchronized (IFUStandIn.class) {
                if (gui == socket) {
                    gui = null;
                }
            }
        }).start();
        return true;
    }

    static void closeGui() {
        try {
            if (gui != null) {
                gui.close();
            }
        } catch (IOException e) { }
        gui = null;
    }

    static void send(int id, byte[] body) {
        if (gui == null) {
            return;
        }
        System.out.println("sent " + id + " " + Arrays.toString(body));
        try {
            DataOutputStream out = new DataOutputStream(gui.getOutputStream());
            out.writeShort(id);
            out.writeShort(body.length);
            out.write(body);
            out.flush();
        } catch (IOException e) {
            System.out.println("GUI unreachable");
            closeGui();
        }
    }

    /** A message body: numbers big-endian, a text as its 2-byte length, then its bytes. */
    static class Body extends DataOutputStream {
        Body() {
            super(new ByteArrayOutputStream());
        }

        void writeText(String text) throws IOException {
            writeShort(text.length());
            write(text.getBytes(StandardCharsets.ISO_8859_1));
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }
}
