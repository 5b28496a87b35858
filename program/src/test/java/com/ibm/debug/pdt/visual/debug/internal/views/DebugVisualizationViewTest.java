package com.ibm.debug.pdt.visual.debug.internal.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Visual Debug view reads the graph library's model of the debugged program: its main program
 * node, its nodes by name and its links, and colours the nodes the debugger names.
 */
public class DebugVisualizationViewTest
{
	@Test
	public void showsTheModelAndColoursNamedNodes() throws Exception
	{
		File model = File.createTempFile("pcf", ".json"); //$NON-NLS-1$ //$NON-NLS-2$
		model.deleteOnExit();
		Files.write(model.toPath(), ("{\"focus\":2,\"nodes\":[{\"key\":1,\"name\":\"MAIN-PARA\"},{\"key\":2,\"name\":\"PAYROLL\",\"type\":\"cobol_program\"}," //$NON-NLS-1$
				+ "{\"key\":3,\"name\":\"CALC-TAX\"}],\"links\":[{\"from\":2,\"to\":1},{\"from\":1,\"to\":3}]}").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		DebugVisualizationView view = new DebugVisualizationView();
		view.showModel(model.toURI().toURL());

		assertEquals("node-2", view.getMainProgramNodeID()); //$NON-NLS-1$
		assertEquals("node-3", view.getNodeIDFromName("calc-tax", null)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("3", view.getNodePropertyFromID("node-3", "key")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(view.isSourceTargetRelation("node-1", "node-3")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(view.isSourceTargetRelation("node-3", "node-1")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(2, view.setNodeListBackgroundColorByNames("CALC-TAX\nMAIN-PARA\nNO-SUCH", null, "#00ff99")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("CALC-TAX\nMAIN-PARA", view.getHighlightedNodesSorted()); //$NON-NLS-1$
		view.setNodeBackgroundColor("node-1", null); //$NON-NLS-1$
		assertEquals("CALC-TAX", view.getHighlightedNodes()); //$NON-NLS-1$
	}
}
