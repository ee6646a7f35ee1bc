/*
 * Supplies the fixed Driver answers for concrete drivers: no property descriptions, version
 * 1.1309, not JDBC compliant, and no parent logger.
 */
package com.zallevia.jdbc.common;

import java.sql.*;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class $Driver implements Driver {

    public DriverPropertyInfo[] getPropertyInfo(String u, Properties p) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 1309; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() { throw $Base.notSupported(); }
}
