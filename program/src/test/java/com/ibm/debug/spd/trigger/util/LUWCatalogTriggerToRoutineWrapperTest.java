/*
 * Checks that LUWCatalogTriggerToRoutineWrapper reads a trigger's source again after a read that
 * failed for lack of a connection. The trigger is a catalog object whose connection field starts
 * out null. The source file sits in a temporary database folder, and a system property points the
 * driver at that folder.
 */
package com.ibm.debug.spd.trigger.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.db.models.db2.impl.DB2TriggerImpl;
import com.ibm.db2.jcc.DB2Database;
import com.ibm.db2.jcc.DB2Driver;

public class LUWCatalogTriggerToRoutineWrapperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A trigger of the catalog, whose connection may be unavailable. */
	private static class CatalogTrigger extends DB2TriggerImpl implements ICatalogObject {
		/**
		 * Stays null until the test sets it, so any read before then has no connection.
		 */
		Connection con;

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
	public void sourceIsReadOnceTheConnectionIsBackAfterAFailedRead() throws Exception {
		String create = "CREATE TRIGGER DEVUSER.AUDITADD AFTER INSERT ON DEVUSER.ORDERS FOR EACH ROW BEGIN ATOMIC END";
		Files.writeString(new File(tmp.newFolder("SAMPLE"), "AUDITADD.sql").toPath(), create);
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		CatalogTrigger trigger = new CatalogTrigger();
		trigger.setName("AUDITADD");
		Schema schema = SQLSchemaFactory.eINSTANCE.createSchema();
		schema.setName("DEVUSER");
		trigger.setSchema(schema);
		LUWCatalogTriggerToRoutineWrapper wrapper = new LUWCatalogTriggerToRoutineWrapper(trigger);
		wrapper.getSource(); // the connection is unavailable: the read fails

		trigger.con = new DB2Driver().connect("jdbc:db2://localhost:50000/SAMPLE", new Properties());
		// The failed read must leave nothing behind that stops a new one, and after the trim the
		// text must equal the CREATE statement written to the file.
		assertEquals(create, wrapper.getSourceText().trim());
	}
}
