package com.ibm.pdtools.dtcc.ui.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.pdtools.dtcc.controller.optionsfile.OptionsFile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The option file page sends its data set name to the host only when one is given. */
public class OptionFileEditorPage1Test {

	@Test
	public void untouchedEmptyNameFailsValidation() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			// a new option file: the name box was never edited
			OptionFileEditorPage1 page = new OptionFileEditorPage1(null, "page1", "Options", new OptionsFile());
			Field name = OptionFileEditorPage1.class.getDeclaredField("dataSetNameTxt");
			name.setAccessible(true);
			name.set(page, new Text(shell, SWT.BORDER));
			Method validated = OptionFileEditorPage1.class.getDeclaredMethod("fieldValidated");
			validated.setAccessible(true);
			assertFalse((Boolean) validated.invoke(page));
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void aDataSetWithoutGroupID1FillsTheOtherFields() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			OptionFileEditorPage1 page = new OptionFileEditorPage1(null, "page1", "Options", new OptionsFile());
			Text[] ids = { new Text(shell, SWT.BORDER), new Text(shell, SWT.BORDER) };
			for (int i = 0; i < 2; i++) {
				Field f = OptionFileEditorPage1.class.getDeclaredField("groupID" + (i + 1) + "Txt");
				f.setAccessible(true);
				f.set(page, ids[i]);
			}
			// the data set as the host returns it, wrapped by getDataSetFileByName
			page.fillOutFields("<?xml version=\"1.0\"?><optionFile><GROUPID2>A</GROUPID2></optionFile>");
			assertEquals("", ids[0].getText());
			assertEquals("A", ids[1].getText());
		} finally {
			shell.dispose();
		}
	}
}
