/*
 * Adds a pool on top of the pooled-connection source. A single PoolingEngine is created lazily
 * from this data source's settings on first use, and every connection request and status query is
 * passed to it. The engine takes the pool sizes, idle time, property cycle, credentials and verify
 * table once, so changing them after the first call does not reach the running pool.
 */
package com.zallevia.jdbc.secure;

import com.zallevia.datasource.PoolingEngine;
import com.zallevia.datasource.PoolingEngineParams;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class PoolingDataSource 
	extends ConnectionPoolDataSource
{
    /**
     * Null until initEngine runs, and assigned only inside that synchronized method.
     */
    private PoolingEngine poolingEngine;
	public PoolingDataSource() {
		super("com.zallevia.jdbc.secure.PoolingDataSource");
	}
	/**
	 * Synchronized so that concurrent first calls create one engine rather than two.
	 */
	private synchronized PoolingEngine initEngine() {
	    if(poolingEngine==null)
	    {
	        PoolingEngineParams pParams = new PoolingEngineParams();
	        pParams.nInitialPoolSize = this.getInitialPoolSize();
	        pParams.nMaxIdleTime = this.getMaxIdleTime();
	        pParams.nMaxPoolSize = this.getMaxPoolSize();
	        pParams.nMinPoolSize = this.getMinPoolSize();
	        pParams.nPropertyCycle = this.getPropertyCycle();
	        pParams.user=getUser();
	        pParams.password=getPassword();
	        pParams.connectionVerifyTable=getConnectionVerifyTable();
	        this.poolingEngine = new PoolingEngine(this,pParams);
	    }
	    return poolingEngine;
	}
    /**
     * Going through initEngine here starts the pool on the first request.
     */
    public Connection getConnection()
			throws SQLException 
	{
    	//Launch engine
    	return this.initEngine().getConnection();
    }
    public Connection getConnection(String user,String password)
			throws SQLException 
	{
    	return this.initEngine().getConnection(user,password);
    }
    public String getStatus() {
    	return this.initEngine().getStatus();
    }
    public void closeAllConnections() throws SQLException {
        // Called for its side effect, so the field below is non-null. Closing a pool that was
        // never used therefore creates it first.
        this.initEngine();
        this.poolingEngine.closeAllConnections();
    }    
    public int getConnectionCount() {
    	return this.initEngine().getConnectionCount();
    }
    public int getUsedConnectionCount() {
    	return this.initEngine().getUsedConnectionCount();
    }
    public int getAvailableConnectionCount() {
    	return this.initEngine().getAvailableConnectionCount();
    }
    public int getErroredConnectionCount() {
    	return this.initEngine().getErroredConnectionCount();
    }
    public int getTimeOutConnectionCount() {
    	return this.initEngine().getTimeOutConnectionCount();
    }
    public int getLogicalOpennedCount() {
    	return this.initEngine().getLogicalOpennedCount();
    }
    public Exception getLastPhysicalException() {
    	return this.initEngine().getLastPhysicalException();
    }
    public Date getLastPhysicalExceptionDate() {
        return this.initEngine().getLastPhysicalExceptionDate();
    }
}
