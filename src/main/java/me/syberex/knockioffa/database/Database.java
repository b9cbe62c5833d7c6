/*
 * Wraps a single JDBC connection. Queries and updates are prepared with positional parameters, and
 * queries copy their rows out so the statement can be closed right away.
 */
package me.syberex.knockioffa.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * One JDBC connection; every statement binds its parameters in order.
 */
public class Database {

    private final Connection connection;

    public Database(String url) throws SQLException {
        connection = DriverManager.getConnection(url);
    }

    /**
     * The rows are copied out, so the statement is closed at once.
     */
    public ResultSet executeQuery(String sql, Object... params) throws SQLException {
        // The CachedRowSet holds the rows in memory, so it stays readable after try-with-resources
        // closes the statement and the ResultSet.
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            rows.populate(rs);
            return rows;
        }
    }

    /**
     * Returns the number of rows changed, for example 0 when an UPDATE matches no uuid.
     */
    public int executeUpdate(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters start at 1, so params[0] binds to the first '?'.
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
