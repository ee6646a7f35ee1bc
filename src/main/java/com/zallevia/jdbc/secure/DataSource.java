/*
 * Sets up connections for the secure driver by passing a class name and the connection class name
 * to BaseDatasource. Driver settings are kept as named properties in the base class.
 */
package com.zallevia.jdbc.secure;

import com.zallevia.datasource.BaseDatasource;

import java.sql.Connection;
import java.sql.SQLException;

public class DataSource 
	extends BaseDatasource 
	implements javax.sql.DataSource 
{
	/**
	 * Connection class name that both constructors give the base class, so subclasses share it.
	 */
	private static final String CON_CLASS = "com.zallevia.jdbc.common01.Connection";
	public DataSource() {
		super("com.zallevia.jdbc.secure.DataSource",CON_CLASS);
	}

	/**
	 * Protected so that subclasses, such as the pooled and XA sources, can report their own class
	 * name and still keep CON_CLASS.
	 */
	protected DataSource(String CLASS) {
		super(CLASS,CON_CLASS);
	}
	
	/* (non-Javadoc)
	 * @see com.zallevia.datasource.BaseDatasource#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		return super.getConnection();
	}
	
	/* (non-Javadoc)
	 * @see com.zallevia.datasource.BaseDatasource#getConnection(java.lang.String, java.lang.String)
	 */
	public Connection getConnection(String user, String pass)
		throws SQLException {
		return super.getConnection(user, pass);
	}

	/**
	 * The setters and getters below pair on fixed keys such as protocol and gatewayType, and a
	 * value set here is read back through getPropertyValue under the same key.
	 */
	public void setProtocol(String protocol) {
		super.setProperty("protocol",protocol);
	}

	public String getProtocol() {
		return super.getPropertyValue("protocol");
	}
	
	public void setGatewayType(String gatewayType) {
		super.setProperty("gatewayType",gatewayType);
	}
	public String getGatewayType() {
		return super.getPropertyValue("gatewayType");
	}
	
	public void setClientTrace(String clientTrace) {
		super.setProperty("clientTrace",clientTrace);
	}
	public String getClientTrace() {
		return super.getPropertyValue("clientTrace");
	}
	
	public void setClientTraceFile(String clientTraceFile) {
		super.setProperty("clientTraceFile",clientTraceFile);
	}
	public String getClientTraceFile() {
		return super.getPropertyValue("clientTraceFile");
	}

}
