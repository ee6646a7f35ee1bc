/*
 * Stand-in for the gateway server, for the tests and the example: the driver's wire protocol over
 * raw and ssl sockets and over http and https on any path, each session on the H2 in-memory
 * database that its logon names.
 */
package gateway;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.sql.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.*;

public class GatewayServer {

    public static volatile String lastPath;
    private static boolean bStarted;
    private static AtomicInteger nIds = new AtomicInteger();
    private static Map<Integer, Connection> sessions = new ConcurrentHashMap<>();
    private static Map<Integer, ResultSet> results = new ConcurrentHashMap<>();

    /**
     * Ports raw, ssl, http and https; 1150 1151 9080 9443 by default.
     */
    public static void main(String[] args) throws Exception {
        int[] ports = {1150, 1151, 9080, 9443};
        for (int i = 0; i < args.length; i++) ports[i] = Integer.parseInt(args[i]);
        start(ports[0], ports[1], ports[2], ports[3]);
    }

    public static synchronized void start(int raw, int ssl, int http, int https) throws Exception {
        if (bStarted) return;
        bStarted = true;
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream("stubs/localhost.p12"), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(kmf.getKeyManagers(), null, null);
        listen(new ServerSocket(raw));
        listen(sc.getServerSocketFactory().createServerSocket(ssl));
        HttpsServer hs = HttpsServer.create(new InetSocketAddress(https), 0);
        hs.setHttpsConfigurator(new HttpsConfigurator(sc));
        for (HttpServer h : new HttpServer[]{HttpServer.create(new InetSocketAddress(http), 0), hs}) {
            h.createContext("/", x -> {
                lastPath = x.getRequestURI().toString();
                byte[] r = handle(x.getRequestBody().readAllBytes());
                x.sendResponseHeaders(200, r.length);
                x.getResponseBody().write(r);
                x.close();
            });
            h.start();
        }
    }

    private static void listen(ServerSocket ss) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> {
                        try (s) {
                            DataInputStream in = new DataInputStream(s.getInputStream());
                            DataOutputStream out = new DataOutputStream(s.getOutputStream());
                            while (true) {
                                byte[] q = new byte[in.readInt()];
                                in.readFully(q);
                                q = handle(q);
                                out.writeInt(q.length);
                                out.write(q);
                            }
                        } catch (IOException e) {
                        }
                    }).start();
                } catch (IOException e) {
                }
            }
        }).start();
    }

    private static void field(ByteArrayOutputStream out, String s) {
        byte[] b = (s == null) ? null : s.getBytes(StandardCharsets.UTF_8);
        out.writeBytes(ByteBuffer.allocate(4).putInt((b == null) ? -1 : b.length).array());
        if (b != null) out.writeBytes(b);
    }

    static byte[] handle(byte[] q) {
        ByteBuffer bb = ByteBuffer.wrap(q);
        byte cmd = bb.get();
        int nCon = bb.getInt(), nRs = bb.getInt(), nId = 0;
        List<String> p = new ArrayList<>();
        while (bb.hasRemaining()) {
            int n = bb.getInt();
            byte[] b = new byte[Math.max(n, 0)];
            bb.get(b);
            p.add((n < 0) ? null : new String(b, StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte status = 0;
        try {
            Connection c = sessions.get(nCon);
            ResultSet rs = results.get(nRs);
            switch (cmd) {
            case 1:
                nId = nIds.incrementAndGet();
                sessions.put(nId, DriverManager.getConnection("jdbc:h2:mem:" + p.get(0) + ";DB_CLOSE_DELAY=-1", p.get(1), p.get(2)));
                break;
            case 2: nId = execute(c, p, out); break;
            case 3: fetch(rs, p, out); break;
            case 4: results.remove(nRs).close(); break;
            case 5: c.commit(); break;
            case 6: c.rollback(); break;
            case 7: c.setAutoCommit(Boolean.parseBoolean(p.get(0))); break;
            case 8: sessions.remove(nCon).close(); break;
            case 10: out.write(rs.isBeforeFirst() ? 1 : 0); break;
            case 11: out.write(rs.isAfterLast() ? 1 : 0); break;
            case 13: out.write((rs.absolute(Integer.parseInt(p.get(0))) && rs.isLast()) ? 1 : 0); break;
            case 14: rs.beforeFirst(); break;
            case 15: rs.afterLast(); break;
            case 18: field(out, "" + (rs.last() ? rs.getRow() : 0)); break;
            default: throw new SQLException("Unknown command:" + cmd);
            }
        } catch (Exception e) {
            status = 1;
            out.reset();
            field(out, String.valueOf(e.getMessage()));
        }
        return ByteBuffer.allocate(6 + out.size()).put(cmd).put(status).putInt(nId).put(out.toByteArray()).array();
    }

    /**
     * A result stays open, scrollable, for the fetches.
     */
    private static int execute(Connection c, List<String> p, ByteArrayOutputStream out) throws SQLException {
        PreparedStatement ps = c.prepareStatement(p.get(0), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        for (int i = 1; i < p.size(); i++) ps.setString(i, p.get(i));
        if (!ps.execute()) {
            field(out, "" + ps.getUpdateCount());
            ps.close();
            return 0;
        }
        ResultSet rs = ps.getResultSet();
        field(out, "-1");
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) field(out, rs.getMetaData().getColumnLabel(i));
        int nId = nIds.incrementAndGet();
        results.put(nId, rs);
        return nId;
    }

    /**
     * P with a key of 0 or below sends the one row counted from the end. The cursor is left on
     * the last row sent.
     */
    private static void fetch(ResultSet rs, List<String> p, ByteArrayOutputStream out) throws SQLException {
        boolean bNext = p.get(0).equals("N");
        int nKey = Integer.parseInt(p.get(1)), nSize = (bNext || (nKey > 0)) ? Integer.parseInt(p.get(2)) : 1, nSent = 0;
        for (boolean b = rs.absolute(nKey); b && (nSent < nSize); b = bNext ? rs.next() : rs.previous()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) field(out, rs.getString(i));
            nSent++;
        }
        if (nSent == 0) {
            if (!bNext) rs.beforeFirst();
        } else if (bNext) {
            rs.previous();
        } else {
            rs.next();
        }
    }
}
