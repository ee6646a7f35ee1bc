/*
 * Reads a server-side cursor in blocks of rows and converts column texts into JDBC values. init
 * takes the column labels and cursor id from the reply to the statement's execute; subclasses then
 * decide, through ResetRowset and Move, when to pull a block with getRowset and where nRowsetRow
 * points. Every getter goes through Column, which checks that a row is current, picks the cell
 * from vResult and records whether it was null for wasNull; numeric, date and boolean getters
 * parse the cell's text. Label-based getters map names to indexes with findColumn, and all update
 * and stream methods throw the not-supported error.
 */
package com.zallevia.jdbc.common;

import java.io.*;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.sql.*;
import java.util.List;
import java.util.Vector;

public abstract class $ResultSet extends $Base implements ResultSet {

    /**
     * One cell as raw bytes from the server; a null array stands for SQL NULL.
     */
    public static class Column {
        public byte[] b;
    }

    protected $Connection cConnection;
    protected $Statement cStatement;
    /**
     * The rowset currently held, a Vector of Column[] rows as built by getRowset; close sets it to
     * null.
     */
    protected Vector vResult;
    /**
     * nRowsetRow is the 0-based index of the current row inside vResult; nFetchSize is how many
     * rows each getRowset request asks for.
     */
    protected int nRowsetPos, nRowsetRow, nFetchSize;
    protected boolean bWasNull;
    /**
     * Column labels in reply order; their count fixes the width of every row getRowset builds.
     */
    private String[] sLabels;

    protected void init($Connection cConnection, $Statement cStatement) {
        this.cConnection = cConnection;
        this.cStatement = cStatement;
        // Reads the cursor id as a big-endian int at byte offset 2 of the statement's last reply,
        // which must still be the execute reply.
        nId = ByteBuffer.wrap(cStatement.bReceive).getInt(2);
        List<byte[]> f = Fields(cStatement.bReceive);
        // Field 0 of the reply is the update count, so labels start at field 1; a reply of ["-1",
        // "T", "D"] gives labels T and D.
        sLabels = new String[f.size() - 1];
        for (int i = 0; i < sLabels.length; i++) sLabels[i] = new String(f.get(i + 1), cConnection.charset());
        // Copied once, so a later setFetchSize on the statement does not change this result set;
        // setFetchSize here does.
        nFetchSize = cStatement.nFetchSize;
        // Hands over to the subclass to set up its starting rowset state now that labels and fetch
        // size are known.
        ResetRowset();
    }

    protected abstract void ResetRowset();

    protected abstract boolean Move(char dir, int key) throws SQLException;

    protected Vector getRowset(char dir, int key) throws SQLException {
        // Request code 3 carries the direction character, the key and the fetch size as text; the
        // rows are then read from this object's bReceive.
        cConnection.ToServer(this, (byte) 3, new String[]{"" + dir, "" + key, "" + nFetchSize});
        List<byte[]> f = Fields(bReceive);
        Vector<Column[]> v = new Vector<>();
        // The reply is a flat list of cells in row order, cut into rows of sLabels.length; with 2
        // columns, cells [a1, b1, a2, b2] become rows [a1, b1] and [a2, b2], and an empty reply
        // gives an empty rowset.
        for (int i = 0; i < f.size(); i += sLabels.length) {
            Column[] row = new Column[sLabels.length];
            for (int j = 0; j < row.length; j++) {
                row[j] = new Column();
                row[j].b = f.get(i + j);
            }
            v.add(row);
        }
        return v;
    }

    /**
     * Looks up cell i (1-based) of the current row; a getRow() of 0 means there is no current row.
     */
    protected Column Column(int i) throws SQLException {
        if (getRow() == 0) throw new SQLException("No current row");
        Column c = ((Column[]) vResult.get(nRowsetRow))[i - 1];
        // Every getter reads through here, so wasNull reports the last cell fetched by any of
        // them.
        bWasNull = (c.b == null);
        return c;
    }

    public String getString(int i) throws SQLException {
        byte[] b = Column(i).b;
        // Decodes with the connection's charset; SQL NULL stays null.
        return (b == null) ? null : new String(b, cConnection.charset());
    }

    public BigDecimal getBigDecimal(int i) throws SQLException {
        String s = getString(i);
        // Surrounding blanks are trimmed before parsing; text that is not a number makes the
        // BigDecimal constructor throw NumberFormatException.
        return (s == null) ? null : new BigDecimal(s.trim());
    }

    public long getLong(int i) throws SQLException {
        BigDecimal d = getBigDecimal(i);
        // NULL reads as 0; longValue drops any fraction, so "1.9" gives 1.
        return (d == null) ? 0 : d.longValue();
    }

    /**
     * Narrows by a plain cast, so values outside int range wrap: 9000000000 becomes 410065408.
     */
    public int getInt(int i) throws SQLException { return (int) getLong(i); }

    public double getDouble(int i) throws SQLException {
        BigDecimal d = getBigDecimal(i);
        // NULL reads as 0.0.
        return (d == null) ? 0 : d.doubleValue();
    }

    public boolean getBoolean(int i) throws SQLException {
        String s = getString(i);
        // Only "true" in any case or exactly "1" count as true; NULL, "0", "yes" or " 1" give
        // false.
        return (s != null) && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    /**
     * Returns the stored array itself, with no charset decoding.
     */
    public byte[] getBytes(int i) throws SQLException { return Column(i).b; }

    public Date getDate(int i) throws SQLException {
        String s = getString(i);
        // Date.valueOf wants yyyy-[m]m-[d]d text and throws IllegalArgumentException otherwise;
        // getTime and getTimestamp likewise depend on the Time.valueOf and Timestamp.valueOf
        // formats.
        return (s == null) ? null : Date.valueOf(s);
    }

    public Time getTime(int i) throws SQLException {
        String s = getString(i);
        return (s == null) ? null : Time.valueOf(s);
    }

    public Timestamp getTimestamp(int i) throws SQLException {
        String s = getString(i);
        return (s == null) ? null : Timestamp.valueOf(s);
    }

    /**
     * Returns the cell as a String whatever the column's SQL type.
     */
    public Object getObject(int i) throws SQLException { return getString(i); }
    /**
     * Each label overload resolves the index with findColumn and delegates to the index form.
     */
    public String getString(String l) throws SQLException { return getString(findColumn(l)); }
    public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
    public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
    public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
    public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
    public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
    public byte[] getBytes(String l) throws SQLException { return getBytes(findColumn(l)); }
    public Date getDate(String l) throws SQLException { return getDate(findColumn(l)); }
    public Time getTime(String l) throws SQLException { return getTime(findColumn(l)); }
    public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l)); }
    public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
    public Reader getCharacterStream(String l) throws SQLException { return getCharacterStream(findColumn(l)); }
    /**
     * Reflects the last call to Column, not any particular column.
     */
    public boolean wasNull() { return bWasNull; }

    public int findColumn(String label) throws SQLException {
        // Case-insensitive, and the first match wins: with labels [T, D], findColumn("d") returns
        // 2, and a duplicated label resolves to its first column.
        for (int i = 0; i < sLabels.length; i++) if (sLabels[i].equalsIgnoreCase(label)) return i + 1;
        throw new SQLException("Invalid column name:" + label);
    }

    public void close() throws SQLException {
        // Drops the held rows before request code 4 goes to the server.
        vResult = null;
        cConnection.ToServer(this, (byte) 4, null);
    }

    public Statement getStatement() { return cStatement; }
    /**
     * Takes effect on the next getRowset request; rows already held are kept.
     */
    public void setFetchSize(int n) { nFetchSize = n; }
    public int getFetchSize() { return nFetchSize; }
    public void cancelRowUpdates() { throw notSupported(); }
    public void deleteRow() { throw notSupported(); }
    public InputStream getAsciiStream(int i) { throw notSupported(); }
    public InputStream getAsciiStream(String s) { throw notSupported(); }
    public BigDecimal getBigDecimal(String s, int i) { throw notSupported(); }
    public InputStream getBinaryStream(int i) { throw notSupported(); }
    public InputStream getBinaryStream(String s) { throw notSupported(); }
    public int getConcurrency() { throw notSupported(); }
    public String getCursorName() { throw notSupported(); }
    public ResultSetMetaData getMetaData() { throw notSupported(); }
    public int getType() { throw notSupported(); }
    public InputStream getUnicodeStream(int i) { throw notSupported(); }
    public InputStream getUnicodeStream(String s) { throw notSupported(); }
    public void insertRow() { throw notSupported(); }
    public void moveToCurrentRow() { throw notSupported(); }
    public void moveToInsertRow() { throw notSupported(); }
    public void refreshRow() { throw notSupported(); }
    public boolean rowDeleted() { throw notSupported(); }
    public boolean rowInserted() { throw notSupported(); }
    public boolean rowUpdated() { throw notSupported(); }
    public void updateArray(int i, Array a) { throw notSupported(); }
    public void updateArray(String s, Array a) { throw notSupported(); }
    public void updateAsciiStream(int i, InputStream j) { throw notSupported(); }
    public void updateAsciiStream(String s, InputStream i) { throw notSupported(); }
    public void updateAsciiStream(int i, InputStream j, int k) { throw notSupported(); }
    public void updateAsciiStream(int i, InputStream j, long l) { throw notSupported(); }
    public void updateAsciiStream(String s, InputStream i, int j) { throw notSupported(); }
    public void updateAsciiStream(String s, InputStream i, long l) { throw notSupported(); }
    public void updateBigDecimal(int i, BigDecimal b) { throw notSupported(); }
    public void updateBigDecimal(String s, BigDecimal b) { throw notSupported(); }
    public void updateBinaryStream(int i, InputStream j) { throw notSupported(); }
    public void updateBinaryStream(String s, InputStream i) { throw notSupported(); }
    public void updateBinaryStream(int i, InputStream j, int k) { throw notSupported(); }
    public void updateBinaryStream(int i, InputStream j, long l) { throw notSupported(); }
    public void updateBinaryStream(String s, InputStream i, int j) { throw notSupported(); }
    public void updateBinaryStream(String s, InputStream i, long l) { throw notSupported(); }
    public void updateBlob(int i, InputStream j) { throw notSupported(); }
    public void updateBlob(int i, Blob b) { throw notSupported(); }
    public void updateBlob(String s, InputStream i) { throw notSupported(); }
    public void updateBlob(String s, Blob b) { throw notSupported(); }
    public void updateBlob(int i, InputStream j, long l) { throw notSupported(); }
    public void updateBlob(String s, InputStream i, long l) { throw notSupported(); }
    public void updateBoolean(int i, boolean b) { throw notSupported(); }
    public void updateBoolean(String s, boolean b) { throw notSupported(); }
    public void updateByte(int i, byte b) { throw notSupported(); }
    public void updateByte(String s, byte b) { throw notSupported(); }
    public void updateBytes(int i, byte[] b) { throw notSupported(); }
    public void updateBytes(String s, byte[] b) { throw notSupported(); }
    public void updateCharacterStream(int i, Reader r) { throw notSupported(); }
    public void updateCharacterStream(String s, Reader r) { throw notSupported(); }
    public void updateCharacterStream(int i, Reader r, int j) { throw notSupported(); }
    public void updateCharacterStream(int i, Reader r, long l) { throw notSupported(); }
    public void updateCharacterStream(String s, Reader r, int i) { throw notSupported(); }
    public void updateCharacterStream(String s, Reader r, long l) { throw notSupported(); }
    public void updateClob(int i, Reader r) { throw notSupported(); }
    public void updateClob(int i, Clob c) { throw notSupported(); }
    public void updateClob(String s, Reader r) { throw notSupported(); }
    public void updateClob(String s, Clob c) { throw notSupported(); }
    public void updateClob(int i, Reader r, long l) { throw notSupported(); }
    public void updateClob(String s, Reader r, long l) { throw notSupported(); }
    public void updateDate(int i, Date d) { throw notSupported(); }
    public void updateDate(String s, Date d) { throw notSupported(); }
    public void updateDouble(int i, double d) { throw notSupported(); }
    public void updateDouble(String s, double d) { throw notSupported(); }
    public void updateFloat(int i, float f) { throw notSupported(); }
    public void updateFloat(String s, float f) { throw notSupported(); }
    public void updateInt(int i, int j) { throw notSupported(); }
    public void updateInt(String s, int i) { throw notSupported(); }
    public void updateLong(int i, long l) { throw notSupported(); }
    public void updateLong(String s, long l) { throw notSupported(); }
    public void updateNCharacterStream(int i, Reader r) { throw notSupported(); }
    public void updateNCharacterStream(String s, Reader r) { throw notSupported(); }
    public void updateNCharacterStream(int i, Reader r, long l) { throw notSupported(); }
    public void updateNCharacterStream(String s, Reader r, long l) { throw notSupported(); }
    public void updateNClob(int i, Reader r) { throw notSupported(); }
    public void updateNClob(int i, NClob n) { throw notSupported(); }
    public void updateNClob(String s, Reader r) { throw notSupported(); }
    public void updateNClob(String s, NClob n) { throw notSupported(); }
    public void updateNClob(int i, Reader r, long l) { throw notSupported(); }
    public void updateNClob(String s, Reader r, long l) { throw notSupported(); }
    public void updateNString(int i, String s) { throw notSupported(); }
    public void updateNString(String s, String t) { throw notSupported(); }
    public void updateNull(int i) { throw notSupported(); }
    public void updateNull(String s) { throw notSupported(); }
    public void updateObject(int i, Object o) { throw notSupported(); }
    public void updateObject(String s, Object o) { throw notSupported(); }
    public void updateObject(int i, Object o, int j) { throw notSupported(); }
    public void updateObject(String s, Object o, int i) { throw notSupported(); }
    public void updateRef(int i, Ref r) { throw notSupported(); }
    public void updateRef(String s, Ref r) { throw notSupported(); }
    public void updateRow() { throw notSupported(); }
    public void updateRowId(int i, RowId r) { throw notSupported(); }
    public void updateRowId(String s, RowId r) { throw notSupported(); }
    public void updateSQLXML(int i, SQLXML s) { throw notSupported(); }
    public void updateSQLXML(String s, SQLXML t) { throw notSupported(); }
    public void updateShort(int i, short s) { throw notSupported(); }
    public void updateShort(String s, short t) { throw notSupported(); }
    public void updateString(int i, String s) { throw notSupported(); }
    public void updateString(String s, String t) { throw notSupported(); }
    public void updateTime(int i, Time t) { throw notSupported(); }
    public void updateTime(String s, Time t) { throw notSupported(); }
    public void updateTimestamp(int i, Timestamp t) { throw notSupported(); }
    public void updateTimestamp(String s, Timestamp t) { throw notSupported(); }
}
