/*
 * Pools PooledConnections from a ConnectionPoolDataSource, with vAll holding every open entry and
 * vAvailable the idle subset. getConnection takes an idle entry with the same user and password
 * and checks it with an optional query; otherwise it opens a new one while below the size cap.
 * Closing a handed-out logical connection fires connectionClosed to this engine, registered as
 * listener in open, which marks the entry idle again. When nPropertyCycle is positive, a daemon
 * thread closes entries idle too long while the pool is above its minimum.
 */
package com.zallevia.datasource;

import java.sql.*;
import java.util.Date;
import java.util.Objects;
import java.util.Vector;

import javax.sql.*;

/**
 * Times are in seconds; 0 means no maximum size, no idle limit, or no idle check.
 */
public class PoolingEngine implements ConnectionEventListener {

    private static class Entry {
        PooledConnection pc;
        String user, password;
        /**
         * Milliseconds of the last giveBack; cycle compares it against the idle limit.
         */
        long nIdleSince;
    }

    private ConnectionPoolDataSource ds;
    private PoolingEngineParams p;
    private Vector<Entry> vAll = new Vector<>();
    private Vector<Entry> vAvailable = new Vector<>();
    private int nErrored, nTimedOut, nLogicalOpened;
    private Exception lastPhysicalException;
    private Date lastPhysicalExceptionDate;

    public PoolingEngine(ConnectionPoolDataSource ds, PoolingEngineParams p) {
        this.ds = ds;
        this.p = p;
        try {
            // The first failure stops the initial fill and is swallowed; open has already recorded
            // it in lastPhysicalException.
            for (int i = 0; i < p.nInitialPoolSize; i++) giveBack(open(p.user, p.password));
        } catch (SQLException e) {
        }
        if (p.nPropertyCycle > 0) {
            Thread t = new Thread(this::cycle);
            t.setDaemon(true);
            t.start();
        }
    }

    private synchronized Entry open(String user, String password) throws SQLException {
        Entry e = new Entry();
        try {
            e.pc = ds.getPooledConnection(user, password);
        } catch (SQLException x) {
            lastPhysicalException = x;
            lastPhysicalExceptionDate = new Date();
            throw x;
        }
        e.user = user;
        e.password = password;
        // Registering here is what routes logical closes back to connectionClosed. The entry joins
        // vAll but not vAvailable, since the caller decides whether it is idle.
        e.pc.addConnectionEventListener(this);
        vAll.add(e);
        return e;
    }

    private void giveBack(Entry e) {
        e.nIdleSince = System.currentTimeMillis();
        vAvailable.add(e);
    }

    private void close(Entry e) {
        vAll.remove(e);
        vAvailable.remove(e);
        try {
            e.pc.close();
        } catch (SQLException x) {
        }
    }

    private boolean verified(Entry e) {
        if ((p.connectionVerifyTable == null) || p.connectionVerifyTable.isEmpty()) return true;
        // The query runs on the physical connection, not a handle, so it fires no close event;
        // only whether it throws matters.
        try (Statement s = ((BasePooledConnection) e.pc).getPhysicalConnection().createStatement()) {
            s.executeQuery("SELECT COUNT(*) FROM " + p.connectionVerifyTable);
            return true;
        } catch (SQLException x) {
            return false;
        }
    }

    public Connection getConnection() throws SQLException { return getConnection(p.user, p.password); }

    public synchronized Connection getConnection(String user, String password) throws SQLException {
        // Iterates a copy because matches are removed. Credentials compare with Objects.equals, so
        // a null user matches only a null user. An entry failing verification is counted in
        // nErrored and closed, and the search goes on.
        for (Entry e : new Vector<>(vAvailable)) {
            if (!Objects.equals(e.user, user) || !Objects.equals(e.password, password)) continue;
            vAvailable.remove(e);
            if (verified(e)) return handle(e);
            nErrored++;
            close(e);
        }
        // In-use entries count toward the cap: with nMaxPoolSize 10 and 10 entries all handed out,
        // this throws "Connection pool is full:10".
        if ((p.nMaxPoolSize > 0) && (vAll.size() >= p.nMaxPoolSize)) throw new SQLException("Connection pool is full:" + p.nMaxPoolSize);
        return handle(open(user, password));
    }

    private Connection handle(Entry e) throws SQLException {
        nLogicalOpened++;
        return e.pc.getConnection();
    }

    public synchronized void connectionClosed(ConnectionEvent event) {
        // Matched by identity of the event source, the pooled connection that fired it.
        for (Entry e : vAll) if (e.pc == event.getSource()) giveBack(e);
    }

    public void connectionErrorOccurred(ConnectionEvent event) { }

    private void cycle() {
        while (true) {
            try {
                Thread.sleep(p.nPropertyCycle * 1000L);
            } catch (InterruptedException x) {
            }
            synchronized (this) {
                // With nMaxIdleTime 300, an entry idle since before now minus 300000 ms is stale.
                // vAll.size() is re-read for each entry, so with nMinPoolSize 2 and four stale
                // idle entries only two are closed.
                long nLimit = System.currentTimeMillis() - p.nMaxIdleTime * 1000L;
                for (Entry e : new Vector<>(vAvailable)) {
                    if ((p.nMaxIdleTime > 0) && (vAll.size() > p.nMinPoolSize) && (e.nIdleSince < nLimit)) {
                        close(e);
                        nTimedOut++;
                    }
                }
            }
        }
    }

    public synchronized void closeAllConnections() {
        // Closes in-use entries too, not only idle ones.
        for (Entry e : new Vector<>(vAll)) close(e);
    }

    public int getConnectionCount() { return vAll.size(); }
    public int getUsedConnectionCount() { return vAll.size() - vAvailable.size(); }
    public int getAvailableConnectionCount() { return vAvailable.size(); }
    public int getErroredConnectionCount() { return nErrored; }
    public int getTimeOutConnectionCount() { return nTimedOut; }
    public int getLogicalOpennedCount() { return nLogicalOpened; }
    public Exception getLastPhysicalException() { return lastPhysicalException; }
    public Date getLastPhysicalExceptionDate() { return lastPhysicalExceptionDate; }

    public String getStatus() {
        return "connections:" + vAll.size() + " used:" + getUsedConnectionCount() + " available:" + vAvailable.size()
                + " errored:" + nErrored + " timed out:" + nTimedOut + " logical opened:" + nLogicalOpened;
    }
}
