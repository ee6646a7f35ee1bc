/*
 * Opens a driver session from a URL and properties, then hands out statements bound to it. Connect
 * parses the text after "//" into properties, resolves protocol and port, and builds the logon
 * message. It then either prepares an HTTP or HTTPS URL or opens a raw or SSL socket with its data
 * streams, and finally sends the logon request; bIsOpen is set only when all of that succeeds.
 * Connect therefore has to run before any statement factory, each of which calls CheckOpen first
 * and builds this package's Statement, PreparedStatement or CallableStatement. The SSL socket
 * factory is static, so every connection in the JVM shares it.
 */
package com.zallevia.jdbc.common01;

import com.zallevia.jdbc.common.$Base;
import com.zallevia.jdbc.common.$Connection;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.SSLSocketFactory;

/**
 * See $Connection
 */
public class Connection extends $Connection
{
    /**
     * These are public so DatabaseMetaData can report them; getDriverVersion joins them as
     * "1.1309".
     */
    public int nMajorVersion = 1;
    public int nMinorVersion = 1309;

    public boolean isUnicode()
    {
        return false;
    }

    /**
     * Returns a fresh, unconnected instance of this subclass rather than of the base type.
     */
    protected $Connection getLogicalConnectionHandleInstance()
    {
        return new Connection();
    }

    /**
     * Returns a DatabaseMetaData implementation for this connection
     */
    public java.sql.DatabaseMetaData getMetaData() throws SQLException
    {
        return new DatabaseMetaData(this);
    }

    // connection stuff
    private String getPropValue(Properties prop, String Prop)
    {
        // A missing property comes back as an empty string, so callers can test length() without
        // first checking for null.
        String v = prop.getProperty(Prop);
        if (v == null) return ("");
        return (v);
    }

    /**
     * Chooses a port when none is given. Each protocol has a fixed default, http and https switch
     * to 80 and 443 once any gatewayType is set, and an unknown protocol yields 0. Example:
     * protocol "https" with gatewayType "" returns 9443.
     */
    private int defaultPort(String protocol, String gatewayType)
    {
        if (protocol.equals("raw")) return (1150);
        if (protocol.equals("http"))
        {
            if (gatewayType.length() > 0) return 80;  // if gateway used then default port is 80
            return (9080);
        }
        if (protocol.equals("https"))
        {
            if (gatewayType.length() > 0) return 443;  // if gateway used then default port is 443
            return (9443);
        }
        if (protocol.equals("ssl"))
        {
            return (1151);
        }
        return (0);
    }

    /**
     * Created on the first ssl connection and, being static, reused by every later ssl connection.
     */
    static Object socketFactory = null;

    public void Connect(String URL, Properties prop) throws SQLException
    {
        // Writes a static field of $Base, so the value is shared beyond this connection.
        $Base.driverType = 1;
        // The URL must contain "//" after at least one character; a URL that starts with "//" or
        // lacks it is rejected at the end of the method.
        int i = URL.indexOf("//");
        if (i > 0)
        {
            String strConnect = URL.substring(i + 2, URL.length());
            if (prop == null) prop = new Properties();
            // Tokens are split on both '/' and '&'. For example,
            // "//db1:2000/databaseName=sales&user=u" gives serverName db1, port 2000, databaseName
            // sales and user u. Values from the URL overwrite same-named entries already in prop.
            StringTokenizer st = new StringTokenizer(strConnect, "/&", false);
            while (st.hasMoreTokens())
            {
                String tok = st.nextToken();
                int j = tok.indexOf('=');
                String Prop = "";
                String PropVal = "";
                // A token whose '=' is missing or in first position is taken as the server name,
                // optionally followed by ':port'.
                if (j > 0)
                {
                    Prop = tok.substring(0, j);
                    PropVal = tok.substring(j + 1, tok.length());
                }
                else
                {
                    Prop = "serverName";
                    PropVal = tok;
                    // optional port number
                    int k = tok.indexOf(':');
                    if (k > 0)
                    {
                        prop.put("port", tok.substring(k + 1, tok.length()));
                        PropVal = tok.substring(0, k);
                    }
                }
                prop.put(Prop, PropVal);
            }
            String v = getPropValue(prop, "clientTrace");
            bClientTrace = false;
            if ((v != null) && (v.length() > 0))
            {
                // Only a first character of lowercase 't' or '1' turns tracing on, so "true" and
                // "1" enable it but "TRUE" does not.
                if ((v.charAt(0) == 't') || (v.charAt(0) == '1')) bClientTrace = true;
            }
            v = getPropValue(prop, "clientTraceFile");
            if ((v != null) && (v.length() > 0)) setClientTraceFile(v);
            if (bClientTrace)
            {
                // keep the password out of the trace
                Properties traceProp = (Properties) prop.clone();
                if (traceProp.containsKey("password")) traceProp.put("password", "****");
                clientTrace("JDBC connection properties:" + traceProp.toString());
            }
            // connection details
            String strServerName, strProtocol, strGatewayType, strGatewayPath;
            int connectPort = 0;
            strServerName = getPropValue(prop, "serverName");
            strProtocol = getPropValue(prop, "protocol");
            // An empty protocol means raw socket mode.
            if ((strProtocol == null) || (strProtocol.length() == 0)) strProtocol = "raw";
            strGatewayType = getPropValue(prop, "gatewayType");
            String strPort = getPropValue(prop, "port");
            // An explicit port wins over defaultPort; a port that is not a decimal integer is
            // swallowed and leaves connectPort at 0.
            if ((strPort == null) || (strPort.length() == 0)) connectPort = defaultPort(strProtocol, strGatewayType);
            else
            {
                try
                {
                    connectPort = Integer.valueOf(strPort).intValue();
                }
                catch (NumberFormatException nfe)
                {
                }
            }
            // create the connection data
            String dbName = getPropValue(prop, "databaseName");
            // User and password come from the merged properties, so a user=... token in the URL
            // overrides the caller's value.
            String[] strConnectionData = buildConnectionMessage(dbName, getPropValue(prop, "user"), getPropValue(prop, "password"), prop);
            strGatewayPath = getPropValue(prop, "gatewayPath");
            // establish connection or HTTP connect to web-server URL
            try
            {
                Method p = null;
                if (strProtocol.equals("http") || strProtocol.equals("https"))
                {
                    String UrlS = strProtocol + "://" + strServerName;
                    UrlS = UrlS + ":" + connectPort;
                    if (strGatewayType != null)
                    {
                        nActualConnectType = 2;
                        // A servlet gateway appends gatewayPath, or "servlet" when that is empty,
                        // plus /JWebServerGateway; isapi appends a fixed dll path; any other value
                        // leaves the URL at host:port.
                        if (strGatewayType.equals("servlet"))
                            if ((strGatewayPath != null) && (strGatewayPath.length() > 0))
                                UrlS += "/" + strGatewayPath + "/JWebServerGateway";
                            else
                                UrlS += "/servlet/JWebServerGateway";
                        if (strGatewayType.equals("isapi"))
                            UrlS += "/JWebServerGateway.dll?param?value";
                    }
                    if (bClientTrace) clientTrace("Starting HTTP connection to URL:" + UrlS);
                    Url = new URL(UrlS);
                }
                else
                {
                    if (strProtocol.equals("ssl"))
                    {
                        if (socketFactory == null) socketFactory = SSLSocketFactory.getDefault();
                        try
                        {
                            // createSocket(String, int) is looked up and invoked by reflection on
                            // the shared factory, connecting to serverName and connectPort.
                            p = Class.forName("javax.net.ssl.SSLSocketFactory").getMethod
                                    ("createSocket", new Class[]{Class.forName("java.lang.String"), int.class});
                            Object args[] = new Object[]{strServerName, new Integer(connectPort)};
                            if (bClientTrace) clientTrace("Starting SSL socket connection with factory:" + socketFactory.getClass());
                            sSocket = (Socket) p.invoke(socketFactory, args);
                            if (bClientTrace) clientTrace("Received SSL socket connection OK. SSL Socket is:" + sSocket.toString());
                        }
                        catch (InvocationTargetException targetEx)
                        {
                            // Unwraps the reflective wrapper so the SQLException carries the text
                            // of the underlying connect error.
                            throw new SQLException(targetEx.getTargetException().toString());
                        }
                        catch (Exception lastEx)
                        {
                            throw new SQLException(lastEx.toString());
                        }
                    }
                    // Both ssl and raw continue to the stream setup below, which reads from
                    // sSocket.
                    if (strProtocol.equals("raw"))
                    {
                        if (bClientTrace) clientTrace("Starting raw socket to server:" + strServerName + ":" + connectPort);
                        sSocket = new Socket(strServerName, connectPort);  //establish first socket connection
                        if (bClientTrace) clientTrace("Received raw socket OK. Scoket is:" + sSocket.toString());
                    }
                    // The streams are stored in fields rather than locals, so they outlive this
                    // method.
                    OutStream = new DataOutputStream(sSocket.getOutputStream());  //out and in stream also created
                    if (bClientTrace) clientTrace("Created output stream OK:" + OutStream.toString());
                    InStream = sSocket.getInputStream();
                    if (bClientTrace) clientTrace("Created input stream OK:" + InStream.toString());
                }
            }
            catch (IOException ioE)
            {
                if (bClientTrace) clientTrace("Connection establish exception:" + ioE.toString());
                // Transport failures surface as an SQLException holding the IOException text.
                throw new SQLException(ioE.toString());
            }
            // request server to connect to given database name
            try
            {
                if (bClientTrace) clientTrace("Starting connection to connection pool:" + dbName);
                // Sends command byte 1 with the connection data built earlier. Any failure is
                // rethrown as a new SQLException holding only the original's text, so its SQL
                // state and error code are not carried over.
                ToServer(this, (byte) 1, strConnectionData);  //logon request made
                if (bClientTrace) clientTrace("Received connection to connection pool:" + dbName);
            }
            catch (SQLException sqlE)
            {
                if (bClientTrace) clientTrace("Connection exception:" + sqlE.toString());
                throw new SQLException(sqlE.toString());
            }
            // Reached only when transport setup and the logon request both succeeded.
            bIsOpen = true;
        }
        else
            throw new SQLException("Invalid URL:" + URL);
    }

    public java.sql.Statement createStatement() throws SQLException
    {
        CheckOpen();
        // A cursor type and concurrency of 0 are treated by ResultSet.Move like TYPE_FORWARD_ONLY
        // when it decides whether the data has ended.
        return new Statement(this, 0, 0);
    }

    public java.sql.Statement createStatement(int nCursorType, int nCursorConcur)
            throws SQLException
    {
        CheckOpen();
        return new Statement(this, nCursorType, nCursorConcur);
    }

    public java.sql.PreparedStatement prepareStatement(String qry)
        throws SQLException
    {
        CheckOpen();
        return new PreparedStatement(this, qry, 0, 0);
    }

    public java.sql.PreparedStatement prepareStatement(String qry,
                                                          int nCursorType,
                                                          int nCursorConcur)
                                                          throws SQLException
    {
        CheckOpen();
        return new PreparedStatement(this, qry, nCursorType, nCursorConcur);
    }

    public java.sql.CallableStatement prepareCall(String qry)
        throws SQLException
    {
        CheckOpen();
        // Callable statements get the same 0, 0 cursor defaults as the other factories.
        return new CallableStatement(this, qry, 0, 0);
    }

    public java.sql.CallableStatement prepareCall(String qry,
                                                     int nCursorType,
                                                     int nCursorConcur)
                                                     throws SQLException
    {
        CheckOpen();
        return new CallableStatement(this, qry, nCursorType, nCursorConcur);
    }
}
