/*
 * Gives each LPEX view a file name and applies its profile, then checks which parser the name
 * brings. For a DDS member it checks what the parser returns from getAdapter: a language model
 * over that same view, the same model object again on a second request, and the DDS outline page.
 * The second test loads a display file, renames its record in place, and checks that the model has
 * been read again and that a listener saw a refresh of the file level. Both tests call preload
 * before any view is made.
 */
package com.ibm.etools.iseries.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginPreload;
import com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter;
import com.ibm.etools.iseries.edit.language.model.IDdsLanguageModel;
import com.ibm.etools.iseries.edit.views.IDdsParserListener;
import com.ibm.etools.iseries.edit.views.ISeriesEditorDDSContentOutlinePage;
import com.ibm.etools.systems.editor.ISystemTextEditorAdapterContributor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.Test;

/**
 * A DDS member's view gets the DDS parser that hands the editor the DDS language model of the
 * view and the DDS outline page; an RPG member's parser is asked by the editor for its adapters.
 */
public class ISeriesEditorDDSModelParserTest
{
	/**
	 * Only the name's extension differs between the views made here, and the assertions below get
	 * a different parser class for .RPGLE, .DSPF and .PRTF names.
	 */
	private static LpexView viewOn(String name)
	{
		LpexView view = new LpexView(false);
		view.doCommand("set name " + name); //$NON-NLS-1$
		// Sent after set name, so the profile is worked out for the name just set.
		view.doCommand("updateProfile"); //$NON-NLS-1$
		return view;
	}

	@Test
	public void ddsParserHandsOnTheModelAndTheOutline() throws Exception
	{
		new ISeriesEditorPluginPreload().preload();
		// Even an RPG member's parser is an adapter contributor, so the editor can ask it for
		// adapters too.
		assertTrue(viewOn("MYPGM.RPGLE").parser() instanceof ISystemTextEditorAdapterContributor); //$NON-NLS-1$

		LpexView view = viewOn("/tmp/QDDSSRC/MYSCR.DSPF"); //$NON-NLS-1$
		assertTrue(view.parser() instanceof ISeriesEditorDDSParser);
		assertTrue(viewOn("MYPRT.PRTF").parser() instanceof ISeriesEditorDDSModelParser); //$NON-NLS-1$
		final ISeriesEditorDDSModelParser parser = (ISeriesEditorDDSModelParser)view.parser();

		// an editor of the view outside the workbench, which asks the view's parser for its adapters
		Display.getDefault();
		TestRegistry.get();
		if (EditorsPlugin.getDefault() == null) // one per run: other tests may have made it
			new EditorsPlugin() {
			// A PreferenceStore with no file behind it, held for the plug-in's lifetime.
			final IPreferenceStore store = new PreferenceStore();
			public IPreferenceStore getPreferenceStore() { return store; }
		};
		LpexTextEditor editor = new LpexTextEditor() {
			// The editor passes every adapter request on to the parser with itself as the editor,
			// so a request made to the editor ends up in the same getAdapter the test calls
			// directly.
			public <T> T getAdapter(Class<T> required) { return required.cast(parser.getAdapter(this, required)); }
		};

		Object model = parser.getAdapter(editor, IDdsLanguageModel.class);
		assertTrue(model instanceof DdsModelLpexAdapter);
		assertSame(view, ((DdsModelLpexAdapter)model).getLpexView());
		// A second request returns the identical object, so the parser keeps the model it built
		// instead of making a new one for each call.
		assertSame(model, parser.getAdapter(editor, IDdsLanguageModel.class));
		assertTrue(parser.getAdapter(editor, IContentOutlinePage.class) instanceof ISeriesEditorDDSContentOutlinePage);
	}

	@Test
	public void editOfASourceLineReadsTheModelAgainAndTellsItsListeners() throws Exception
	{
		new ISeriesEditorPluginPreload().preload();
		LpexView view = viewOn("/tmp/QDDSSRC/MYSCR.DSPF"); //$NON-NLS-1$
		view.load(new StringReader("     A                                      DSPSIZ(24 80 *DS3)\n" //$NON-NLS-1$
			+ "     A          R SCREEN1\n" //$NON-NLS-1$
			+ "     A            CUSTNO         6Y 0B  3 10\n")); //$NON-NLS-1$
		// The editor argument is null here: the model is had from the parser alone.
		IDdsLanguageModel model = (IDdsLanguageModel)((ISeriesEditorDDSModelParser)view.parser()).getAdapter(null, IDdsLanguageModel.class);
		final List<IDdsElementWithSource> refreshed = new ArrayList<IDdsElementWithSource>();
		// Only refresh matters to this test; every refreshed element is collected, and the other
		// callbacks do nothing.
		model.addDdsSelectionListener(new IDdsParserListener() {
			public void selectionChanged(IDdsElementWithSource ddsElement, boolean readOnly, Object initiator) {}
			public void disable() {}
			public void refresh(IDdsElementWithSource ddsElement, boolean readOnly) { refreshed.add(ddsElement); }
			public boolean didInitiateSelection() { return false; }
		});
		assertEquals("SCREEN1", model.getDdsModel().getFileLevel().getRecords().get(0).getName()); //$NON-NLS-1$

		// the record's name, columns 19-28 of the second line, becomes NEWSCREEN1
		view.doCommand(new LpexDocumentLocation(2, 19), "insertText NEW"); //$NON-NLS-1$

		// After NEW is inserted at column 19, the model read again names the record NEWSCREEN1,
		// and the last refresh the listener got carries the file level itself.
		assertEquals("NEWSCREEN1", model.getDdsModel().getFileLevel().getRecords().get(0).getName()); //$NON-NLS-1$
		assertTrue(!refreshed.isEmpty());
		assertSame(model.getDdsModel().getFileLevel(), refreshed.get(refreshed.size() - 1));
	}
}
