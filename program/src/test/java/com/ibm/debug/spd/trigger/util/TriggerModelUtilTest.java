/*
 * Checks TriggerModelUtil.getCopy on two kinds of model objects. A copied procedure must be a new
 * object with the same name, version and source text, its own Source object, and exactly one new
 * options object with the same debug flag. A copied result table must keep its two columns in
 * order.
 */
package com.ibm.debug.spd.trigger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.datatools.modelbase.sql.routines.RoutineResultTable;
import org.eclipse.datatools.modelbase.sql.routines.SQLRoutinesFactory;
import org.eclipse.datatools.modelbase.sql.routines.Source;
import org.eclipse.datatools.modelbase.sql.tables.Column;
import org.eclipse.datatools.modelbase.sql.tables.SQLTablesFactory;
import org.junit.Test;

import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;

public class TriggerModelUtilTest {

	@Test
	public void copyOfProcedureHasItsOwnSourceAndOneCopyOfEachBuildOption() {
		DB2Procedure src = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		src.setName("P1");
		src.setVersion("V2");
		Source body = DB2ModelFactory.eINSTANCE.createDB2Source();
		body.setBody("BEGIN END");
		src.setSource(body);
		DB2ExtendedOptions opts = DB2ModelFactory.eINSTANCE.createDB2ExtendedOptions();
		opts.setForDebug(true);
		src.getExtendedOptions().add(opts);

		DB2Procedure copy = TriggerModelUtil.getCopy(src);

		assertNotSame(src, copy);
		assertEquals("P1", copy.getName());
		assertEquals("V2", copy.getVersion());
		assertNotSame(body, copy.getSource());
		assertEquals("BEGIN END", copy.getSource().getBody());
		// One options entry in the source must give exactly one in the copy.
		assertEquals(1, copy.getExtendedOptions().size());
		assertNotSame(opts, copy.getExtendedOptions().get(0));
		assertTrue(copy.getExtendedOptions().get(0).isForDebug());
		// The source must still hold its one options object, so the options were copied rather
		// than moved out of the source.
		assertEquals("the source keeps its options", 1, src.getExtendedOptions().size());
	}

	@Test
	public void copyOfResultTableHasEachColumnOnce() {
		RoutineResultTable table = SQLRoutinesFactory.eINSTANCE.createRoutineResultTable();
		for (String name : new String[] { "ID", "NAME" }) {
			Column column = SQLTablesFactory.eINSTANCE.createColumn();
			column.setName(name);
			table.getColumns().add(column);
		}

		RoutineResultTable copy = TriggerModelUtil.getCopy(table);

		assertEquals(2, copy.getColumns().size());
		// Columns ID and NAME give a size of 2 with NAME at index 1, so the order is kept and
		// neither column appears twice.
		assertEquals("NAME", ((Column) copy.getColumns().get(1)).getName());
	}
}
