/*
 * Runs GenerateReportWizardPage2 against a local CommonServer that serves a data set file from a
 * temporary folder, so the page reads its data over a real socket. Each test installs an Activator
 * if none is active, starts the server on a daemon thread, connects through CommunicationProvider
 * and builds the page on a throwaway Shell. One test checks the items of the Compile date combo.
 * The other checks that a picked run date is stored in the wizard fields in the same form as the
 * one stored when the page is shown. Cleanup disposes the Shell, resets the connection, closes the
 * server and deletes the workspace folder only if the test created it.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.common.component.host.CommonServer;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.controller.conn.CommunicationProvider;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The report wizard's criteria page lists the compile dates of the data set's units under Compile date. */
public class GenerateReportWizardPage2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every run carries one unit with the same compile date and time, so two runs still give a
	 * single Compile date item; only the run date differs between runs.
	 */
	private static String run(String date) {
		return "<DTCODECOVERAGEFILE><RUNDATE>" + date + "</RUNDATE><RUNTIME>10:00:00</RUNTIME><GROUPID1>G1</GROUPID1><GROUPID2>A</GROUPID2>"
				+ "<USERID>USER1</USERID><LOADMODULE><MEMBERNAME>COB01</MEMBERNAME><COMPILATIONUNIT><COMPILEDATE>2026-11-20</COMPILEDATE>"
				+ "<COMPILETIME>13:07:09</COMPILETIME><CSECT><EXTNAME>COB01A</EXTNAME><DBGOV>false</DBGOV></CSECT><EXECUTEDTOTAL>8</EXECUTEDTOTAL>"
				+ "<UNEXECUTEDTOTAL>2</UNEXECUTEDTOTAL><ANNOTATIONINFO>x</ANNOTATIONINFO></COMPILATIONUNIT></LOADMODULE></DTCODECOVERAGEFILE>";
	}

	/** The combo that follows the label of the given text */
	private static Combo comboAfter(Composite parent, String label) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			// Matches a Label whose text equals the given text exactly and takes the next sibling
			// only when it is a Combo; otherwise the search continues depth-first into nested
			// Composites, and null means no match.
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText()) && children[i + 1] instanceof Combo)
				return (Combo) children[i + 1];
			if (children[i] instanceof Composite) {
				Combo combo = comboAfter((Composite) children[i], label);
				if (combo != null)
					return combo;
			}
		}
		return null;
	}

	@Test
	public void compileDateListsTheCompileDates() throws Exception {
		// Only when no plug-in is active, the static plugin field is set by reflection to an
		// Activator backed by an in-memory PreferenceStore, which makes Activator.getDefault()
		// non-null for the page.
		if (Activator.getDefault() == null) {
			// the connection details read the plug-in's store, as in the running workbench
			Field f = Activator.class.getDeclaredField("plugin");
			f.setAccessible(true);
			f.set(null, new Activator() {
				private final org.eclipse.jface.preference.IPreferenceStore store = new org.eclipse.jface.preference.PreferenceStore();

				@Override
				public org.eclipse.jface.preference.IPreferenceStore getPreferenceStore() {
					return store;
				}
			});
		}
		Files.write(new File(tmp.getRoot(), "USER1.CC.DATA").toPath(),
				(run("2026-12-01") + run("2026-12-02")).getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the server take any free port; getPort reports that port when the client
		// socket is opened.
		CommonServer host = new CommonServer(0, tmp.getRoot(), "cp037");
		Thread t = new Thread(() -> {
			try {
				host.serve();
			} catch (Exception e) {
				// closed
			}
		});
		// A daemon thread cannot keep the JVM running if serve is still blocked; the exception
		// serve throws once the server is closed is swallowed.
		t.setDaemon(true);
		t.start();
		// the page keeps the data set and its roll-up under the workspace (here the working folder)
		File dtcc = new File(CodeCoverageTags.DATASET_FOLDER_NAME).getParentFile();
		// Records whether the workspace folder existed beforehand, so cleanup deletes only a
		// folder this test created.
		boolean existed = dtcc.exists();
		Shell shell = new Shell(Display.getDefault());
		try {
			CommunicationProvider.saveCurrentConn(new NonBlockingSocketIOJhost(new Socket(InetAddress.getLoopbackAddress(), host.getPort()), "cp037"));
			GenerateReportWizardFields fields = new GenerateReportWizardFields();
			fields.setDataSetName("USER1.CC.DATA");
			GenerateReportWizardPage2 page = new GenerateReportWizardPage2(fields);
			page.createControl(shell);
			page.setVisible(true);
			assertArrayEquals(new String[] { "2026-11-20 13:07:09" }, comboAfter(shell, DTCCUIMessages.COMPILE_DATE + ":").getItems());
		} finally {
			shell.dispose();
			CommunicationProvider.getCommunicationProvider();
			CommunicationProvider.resetConnection();
			host.close();
			if (!existed)
				try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dtcc.toPath())) {
					files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
				}
		}
	}

	@Test
	public void pickedRunDateIsStoredLikeTheLoadedOne() throws Exception {
		// Repeats the Activator setup because either test may run first; once the static field
		// holds a plug-in, the check skips it.
		if (Activator.getDefault() == null) {
			Field f = Activator.class.getDeclaredField("plugin");
			f.setAccessible(true);
			f.set(null, new Activator() {
				private final org.eclipse.jface.preference.IPreferenceStore store = new org.eclipse.jface.preference.PreferenceStore();

				@Override
				public org.eclipse.jface.preference.IPreferenceStore getPreferenceStore() {
					return store;
				}
			});
		}
		Files.write(new File(tmp.getRoot(), "USER1.CC.DATA").toPath(),
				(run("2026-12-01") + run("2026-12-02")).getBytes(StandardCharsets.UTF_8));
		CommonServer host = new CommonServer(0, tmp.getRoot(), "cp037");
		Thread t = new Thread(() -> {
			try {
				host.serve();
			} catch (Exception e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
		File dtcc = new File(CodeCoverageTags.DATASET_FOLDER_NAME).getParentFile();
		boolean existed = dtcc.exists();
		Shell shell = new Shell(Display.getDefault());
		try {
			CommunicationProvider.saveCurrentConn(new NonBlockingSocketIOJhost(new Socket(InetAddress.getLoopbackAddress(), host.getPort()), "cp037"));
			GenerateReportWizardFields fields = new GenerateReportWizardFields();
			fields.setDataSetName("USER1.CC.DATA");
			GenerateReportWizardPage2 page = new GenerateReportWizardPage2(fields);
			page.createControl(shell);
			page.setVisible(true);
			// The run date the page stored when it was shown, used later to check that picking
			// item 0 again restores it exactly.
			String loaded = fields.getRunDate();
			// the user picks the other run date in the combo
			Combo runDate = comboAfter(shell, DTCCUIMessages.RUN_DATE + ":");
			runDate.select(1);
			// Combo.select does not send a Selection event, so the listeners are fired by hand to
			// run the page's handler as a user's pick would.
			runDate.notifyListeners(SWT.Selection, new Event());
			// The stored value is the item text with its space turned into 'T', so an item "date
			// 10:00:00" is stored as "dateT10:00:00".
			assertEquals(runDate.getItem(1).replace(' ', 'T'), fields.getRunDate());
			runDate.select(0);
			runDate.notifyListeners(SWT.Selection, new Event());
			// Picking item 0 again must give back the stored value from setVisible, so that value
			// is also in the T form.
			assertEquals(loaded, fields.getRunDate());
		} finally {
			shell.dispose();
			CommunicationProvider.getCommunicationProvider();
			CommunicationProvider.resetConnection();
			host.close();
			if (!existed)
				try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dtcc.toPath())) {
					files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
				}
		}
	}
}
