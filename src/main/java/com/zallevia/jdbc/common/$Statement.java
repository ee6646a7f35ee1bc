/*
 * Runs plain SQL text against the connection and keeps the outcome of the last execution: either
 * an update count or a result set built by the subclass. execute, executeQuery and executeUpdate
 * all go through send, which $PreparedStatement also calls with its parameters appended. Only the
 * most recent outcome is held, and close closes just that result set.
 */
package com.zallevia.jdbc.common;

import java.sql.*;

public abstract class $Statement extends $Base implements Statement {

    public int nCursorType, nCursorConcur;
    protected $Connection cConnection;
    protected $ResultSet rsCurrentResultSet;
    /**
     * Rows per block a result set asks for; $ResultSet.init copies it when the result set is
     * built. Default 50.
     */
    protected int nFetchSize = 50;
    /**
     * -1 until the first execution and whenever the last one produced a result set.
     */
    private int nUpdateCount = -1;

    public $Statement($Connection cConnection, int nCursorType, int nCursorConcur) {
        this.cConnection = cConnection;
        this.nCursorType = nCursorType;
        this.nCursorConcur = nCursorConcur;
    }

    protected abstract void createResultSet() throws SQLException;

    /**
     * The reply is [update count (-1: a result set), column label...].
     */
    boolean send(String[] sqlAndParams) throws SQLException {
        cConnection.CheckOpen();
        // Cleared before the request, so a failed request leaves no earlier result set reachable
        // through this statement.
        rsCurrentResultSet = null;
        cConnection.ToServer(this, (byte) 2, sqlAndParams);
        // Field 0 of the reply is parsed as a decimal count; "2" after an INSERT of two rows
        // returns false with getUpdateCount() 2.
        nUpdateCount = Integer.parseInt(new String(Unbundle(bReceive, 0)));
        if (nUpdateCount >= 0) return false;
        // The subclass builds the result set from this same reply, so this has to come directly
        // after ToServer.
        createResultSet();
        return true;
    }

    public boolean execute(String sql) throws SQLException { return send(new String[]{sql}); }

    public ResultSet executeQuery(String sql) throws SQLException {
        execute(sql);
        // Null when the SQL returned an update count.
        return rsCurrentResultSet;
    }

    public int executeUpdate(String sql) throws SQLException {
        execute(sql);
        // -1 when the SQL returned rows.
        return nUpdateCount;
    }

    public ResultSet getResultSet() { return rsCurrentResultSet; }
    public int getUpdateCount() { return nUpdateCount; }
    public boolean getMoreResults() { throw notSupported(); }

    public void close() throws SQLException { if (rsCurrentResultSet != null) rsCurrentResultSet.close(); }
    public void setFetchSize(int n) { nFetchSize = n; }
    public int getFetchSize() { return nFetchSize; }
    public Connection getConnection() { return cConnection; }

    public void addBatch(String s) { throw notSupported(); }
    public void cancel() { throw notSupported(); }
    public void clearBatch() { throw notSupported(); }
    public void closeOnCompletion() { throw notSupported(); }
    public boolean execute(String s, int i) { throw notSupported(); }
    public boolean execute(String s, int[] i) { throw notSupported(); }
    public boolean execute(String s, String[] t) { throw notSupported(); }
    public int[] executeBatch() { throw notSupported(); }
    public int executeUpdate(String s, int i) { throw notSupported(); }
    public int executeUpdate(String s, int[] i) { throw notSupported(); }
    public int executeUpdate(String s, String[] t) { throw notSupported(); }
    public ResultSet getGeneratedKeys() { throw notSupported(); }
    public int getMaxFieldSize() { throw notSupported(); }
    public int getMaxRows() { throw notSupported(); }
    public boolean getMoreResults(int i) { throw notSupported(); }
    public int getQueryTimeout() { throw notSupported(); }
    public int getResultSetConcurrency() { throw notSupported(); }
    public int getResultSetHoldability() { throw notSupported(); }
    public int getResultSetType() { throw notSupported(); }
    public boolean isCloseOnCompletion() { throw notSupported(); }
    public boolean isPoolable() { throw notSupported(); }
    public void setCursorName(String s) { throw notSupported(); }
    public void setEscapeProcessing(boolean b) { throw notSupported(); }
    public void setMaxFieldSize(int i) { throw notSupported(); }
    public void setMaxRows(int i) { throw notSupported(); }
    public void setPoolable(boolean b) { throw notSupported(); }
    public void setQueryTimeout(int i) { throw notSupported(); }
}
