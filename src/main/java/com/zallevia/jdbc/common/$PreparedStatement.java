/*
 * Holds a SQL text and its parameter values as strings, and runs them through the send inherited
 * from $Statement. Each supported setter turns its value into text with toString and stores it in
 * a 1-based slot. execute puts the SQL in front of a copy of those slots, so the request is [sql,
 * p1, p2, ...]. Values stay set across executions until clearParameters, so a later run resends
 * any slot not overwritten. Setters for streams, LOBs, arrays and calendar-adjusted times, and
 * batching, throw the not-supported error.
 */
package com.zallevia.jdbc.common;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Vector;

public abstract class $PreparedStatement extends $Statement implements PreparedStatement {

    private String sSql;
    /**
     * Parameter texts stored at position minus one; a null entry means SQL NULL or a slot never
     * set.
     */
    private Vector<String> vParams = new Vector<>();

    public $PreparedStatement($Connection cConnection, String qry, int nCursorType, int nCursorConcur) throws SQLException {
        super(cConnection, nCursorType, nCursorConcur);
        sSql = qry;
    }

    /**
     * Stores x.toString() at 1-based index i, growing the vector first; e.g. setInt(3, 7) on an
     * empty vector gives [null, null, "7"], so unset gaps are sent as nulls.
     */
    private void set(int i, Object x) {
        if (vParams.size() < i) vParams.setSize(i);
        vParams.set(i - 1, (x == null) ? null : x.toString());
    }

    public boolean execute() throws SQLException {
        // Works on a copy so the stored parameters are not shifted by the SQL inserted at index 0.
        Vector<String> v = new Vector<>(vParams);
        v.add(0, sSql);
        return send(v.toArray(new String[0]));
    }

    public ResultSet executeQuery() throws SQLException {
        // Returns null when the server answered with an update count instead of rows.
        execute();
        return rsCurrentResultSet;
    }

    public int executeUpdate() throws SQLException {
        // Gives -1 when the statement produced a result set.
        execute();
        return getUpdateCount();
    }

    public void clearParameters() { vParams.clear(); }
    /**
     * The SQL type code is ignored; only a null text is stored.
     */
    public void setNull(int i, int t) { set(i, null); }
    public void setNull(int i, int t, String s) { set(i, null); }
    public void setBoolean(int i, boolean x) { set(i, x); }
    public void setByte(int i, byte x) { set(i, x); }
    public void setShort(int i, short x) { set(i, x); }
    public void setInt(int i, int x) { set(i, x); }
    public void setLong(int i, long x) { set(i, x); }
    public void setFloat(int i, float x) { set(i, x); }
    public void setDouble(int i, double x) { set(i, x); }
    public void setBigDecimal(int i, BigDecimal x) { set(i, x); }
    public void setString(int i, String x) { set(i, x); }
    public void setDate(int i, Date x) { set(i, x); }
    public void setTime(int i, Time x) { set(i, x); }
    public void setTimestamp(int i, Timestamp x) { set(i, x); }
    public void setObject(int i, Object x) { set(i, x); }
    /**
     * Target type and scale are ignored; the object's toString is sent as is, e.g. a Long 2 goes
     * as "2".
     */
    public void setObject(int i, Object x, int t) { set(i, x); }
    public void setObject(int i, Object x, int t, int s) { set(i, x); }
    public void addBatch() { throw notSupported(); }
    public ResultSetMetaData getMetaData() { throw notSupported(); }
    public ParameterMetaData getParameterMetaData() { throw notSupported(); }
    public void setArray(int i, Array a) { throw notSupported(); }
    public void setAsciiStream(int i, InputStream j) { throw notSupported(); }
    public void setAsciiStream(int i, InputStream j, int k) { throw notSupported(); }
    public void setAsciiStream(int i, InputStream j, long l) { throw notSupported(); }
    public void setBinaryStream(int i, InputStream j) { throw notSupported(); }
    public void setBinaryStream(int i, InputStream j, int k) { throw notSupported(); }
    public void setBinaryStream(int i, InputStream j, long l) { throw notSupported(); }
    public void setBlob(int i, InputStream j) { throw notSupported(); }
    public void setBlob(int i, Blob b) { throw notSupported(); }
    public void setBlob(int i, InputStream j, long l) { throw notSupported(); }
    public void setBytes(int i, byte[] b) { throw notSupported(); }
    public void setCharacterStream(int i, Reader r) { throw notSupported(); }
    public void setCharacterStream(int i, Reader r, int j) { throw notSupported(); }
    public void setCharacterStream(int i, Reader r, long l) { throw notSupported(); }
    public void setClob(int i, Reader r) { throw notSupported(); }
    public void setClob(int i, Clob c) { throw notSupported(); }
    public void setClob(int i, Reader r, long l) { throw notSupported(); }
    public void setDate(int i, Date d, Calendar c) { throw notSupported(); }
    public void setNCharacterStream(int i, Reader r) { throw notSupported(); }
    public void setNCharacterStream(int i, Reader r, long l) { throw notSupported(); }
    public void setNClob(int i, Reader r) { throw notSupported(); }
    public void setNClob(int i, NClob n) { throw notSupported(); }
    public void setNClob(int i, Reader r, long l) { throw notSupported(); }
    public void setNString(int i, String s) { throw notSupported(); }
    public void setRef(int i, Ref r) { throw notSupported(); }
    public void setRowId(int i, RowId r) { throw notSupported(); }
    public void setSQLXML(int i, SQLXML s) { throw notSupported(); }
    public void setTime(int i, Time t, Calendar c) { throw notSupported(); }
    public void setTimestamp(int i, Timestamp t, Calendar c) { throw notSupported(); }
    public void setURL(int i, URL u) { throw notSupported(); }
    public void setUnicodeStream(int i, InputStream j, int k) { throw notSupported(); }
}
