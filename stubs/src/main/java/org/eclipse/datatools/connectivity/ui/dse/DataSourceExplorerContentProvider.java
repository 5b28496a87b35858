// Stand-in for the data tools' Data Source Explorer content (outside product, not on any registry): the
// connection profiles and, for each one that connects, the routines and triggers of its database read from the catalog.
package org.eclipse.datatools.connectivity.ui.dse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;
import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.ParameterMode;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.routines.SQLRoutinesFactory;
import org.eclipse.datatools.modelbase.sql.routines.Source;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.oracle.catalog.OracleCatalogFunction;
import com.ibm.datatools.oracle.catalog.OracleCatalogProcedure;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.DB2Trigger;
import com.ibm.db.models.db2.impl.DB2TriggerImpl;

/**
 * The explorer's tree: the workspace's connection profiles, and under each the procedures,
 * functions and triggers of its database, as the routine model of the data tools (schema, parameters, source)
 * built from the catalog views ROUTINES and ROUTINEPARMS. The database model is the connection's
 * shared database, so a routine finds its connection.
 */
public class DataSourceExplorerContentProvider implements ITreeContentProvider {

	private final Map<IConnectionProfile, Object[]> routines = new HashMap<IConnectionProfile, Object[]>();

	public Object[] getElements(Object input) {
		return ProfileManager.getInstance().getProfiles();
	}

	public Object[] getChildren(Object parent) {
		if (!(parent instanceof IConnectionProfile))
			return new Object[0];
		IConnectionProfile profile = (IConnectionProfile) parent;
		Object[] children = routines.get(profile);
		if (children == null) {
			children = load(ConnectionProfileUtility.getConnectionInfo(profile, true));
			routines.put(profile, children);
		}
		return children;
	}

	private static Object[] load(ConnectionInfo info) {
		if (info == null || info.getSharedConnection() == null)
			return new Object[0];
		Connection con = info.getSharedConnection();
		Database database = SQLSchemaFactory.eINSTANCE.createDatabase();
		database.setName(info.getDatabaseName());
		DatabaseDefinition definition = info.getDatabaseDefinition();
		if (definition != null) { // the vendor and version by which the routine actions find the database's definition
			database.setVendor(definition.getProduct());
			database.setVersion(definition.getVersion());
		}
		boolean oracle = definition != null && "Oracle".equals(definition.getProduct()); //$NON-NLS-1$
		Map<String, Schema> schemas = new HashMap<String, Schema>();
		List<Object> result = new ArrayList<Object>();
		try (PreparedStatement s = con.prepareStatement("select routineschema, routinename, specificname, routinetype, language, text from syscat.routines"); //$NON-NLS-1$
				ResultSet rs = s.executeQuery()) {
			while (rs.next()) {
				Schema schema = schema(database, schemas, rs.getString(1));
				Routine r;
				if (oracle) { // the Oracle catalog's routines: a stored procedure's language is SQL, a function has none
					r = "P".equals(rs.getString(4)) ? new OracleCatalogProcedure() : new OracleCatalogFunction(); //$NON-NLS-1$
					r.setLanguage(r instanceof OracleCatalogProcedure ? "SQL" : null); //$NON-NLS-1$
					Source source = SQLRoutinesFactory.eINSTANCE.createSource();
					source.setBody(rs.getString(6));
					r.setSource(source);
				} else {
					r = "P".equals(rs.getString(4)) ? (DB2Routine) DB2ModelFactory.eINSTANCE.createDB2Procedure() //$NON-NLS-1$
							: (DB2Routine) DB2ModelFactory.eINSTANCE.createDB2UserDefinedFunction();
					r.setLanguage("PLSQL".equals(rs.getString(5)) ? "PL/SQL" : rs.getString(5)); //$NON-NLS-1$ //$NON-NLS-2$
					DB2Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
					source.setBody(rs.getString(6));
					r.setSource(source);
				}
				r.setName(rs.getString(2));
				r.setSpecificName(rs.getString(3));
				r.setSchema(schema);
				addParameters(con, r);
				result.add(r);
			}
			try (PreparedStatement t = con.prepareStatement("select trigschema, trigname from syscat.triggers"); //$NON-NLS-1$
					ResultSet ts = t.executeQuery()) {
				while (ts.next()) {
					DB2Trigger trigger = new CatalogTrigger(con, database);
					trigger.setName(ts.getString(2));
					trigger.setSchema(schema(database, schemas, ts.getString(1)));
					result.add(trigger);
				}
			}
		} catch (SQLException e) {
			return new Object[0];
		}
		// the explorer's catalog replaces the one the connection model loaded for itself
		if (info.getSharedDatabase() != null)
			info.removeSharedDatabase();
		info.setSharedDatabase(database);
		return result.toArray();
	}

	/** A trigger of the catalog: it knows the connection it was read on, as the explorer's catalog objects do. */
	private static class CatalogTrigger extends DB2TriggerImpl implements ICatalogObject {
		private final Connection connection;
		private final Database database;

		CatalogTrigger(Connection connection, Database database) {
			this.connection = connection;
			this.database = database;
		}

		public void refresh() {
			// read anew with the explorer's tree
		}

		public Connection getConnection() {
			return connection;
		}

		public Database getCatalogDatabase() {
			return database;
		}
	}

	private static Schema schema(Database database, Map<String, Schema> schemas, String name) {
		Schema schema = schemas.get(name);
		if (schema == null) {
			schema = SQLSchemaFactory.eINSTANCE.createSchema();
			schema.setName(name);
			database.getSchemas().add(schema);
			schemas.put(name, schema);
		}
		return schema;
	}

	private static void addParameters(Connection con, Routine r) throws SQLException {
		try (PreparedStatement s = con.prepareStatement("select parmname, rowtype from syscat.routineparms where routineschema = ? and specificname = ?")) { //$NON-NLS-1$
			s.setString(1, r.getSchema().getName());
			s.setString(2, r.getSpecificName());
			try (ResultSet rs = s.executeQuery()) {
				while (rs.next()) {
					Parameter p = SQLRoutinesFactory.eINSTANCE.createParameter();
					p.setName(rs.getString(1));
					String type = rs.getString(2);
					p.setMode("P".equals(type) ? ParameterMode.IN_LITERAL : "O".equals(type) ? ParameterMode.OUT_LITERAL : ParameterMode.INOUT_LITERAL); //$NON-NLS-1$ //$NON-NLS-2$
					r.getParameters().add(p);
				}
			}
		}
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof IConnectionProfile;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		routines.clear();
	}

	public void dispose() {
		routines.clear();
	}
}
