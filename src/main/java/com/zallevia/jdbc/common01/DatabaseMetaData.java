/*
 * Driver metadata for this package's connection: it hands the connection to $DatabaseMetaData and
 * reports the driver name and version, reading the version numbers from the connection's public
 * fields.
 */
package com.zallevia.jdbc.common01;

import com.zallevia.jdbc.common.$DatabaseMetaData;

import java.sql.SQLException;

/**
 * Provides implementation of java.sql.DatabaseMetaData
 */

public class DatabaseMetaData extends $DatabaseMetaData
{
        /**
         * Kept as the subclass type so nMajorVersion and nMinorVersion are reachable.
         */
        Connection cConnection = null;

        public DatabaseMetaData(Connection connection)
        {
                super(connection);
                this.cConnection = connection;
        }

        public int getDriverMajorVersion()
        {
                return cConnection.nMajorVersion;
        }

        public int getDriverMinorVersion()
        {
                return cConnection.nMinorVersion;
        }

        public String getDriverName()
        {
                return "JSecureConnect";
        }

        public String getDriverVersion() throws SQLException 
        {
                return (new StringBuffer()).append(cConnection.nMajorVersion).append(".").append(cConnection.nMinorVersion).toString();
        }
}
