package com.ibm.pdtools.dtcc.ui.wizards;

import static org.junit.Assert.assertFalse;

import com.ibm.pdtools.dtcc.controller.session.SessionManager;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The criteria page of the report from output reloads the session's data set each time it shows. */
public class GenerateReportFromOutPutWizardPage1Test {

	@Test
	public void pageIsNotCompleteWhenTheDataSetCannotBeRead() {
		String dataSetName = SessionManager.getSingleton().getDataSetName();
		Shell shell = new Shell(Display.getDefault());
		try {
			// no local copy of this data set exists
			SessionManager.getSingleton().setDataSetName("USER1.CC.MISSING");
			GenerateReportFromOutPutWizardPage1 page = new GenerateReportFromOutPutWizardPage1(new GenerateReportWizardFields());
			page.createControl(shell);
			page.setVisible(true);
			assertFalse(page.isPageComplete());
		} finally {
			shell.dispose();
			SessionManager.getSingleton().setDataSetName(dataSetName);
		}
	}
}
