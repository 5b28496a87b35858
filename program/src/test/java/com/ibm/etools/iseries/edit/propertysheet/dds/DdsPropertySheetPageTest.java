package com.ibm.etools.iseries.edit.propertysheet.dds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.impl.DdsSourceReader;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import java.util.Arrays;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * A record selected while the DDS property sheet is showing gets its Basics tab laid out at once. Needs a display (Xvfb where there is no screen).
 */
public class DdsPropertySheetPageTest {

	@Test
	public void basicsTabOfASelectedRecordIsLaidOut() {
		Display display = null;
		try {
			display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		DdsModel model = new DdsSourceReader().read(Arrays.asList("     A          R MAIN", "     A            CUSTNO         6S 0B  2 16")); //$NON-NLS-1$ //$NON-NLS-2$
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			DdsPropertySheetPage sheet = new DdsPropertySheetPage(null);
			sheet.createControl(shell);
			shell.setSize(600, 400);
			shell.open();
			sheet.elementSelected(model.getFileLevel().getRecords().get(0), null, false);
			for (boolean more = true; more;) {
				try { // let the sheet settle as the workbench would
					more = display.readAndDispatch();
				} catch (SWTException e) {
					// a runnable that another test of this display left, which needs a workbench
				}
			}
			Point size = ((TabFolder) ((Composite) sheet.getControl()).getChildren()[0]).getItem(0).getControl().getSize();
			assertTrue("Basics is " + size, size.x > 100 && size.y > 100); //$NON-NLS-1$
		} finally {
			shell.dispose();
		}
	}

	/** The Templates tab of a field shows the TEXT keyword's description no more once the keyword is removed. */
	@Test
	public void templatesDescriptionFollowsARemovedText() {
		Display display = null;
		try {
			display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		DdsModel model = new DdsSourceReader().read(Arrays.asList("     A          R MAIN", "     A            CUSTNO         6S 0B  2 16TEXT('Customer')")); //$NON-NLS-1$ //$NON-NLS-2$
		DdsStatement field = (DdsStatement) model.getFileLevel().getRecords().get(0).getFields().get(0);
		Shell shell = new Shell(display);
		try {
			DdsPropertySheetPage sheet = new DdsPropertySheetPage(null);
			sheet.createControl(shell);
			sheet.elementSelected(field, null, false);
			Text description = null;
			for (TabItem item : ((TabFolder) ((Composite) sheet.getControl()).getChildren()[0]).getItems())
				if (item.getControl() instanceof PageAbstract && ((PageAbstract) item.getControl()).getHelpID().endsWith("FieldTemplates")) //$NON-NLS-1$
					description = ((TemplateDescription) ((PageAbstract) item.getControl())._composite.getChildren()[0])._textDescription;
			assertEquals("Customer", description.getText()); //$NON-NLS-1$

			KeywordUtil.removeKeyword(field, KeywordId.TEXT_LITERAL);
			assertEquals("", description.getText()); //$NON-NLS-1$
		} finally {
			shell.dispose();
		}
	}
}
