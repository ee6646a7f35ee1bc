package com.zallevia.jdbc.secure;

import com.zallevia.datasource.BaseDatasource;
import com.zallevia.datasource.BasePooledConnection;
import com.zallevia.jdbc.common01.Connection;

import java.sql.SQLException;

public class XAConnection extends BasePooledConnection
	implements javax.sql.XAConnection
{
	/**
	 * Built on the first getXAResource call and returned on every later call, so callers share one
	 * resource.
	 */
	private XAResource XAResource;

  /**
     * Create a secureconnectxaconnection for this connection.
     * @param datasource   the datasource for the connection
     * @param user         login to access the server
     * @param password     password to access the server
     * @exception SQLException thrown if connection to the server fails
     */
	public XAConnection(BaseDatasource datasource,String user,String password) 
		throws SQLException {
		super(datasource,user,password);
	}
	
	/* (non-Javadoc)
	 * @see javax.sql.XAConnection#getXAResource()
	 */
	public javax.transaction.xa.XAResource getXAResource() throws SQLException {
		// The physical connection must be a common01 Connection or the cast throws
		// ClassCastException.
		if(this.XAResource==null)
			this.XAResource = new XAResource((Connection)this.getPhysicalConnection());
		return this.XAResource;
	}
}
