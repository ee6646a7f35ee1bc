/*
 * Holds connection settings as string properties and opens connections from them. connect copies
 * the properties and overlays the user and password. It then reflectively creates the $Connection
 * subclass named by conClass and calls its Connect. The typed getters and setters are thin views
 * onto the same map. getReference writes that map into a JNDI Reference, and getObjectInstance
 * reads one back into a fresh instance, so only the properties survive binding.
 */
package com.zallevia.datasource;

import com.zallevia.jdbc.common.$Connection;

import java.io.PrintWriter;
import java.sql.*;
import java.util.*;
import java.util.logging.Logger;

import javax.naming.*;
import javax.naming.spi.ObjectFactory;

/**
 * Bound in JNDI as a Reference to className, which is also its factory.
 */
public class BaseDatasource implements Referenceable, ObjectFactory {

    private String className;
    /**
     * Must name a $Connection subclass with an accessible no-argument constructor. Reflection
     * failures become SQLException, while a class of another type fails with ClassCastException in
     * connect.
     */
    private String conClass;
    private Properties prop = new Properties();
    private PrintWriter pwLog;
    private int nLoginTimeout;

    public BaseDatasource(String className, String conClass) {
        this.className = className;
        this.conClass = conClass;
    }

    /**
     * A null value removes the key, because Properties, being a Hashtable, rejects null values;
     * clearing a setting therefore means passing null.
     */
    private static void put(Properties p, String key, String value) {
        if (value == null) p.remove(key);
        else p.setProperty(key, value);
    }

    public void setProperty(String key, String value) {
        put(prop, key, value);
    }

    public String getPropertyValue(String key) { return prop.getProperty(key); }

    /**
     * Absent keys read as 0; a stored value that is not a decimal integer throws
     * NumberFormatException.
     */
    private int getInt(String key) {
        String v = prop.getProperty(key);
        return (v == null) ? 0 : Integer.parseInt(v);
    }

    public Connection getConnection() throws SQLException { return getConnection(getUser(), getPassword()); }
    public Connection getConnection(String user, String pass) throws SQLException { return connect(user, pass); }

    Connection connect(String user, String pass) throws SQLException {
        // Works on a clone so the per-call user and password never overwrite the stored ones; a
        // null user or password is removed from the copy only.
        Properties p = (Properties) prop.clone();
        put(p, "user", user);
        put(p, "password", pass);
        $Connection c;
        try {
            c = ($Connection) Class.forName(conClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SQLException(e.toString());
        }
        c.Connect("jdbc:JSecureConnect://", p);
        return c;
    }

    public void setServerName(String s) { setProperty("serverName", s); }
    public String getServerName() { return getPropertyValue("serverName"); }
    /**
     * Numbers are stored as decimal strings, so setPort(5000) stores "5000" and getPort parses it
     * back.
     */
    public void setPort(int n) { setProperty("port", "" + n); }
    public int getPort() { return getInt("port"); }
    public void setDatabaseName(String s) { setProperty("databaseName", s); }
    public String getDatabaseName() { return getPropertyValue("databaseName"); }
    public void setUser(String s) { setProperty("user", s); }
    public String getUser() { return getPropertyValue("user"); }
    public void setPassword(String s) { setProperty("password", s); }
    public String getPassword() { return getPropertyValue("password"); }
    public void setInitialPoolSize(int n) { setProperty("initialPoolSize", "" + n); }
    public int getInitialPoolSize() { return getInt("initialPoolSize"); }
    public void setMinPoolSize(int n) { setProperty("minPoolSize", "" + n); }
    public int getMinPoolSize() { return getInt("minPoolSize"); }
    public void setMaxPoolSize(int n) { setProperty("maxPoolSize", "" + n); }
    public int getMaxPoolSize() { return getInt("maxPoolSize"); }
    public void setMaxIdleTime(int n) { setProperty("maxIdleTime", "" + n); }
    public int getMaxIdleTime() { return getInt("maxIdleTime"); }
    public void setPropertyCycle(int n) { setProperty("propertyCycle", "" + n); }
    public int getPropertyCycle() { return getInt("propertyCycle"); }
    public void setConnectionVerifyTable(String s) { setProperty("connectionVerifyTable", s); }
    public String getConnectionVerifyTable() { return getPropertyValue("connectionVerifyTable"); }
    /**
     * The log writer and login timeout live in fields, not in prop, so they are neither passed to
     * Connect nor copied into the Reference.
     */
    public PrintWriter getLogWriter() { return pwLog; }
    public void setLogWriter(PrintWriter w) { pwLog = w; }
    public int getLoginTimeout() { return nLoginTimeout; }
    public void setLoginTimeout(int n) { nLoginTimeout = n; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only this object itself is offered: unwrap throws ClassCastException for a class it is not
     * an instance of.
     */
    public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }

    public <T> T unwrap(Class<T> c) { return c.cast(this); }

    public Reference getReference() {
        Reference r = new Reference(className, className, null);
        // Keys are sorted through a TreeSet so the address order is the same on every call; every
        // property, user and password included, becomes a StringRefAddr.
        for (String k : new TreeSet<>(prop.stringPropertyNames())) r.add(new StringRefAddr(k, prop.getProperty(k)));
        return r;
    }

    public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable<?, ?> env) throws Exception {
        // Returning null for anything other than a Reference follows the ObjectFactory rule that
        // lets other factories try.
        if (!(obj instanceof Reference)) return null;
        Reference r = (Reference) obj;
        BaseDatasource d = (BaseDatasource) Class.forName(r.getClassName()).getDeclaredConstructor().newInstance();
        for (RefAddr a : Collections.list(r.getAll())) d.setProperty(a.getType(), (String) a.getContent());
        return d;
    }
}
