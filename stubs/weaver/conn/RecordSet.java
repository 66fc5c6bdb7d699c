/*
 * Runs each query or update on its own short-lived JDBC connection and copies a query's whole
 * result into a list of maps keyed by lower-cased column label, which next() and getString walk
 * with a cursor that starts before the first row. SQL failures are logged and returned as false,
 * or as an empty type name.
 */
package weaver.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the OA platform's RecordSet (stubs/ only, not shipped): real JDBC on an H2 database
 * whose URL is the system property oa.db.url. On first use it creates the platform's tables
 * (oa-platform-stub.sql) and the plug-in's settings table (garrerio_config.sql).
 */
public class RecordSet {
    private static final Logger log = LoggerFactory.getLogger(RecordSet.class);
    private static final String URL = System.getProperty("oa.db.url", "jdbc:h2:./target/oa-db/oa");
    private static boolean schemaChecked;

    private final List<Map<String, String>> rows = new ArrayList<>();
    private int cursor = -1;

    private static synchronized Connection connect() throws SQLException {
        Connection conn = DriverManager.getConnection(URL);
        if (!schemaChecked) {
            if (!conn.getMetaData().getTables(null, null, "GARRERIO_CONFIG", null).next()) {
                try (Statement st = conn.createStatement()) {
                    st.execute("runscript from 'classpath:/oa-platform-stub.sql'");
                    st.execute("runscript from 'classpath:/garrerio_config.sql'");
                }
            }
            schemaChecked = true;
        }
        return conn;
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    public boolean executeQuery(String sql, Object... params) {
        rows.clear();
        cursor = -1;
        try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i).toLowerCase(), rs.getString(i));
                }
                rows.add(row);
            }
            return true;
        } catch (SQLException e) {
            log.error(sql, e);
            return false;
        }
    }

    public boolean next() {
        return ++cursor < rows.size();
    }

    public String getString(String column) {
        return rows.get(cursor).get(column.toLowerCase());
    }

    public boolean executeUpdate(String sql, Object... params) {
        try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, params)) {
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            log.error(sql, e);
            return false;
        }
    }

    /**
     * The database's product name in lower case, e.g. "h2".
     */
    public String getDBType() {
        try (Connection conn = connect()) {
            return conn.getMetaData().getDatabaseProductName().toLowerCase();
        } catch (SQLException e) {
            log.error("getDBType", e);
            return "";
        }
    }
}
