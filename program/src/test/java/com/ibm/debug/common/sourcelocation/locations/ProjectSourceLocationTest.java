package com.ibm.debug.common.sourcelocation.locations;

import static org.junit.Assert.assertEquals;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.Test;
import org.w3c.dom.Element;

/** Editing the source lookup path: a project entry is kept in the launch configuration as a memento. */
public class ProjectSourceLocationTest
{
	@Test
	public void mementoNamesTheLocationAndCarriesTheProjectForInitializeFrom() throws Exception
	{
		String memento = ProjectSourceLocation.createMemento("com.ibm.debug.common.attr_projectSrcLoc",
				ProjectSourceLocation.ATTR_PROJECT, "My Project");
		// initializeFrom reads the memento back with the debug core's parser
		Element root = DebugPlugin.parseDocument(memento);
		assertEquals("com.ibm.debug.common.attr_projectSrcLoc", root.getNodeName());
		assertEquals("My Project", root.getAttribute(ProjectSourceLocation.ATTR_PROJECT));
	}
}
