/*
 * Shared base for the JDBC objects. It holds the reply buffer and id that $Connection.ToServer
 * uses, parses length-prefixed reply fields, and supplies default bodies for many JDBC methods.
 * Each default throws SQLFeatureNotSupportedException through notSupported. Because the defaults
 * are declared once here, $Connection and $DatabaseMetaData override only what they implement.
 */
package com.zallevia.jdbc.common;

import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.ByteBuffer;
import java.sql.*;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A bundle is a run of fields, each an int length (-1: null) and its bytes.
 */
public abstract class $Base {

    /**
     * Static, so one value serves every instance; buildConnectionMessage sends it as a decimal
     * string.
     */
    public static int driverType;

    /**
     * Raw bytes of the last reply, set by ToServer before its error check, so a failed reply is
     * kept too.
     */
    public byte[] bReceive;

    /**
     * Written into every request by ToServer as the caller's id, after the command byte and
     * connection id.
     */
    protected int nId;

    /**
     * Parses every field and returns field n. A -1 length field comes back as null, and an n past
     * the last field throws IndexOutOfBoundsException.
     */
    public byte[] Unbundle(byte[] data, int n) { return Fields(data).get(n); }

    static List<byte[]> Fields(byte[] data) {
        List<byte[]> l = new ArrayList<>();
        // The first 6 bytes are a header that ToServer reads itself: byte 1 is the status and an
        // int starts at offset 2. Data shorter than 6 bytes throws here.
        ByteBuffer bb = ByteBuffer.wrap(data, 6, data.length - 6);
        while (bb.hasRemaining()) {
            // Lengths are big-endian, the ByteBuffer default. Example: the header, then 00 00 00
            // 02 and two bytes, then FF FF FF FF gives a two-byte array followed by null. A length
            // past the remaining bytes throws BufferUnderflowException.
            int len = bb.getInt();
            byte[] b = null;
            if (len >= 0) {
                b = new byte[len];
                bb.get(b);
            }
            l.add(b);
        }
        return l;
    }

    /**
     * Casting to the type variable lets the checked SQLFeatureNotSupportedException leave methods
     * that declare no SQLException, since E is inferred as a runtime type at each call site. The
     * declared RuntimeException return lets callers write throw notSupported(), which the compiler
     * treats as not completing; the outer throw never runs.
     */
    @SuppressWarnings("unchecked")
    static <E extends Exception> RuntimeException notSupported() throws E {
        throw (E) new SQLFeatureNotSupportedException();
    }

    /**
     * Unsupported JDBC methods that several of the interfaces share; subclasses override those
     * they offer.
     */
    public void clearWarnings() { throw notSupported(); }
    public Array getArray(String s) { throw notSupported(); }
    public Array getArray(int i) { throw notSupported(); }
    /**
     * Overloads that declare throws SQLException let subclass overrides throw SQLException.
     * Overrides of those declaring nothing cannot throw a checked exception directly.
     */
    public BigDecimal getBigDecimal(String s) throws SQLException { throw notSupported(); }
    public BigDecimal getBigDecimal(int i) throws SQLException { throw notSupported(); }
    public BigDecimal getBigDecimal(int i, int j) { throw notSupported(); }
    public Blob getBlob(String s) { throw notSupported(); }
    public Blob getBlob(int i) { throw notSupported(); }
    public boolean getBoolean(String s) throws SQLException { throw notSupported(); }
    public boolean getBoolean(int i) throws SQLException { throw notSupported(); }
    public byte getByte(String s) { throw notSupported(); }
    public byte getByte(int i) { throw notSupported(); }
    public byte[] getBytes(String s) throws SQLException { throw notSupported(); }
    public byte[] getBytes(int i) throws SQLException { throw notSupported(); }
    public Reader getCharacterStream(String s) throws SQLException { throw notSupported(); }
    public Clob getClob(String s) { throw notSupported(); }
    public Clob getClob(int i) { throw notSupported(); }
    public Date getDate(String s) throws SQLException { throw notSupported(); }
    public Date getDate(String s, Calendar c) { throw notSupported(); }
    public Date getDate(int i) throws SQLException { throw notSupported(); }
    public Date getDate(int i, Calendar c) { throw notSupported(); }
    public double getDouble(String s) throws SQLException { throw notSupported(); }
    public double getDouble(int i) throws SQLException { throw notSupported(); }
    public int getFetchDirection() { throw notSupported(); }
    public float getFloat(String s) { throw notSupported(); }
    public float getFloat(int i) { throw notSupported(); }
    public int getHoldability() { throw notSupported(); }
    public int getInt(String s) throws SQLException { throw notSupported(); }
    public int getInt(int i) throws SQLException { throw notSupported(); }
    public long getLong(String s) throws SQLException { throw notSupported(); }
    public long getLong(int i) throws SQLException { throw notSupported(); }
    public Reader getNCharacterStream(String s) { throw notSupported(); }
    public Reader getNCharacterStream(int i) { throw notSupported(); }
    public NClob getNClob(String s) { throw notSupported(); }
    public NClob getNClob(int i) { throw notSupported(); }
    public String getNString(String s) { throw notSupported(); }
    public String getNString(int i) { throw notSupported(); }
    public <T> T getObject(String s, Class<T> c) { throw notSupported(); }
    public <T> T getObject(int i, Class<T> c) { throw notSupported(); }
    public Object getObject(String s) throws SQLException { throw notSupported(); }
    public Object getObject(String s, Map<String, Class<?>> m) { throw notSupported(); }
    public Object getObject(int i) throws SQLException { throw notSupported(); }
    public Object getObject(int i, Map<String, Class<?>> m) { throw notSupported(); }
    public Ref getRef(String s) { throw notSupported(); }
    public Ref getRef(int i) { throw notSupported(); }
    public RowId getRowId(String s) { throw notSupported(); }
    public RowId getRowId(int i) { throw notSupported(); }
    public SQLXML getSQLXML(String s) { throw notSupported(); }
    public SQLXML getSQLXML(int i) { throw notSupported(); }
    public short getShort(String s) { throw notSupported(); }
    public short getShort(int i) { throw notSupported(); }
    public String getString(String s) throws SQLException { throw notSupported(); }
    public String getString(int i) throws SQLException { throw notSupported(); }
    public Time getTime(String s) throws SQLException { throw notSupported(); }
    public Time getTime(String s, Calendar c) { throw notSupported(); }
    public Time getTime(int i) throws SQLException { throw notSupported(); }
    public Time getTime(int i, Calendar c) { throw notSupported(); }
    public Timestamp getTimestamp(String s) throws SQLException { throw notSupported(); }
    public Timestamp getTimestamp(String s, Calendar c) { throw notSupported(); }
    public Timestamp getTimestamp(int i) throws SQLException { throw notSupported(); }
    public Timestamp getTimestamp(int i, Calendar c) { throw notSupported(); }
    public URL getURL(String s) { throw notSupported(); }
    public URL getURL(int i) { throw notSupported(); }
    public SQLWarning getWarnings() { throw notSupported(); }
    /**
     * $Connection overrides isClosed with its open flag.
     */
    public boolean isClosed() { throw notSupported(); }
    /**
     * Subclasses that do not override isWrapperFor and unwrap answer neither question; both throw.
     */
    public boolean isWrapperFor(Class<?> c) { throw notSupported(); }
    public void setFetchDirection(int i) { throw notSupported(); }
    public <T> T unwrap(Class<T> c) { throw notSupported(); }
    public boolean wasNull() { throw notSupported(); }
}
