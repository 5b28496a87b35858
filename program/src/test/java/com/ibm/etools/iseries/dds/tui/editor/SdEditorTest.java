package com.ibm.etools.iseries.dds.tui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;
import com.ibm.etools.iseries.dds.tui.screens.ScreenManager;
import com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter;
import com.ibm.lpex.core.LpexView;

import java.io.StringReader;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.util.PrefUtil;
import org.junit.BeforeClass;
import org.junit.Test;

public class SdEditorTest {

	/**
	 * Outside a running workbench the editor's pages take their preferences from a plain store;
	 * another test of this run may have given it already.
	 */
	@BeforeClass
	public static void giveWorkbenchPreferences() {
		try {
			PrefUtil.setUICallback(new PrefUtil.ICallback() {
				public IPreferenceStore getPreferenceStore() {
					return new PreferenceStore();
				}

				public void savePreferences() {
				}
			});
		} catch (org.eclipse.core.runtime.AssertionFailedException e) {
			// Given already.
		}
	}

	/** A design page that counts the refreshes and assembly managers the editor gives it. */
	static class CountingPage extends SdDesignPage {
		int refreshes;
		AssemblyManager manager;

		CountingPage(SdEditor editor) {
			super(editor);
		}

		public void refresh() {
			refreshes++;
		}

		public void setAssemblyManager(AssemblyManager assemblyManager) {
			manager = assemblyManager;
		}
	}

	/**
	 * Designer actions nest: the design page is refreshed once, when the outermost action ends,
	 * and not while any action is in progress.
	 */
	@Test
	public void designPageRefreshesOnceWhenOutermostActionEnds() {
		SdEditor editor = new SdEditor();
		CountingPage page = new CountingPage(editor);
		editor._designPage = page;

		editor.modelActionStarting();
		editor.modelActionStarting();
		editor.refreshAll();
		editor.modelActionEnded();
		assertEquals(0, page.refreshes);
		editor.modelActionEnded();
		assertEquals(1, page.refreshes);

		// An unmatched end neither goes below zero nor blocks later refreshes.
		editor.modelActionEnded();
		editor.refreshAll();
		assertEquals(3, page.refreshes);
	}

	/**
	 * A refresh after the record sequences changed gives the design page the editor's screen
	 * manager again before redrawing.
	 */
	@Test
	public void recordSequencesChangeResetsScreens() {
		SdEditor editor = new SdEditor();
		CountingPage page = new CountingPage(editor);
		editor._designPage = page;

		editor.refreshFromRefreshManager(false);
		assertEquals(null, page.manager);
		editor.refreshFromRefreshManager(true);
		assertSame(editor.getAssemblyManager(), page.manager);
		assertEquals(ScreenManager.class, page.manager.getClass());
		assertEquals(2, page.refreshes);
	}

	/**
	 * An edit of the source page reads the DDS model again; the editor's refresh manager gives the
	 * design page the screens of the new model.
	 */
	@Test
	public void sourceEditReachesTheDesignPage() {
		Display.getDefault();
		LpexView view = new LpexView(false);
		view.load(new StringReader("     A          R SCREEN1\n")); //$NON-NLS-1$
		final DdsModelLpexAdapter adapter = new DdsModelLpexAdapter(view);
		SdEditor editor = new SdEditor() {
			public DdsModelLpexAdapter getModelAdapter() {
				return adapter;
			}
		};
		CountingPage page = new CountingPage(editor);
		editor._designPage = page;
		editor.loadRecords();

		view.load(new StringReader("     A          R SCREEN1\n     A          R SCREEN2\n")); //$NON-NLS-1$
		adapter.refreshModel();
		assertSame(adapter.getDdsModel(), editor.getModel());
		assertEquals(2, editor.getModel().getFileLevel().getRecords().size());
		assertSame(editor.getAssemblyManager(), page.manager);
		assertEquals(1, page.refreshes);
		editor._refreshManager.stopTimer();
	}
}
