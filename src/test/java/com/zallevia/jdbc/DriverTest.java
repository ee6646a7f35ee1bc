/*
 * Exercises the driver end to end against a local gateway server started once for the class, with
 * one shared connection c used by most tests. Helpers run a single-value query, assert an
 * SQLException whose message contains given text, check a scroll position, and fill in login
 * details on a data source. The tests cover URL and logon checks, plain, prepared and callable
 * statements, scrolling, value conversion, transactions, the SSL and HTTP transports, tracing,
 * data sources, pooled connections, the connection pool and XA.
 */
package com.zallevia.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.zallevia.datasource.*;
import com.zallevia.jdbc.secure.*;
import gateway.GatewayServer;
import java.io.BufferedReader;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class DriverTest {

    static final String URL = "jdbc:JSecureConnect://localhost/databaseName=test&user=sa&password=s3cret";
    static Connection c;

    @BeforeAll
    static void start() throws Exception {
        // Four listening ports: the data source test pairs 1151 with ssl, and the http cases name
        // port 9080.
        GatewayServer.start(1150, 1151, 9080, 9443);
        c = DriverManager.getConnection(URL);
    }

    /**
     * Returns column 1 of the first row, failing the test when there is none.
     */
    static String one(Connection c, String sql) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs.getString(1);
    }

    static void fails(String message, Executable e) {
        // Only a substring of the message is checked, so wording around it may change.
        assertTrue(assertThrows(SQLException.class, e).getMessage().contains(message));
    }

    static void at(ResultSet rs, int row) throws SQLException {
        // Joined into one string so a failure shows both the row number and the value; the queried
        // rows hold X equal to their row number.
        assertEquals(row + " " + row, rs.getRow() + " " + rs.getInt(1));
    }

    static <T extends BaseDatasource> T login(T d) {
        d.setServerName("localhost");
        d.setDatabaseName("test");
        d.setUser("sa");
        d.setPassword("s3cret");
        return d;
    }

    @Test
    void connectsOnTheDefaultPortAndRefusesBadUrlsAndLogons() throws Exception {
        // The driver is found despite the blank and the case of the prefix, and connect returns
        // null for another driver's URL.
        assertNull(DriverManager.getDriver(" JDBC:jsecureconnect:").connect("jdbc:h2:mem:x", null));
        // Lacks the // before the host.
        fails("Invalid URL", () -> DriverManager.getConnection("jdbc:JSecureConnect:localhost"));
        fails("Wrong user name or password", () -> DriverManager.getConnection(URL + "x"));
    }

    @Test
    void runsStatementsWithUpdateCountsAndResults() throws Exception {
        Statement s = c.createStatement();
        assertEquals(0, s.executeUpdate("CREATE TABLE S(ID INT)"));
        assertFalse(s.execute("INSERT INTO S VALUES(1), (2)"));
        assertEquals(2, s.getUpdateCount());
        assertTrue(s.execute("SELECT SUM(ID) FROM S") && s.getResultSet().next());
        assertEquals(3, s.getResultSet().getInt(1));
        fails("NOSUCH", () -> s.execute("SELECT * FROM NOSUCH"));
    }

    @Test
    void runsPreparedAndCallableStatements() throws Exception {
        c.createStatement().executeUpdate("CREATE TABLE P(ID INT, NAME VARCHAR(9))");
        PreparedStatement ps = c.prepareStatement("INSERT INTO P VALUES(?, ?)");
        ps.setInt(1, 1);
        ps.setString(2, "one");
        assertEquals(1, ps.executeUpdate());
        // A Long is sent as its text "2"; the NULL name then adds nothing to 2 in the expected
        // LISTAGG output.
        ps.setObject(1, 2L);
        ps.setNull(2, Types.VARCHAR);
        ps.execute();
        assertEquals("1one,2", one(c, "SELECT LISTAGG(CONCAT(ID, NAME)) FROM P"));
        CallableStatement cs = c.prepareCall("{call UPPER(?)}");
        cs.setString(1, "abc");
        assertTrue(cs.execute() && cs.getResultSet().next());
        assertEquals("ABC", cs.getResultSet().getString(1));
    }

    @Test
    void scrollsThroughRowsetsOfTwo() throws Exception {
        Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // With five rows and blocks of two, the cursor crosses three rowsets (2, 2, 1) in each
        // direction.
        s.setFetchSize(2);
        ResultSet rs = s.executeQuery("SELECT X FROM SYSTEM_RANGE(1, 5)");
        assertTrue(rs.isBeforeFirst());
        String seen = "";
        while (rs.next()) seen += rs.getInt(1);
        assertTrue(rs.isAfterLast());
        while (rs.previous()) seen += rs.getInt(1);
        assertEquals("1234554321", seen);
        assertTrue(rs.last() && rs.isLast());
        at(rs, 5);
        // first gives 1, absolute(3) gives 3, relative(2) gives 5 and relative(-3) gives 2.
        assertTrue(rs.first() && rs.isFirst() && rs.absolute(3) && rs.relative(2) && rs.relative(-3));
        at(rs, 2);
        // absolute(-2) counts from the end and lands on 4, then next reaches 5.
        assertTrue(rs.absolute(-2) && rs.next());
        at(rs, 5);
        rs.afterLast();
        assertTrue(rs.isAfterLast() && rs.previous());
        at(rs, 5);
        rs.beforeFirst();
        assertTrue(rs.isBeforeFirst() && rs.next());
        at(rs, 1);
    }

    @Test
    void readsValuesByIndexAndLabel() throws Exception {
        ResultSet rs = c.createStatement().executeQuery("SELECT 'text' T, 9000000000, 1.5 D, TRUE, DATE '2024-02-03',"
                + " TIME '10:11:12', TIMESTAMP '2024-02-03 10:11:12', CAST(NULL AS INT) N");
        // No row is current before the first next.
        fails("No current row", () -> rs.getString(1));
        assertTrue(rs.next());
        // Labels match regardless of case, and getObject returns the text itself.
        assertEquals("text", rs.getObject("t"));
        assertEquals("text", new BufferedReader(rs.getCharacterStream("T")).readLine());
        assertEquals(9000000000L, rs.getLong(2));
        assertEquals(1.5, rs.getDouble("D"));
        assertTrue(rs.getBoolean(4));
        // Date, Time and Timestamp print as their valueOf forms, the timestamp gaining a .0
        // fraction.
        assertEquals("2024-02-0310:11:122024-02-03 10:11:12.0", "" + rs.getDate(5) + rs.getTime(6) + rs.getTimestamp(7));
        // A NULL int reads as 0, and only wasNull tells it apart from a real zero.
        assertEquals(0, rs.getInt("n"));
        assertTrue(rs.wasNull());
        fails("Invalid column name", () -> rs.findColumn("NOSUCH"));
    }

    @Test
    void commitsAndRollsBack() throws Exception {
        // A separate connection, so c reads only what t has committed.
        Connection t = DriverManager.getConnection(URL);
        t.createStatement().executeUpdate("CREATE TABLE TX(ID INT)");
        t.setAutoCommit(false);
        t.createStatement().executeUpdate("INSERT INTO TX VALUES(1)");
        t.rollback();
        t.createStatement().executeUpdate("INSERT INTO TX VALUES(2)");
        t.commit();
        t.createStatement().executeUpdate("INSERT INTO TX VALUES(3)");
        // Row 1 was rolled back and row 3 is still uncommitted on t, leaving only 2.
        assertEquals("2", one(c, "SELECT LISTAGG(ID) FROM TX"));
    }

    @Test
    void namesTheDriverAndItsVersion() throws Exception {
        // Matches the 1 and 1309 that $Driver reports as major and minor version.
        assertEquals("JSecureConnect 1.1309", c.getMetaData().getDriverName() + " " + c.getMetaData().getDriverVersion());
    }

    @Test
    void queriesOverSslHttpAndHttps() throws Exception {
        // Each protocol string is appended to the URL; the http variants also choose port 9080 and
        // a gateway type, and the servlet one a gateway path.
        for (String t : new String[]{"ssl", "https", "http&port=9080&gatewayType=isapi", "http&port=9080&gatewayType=servlet&gatewayPath=gw"}) {
            assertEquals("3", one(DriverManager.getConnection(URL + "&protocol=" + t), "SELECT 1 + 2"));
            if (t.contains("isapi")) assertEquals("/JWebServerGateway.dll?param?value", GatewayServer.lastPath);
        }
        // After the loop the last request came from the servlet variant, under its gw path.
        assertEquals("/gw/JWebServerGateway", GatewayServer.lastPath);
    }

    @Test
    void tracesToTheFileWithThePasswordMasked(@TempDir Path dir) throws Exception {
        Properties p = new Properties();
        p.put("clientTraceFile", dir.resolve("trace").toString());
        DriverManager.getConnection(URL + "&clientTrace=true", p).close();
        // An http servlet connection with no port given is expected to fail, yet its URL with port
        // 80 is still written to the trace.
        assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + "&clientTrace=1&protocol=http&gatewayType=servlet", p));
        String trace = Files.readString(dir.resolve("trace"));
        assertTrue(trace.contains("password=****") && !trace.contains("s3cret") && trace.contains("URL:http://localhost:80/servlet/"));
    }

    @Test
    void dataSourceConnectsAndIsRebuiltFromItsReference() throws Exception {
        DataSource d = login(new ConnectionPoolDataSource());
        d.setPort(1151);
        d.setProtocol("ssl");
        fails("Wrong user name", () -> d.getConnection("sa", "bad"));
        Reference r = d.getReference();
        // Rebuilding from the Reference must give the same class and an equal reference.
        DataSource back = (DataSource) NamingManager.getObjectInstance(r, null, null, null);
        assertEquals(ConnectionPoolDataSource.class.getName() + r, back.getClass().getName() + back.getReference());
        assertEquals("1", one(back.getConnection(), "SELECT 1"));
    }

    @Test
    void pooledConnectionHandsOutHandlesOnOneSession() throws Exception {
        PooledConnection pc = login(new ConnectionPoolDataSource()).getPooledConnection();
        List<Object> closed = new ArrayList<>();
        pc.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent e) { closed.add(e.getSource()); }
            public void connectionErrorOccurred(ConnectionEvent e) { }
        });
        Connection physical = ((BasePooledConnection) pc).getPhysicalConnection(), h = pc.getConnection();
        h.createStatement().execute("SET @X = 5");
        h.setAutoCommit(false);
        h.close();
        // Closing a handle notifies listeners with the pooled connection as source.
        assertEquals(List.of(pc), closed);
        // The auto-commit setting made through the closed handle carries over to the next handle.
        assertFalse(pc.getConnection().getAutoCommit());
        // The session variable set through the handle is visible on the physical connection, so
        // both share one session.
        assertEquals("5", one(physical, "SELECT @X"));
        pc.close();
        assertTrue(physical.isClosed());
    }

    @Test
    void poolReusesLimitsVerifiesAndClosesIdleConnections() throws Exception {
        PoolingDataSource p = login(new PoolingDataSource());
        p.setInitialPoolSize(2);
        p.setMaxPoolSize(3);
        p.setMinPoolSize(1);
        p.setMaxIdleTime(1);
        // With idle limit and property cycle set to 1, the three-second sleep below leaves the
        // minimum of one connection and counts two as timed out.
        p.setPropertyCycle(1);
        assertEquals(2, p.getAvailableConnectionCount());
        Connection a = p.getConnection(), b = p.getConnection(), d = p.getConnection();
        // A fourth checkout beyond the maximum of 3 is refused.
        fails("full", p::getConnection);
        a.close();
        p.getConnection().close();
        b.close();
        d.close();
        // The checkout after a.close() reused a connection, so four logical opens ran on three
        // physical ones.
        assertEquals("connections:3 used:0 available:3 errored:0 timed out:0 logical opened:4", p.getStatus());
        Thread.sleep(3000);
        assertEquals(1, p.getConnectionCount());
        assertEquals(2, p.getTimeOutConnectionCount());
        p.closeAllConnections();
        assertEquals(0, p.getConnectionCount());
        PoolingDataSource v = login(new PoolingDataSource());
        // A verify table that does not exist makes a connection fail its check, and it is counted
        // as errored.
        v.setConnectionVerifyTable("NOSUCH");
        v.getConnection().close();
        v.getConnection().close();
        assertEquals(1, v.getErroredConnectionCount());
        v = login(new PoolingDataSource());
        // Nothing answers on port 1, so filling the initial pool fails and the time of that
        // failure is recorded.
        v.setPort(1);
        v.setInitialPoolSize(1);
        assertNotNull(v.getLastPhysicalExceptionDate());
    }

    @Test
    void xaWorkIsRolledBackOrCommitted() throws Exception {
        XADataSource x = login(new XADataSource());
        javax.sql.XAConnection xc = x.getXAConnection();
        XAResource r = xc.getXAResource();
        Connection h = xc.getConnection();
        assertFalse(h.getAutoCommit());
        h.createStatement().executeUpdate("CREATE TABLE XA(ID INT)");
        Xid id = new Xid() {
            public int getFormatId() { return 1; }
            public byte[] getGlobalTransactionId() { return new byte[8]; }
            public byte[] getBranchQualifier() { return new byte[1]; }
        };
        // The same Xid is reused once its first branch has ended: branch 1 is rolled back, branch
        // 2 committed in one phase.
        for (int i = 1; i <= 2; i++) {
            r.start(id, XAResource.TMNOFLAGS);
            h.createStatement().executeUpdate("INSERT INTO XA VALUES(" + i + ")");
            r.end(id, XAResource.TMSUCCESS);
            if (i == 1) r.rollback(id);
            else r.commit(id, true);
        }
        assertEquals("2", one(c, "SELECT LISTAGG(ID) FROM XA"));
        // Resources from one XA connection count as the same resource manager; those from another
        // XA connection do not.
        assertTrue(r.isSameRM(xc.getXAResource()) && !r.isSameRM(x.getXAConnection().getXAResource()));
        // With both branches finished, recovery finds nothing to return.
        assertEquals(0, r.recover(XAResource.TMSTARTRSCAN).length);
    }
}
