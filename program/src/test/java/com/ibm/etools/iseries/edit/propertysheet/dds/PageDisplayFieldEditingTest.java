package com.ibm.etools.iseries.edit.propertysheet.dds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeNoException;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.tui.editor.DesignerTestElement;
import com.ibm.etools.iseries.dds.tui.editor.SdPropertySheetTester;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DDS property sheet's pages write the keywords of the selected element. Needs a display
 * (Xvfb where there is no screen).
 */
public class PageDisplayFieldEditingTest {

	private Display display;
	private Shell shell;

	@Before
	public void openDisplay() {
		try {
			display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		shell = new Shell(display);
	}

	@After
	public void closeDisplay() {
		if (shell != null)
			shell.dispose();
	}

	/** The editing page writes the edit code with asterisk fill, and then an edit word instead. */
	@Test
	public void editingPageWritesEditCodeIntoField() {
		DdsPropertySheetPage sheet = new DdsPropertySheetPage(null);
		sheet.createControl(shell);
		DspfField field = DevFactory.eINSTANCE.createDspfField();
		PageDisplayFieldEditing page = new PageDisplayFieldEditing(shell, sheet, field);

		page.applyEditing("J", true, null, null, null); //$NON-NLS-1$
		assertArrayEquals(new String[] { "J", "*" }, KeywordUtil.getParmValues(field, KeywordId.EDTCDE_LITERAL)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(DdsType.DSPF_LITERAL, KeywordUtil.findKeywords(field, KeywordId.EDTCDE_LITERAL)[0].getDdsType());

		page.applyEditing(null, false, null, "0 .  ", null); //$NON-NLS-1$
		assertNull(KeywordUtil.getParmValues(field, KeywordId.EDTCDE_LITERAL));
		assertArrayEquals(new String[] { "0 .  " }, KeywordUtil.getParmValues(field, KeywordId.EDTWRD_LITERAL)); //$NON-NLS-1$
		assertFalse(sheet._bPropertyChangesInProgress);
	}

	/** A printer field's edit code has no asterisk fill and is written for a printer file. */
	@Test
	public void printerEditingPageWritesPrinterKeywordWithoutAsteriskFill() {
		DdsPropertySheetPage sheet = new DdsPropertySheetPage(null);
		sheet.createControl(shell);
		DeviceField field = DevFactory.eINSTANCE.createPrtfField();
		PageDisplayFieldEditing page = new PagePrinterFieldEditing(shell, sheet, field);

		page.applyEditing("1", true, "$", null, "&&&"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertArrayEquals(new String[] { "1", "$" }, KeywordUtil.getParmValues(field, KeywordId.EDTCDE_LITERAL)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(DdsType.PRTF_LITERAL, KeywordUtil.findKeywords(field, KeywordId.EDTCDE_LITERAL)[0].getDdsType());
		assertNull(KeywordUtil.getParmValues(field, KeywordId.EDTMSK_LITERAL));
	}

	/** A page of the selected field shows a keyword that was added to the field elsewhere. */
	@Test
	public void selectedFieldPagesFollowKeywordChanges() {
		DdsPropertySheetPage sheet = new DdsPropertySheetPage(null);
		sheet.createControl(shell);
		DspfField field = DevFactory.eINSTANCE.createDspfField();
		sheet.elementSelected(field, null, false);
		TabFolder folder = (TabFolder) ((org.eclipse.swt.widgets.Composite) sheet.getControl()).getChildren()[0];
		PageKeywords colorPage = null;
		for (org.eclipse.swt.widgets.TabItem item : folder.getItems())
			if (item.getText().equals(Messages.NL_Color))
				colorPage = (PageKeywords) item.getControl();

		KeywordUtil.addKeyword(field, KeywordId.COLOR_LITERAL, new String[] { "RED" }, DdsType.DSPF_LITERAL); //$NON-NLS-1$
		assertEquals(true, colorPage._checkboxes.get(0).getSelection());
		assertEquals("RED", colorPage._texts.get(0).getText()); //$NON-NLS-1$
	}

	/** The tester fills the property sheet with the pages of every kind of element. */
	@Test
	public void testerCreatesPagesOfAllElements() {
		DdsPropertySheetPage sheet = new DdsPropertySheetPage(null);
		sheet.createControl(shell);
		new SdPropertySheetTester().createTestTabs(new DesignerTestElement("All", null), sheet); //$NON-NLS-1$
		TabFolder folder = (TabFolder) ((org.eclipse.swt.widgets.Composite) sheet.getControl()).getChildren()[0];
		// 6 constant basics + 4 constant pages, 7 field basics + 6, 5 standard record, 1 + 2
		// subfile, 2 file, 2 help, 1 keywords
		assertEquals(36, folder.getItemCount());
	}
}
