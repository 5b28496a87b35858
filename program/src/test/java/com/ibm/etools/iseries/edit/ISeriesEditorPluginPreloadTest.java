package com.ibm.etools.iseries.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.etools.iseries.parsers.ISeriesEditorCLParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILEParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILESQLParser;
import com.ibm.lpex.core.LpexView;

/**
 * After the editor's preload, a view on a member gets the parser of the member's type and the
 * editor's user commands.
 */
public class ISeriesEditorPluginPreloadTest
{
	private static LpexView viewOn(String name)
	{
		LpexView view = new LpexView(false);
		view.doCommand("set name " + name); //$NON-NLS-1$
		view.doCommand("updateProfile"); //$NON-NLS-1$
		return view;
	}

	@Test
	public void membersGetTheParsersOfTheirTypes()
	{
		new ISeriesEditorPluginPreload().preload();

		LpexView rpg = viewOn("/tmp/QRPGLESRC/MYPGM.RPGLE"); //$NON-NLS-1$
		assertTrue(rpg.parser() instanceof ISeriesEditorRPGILEParser);
		assertFalse(rpg.parser() instanceof ISeriesEditorRPGILESQLParser);
		assertTrue(viewOn("MYSQL.SQLRPGLE").parser() instanceof ISeriesEditorRPGILESQLParser); //$NON-NLS-1$
		assertTrue(viewOn("MYCL.clle").parser() instanceof ISeriesEditorCLParser); //$NON-NLS-1$
		assertNull(viewOn("README.txt").parser()); //$NON-NLS-1$

		assertTrue(ISeriesParserAssociationsHelper.isTypeILERPG("SQLRPGLE")); //$NON-NLS-1$
		assertTrue(ISeriesParserAssociationsHelper.isTypeCL("CLP")); //$NON-NLS-1$
		assertTrue(ISeriesParserAssociationsHelper.isTypeCOBOL("CBLLE")); //$NON-NLS-1$

		// the user commands of the preload are defined in each view: "nesting" answers its syntax
		assertTrue(rpg.doCommand("nesting ?")); //$NON-NLS-1$
		assertEquals("Syntax: nesting [on | off]", rpg.query("messageText")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
