/*
 * Wraps one physical connection opened through BaseDatasource.connect and hands out logical
 * handles to it. Closing a handle tells every registered listener connectionClosed instead of
 * closing the physical connection, which only close here ends.
 */
package com.zallevia.datasource;

import com.zallevia.jdbc.common.$Connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.*;

public class BasePooledConnection implements PooledConnection {

    private Connection cPhysical;
    private Vector<ConnectionEventListener> vListeners = new Vector<>();

    public BasePooledConnection(BaseDatasource datasource, String user, String password) throws SQLException {
        cPhysical = datasource.connect(user, password);
    }
    public Connection getPhysicalConnection() { return cPhysical; }

    public Connection getConnection() {
        // The cast holds because connect returns a $Connection; each call makes a new handle
        // sharing the same session.
        return (($Connection) cPhysical).getLogicalConnection(() -> {
            ConnectionEvent e = new ConnectionEvent(this);
            // Listeners are copied first so one may remove itself during the callback.
            for (ConnectionEventListener l : new Vector<>(vListeners)) l.connectionClosed(e);
        });
    }

    public void close() throws SQLException {
        cPhysical.close();
    }

    public void addConnectionEventListener(ConnectionEventListener l) { vListeners.add(l); }
    public void removeConnectionEventListener(ConnectionEventListener l) { vListeners.remove(l); }

    // no statements are pooled, so no statement events are sent
    public void addStatementEventListener(StatementEventListener l) { }
    public void removeStatementEventListener(StatementEventListener l) { }
}
