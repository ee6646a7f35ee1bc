/*
 * Registers itself with DriverManager when the class loads. It opens common01 connections for URLs
 * that begin with jdbc:jsecureconnect, ignoring case and surrounding whitespace.
 */
package com.zallevia.jdbc.secure;

import com.zallevia.jdbc.common.$Driver;

import java.sql.DriverManager;
import java.sql.SQLException;

public class Driver extends $Driver
{
	static
	{
		//Register driver
		try
		{
	      DriverManager.registerDriver(new Driver());
		}
		catch (Exception s) {}
	}

	public Driver() throws java.sql.SQLException
	{
    
	}

	public boolean acceptsURL(java.lang.String url)
		throws java.sql.SQLException
	{
		if(url.toUpperCase().trim().startsWith("JDBC:JSECURECONNECT"))
	  {
	    return true;
	  }
		return false;
	}

	public java.sql.Connection connect(java.lang.String url,java.util.Properties info)
		throws java.sql.SQLException
	{
	  // Returns null for other URLs so that DriverManager can try the next registered driver.
	  if (!acceptsURL(url)) return null;
	  com.zallevia.jdbc.common01.Connection c = new com.zallevia.jdbc.common01.Connection();
	  try {
	    c.Connect(url,info);
	  }
	  catch(SQLException se) {
	    throw se;
	  }
	  return c;
	}
}
