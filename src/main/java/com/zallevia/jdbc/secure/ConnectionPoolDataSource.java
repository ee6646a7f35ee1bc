/*
 * Exposes the secure data source as a source of pooled connections: each request builds a new
 * BasePooledConnection that is bound to this data source and the given credentials.
 */
package com.zallevia.jdbc.secure;

import com.zallevia.datasource.BasePooledConnection;

import java.sql.SQLException;

import javax.sql.PooledConnection;

public class ConnectionPoolDataSource 
	extends DataSource 
	implements javax.sql.ConnectionPoolDataSource
{
	public ConnectionPoolDataSource() {
		super("com.zallevia.jdbc.secure.ConnectionPoolDataSource");
	}

	/**
	 * Lets subclasses pass their own class name up to DataSource.
	 */
	public ConnectionPoolDataSource(String CLASS) {
		super(CLASS);
	}
	
    public PooledConnection getPooledConnection() throws SQLException {
    	return getPooledConnection(getUser(),getPassword());
    }
    
    public PooledConnection getPooledConnection(String user,String password)
			throws SQLException 
	{
    	return new BasePooledConnection(this,user,password);
    }
}
