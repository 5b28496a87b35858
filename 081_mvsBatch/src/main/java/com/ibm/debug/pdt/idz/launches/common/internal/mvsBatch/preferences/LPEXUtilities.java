package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Helpers to embed a JCL-parsed LPEX editor in a dialog and to replace its whole content.
 */
@SuppressWarnings("restriction")
public class LPEXUtilities {

	/**
	 * Replaces all text with lpexContent. A read-only view is switched to writable for the edit
	 * and then restored.
	 */
	static public void resetLPEXContent(LpexView view, String lpexContent) {

		boolean isReadonly = view.queryOn("readonly"); //$NON-NLS-1$

		if (isReadonly) {
			view.doDefaultCommand("set readonly off"); //$NON-NLS-1$
		}

		int lines = view.queryInt("lines"); //$NON-NLS-1$
		// An empty document reports zero lines, so no delete command is sent.
		if (lines > 0) {
			view.doDefaultCommand(new LpexDocumentLocation(1, 1), "delete " + lines); //$NON-NLS-1$
		}

		// After the delete no line remains. This inserts a line at 1,1 for insertText to fill.
		view.doDefaultCommand(new LpexDocumentLocation(1, 1), "insert"); //$NON-NLS-1$
		view.doDefaultCommand(new LpexDocumentLocation(1, 1), "insertText " + lpexContent); //$NON-NLS-1$

		// Call to the document parser
		view.doDefaultCommand("parse all"); //$NON-NLS-1$

		// Setup the view to show the top
		view.doDefaultCommand("screenShow view"); //$NON-NLS-1$

		if (isReadonly) {
			view.doDefaultCommand("set readonly on"); //$NON-NLS-1$
		}
	}

	/**
	 * Read-only, no listener, fills both directions, no indent.
	 */
	static public LpexView createLpexWindowAndView(Composite main, Object parentDialog) {

		return createLpexWindowAndView(main, parentDialog, true, null, 0, 1, 0);
	}

	static public LpexView createLpexWindowAndView(Composite main, Object parentDialog, boolean readonly,
			LpexDocumentListener lpexListener, int lines, int colSpan) {

		return createLpexWindowAndView(main, parentDialog, readonly, lpexListener, lines, colSpan, 0);
	}

	static public LpexView createLpexWindowAndView(Composite main, final Object parentDialog, boolean readonly,
			LpexDocumentListener lpexListener, int lines, int colSpan, int indent) {

		// Create a wrapper container with hidden buttons around the LPEX window
		//
		// The hidden buttons let the tab keys move the focus out of the editor.
		//
		main = new Composite(main, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;
		main.setLayout(gl);

		// The top hidden button
		//
		final Button nextHidden;
		// Both hidden buttons get zero height, so they take focus but show nothing. Moving focus
		// to them lets tab traversal leave the editor.
		final Button prevHidden = new Button(main, SWT.PUSH);
		{
			GridData hidden = new GridData();
			hidden.heightHint = 0;
			prevHidden.setLayoutData(hidden);
		}

		LpexWindow window = new LpexWindow(main, SWT.BORDER);
		final LpexView view = new LpexView(false);
		view.addThemeChangeListener();
		// The parser is set before updateProfile so the profile is built with the JCL parser.
		view.doDefaultCommand("set updateProfile.parser jcl"); //$NON-NLS-1$
		view.doDefaultCommand("updateProfile"); //$NON-NLS-1$
		// Parser error messages are turned off only when the parser is an LpexCommonParser.
		if (view.parser() instanceof LpexCommonParser)
			((LpexCommonParser) ((Object) view.parser())).setProperty("view.errorMessages", "off"); //$NON-NLS-1$ //$NON-NLS-2$
		view.doDefaultCommand("set messageLine off"); //$NON-NLS-1$
		view.doDefaultCommand("set commandLine off"); //$NON-NLS-1$

		// A read-only view never registers lpexListener.
		if (readonly) {
			view.doDefaultCommand("set readonly on"); //$NON-NLS-1$
		} else {
			view.addLpexDocumentListener(lpexListener);
		}

		// Associate the view to the containing window
		view.setWindow(window);
		window.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				view.dispose();
			}
		});
		// Setup the view in the block instance
		view.setBlockInstance(view);

		window.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The bottom hidden button
		//
		nextHidden = new Button(main, SWT.PUSH);
		// Uses the same layout settings as the top button, so this button also has zero height.
		{
			GridData hidden = new GridData();
			hidden.heightHint = 0;
			nextHidden.setLayoutData(hidden);
		}

		// Customize the TAB key
		//
		// Define the actions for the tab keys
		//
		// keyAction.escape will close the shell (dialog).
		String actionName = view.query("keyAction.escape"); //$NON-NLS-1$
		view.defineAction(actionName, new LpexAction() {
			public void doAction(LpexView view) {
				// When parentDialog is not a Dialog, Escape does nothing.
				if (parentDialog instanceof Dialog) {
					((Dialog) parentDialog).close();
				}
			}

			public boolean available(LpexView view) {
				return true;
			}
		});

		// keyAction.s-tab will go to the previous hidden button.
		actionName = view.query("keyAction.s-tab"); //$NON-NLS-1$
		view.defineAction(actionName, new LpexAction() {
			public void doAction(LpexView view) {
				prevHidden.forceFocus();
				prevHidden.traverse(SWT.TRAVERSE_TAB_PREVIOUS);
			}

			public boolean available(LpexView view) {
				return true;
			}
		});

		// keyAction.c-tab will go to the next hidden button.
		actionName = view.query("keyAction.c-tab"); //$NON-NLS-1$
		// When Ctrl+Tab has no action bound, one named nextField is bound so defineAction below
		// has a name to attach to.
		if (actionName == null) {
			actionName = "nextField"; //$NON-NLS-1$
			view.doDefaultCommand("set keyAction.c-tab " + actionName); //$NON-NLS-1$
		}

		view.defineAction(actionName, new LpexAction() {
			public void doAction(LpexView view) {
				nextHidden.forceFocus();
				nextHidden.traverse(SWT.TRAVERSE_TAB_NEXT);
			}

			public boolean available(LpexView view) {
				return true;
			}
		});

		GridData gd = null;

		if (lines > 0) {
			gd = new GridData(SWT.FILL, SWT.TOP, true, false, colSpan, 1);
			// Height is the window's default height plus one row height per line. For example, a
			// rowHeight of 16 with 5 lines adds 80 pixels.
			gd.heightHint = window.computeSize(-1, -1).y + (view.queryInt("rowHeight") * lines); //$NON-NLS-1$
		} else {
			// With no line count the editor fills both directions and colSpan is ignored.
			gd = new GridData(GridData.FILL_BOTH);
		}

		// Zero or negative indents, such as -1, leave the indent unset.
		if (indent > 0) {
			gd.horizontalIndent = indent;
		}

		main.setLayoutData(gd);

		return view;
	}
}
