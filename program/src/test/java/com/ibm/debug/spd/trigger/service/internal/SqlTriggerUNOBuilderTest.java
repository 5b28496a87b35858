/*
 * Deploys triggers again through SqlTriggerUNOBuilder on a database kept in a temporary folder.
 * Dynamic proxies stand in for the builder's ConnectionInfo and DatabaseDefinition: they answer
 * only the shared connection, the definition, a product name and a version, and return null for
 * any other method. The first test wraps a catalog trigger and lets the builder drop it and run
 * its catalog CREATE text again. The second builds a trigger held as a procedure model whose text
 * names no schema, with the connection's current schema set.
 */
package com.ibm.debug.spd.trigger.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;
import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Source;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.impl.DB2TriggerImpl;
import com.ibm.db2.jcc.DB2Database;
import com.ibm.db2.jcc.DB2Driver;
import com.ibm.debug.spd.trigger.util.LUWCatalogTriggerToRoutineWrapper;

/**
 * A catalog trigger deployed again for debugging through the trigger builder: its source is read
 * from the catalog, the old trigger is dropped and its CREATE statement runs anew.
 */
public class SqlTriggerUNOBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A trigger of the catalog, which knows its connection. */
	private static class CatalogTrigger extends DB2TriggerImpl implements ICatalogObject {
		private final Connection con;

		CatalogTrigger(Connection con) {
			this.con = con;
		}

		public void refresh() {
		}

		public Connection getConnection() {
			return con;
		}

		public Database getCatalogDatabase() {
			return null;
		}
	}

	@Test
	public void catalogTriggerIsDroppedAndCreatedFromItsCatalogText() throws Exception {
		File db = tmp.newFolder("SAMPLE");
		String create = "CREATE TRIGGER DEVUSER.AUDITADD AFTER INSERT ON DEVUSER.ORDERS\nFOR EACH ROW\nBEGIN ATOMIC\n  DECLARE N INTEGER DEFAULT 1;\nEND";
		File file = new File(db, "AUDITADD.sql");
		Files.write(file.toPath(), create.getBytes(StandardCharsets.UTF_8));
		// The modification time is set to 0 so that a later rewrite of the file shows up as a time
		// greater than 0.
		file.setLastModified(0);
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		final Connection con = new DB2Driver().connect("jdbc:db2://localhost:50000/SAMPLE", new Properties());
		final DatabaseDefinition def = (DatabaseDefinition) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseDefinition.class },
				(p, m, a) -> m.getName().equals("getProduct") ? "DB2 UDB" : m.getName().equals("getVersion") ? "V10.5" : null);
		ConnectionInfo info = (ConnectionInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ConnectionInfo.class },
				(p, m, a) -> m.getName().equals("getSharedConnection") ? con : m.getName().equals("getDatabaseDefinition") ? def : null);

		CatalogTrigger trigger = new CatalogTrigger(con);
		trigger.setName("AUDITADD");
		Schema schema = SQLSchemaFactory.eINSTANCE.createSchema();
		schema.setName("DEVUSER");
		trigger.setSchema(schema);
		SqlTriggerUNOBuilder builder = new SqlTriggerUNOBuilder(info, new LUWCatalogTriggerToRoutineWrapper(trigger));
		builder.setDropFlag(true);
		builder.run();

		// The builder's messages become the failure text, so a failed build shows why.
		assertTrue(builder.getServices().getMessages().toString(), builder.isBuilt());
		assertTrue("written anew", file.lastModified() > 0);
		// After the trim the file must hold the same CREATE text again, so the text read from the
		// catalog was passed on unchanged.
		assertEquals(create, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
	}

	@Test
	public void triggerWithoutSchemaIsBuiltInTheCurrentSchema() throws Exception {
		tmp.newFolder("SAMPLE");
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		final Connection con = new DB2Driver().connect("jdbc:db2://localhost:50000/SAMPLE", new Properties());
		// The CREATE text below names no schema for the trigger or the table, and the build runs
		// with this current schema on the connection.
		con.setSchema("DB2ADMIN");
		final DatabaseDefinition def = (DatabaseDefinition) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseDefinition.class },
				(p, m, a) -> m.getName().equals("getProduct") ? "DB2 UDB" : m.getName().equals("getVersion") ? "V10.5" : null);
		ConnectionInfo info = (ConnectionInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ConnectionInfo.class },
				(p, m, a) -> m.getName().equals("getSharedConnection") ? con : m.getName().equals("getDatabaseDefinition") ? def : null);

		// The trigger is held as a DB2Procedure model whose source body is the CREATE TRIGGER
		// text, and it goes to the builder without a catalog wrapper.
		DB2Procedure trigger = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		trigger.setName("AUDITNEW");
		Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
		source.setBody("CREATE TRIGGER AUDITNEW AFTER INSERT ON ORDERS\nFOR EACH ROW\nBEGIN ATOMIC\n  DECLARE N INTEGER DEFAULT 1;\nEND");
		trigger.setSource(source);
		SqlTriggerUNOBuilder builder = new SqlTriggerUNOBuilder(info, trigger);
		builder.run();

		assertTrue(builder.getServices().getMessages().toString(), builder.isBuilt());
		// A successful build must also set the model's last-altered timestamp.
		assertNotNull(trigger.getLastAlteredTS());
	}
}
