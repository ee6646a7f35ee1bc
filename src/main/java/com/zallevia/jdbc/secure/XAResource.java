/*
 * Maps XA calls onto a single common01 connection. start turns off auto-commit, commit and
 * rollback call the connection's own commit and rollback, and end, prepare, forget and recover do
 * no work. Transaction ids do not steer start, commit or rollback, so all work on the connection
 * is handled as one transaction.
 */
package com.zallevia.jdbc.secure;

import com.zallevia.jdbc.common01.Connection;

import java.sql.SQLException;

public class XAResource implements javax.transaction.xa.XAResource
{

  Connection con;
  private int nTimeout;

  public XAResource(Connection connection)
  {
    this.con = connection;
  }

  /**
   * Builds a label from the first six and last six bytes of the global id, so the id must hold at
   * least six bytes. Shorter ids throw ArrayIndexOutOfBoundsException.
   */
  private String xidDisplay(javax.transaction.xa.Xid xid)
  {
    byte[] gbl = xid.getGlobalTransactionId();
    String s = "";
    for (int i = 0; i < 6; i++)
      s += gbl[i];
    s += " .. ";
    for (int i = 0; i < 6; i++)
      s += gbl[gbl.length - i - 1];
    return "Xid gblId:" + s;
  }

  public void start(javax.transaction.xa.Xid xid,int flags)
    throws javax.transaction.xa.XAException
  {
    // Only a fresh start changes auto-commit, and TMJOIN or TMRESUME leave the connection as it
    // is.
    if (flags == javax.transaction.xa.XAResource.TMNOFLAGS)
      try {
        //disable auto-commit for the transaction
        con.setAutoCommit(false);
      }
      catch(SQLException e) {
        throw new javax.transaction.xa.XAException(e.toString());
      }
  }

  public void end(javax.transaction.xa.Xid xid,int flags)
    throws javax.transaction.xa.XAException
  {
  }

  public int prepare(javax.transaction.xa.Xid xid)
    throws javax.transaction.xa.XAException
  {
    return javax.transaction.xa.XAResource.XA_OK;
  }

  /**
   * The one-phase flag is ignored, and both cases commit the connection directly.
   */
  public void commit(javax.transaction.xa.Xid xid,boolean flag)
    throws javax.transaction.xa.XAException
  {
    try {
      con.commit();
    }
    catch(SQLException e) {
      throw new javax.transaction.xa.XAException(e.toString());
    }
  }

  public void rollback(javax.transaction.xa.Xid xid)
    throws javax.transaction.xa.XAException
  {
    try {
      con.rollback();
    }
    catch(SQLException e) {
      throw new javax.transaction.xa.XAException(e.toString());
    }
  }

  public void forget(javax.transaction.xa.Xid xid)
    throws javax.transaction.xa.XAException
  {
  }

  public boolean isSameRM(javax.transaction.xa.XAResource xaResource)
    throws javax.transaction.xa.XAException
  {
    if (!(xaResource instanceof XAResource)) return false;

    // Same resource manager when both use the same connection
    return ((XAResource)xaResource).con == con;
  }

  public javax.transaction.xa.Xid[] recover(int flag)
    throws javax.transaction.xa.XAException
  {
    return new javax.transaction.xa.Xid[0];
  }

  public boolean setTransactionTimeout(int value)
    throws javax.transaction.xa.XAException
  {
    // Stored for getTransactionTimeout, and returning true reports that the value was accepted.
    nTimeout = value;
    return true;
  }

  public int getTransactionTimeout()
    throws javax.transaction.xa.XAException
  {
    return nTimeout;
  }

}
