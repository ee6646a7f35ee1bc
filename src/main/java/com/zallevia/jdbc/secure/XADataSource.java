/*
 * Produces XA connections backed by the secure driver, and marks each physical connection with
 * bAutoCommitOff before returning it.
 */
package com.zallevia.jdbc.secure;

import java.sql.SQLException;

public class XADataSource 
	extends ConnectionPoolDataSource 
	implements javax.sql.XADataSource
{
	public XADataSource() {
		super(XADataSource.class.getName());
	}
	public javax.sql.XAConnection getXAConnection(String user,String password) 
		throws SQLException  {
        XAConnection result = new XAConnection(this,user,password);
		// The cast requires the pooled connection's physical connection to be a common01
		// Connection.
		com.zallevia.jdbc.common01.Connection pCon = (com.zallevia.jdbc.common01.Connection)result.getPhysicalConnection();
		pCon.bAutoCommitOff=true;
		return result;
	}

	public javax.sql.XAConnection getXAConnection()
		throws SQLException
	{
		return this.getXAConnection(this.getUser(),this.getPassword());
	}
}
