package com.ibm.pdtools.debugtool.dtlma.wizard;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The wizard that gathers the input of a load module analyzer report. */
public class ReportWizardManagerTest {

	/** A request set on the built wizard is the one its pages fill in and finish sends. */
	@Test
	public void pagesWriteIntoTheRequestSetLater() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ReportWizardManager wizard = new ReportWizardManager(null);
			LMAReportRequest request = new LMAReportRequest();
			wizard.setRequest(request);
			wizard.addPages();
			wizard.getPages()[0].createControl(shell);
			Composite group = (Composite) ((Composite) wizard.getPages()[0].getControl()).getChildren()[0];
			((Text) group.getChildren()[1]).setText("MY.LOAD");
			assertEquals("MY.LOAD", wizard.getRequest().getInputDataSet());
			assertEquals("MY.LOAD", request.getInputDataSet());
		} finally {
			shell.dispose();
		}
	}
}
