/*
 * Builds a STEPLIB composite inside a real SWT shell and forms toolkit, finds its first text field
 * and checks that isValid follows the dataset name typed there: valid at the start, invalid for
 * "1NOT.A.DATASET", valid again for "USER.LOADLIB".
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.junit.Test;

import com.ibm.debug.pdt.ui.profile.internal.editor.FormToolkitHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.MessageManagerHelper;

/**
 * The STEPLIB section of an IMS isolation debug profile.
 */
public class IMSStepLibCompositeTest {

	@Test
	public void aDatasetNameShownInErrorMakesTheSectionInvalid() {
		Shell shell = new Shell(Display.getDefault());
		FormToolkit toolkit = new FormToolkit(shell.getDisplay());
		try {
			ScrolledForm form = toolkit.createScrolledForm(shell);
			// The second constructor argument is null in this test.
			IMSStepLibComposite stepLib = new IMSStepLibComposite(form.getBody(), null, new FormToolkitHelper(toolkit),
					new MessageManagerHelper(form.getMessageManager()), form);
			// The first Text found depth-first is taken as the dataset name field.
			Text name = findText(form.getBody());
			assertTrue(stepLib.isValid());
			// isValid is read straight after setText, so the check follows the text without any
			// further call.
			name.setText("1NOT.A.DATASET");
			assertFalse(stepLib.isValid());
			name.setText("USER.LOADLIB");
			assertTrue(stepLib.isValid());
		} finally {
			// Disposed in finally so that a failed assertion still releases the toolkit, and then
			// the shell.
			toolkit.dispose();
			shell.dispose();
		}
	}

	/**
	 * Searches depth-first through composites and returns null when no Text exists anywhere below
	 * the control.
	 */
	private static Text findText(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				Text text = findText(child);
				if (text != null)
					return text;
			}
		return null;
	}
}
