/*
 * Connection base that talks to the server by framed byte messages over a socket or HTTP, and can
 * lend its session to logical handles. Subclasses open the link in Connect, create blank handles
 * and choose the text encoding. ToServer then sends each request and fills the caller's bReceive.
 * A handle made by getLogicalConnection forwards every request to the physical connection and,
 * when closed, runs its callback instead of ending the session.
 */
package com.zallevia.jdbc.common;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.sql.*;
import java.util.*;
import java.util.concurrent.Executor;

public abstract class $Connection extends $Base implements Connection {

    public boolean bClientTrace;
    private PrintStream psTrace;
    /**
     * 2 selects one HTTP request per message through Url; any other value uses the socket streams.
     */
    protected int nActualConnectType;
    protected URL Url;
    protected Socket sSocket;
    protected DataOutputStream OutStream;
    protected InputStream InStream;
    protected boolean bIsOpen;

    public boolean bAutoCommitOff;
    /**
     * 0 until a reply to command 1 supplies the server's id, which every later request carries.
     */
    private int nConnectionId;

    /**
     * Set on a logical handle: the connection whose session it shares, and its close.
     */
    private $Connection cPhysical;
    private Runnable rOnClose;

    public abstract void Connect(String URL, Properties prop) throws SQLException;

    protected abstract $Connection getLogicalConnectionHandleInstance();

    public abstract boolean isUnicode();

    Charset charset() {
        // Java's UTF-16 encoder writes a byte-order mark, so "A" becomes 4 bytes FE FF 00 41,
        // against 1 byte in UTF-8.
        return isUnicode() ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
    }

    public void setClientTraceFile(String file) throws SQLException {
        try {
            psTrace = new PrintStream(new FileOutputStream(file, true), true);
        } catch (IOException e) {
            throw new SQLException(e.toString());
        }
    }

    public void clientTrace(String line) { (psTrace != null ? psTrace : System.out).println(line); }

    /**
     * Subclasses may override this; this form puts driverType as a decimal string after database,
     * user and password.
     */
    protected String[] buildConnectionMessage(String db, String user, String password, Properties prop) {
        return new String[]{db, user, password, "" + driverType};
    }

    public void ToServer($Base caller, byte command, String[] params) throws SQLException {
        // A handle forwards with the same caller, so replies land in the caller's bReceive while
        // the physical connection's id and stream are used.
        if (cPhysical != null) {
            cPhysical.ToServer(caller, command, params);
            return;
        }
        byte[] r;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bo);
            // Example: commit with connection id 7 from a caller with nId 3 gives 05 00 00 00 07
            // 00 00 00 03, 9 bytes. Params follow in the $Base field layout, -1 marking null.
            o.writeByte(command);
            o.writeInt(nConnectionId);
            o.writeInt(caller.nId);
            for (int i = 0; (params != null) && (i < params.length); i++) {
                byte[] b = (params[i] == null) ? null : params[i].getBytes(charset());
                o.writeInt((b == null) ? -1 : b.length);
                if (b != null) o.write(b);
            }
            if (nActualConnectType == 2) {
                // A fresh connection per message. Setting doOutput makes HttpURLConnection send
                // the body as a POST, and the whole response body is the reply.
                HttpURLConnection h = (HttpURLConnection) Url.openConnection();
                h.setDoOutput(true);
                h.getOutputStream().write(bo.toByteArray());
                r = h.getInputStream().readAllBytes();
            } else {
                // Socket framing prefixes the 9-byte example with 00 00 00 09, then reads back an
                // int length and exactly that many bytes.
                OutStream.writeInt(bo.size());
                bo.writeTo(OutStream);
                OutStream.flush();
                DataInputStream in = new DataInputStream(InStream);
                r = new byte[in.readInt()];
                in.readFully(r);
            }
        } catch (IOException e) {
            throw new SQLException(e.toString());
        }
        caller.bReceive = r;
        // A nonzero byte 1 marks an error whose text is field 0, decoded with the same charset as
        // the request.
        if (r[1] != 0) throw new SQLException(new String(Unbundle(r, 0), charset()));
        // The int at offset 2 of the reply to command 1 becomes the id sent from then on.
        if (command == 1) nConnectionId = ByteBuffer.wrap(r).getInt(2);
    }

    public void CheckOpen() throws SQLException {
        if (!bIsOpen) throw new SQLException("Connection is closed");
    }

    /**
     * Each call builds a new handle; the physical connection itself is not changed.
     */
    public $Connection getLogicalConnection(Runnable onClose) {
        $Connection c = getLogicalConnectionHandleInstance();
        c.cPhysical = this;
        c.rOnClose = onClose;
        c.bIsOpen = true;
        return c;
    }

    public void setAutoCommit(boolean b) throws SQLException {
        CheckOpen();
        ToServer(this, (byte) 7, new String[]{"" + b});
        // Stored on the physical session only after the server accepts, so every handle reports
        // the same value. getAutoCommit is true until then and never asks the server.
        session().bAutoCommitOff = !b;
    }

    public boolean getAutoCommit() { return !session().bAutoCommitOff; }
    private $Connection session() { return (cPhysical != null) ? cPhysical : this; }

    public void commit() throws SQLException {
        CheckOpen();
        ToServer(this, (byte) 5, null);
    }

    public void rollback() throws SQLException {
        CheckOpen();
        ToServer(this, (byte) 6, null);
    }

    public void close() throws SQLException {
        // bIsOpen is cleared first, so a repeated close returns at once even if this one threw.
        if (!bIsOpen) return;
        bIsOpen = false;
        // A handle only runs its callback, so the shared session stays open for reuse.
        if (rOnClose != null) {
            rOnClose.run();
            return;
        }
        ToServer(this, (byte) 8, null);
        try {
            if (sSocket != null) sSocket.close();
        } catch (IOException e) {
        }
    }

    public boolean isClosed() { return !bIsOpen; }
    public void abort(Executor e) { throw notSupported(); }
    public Array createArrayOf(String s, Object[] o) { throw notSupported(); }
    public Blob createBlob() { throw notSupported(); }
    public Clob createClob() { throw notSupported(); }
    public NClob createNClob() { throw notSupported(); }
    public SQLXML createSQLXML() { throw notSupported(); }
    public Statement createStatement(int i, int j, int k) { throw notSupported(); }
    public Struct createStruct(String s, Object[] o) { throw notSupported(); }
    public String getCatalog() { throw notSupported(); }
    public Properties getClientInfo() { throw notSupported(); }
    public String getClientInfo(String s) { throw notSupported(); }
    public int getNetworkTimeout() { throw notSupported(); }
    public String getSchema() { throw notSupported(); }
    public int getTransactionIsolation() { throw notSupported(); }
    public Map<String, Class<?>> getTypeMap() { throw notSupported(); }
    public boolean isReadOnly() { throw notSupported(); }
    public boolean isValid(int i) { throw notSupported(); }
    public String nativeSQL(String s) { throw notSupported(); }
    public CallableStatement prepareCall(String s, int i, int j, int k) { throw notSupported(); }
    public PreparedStatement prepareStatement(String s, int i) { throw notSupported(); }
    public PreparedStatement prepareStatement(String s, int[] i) { throw notSupported(); }
    public PreparedStatement prepareStatement(String s, String[] t) { throw notSupported(); }
    public PreparedStatement prepareStatement(String s, int i, int j, int k) { throw notSupported(); }
    public void releaseSavepoint(Savepoint s) { throw notSupported(); }
    public void rollback(Savepoint s) { throw notSupported(); }
    public void setCatalog(String s) { throw notSupported(); }
    public void setClientInfo(Properties p) { throw notSupported(); }
    public void setClientInfo(String s, String t) { throw notSupported(); }
    public void setHoldability(int i) { throw notSupported(); }
    public void setNetworkTimeout(Executor e, int i) { throw notSupported(); }
    public void setReadOnly(boolean b) { throw notSupported(); }
    public Savepoint setSavepoint() { throw notSupported(); }
    public Savepoint setSavepoint(String s) { throw notSupported(); }
    public void setSchema(String s) { throw notSupported(); }
    public void setTransactionIsolation(int i) { throw notSupported(); }
    public void setTypeMap(Map<String, Class<?>> m) { throw notSupported(); }
}
