/*
 * Plain statement that passes its cursor settings to $Statement and makes each result set this
 * package's ResultSet.
 */
package com.zallevia.jdbc.common01;

import com.zallevia.jdbc.common.$Connection;
import com.zallevia.jdbc.common.$Statement;

import java.sql.SQLException;

/**
 * Statement whose result sets are this package's ResultSet.
 */
public class Statement extends $Statement {

    public Statement($Connection cConnection, int nCursorType, int nCursorConcur) {
        super(cConnection, nCursorType, nCursorConcur);
    }

    @Override
    protected void createResultSet() throws SQLException
    {
        // The result set takes its cursor type from this statement.
        rsCurrentResultSet = new ResultSet(cConnection, this);
    }
}
