package com.ibm.etools.iseries.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.edit.language.model.ISeriesEditorCLModel;
import com.ibm.etools.iseries.edit.language.model.LanguageModelElement;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.lpex.core.LpexView;

import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

/**
 * The CL parser fills the editor's outline with the labels and subroutines of the source.
 */
public class ISeriesEditorCLParserTest
{
	/** The model with its label group made, as createOutline and the first subroutine make them. */
	private static class OutlineModel extends ISeriesEditorCLModel
	{
		OutlineModel(LpexView view)
		{
			super(view, null);
			_labelElement = new LanguageModelElement(this, this, "Labels", "subrs_obj.gif", -1, -1); //$NON-NLS-1$ //$NON-NLS-2$
			_subrElement = new LanguageModelElement(this, this, "Subroutines", "subrs_obj.gif", -1, -1); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	public void labelsAndSubroutinesGoToTheOutline()
	{
		LpexView view = new LpexView(false);
		view.doCommand("insertText START:  PGM\n" //$NON-NLS-1$
			+ "/* LOOP: only a comment */\n" //$NON-NLS-1$
			+ "  CHGVAR VAR(&A) +\n" //$NON-NLS-1$
			+ "    VALUE(X) /* NEXT: is a continuation */\n" //$NON-NLS-1$
			+ "  SUBR SUBR(CALC)\n" //$NON-NLS-1$
			+ "again: ENDSUBR\n" //$NON-NLS-1$
			+ "  ENDPGM"); //$NON-NLS-1$

		ISeriesEditorCLModel model = new OutlineModel(view);
		ISeriesEditorCLParser parser = new ISeriesEditorCLParser(view);
		parser.setModel(model);
		parser.populateModel();

		LanguageModelElement[] groups = model.getChildren();
		assertEquals(2, groups.length);
		LanguageModelElement[] labels = groups[0].getChildren();
		assertEquals(2, labels.length);
		assertEquals("START", labels[0].getName()); //$NON-NLS-1$
		assertEquals(1, labels[0].getStartLine());
		assertEquals("AGAIN", labels[1].getName()); //$NON-NLS-1$
		assertEquals(6, labels[1].getStartLine());
		LanguageModelElement[] subroutines = groups[1].getChildren();
		assertEquals(1, subroutines.length);
		assertEquals("CALC", subroutines[0].getName()); //$NON-NLS-1$
		assertEquals(5, subroutines[0].getStartLine());
	}

	@Test
	public void statementsAreCheckedOnTheSystemAndF4Prompts() throws Exception
	{
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-clparser").toString()); //$NON-NLS-1$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("CLParser", RSECorePlugin.getTheCoreRegistry() //$NON-NLS-1$
			.getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "CLSYS", "clsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final IBMiConnection connection = IBMiConnection.getConnection(host);
		LpexView view = new LpexView(false);
		view.doCommand("insertText   PGM\n" //$NON-NLS-1$
			+ "  CHGVAR VAR(&MSG) +\n" //$NON-NLS-1$
			+ "    VALUE('Hi')\n" //$NON-NLS-1$
			+ "  CHGVAR &MSG /* no value */\n" //$NON-NLS-1$
			+ "  ENDPGM"); //$NON-NLS-1$
		ISeriesEditorCLParser parser = new ISeriesEditorCLParser(view) {
			IBMiConnection getConnection()
			{
				return connection;
			}
		};
		assertEquals("prompt", view.query("keyAction.f4")); //$NON-NLS-1$ //$NON-NLS-2$

		// a continued statement is checked as one command
		assertEquals(2, parser.statementStart(3));
		assertEquals("CHGVAR VAR(&MSG) VALUE('Hi')", parser.statementText(2, parser.statementEnd(2))); //$NON-NLS-1$
		assertNull(parser.getSyntaxError(3));
		// the new value is required
		assertTrue(parser.getSyntaxError(4), parser.getSyntaxError(4).contains("0020")); //$NON-NLS-1$
	}
}
