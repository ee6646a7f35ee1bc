/*
 * Connects through the driver with database and credentials in the URL, inserts two city names
 * with one reused prepared statement, then reads them back with a scrollable read-only result,
 * forwards and backwards.
 */
package com.zallevia.jdbc;

import java.sql.*;

public class Example {

    public static void main(String[] args) throws SQLException {
        Connection c = DriverManager.getConnection("jdbc:JSecureConnect://localhost/databaseName=example&user=sa&password=sa");
        c.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS CITY(NAME VARCHAR(20))");
        PreparedStatement ps = c.prepareStatement("INSERT INTO CITY VALUES(?)");
        for (String name : new String[]{"Oslo", "Lima"}) {
            ps.setString(1, name);
            ps.executeUpdate();
        }
        ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT NAME FROM CITY");
        while (rs.next()) System.out.println(rs.getRow() + " " + rs.getString("NAME"));
        while (rs.previous()) System.out.println("back to " + rs.getString(1));
        c.close();
    }
}
