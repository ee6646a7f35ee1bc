/*
 * Callable statement base that passes its connection, query text, cursor type and concurrency to
 * $PreparedStatement. It answers every name-addressed parameter method and every
 * registerOutParameter form by throwing SQLFeatureNotSupportedException through notSupported.
 * Binding by parameter name is refused as a whole, and no output parameter can be registered
 * through these forms.
 */
package com.zallevia.jdbc.common;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;

public abstract class $CallableStatement extends $PreparedStatement implements CallableStatement {

    /**
     * Any SQLException from the superclass constructor propagates, so no statement is built.
     */
    public $CallableStatement($Connection cConnection, String qry, int nCursorType, int nCursorConcur) throws SQLException {
        super(cConnection, qry, nCursorType, nCursorConcur);
    }

    /**
     * Supplies the index form of getCharacterStream, which $Base lacks; it throws like the label
     * form there.
     */
    public Reader getCharacterStream(int i) { throw notSupported(); }
    /**
     * All six overloads throw, so output values cannot be registered. The typed getters inherited
     * from $Base throw as well unless a subclass overrides them.
     */
    public void registerOutParameter(int i, int j) { throw notSupported(); }
    public void registerOutParameter(String s, int i) { throw notSupported(); }
    public void registerOutParameter(int i, int j, int k) { throw notSupported(); }
    public void registerOutParameter(int i, int j, String s) { throw notSupported(); }
    public void registerOutParameter(String s, int i, int j) { throw notSupported(); }
    public void registerOutParameter(String s, int i, String t) { throw notSupported(); }
    /**
     * Stream setters throw in their no-length, int-length and long-length forms alike, before any
     * byte is read from the stream.
     */
    public void setAsciiStream(String s, InputStream i) { throw notSupported(); }
    public void setAsciiStream(String s, InputStream i, int j) { throw notSupported(); }
    public void setAsciiStream(String s, InputStream i, long l) { throw notSupported(); }
    public void setBigDecimal(String s, BigDecimal b) { throw notSupported(); }
    public void setBinaryStream(String s, InputStream i) { throw notSupported(); }
    public void setBinaryStream(String s, InputStream i, int j) { throw notSupported(); }
    public void setBinaryStream(String s, InputStream i, long l) { throw notSupported(); }
    /**
     * Large-object setters by name throw whether given a stream, a Blob or Clob object, or a
     * stream with a length.
     */
    public void setBlob(String s, InputStream i) { throw notSupported(); }
    public void setBlob(String s, Blob b) { throw notSupported(); }
    public void setBlob(String s, InputStream i, long l) { throw notSupported(); }
    public void setBoolean(String s, boolean b) { throw notSupported(); }
    public void setByte(String s, byte b) { throw notSupported(); }
    public void setBytes(String s, byte[] b) { throw notSupported(); }
    public void setCharacterStream(String s, Reader r) { throw notSupported(); }
    public void setCharacterStream(String s, Reader r, int i) { throw notSupported(); }
    public void setCharacterStream(String s, Reader r, long l) { throw notSupported(); }
    public void setClob(String s, Reader r) { throw notSupported(); }
    public void setClob(String s, Clob c) { throw notSupported(); }
    public void setClob(String s, Reader r, long l) { throw notSupported(); }
    /**
     * Passing a Calendar makes no difference; the date, time and timestamp forms all throw.
     */
    public void setDate(String s, Date d) { throw notSupported(); }
    public void setDate(String s, Date d, Calendar c) { throw notSupported(); }
    public void setDouble(String s, double d) { throw notSupported(); }
    public void setFloat(String s, float f) { throw notSupported(); }
    public void setInt(String s, int i) { throw notSupported(); }
    public void setLong(String s, long l) { throw notSupported(); }
    public void setNCharacterStream(String s, Reader r) { throw notSupported(); }
    public void setNCharacterStream(String s, Reader r, long l) { throw notSupported(); }
    public void setNClob(String s, Reader r) { throw notSupported(); }
    public void setNClob(String s, NClob n) { throw notSupported(); }
    public void setNClob(String s, Reader r, long l) { throw notSupported(); }
    public void setNString(String s, String t) { throw notSupported(); }
    /**
     * setNull by name throws even with the type name argument.
     */
    public void setNull(String s, int i) { throw notSupported(); }
    public void setNull(String s, int i, String t) { throw notSupported(); }
    /**
     * setObject by name throws for every target type and scale combination.
     */
    public void setObject(String s, Object o) { throw notSupported(); }
    public void setObject(String s, Object o, int i) { throw notSupported(); }
    public void setObject(String s, Object o, int i, int j) { throw notSupported(); }
    public void setRowId(String s, RowId r) { throw notSupported(); }
    public void setSQLXML(String s, SQLXML t) { throw notSupported(); }
    public void setShort(String s, short t) { throw notSupported(); }
    public void setString(String s, String t) { throw notSupported(); }
    public void setTime(String s, Time t) { throw notSupported(); }
    public void setTime(String s, Time t, Calendar c) { throw notSupported(); }
    public void setTimestamp(String s, Timestamp t) { throw notSupported(); }
    public void setTimestamp(String s, Timestamp t, Calendar c) { throw notSupported(); }
    public void setURL(String s, URL u) { throw notSupported(); }
}
