/*
 * Checks that ticking a keyword on a property page writes into the source document of the designer
 * editor that made the selection. Stub editor and document-provider proxies lead the sheet to a
 * JFace Document built from the same lines as the DDS model, so the model's positions fit the
 * text. The test then reads that document and checks how the field's keyword lines were rewritten.
 */
package com.ibm.etools.iseries.edit.propertysheet.dds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeNoException;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.impl.DdsSourceReader;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

/**
 * A keyword ticked in the DDS property sheet of a field that the screen designer selected reaches the field's source
 * lines in the designer's source, where the field's other keywords keep their text. Needs a display (Xvfb where there is no screen).
 */
public class DdsPropertySheetSourceTest {

	@Test
	public void keywordSetInThePageIsWrittenIntoTheSource() {
		Display display = null;
		try {
			// The test reuses the current thread's display if there is one. If SWT cannot create a
			// display, assumeNoException skips the test instead of failing it.
			display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		// Each keyword starts at column 45. The field line is exactly 44 characters, and TEXT sits
		// alone on a continuation line.
		String[] lines = { "     A                                      DSPSIZ(24 80 *DS3)", //$NON-NLS-1$
				"     A          R MAIN", //$NON-NLS-1$
				"     A            CUSTNO         6S 0B  2 16", //$NON-NLS-1$
				"     A                                      TEXT('Customer number')" }; //$NON-NLS-1$
		Document document = new Document(String.join("\n", lines)); //$NON-NLS-1$
		DdsModel model = new DdsSourceReader().read(Arrays.asList(lines));
		DdsStatement field = (DdsStatement) model.getFileLevel().getRecords().get(0).getFields().get(0);
		// The provider answers only getDocument, and the editor below answers only
		// getDocumentProvider. That chain is how the sheet reaches the document.
		IDocumentProvider provider = (IDocumentProvider) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDocumentProvider.class },
				(proxy, method, args) -> method.getName().equals("getDocument") ? document : null); //$NON-NLS-1$
		ITextEditor designer = (ITextEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITextEditor.class },
				(proxy, method, args) -> method.getName().equals("getDocumentProvider") ? provider : null); //$NON-NLS-1$

		Shell shell = new Shell(display);
		try {
			DdsPropertySheetPage sheet = new DdsPropertySheetPage(null);
			sheet.createControl(shell);
			// Passing the stub editor as the selecting part ties the sheet to that editor's
			// document.
			sheet.selectionChanged(designer, new StructuredSelection(field));
			// The page carries only COLOR, so index 0 of its text fields and checkboxes is COLOR.
			PageKeywords page = new PageKeywords(shell, sheet, field, new KeywordId[] { KeywordId.COLOR_LITERAL }, "FieldBasics", DdsType.DSPF_LITERAL); //$NON-NLS-1$
			page._texts.get(0).setText("WHT"); //$NON-NLS-1$
			page._checkboxes.get(0).setSelection(true);
			// The value and the tick are set before writeKeyword(0), so the write finds both on
			// the page.
			page.writeKeyword(0);
		} finally {
			// The shell is disposed before the check, so the document must already hold the change
			// when writeKeyword returns.
			shell.dispose();
		}
		// TEXT moves up to column 45 of the field line, right after its 44 characters, and
		// COLOR(WHT) takes a new continuation line.
		assertEquals(String.join("\n", lines[0], lines[1], //$NON-NLS-1$
				"     A            CUSTNO         6S 0B  2 16TEXT('Customer number')", //$NON-NLS-1$
				"     A                                      COLOR(WHT)"), document.get()); //$NON-NLS-1$
	}
}
