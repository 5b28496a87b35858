package com.ibm.debug.spd.plsql.internal.launch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.debug.spd.internal.launch.SPDLaunchConfigurationTabGroup;

/**
 * The "PL/SQL Stored Procedure" launch type that 141 registers has a tab group in the launch dialog (without one, New
 * fails with "No tab group defined"), whose main tab picks the project and routine that the PL/SQL delegate reads.
 */
public class PLSQLLaunchTabGroupTest
{
	@Test
	public void plsqlLaunchTypeHasTheStoredProcedureTabs() throws Exception
	{
		NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("../141_plsql/plugin.xml"))
				.getElementsByTagName("launchConfigurationTabGroup");
		ILaunchConfigurationTabGroup group = null;
		for (int i = 0; i < groups.getLength(); i++)
		{
			Element element = (Element) groups.item(i);
			if ("com.ibm.debug.spd.plsql.SPDLaunchConfiguration".equals(element.getAttribute("type")))
				group = (ILaunchConfigurationTabGroup) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
		}
		assertNotNull("no tab group for the PL/SQL launch type", group);
		// the stored procedure debugger's tabs, whose main tab writes the attributes the PL/SQL delegate reads
		assertTrue(group instanceof SPDLaunchConfigurationTabGroup);
	}
}
