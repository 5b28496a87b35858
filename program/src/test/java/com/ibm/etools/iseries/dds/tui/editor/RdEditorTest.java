package com.ibm.etools.iseries.dds.tui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.design.RdDesignPage;
import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;
import com.ibm.etools.iseries.dds.tui.editparthelpers.RdEditPartFactory;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;
import com.ibm.etools.iseries.dds.tui.reports.Report;
import com.ibm.etools.iseries.dds.tui.reports.ReportManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.internal.util.PrefUtil;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RdEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
		} catch (AssertionFailedException e) {
			// Given already.
		}
	}

	/** A design page that counts the refreshes the editor asks of it. */
	static class CountingPage extends SdDesignPage {
		int refreshes;

		CountingPage(SdEditor editor) {
			super(editor);
		}

		public void refresh() {
			refreshes++;
		}
	}

	/**
	 * A report design page whose selection label is read as the toolbar would show it; it has no palette (GEF's
	 * palette needs JFace's old Assert, which only the workbench gives).
	 */
	static class LabelPage extends RdDesignPage {
		LabelPage(RdEditor editor, AssemblyManager manager) {
			super(editor);
			_assemblyManager = manager;
		}

		public void setEditDomain(DefaultEditDomain editDomain) {
		}

		String label(EditPart editPart) {
			return computeInformationLabel(editPart);
		}
	}

	/** A printer file with no records: the reports come from the record sequences alone. */
	private static DdsModel printerFileWithoutRecords() {
		final FileLevel fileLevel = (FileLevel) Proxy.newProxyInstance(FileLevel.class.getClassLoader(), new Class<?>[] { FileLevel.class },
			(proxy, method, args) -> method.getName().equals("getRecords") ? new BasicEList<Object>() : null);
		return (DdsModel) Proxy.newProxyInstance(DdsModel.class.getClassLoader(), new Class<?>[] { DdsModel.class },
			(proxy, method, args) -> method.getName().equals("getFileLevel") ? fileLevel : null);
	}

	/**
	 * The report designer makes reports of the record sequences; a new page size of a report is
	 * saved with its sequence and the editor redraws its design page.
	 */
	@Test
	public void pageSizeOfReportIsSavedAndRedrawn() throws Exception {
		File file = tmp.newFile("invoice.rsq");
		Files.write(file.toPath(), ("<record-sequences><sequence name=\"report1\">"
			+ "<device type=\"printer\" width=\"132\" height=\"66\" /></sequence></record-sequences>").getBytes(StandardCharsets.UTF_8));

		RdEditor editor = new RdEditor();
		CountingPage page = new CountingPage(editor);
		editor._designPage = page;
		AssemblyManager manager = editor.getAssemblyManager();
		assertEquals(ReportManager.class, manager.getClass());
		manager.setRecordSequences(new RecordSequences(printerFileWithoutRecords(), file));

		// The assembly of all records, then one report per sequence.
		assertEquals(2, manager.getAssemblies().length);
		Report report = (Report) manager.getAssembly(1);
		assertEquals("report1", report.getName());
		assertEquals(Device.PRT_LITERAL, report.getCurrentDevice());
		assertEquals(new Dimension(132, 66), report.getPageSize());

		report.setPageSize(new Dimension(80, 40));
		assertEquals(1, page.refreshes);
		assertEquals(40, report.getLinesPerPage());
		String strSaved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(strSaved, strSaved.contains("width=\"80\"") && strSaved.contains("height=\"40\""));
	}

	/** The report's own part, selected (as after a change in the Properties view), is labelled with the report's name. */
	@Test
	public void selectedReportIsLabelledWithItsName() throws Exception {
		File file = tmp.newFile("label.rsq");
		Files.write(file.toPath(), ("<record-sequences><sequence name=\"report1\">"
			+ "<device type=\"printer\" width=\"132\" height=\"66\" /></sequence></record-sequences>").getBytes(StandardCharsets.UTF_8));
		ReportManager manager = new ReportManager();
		manager.setRecordSequences(new RecordSequences(printerFileWithoutRecords(), file));
		EditPart report = new RdEditPartFactory().createEditPart(null, manager.getAssembly(1));
		assertEquals("report1", new LabelPage(new RdEditor(), manager).label(report));
	}

	/** Only a report of a sequence takes the device size given; the one of all records stays 132 x 66. */
	@Test
	public void reportOfAllRecordsKeepsStandardPage() throws Exception {
		File file = tmp.newFile("list.rsq");
		Files.write(file.toPath(), ("<record-sequences><sequence name=\"r\">"
			+ "<device type=\"printer\" width=\"132\" height=\"66\" /></sequence></record-sequences>").getBytes(StandardCharsets.UTF_8));
		ReportManager manager = new ReportManager();
		manager.setRecordSequences(new RecordSequences(printerFileWithoutRecords(), file));

		Report reportAll = (Report) manager.getAssembly(0);
		reportAll.setCurrentDevice(Device.PRT_LITERAL, new Dimension(80, 20));
		assertEquals(new Dimension(132, 66), reportAll.getPageSize());

		Report report = (Report) manager.getAssembly(1);
		report.setCurrentDevice(Device.PRT_LITERAL, new Dimension(80, 20));
		assertEquals(new Dimension(80, 20), report.getPageSize());
	}
}
