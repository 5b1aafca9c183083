/*
 * Stand-in for CUBRID's server-side JDBC driver. A CUBRID server hands its Java stored procedures
 * the connection "jdbc:default:connection:"; this driver hands that URL on to the JDBC URL in the
 * system property "cubrid.default.url" (an H2 database, say), through the drivers registered with
 * DriverManager.
 */
package cubrid.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class CUBRIDDriver implements Driver {

	public static final String DEFAULT_URL_PROPERTY = "cubrid.default.url";

	static {
		try {
			DriverManager.registerDriver(new CUBRIDDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		String target = null;

		if (!acceptsURL(url)) {
			return null;
		}
		target = System.getProperty(DEFAULT_URL_PROPERTY);
		if (target == null) {
			throw new SQLException("no database for " + url + ": set " + DEFAULT_URL_PROPERTY);
		}
		return DriverManager.getConnection(target, info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:default:connection");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 0;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
