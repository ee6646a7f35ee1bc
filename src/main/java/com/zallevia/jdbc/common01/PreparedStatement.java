/*
 * Prepared statement variant whose only change from its base is that each result set it creates is
 * this package's scrollable ResultSet over the same connection.
 */
package com.zallevia.jdbc.common01;

import com.zallevia.jdbc.common.$Connection;
import com.zallevia.jdbc.common.$PreparedStatement;

import java.sql.SQLException;

public class PreparedStatement extends $PreparedStatement {

    public PreparedStatement($Connection cConnection,
                             String qry,
                             int nCursorType,
                             int nCursorConcur) throws SQLException {
        super(cConnection, qry, nCursorType, nCursorConcur);
    }

    protected void createResultSet() throws SQLException {
        // Passing this statement lets the result set copy its cursor type and concurrency.
        rsCurrentResultSet = new ResultSet(cConnection, this);
    }

}
