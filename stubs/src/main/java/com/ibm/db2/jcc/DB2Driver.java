// Stand-in for the DB2 JDBC driver (outside product, not on any registry): only the members this program calls.
package com.ibm.db2.jcc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Connects {@code jdbc:db2:<database>} and {@code jdbc:db2://<host>[:<port>]/<database>} URLs to
 * the stand-in database of that name (see {@link DB2Database}); host and port are not used.
 */
public class DB2Driver implements Driver {

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String name = url.substring("jdbc:db2:".length()); //$NON-NLS-1$
		name = name.substring(name.lastIndexOf('/') + 1);
		int options = name.indexOf(':');
		if (options >= 0)
			name = name.substring(0, options);
		if (name.length() == 0)
			throw new SQLException("The URL names no database: " + url, "08001", -4499); //$NON-NLS-1$ //$NON-NLS-2$
		DB2Database db = new DB2Database(name);
		if (!db.getFolder().isDirectory())
			throw new SQLException("Database " + db.getName() + " not found (no folder " + db.getFolder() + ")", "08004", -1013); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return new DB2Connection(db, url, info == null ? null : info.getProperty("user")); //$NON-NLS-1$
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:db2:"); //$NON-NLS-1$
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 4;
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
