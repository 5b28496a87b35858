/*
 * Edits the stack pattern of one breakpoint as an Eclipse property page. createContents resolves
 * the breakpoint and its language adapter, then builds an attribute editor from the adapter's
 * schema through SPUIBuilder. It also hands the page to the reconciler so the breakpoint's stored
 * patterns can be loaded into fStackPatternRoot. The list viewer shows that root's entries, and
 * each selection change writes the editor's values back into the entry being left before the new
 * entry is loaded into the editor. The buttons import a pasted trace or a suspended thread's
 * frames, append, insert or remove entries. performOk saves pending edits, stores the root as XML
 * on the breakpoint and enables or disables pattern matching to match the checkbox.
 */
package com.ibm.debug.breakpoints.stackpattern.ui;

import com.ibm.debug.breakpoints.stackpattern.IStackFrameImporter;
import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternRoot;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;
import com.ibm.debug.breakpoints.stackpattern.internal.SPMessages;
import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternEntry;
import com.ibm.debug.breakpoints.stackpattern.internal.ui.SPUIBuilder;
import com.ibm.debug.breakpoints.stackpattern.internal.ui.SPUIReconciler;
import com.ibm.debug.breakpoints.stackpattern.ui.actions.DisableStackPatternAction;
import com.ibm.debug.breakpoints.stackpattern.ui.actions.EnableStackPatternAction;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.api.XUIParseException;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

public class StackPatternPropertiesPage extends PropertyPage {

	/**
	 * Builds the attribute editor controls from the adapter's schema URL; its getAttributes
	 * supplies the values that are written into the selected entry.
	 */
	private SPUIBuilder fBuilder;
	/**
	 * Taken from the builder; loads an entry's attributes into the editor and enables or disables
	 * the editor controls.
	 */
	private SPUIReconciler fReconciler;
	private IBreakpoint fBreakpoint;
	private IStackPatternLanguageAdapter fLanguageAdapter;

	private ListViewer fStackPatternListViewer;

	/**
	 * Checkbox whose state is set once from the adapter and read back only in performOk;
	 * WidgetListener takes no action for it.
	 */
	private Button fEnableButton;
	private Button fImportButton;
	private Button fAppendButton;
	private Button fInsertButton;
	private Button fRemoveButton;
	
	/**
	 * Shows each entry by its name with no icon; elements that are not entries get no text.
	 */
	static class StackPatternLabelProvider extends LabelProvider {

		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof StackPatternEntry) {
				return ((StackPatternEntry) element).getName();
			}
			return null;
		}
	}
	
	/**
	 * One shared listener for all buttons, dispatched by comparing the event source to each button
	 * field; the enable checkbox matches none of them.
	 */
	private class WidgetListener implements SelectionListener {

		public void widgetSelected(SelectionEvent e) {
			Object source = e.getSource();
			if (source == fImportButton) {
				handleImportButtonSelected();
			} else if (source == fAppendButton) {
				handleAppendPatternEntryButtonSelected();
			} else if (source == fInsertButton) {
				handleInsertPatternEntryButtonSelected();
			} else if (source == fRemoveButton) {
				handleRemovePatternEntryButtonSelected();
			}
		}
		public void widgetDefaultSelected(SelectionEvent e) {}
	}
	
	/**
	 * Entry whose attributes are currently shown in the editor, so its edits can be written back
	 * when the selection moves to another entry.
	 */
	private StackPatternEntry fOldSelection = null;
	private WidgetListener fListener = new WidgetListener();	
	/**
	 * Model and content provider of the list; createInitialStackPatternList replaces this
	 * instance, so other code must not keep a reference to the old root.
	 */
	private StackPatternRoot fStackPatternRoot = new StackPatternRoot();
		
	/**
	 * The order of steps matters: the adapter must be known before the builder, because the schema
	 * URL and class loader come from it. The list and the enable checkbox must exist before
	 * initializeButtonStates and before reconciling, since those steps write into them. The
	 * builder's controls are created after the list pane, so they take the second column of
	 * patternPane.
	 */
	protected Control createContents(Composite parent) {

		fBreakpoint = getBreakpoint();
		fLanguageAdapter = StackPatternUtils.getLanguageAdapter(fBreakpoint);
		fStackPatternRoot.setLanguageAdapter(fLanguageAdapter);
		
		URL url = fLanguageAdapter.getSchemaURL();
		
		try {
			fBuilder = new SPUIBuilder(url, fLanguageAdapter.getClass().getClassLoader());
			fReconciler = (SPUIReconciler) fBuilder.getReconciler();
		} catch (XUIParseException e) {
			e.printStackTrace();
		}

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);
		
		// Enable check box
		fEnableButton = new Button(composite, SWT.CHECK);		
		fEnableButton.setText(SPMessages.getString("property_page_enable_stack_pattern_label"));
		fEnableButton.addSelectionListener(fListener);
		
		Composite patternPane = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		patternPane.setLayout(layout);
		patternPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createStackFramePane(patternPane);
		
		initializeButtonStates();
		
		fBuilder.createContents(patternPane);

		IBreakpoint breakpoint = getBreakpoint();
		if (breakpoint != null) {
			// The reconciler gets this page first so that reconciling the breakpoint's stored
			// patterns can push them back into the page.
			fReconciler.setPropertyPage(this);
			fReconciler.reconcileBreakpointStackPatterns(breakpoint);
		}

		StackPatternEntry initialSelection = null;
		// Index 0 is skipped when other entries exist. For example, with three entries entry 1 is
		// selected, and with one entry entry 0 is selected.
		if (fStackPatternRoot.size() > 1) {
			initialSelection = fStackPatternRoot.getStackPatternEntry(1);			
		} else {
			initialSelection = fStackPatternRoot.getStackPatternEntry(0);						
		}
		StructuredSelection ss = new StructuredSelection(initialSelection);
		// Setting the selection fires the list's selection listener, which loads the entry into
		// the editor and sets the button states.
		fStackPatternListViewer.setSelection(ss, true);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				getControl(),
				"com.ibm.debug.breakpoints.stackpattern.stack_pattern_breakpoint_property_page");

		Dialog.applyDialogFont(composite);
		
		return composite;
	}
	
	/**
	 * Replaces the model with a given root, gives it the current language adapter and makes it the
	 * viewer's content provider. When the new root has entries, its first entry is selected, which
	 * loads that entry into the editor through the selection listener.
	 */
	public void createInitialStackPatternList(StackPatternRoot root) {
		
		fStackPatternRoot = root;
		fStackPatternRoot.setLanguageAdapter(fLanguageAdapter);
		fStackPatternListViewer.setContentProvider(fStackPatternRoot);
		
		if (fStackPatternRoot.size() > 0 ) {
			fStackPatternListViewer.refresh();
			fStackPatternListViewer.getList().select(0);
			StructuredSelection ss = new StructuredSelection(fStackPatternRoot.getStackPatternEntry(0));
			fStackPatternListViewer.setSelection(ss, true);
		}
	}
	
	/**
	 * Only the enable checkbox takes its state from the breakpoint; without a breakpoint it stays
	 * unchecked.
	 */
	private void initializeButtonStates() {
		
		IBreakpoint breakpoint = getBreakpoint();
		if (breakpoint != null) {			
			fEnableButton.setSelection(fLanguageAdapter.isStackPatternEnabled(breakpoint));
		}
	}
	
	/*********************************************
	 Construct Left Pane
	 *********************************************/
	
	private Control createStackFramePane(Composite parent) {		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gridData);
		
		createStackPatternList(container);
		
		return container;
	}

	/**
	 * Creates the label and a two-column container holding the multi-select list on the left and
	 * the button column on the right.
	 */
	private Control createStackPatternList(Composite parent) {
		Label spLabel = new Label(parent, SWT.NONE);
		spLabel.setText(SPMessages.getString("property_page_stack_pattern"));

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gridData);

		// Create List
		fStackPatternListViewer = new ListViewer(container, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL );
		fStackPatternListViewer.setLabelProvider(new StackPatternLabelProvider());
		fStackPatternListViewer.setContentProvider(fStackPatternRoot);
		// The page itself is the viewer input; entries come from fStackPatternRoot acting as
		// content provider.
		fStackPatternListViewer.setInput(this);
		fStackPatternListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			// When the selection moves to another entry, the editor's current values are saved
			// into the entry being left, unless it is a top entry, and the new entry is then
			// loaded. Button states are updated on every structured selection, including an empty
			// one.
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (selection instanceof IStructuredSelection)  {
					IStructuredSelection ss = (IStructuredSelection) selection;
					Object firstElement = ss.getFirstElement();
					if (firstElement instanceof StackPatternEntry) {
						StackPatternEntry selectedEntry = (StackPatternEntry) firstElement;
						// Entries are compared by identity, so reselecting the same object does
						// not overwrite its attributes with the editor's values.
						if (fOldSelection != selectedEntry) {
							if ((fOldSelection != null) && (fOldSelection.isTopPatternEntry() == false)) {
								XUIAttributeList attributes = fBuilder.getAttributes();
								fOldSelection.setAttributes(attributes);
								// Refresh so the saved attributes show up in the label of the
								// entry just left.
								fStackPatternListViewer.refresh();
							}
							fReconciler.reconcilePatternEntry(selectedEntry);
							fOldSelection = selectedEntry;
						}
					}
					updateButtonStatus(ss);
				}
			}
		});

		// Set the preferred size
		gridData = new GridData(GridData.FILL_BOTH);
		// Preferred list size in pixels; FILL_BOTH still lets it grow with the page.
		gridData.widthHint = 210;
		gridData.heightHint = 150;
		fStackPatternListViewer.getList().setLayoutData(gridData);
		
		// Create buttons
		createButtonArea(container);
		
		return container;
	}
	
	/**
	 * Stacks the four push buttons in one column with no margins and wires each one to the shared
	 * listener.
	 */
	private Control createButtonArea(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		container.setLayoutData(gridData);
		
		// Import button
		fImportButton = new Button(container, SWT.PUSH);
		fImportButton.setText(SPMessages.getString("property_page_import_button"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fImportButton.setLayoutData(gridData);
		fImportButton.addSelectionListener(fListener);
		
		// Append button
		fAppendButton = new Button(container, SWT.PUSH);
		fAppendButton.setText(SPMessages.getString("property_page_append_pattern_button"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fAppendButton.setLayoutData(gridData);
		fAppendButton.addSelectionListener(fListener);
		
		// Insert button
		fInsertButton = new Button(container, SWT.PUSH);
		fInsertButton.setText(SPMessages.getString("property_page_insert_pattern_button"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fInsertButton.setLayoutData(gridData);
		fInsertButton.addSelectionListener(fListener);
		
		// Remove button
		fRemoveButton = new Button(container, SWT.PUSH);
		fRemoveButton.setText(SPMessages.getString("property_page_remove_pattern_button"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fRemoveButton.setLayoutData(gridData);
		fRemoveButton.addSelectionListener(fListener);
		
		return container;
	}

	/**
	 * Joins every entry from index 1 on, each followed by a newline. For example, entries [top, A,
	 * B] give "A\nB\n".
	 */
	private String getStackPatternString() {
		StringBuffer sb = new StringBuffer();
		ArrayList<StackPatternEntry> stackPatterns = fStackPatternRoot.getStackPatternEntries();
		for (int i = 1; i < stackPatterns.size(); i++) {
			StackPatternEntry cSet = stackPatterns.get(i);
			sb.append(cSet.toString());
			sb.append('\n');
		}
		return sb.toString();
	}
	
	@Override
	public boolean performOk() {
		// Edits still shown in the editor are written into the model first; otherwise the last
		// changes to the selected entry would be missing from the XML.
		handleImplicitSave();
		String xmlString = StackPatternUtils.getStackPatternXMLString(fStackPatternRoot);
		fLanguageAdapter.setStackPatternAttribute(fBreakpoint, xmlString);
		
		IBreakpoint breakpoint = getBreakpoint();
		if (breakpoint != null) {
			// The checkbox decides which action runs, so saving always re-applies the enabled or
			// disabled state, even when the checkbox was not changed.
			if (fEnableButton.getSelection()) {
				EnableStackPatternAction.doEnableStackPatternAction(breakpoint);
			} else {
				DisableStackPatternAction.doDisableStackPatternAction(breakpoint);
			}
		}

		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		super.performDefaults();
	}
	
	/**
	 * Accepts an element that is a breakpoint itself or one that adapts to IBreakpoint; otherwise
	 * it returns null, and callers check for that.
	 */
	public IBreakpoint getBreakpoint() {
		IAdaptable element = getElement();
		if (element instanceof IBreakpoint) {
			return (IBreakpoint) element;
		}
		Object adapter = element.getAdapter(IBreakpoint.class);
		if (adapter instanceof IBreakpoint) {
			return (IBreakpoint) adapter;
		}
		return null;
	}

	public IStackPatternLanguageAdapter getLanguageAdapter() { return fLanguageAdapter; }
	
	private void handleImportButtonSelected() {

		IBreakpoint breakpoint = getBreakpoint();
		if (breakpoint == null) {
			return;
		}

		// The current-thread import option is offered only when at least one thread is suspended
		// at this breakpoint; only the first such thread is used.
		IThread[] threads = getThreadsSuspendedAtBreakpoint(breakpoint);
		boolean isImportFromCurrentThreadEnabled = (threads.length > 0);
		StackPatternImportDialog.Result result = new StackPatternImportDialog.Result();
		StackPatternImportDialog dialog = new StackPatternImportDialog(getShell(), result, isImportFromCurrentThreadEnabled);
		// Import selection 1 is a pasted stack dump, 0 the current thread
		if (dialog.open() == Window.OK) {
			if (result.getImportSelection() == 1) {
				String stackTraceText = dialog.getText();
				importStackTrace(stackTraceText);
			} else if ((threads.length > 0) && (result.getImportSelection() == 0)) {
				importStackFrames(threads[0]);
			}
		}
	}
	
	/**
	 * If the importer returns null or an empty array, a warning dialog appears and the list is
	 * left unchanged. Otherwise the list is replaced: each non-null attribute list becomes one
	 * entry labeled by the importer, and the builder reconciles every list it receives. The first
	 * resulting entry is then selected.
	 */
	private void importStackTrace(String stackTraceText) {
		IStackFrameImporter importer = fLanguageAdapter.getStackFrameImporter();
		XUIAttributeList[] attributeLists = importer.importStackTrace(stackTraceText);
		if ((attributeLists != null) && (attributeLists.length > 0)) {
			
			// Clearing happens before any entry is built, so input made only of skipped lines
			// leaves an empty list.
			fStackPatternRoot.clear();
			for (XUIAttributeList attrList : attributeLists) {
				// lines skipped by the importer, such as "... 3 more", leave null slots
				if (attrList == null)
					continue;
				String frameLabel = importer.getPatternLabel(attrList);
				StackPatternEntry patternEntry = new StackPatternEntry(frameLabel, fStackPatternRoot);
				// Empty attribute lists are not set, so such an entry keeps whatever attributes it
				// has on creation.
				if (attrList.size() > 0) {
					patternEntry.setAttributes(attrList);
				}
				fStackPatternRoot.addStackPatternEntry(patternEntry);
				fBuilder.reconcileAttributes(attrList);
			}

			fStackPatternListViewer.refresh();

			if (fStackPatternRoot.size() > 0 ) {
				StructuredSelection ss = new StructuredSelection(fStackPatternRoot.getStackPatternEntry(0));
				fStackPatternListViewer.setSelection(ss, true);
			}
		} else {
			ErrorDialog.openError(
					getShell(), 
					SPMessages.getString("import_dialog_importing_failed_title"),
					SPMessages.getString("import_dialog_importing_failed_message"), 
					new Status(IStatus.WARNING, "com.ibm.debug.breakpoints.stackpattern", 
							SPMessages.getString("import_dialog_error_invalid_stack_trace")));
		}
	}
	
	/**
	 * Replaces the list with one entry per frame of the thread, top frame first. The list is
	 * cleared only when the thread reports frames. A DebugException stops the loop and keeps the
	 * entries added so far; the viewer is still refreshed and the first entry selected.
	 */
	private void importStackFrames(IThread thread) {
		try {
			IStackFrame[] frames = thread.getStackFrames();
			if (frames.length > 0) {
				fStackPatternRoot.clear();
			}

			IStackFrameImporter importer = fLanguageAdapter.getStackFrameImporter();
			
			for (int i = 0; i < frames.length; i++) {
				IStackFrame frame = frames[i];
				String frameLabel = importer.getPatternLabel(frame);
				StackPatternEntry pattern = new StackPatternEntry(frameLabel, fStackPatternRoot);				
				XUIAttributeList attributes = importer.getAttributes(frame);
				if (attributes.size() > 0) {
					pattern.setAttributes(attributes);
				}
				fStackPatternRoot.addStackPatternEntry(pattern);
				fBuilder.reconcileAttributes(attributes);
			}
		} catch (DebugException e) {
		}
		fStackPatternListViewer.refresh();

		if (fStackPatternRoot.size() > 0 ) {
			StructuredSelection ss = new StructuredSelection(fStackPatternRoot.getStackPatternEntry(0));
			fStackPatternListViewer.setSelection(ss, true);
		}
	}
	
	/**
	 * Adds a wildcard "*" entry at the end and selects it. Selecting it first saves the editor
	 * into the previous entry through the listener; initializeDefaults then resets the editor for
	 * the new entry.
	 */
	private void handleAppendPatternEntryButtonSelected() {
		StackPatternEntry patternEntry = new StackPatternEntry("*", fStackPatternRoot);
		fStackPatternRoot.addStackPatternEntry(patternEntry);
		fStackPatternListViewer.refresh();
		StructuredSelection ss = new StructuredSelection(patternEntry);
		fStackPatternListViewer.setSelection(ss, true);
		fBuilder.getReconciler().initializeDefaults();
	}
	
	/**
	 * Inserts a "*" entry at the selected entry's index, so the new entry comes before it. For
	 * example, a selection at index 2 puts the new entry at 2 and moves the old one to 3. Nothing
	 * happens when the selection is not found in the root.
	 */
	private void handleInsertPatternEntryButtonSelected() {

		StackPatternEntry selectedPatternEntry = getSelectedPatternEntry();
		int currentIndex = fStackPatternRoot.indexOf(selectedPatternEntry);
		if (currentIndex >= 0) {
			StackPatternEntry patternEntry = new StackPatternEntry("*", fStackPatternRoot);
			fStackPatternRoot.addStackPatternEntry(currentIndex, patternEntry);
			fStackPatternListViewer.refresh();

			// Select the new entry
			StructuredSelection ss = new StructuredSelection(patternEntry);
			fStackPatternListViewer.setSelection(ss, true);

			fBuilder.getReconciler().initializeDefaults();
		}
	}
	
	/**
	 * Returns the first selected element only if it is an entry, otherwise null; with a
	 * multi-selection, the other elements are ignored.
	 */
	private StackPatternEntry getSelectedPatternEntry() {
		ISelection selection = fStackPatternListViewer.getSelection();
		if (selection instanceof IStructuredSelection)  {
			IStructuredSelection ss = (IStructuredSelection) selection;
			Object firstElement = ss.getFirstElement();
			if (firstElement instanceof StackPatternEntry) {
				return (StackPatternEntry) firstElement;
			}
		}			
		return null;
	}
	
	/**
	 * Writes the editor's values into the selected entry, unless it is a top entry. When the first
	 * selected element is not an entry, a non-empty editor instead becomes a new "*" entry at the
	 * end. Runs of separators are collapsed afterwards.
	 */
	private void handleImplicitSave() {
		
		XUIAttributeList attributes = fBuilder.getAttributes();

		ISelection selection = fStackPatternListViewer.getSelection();
		if (selection instanceof IStructuredSelection)  {
			Object firstSelection = ((IStructuredSelection) selection).getFirstElement();
			if (firstSelection instanceof StackPatternEntry) {
				StackPatternEntry patternEntry = (StackPatternEntry) firstSelection;
				if (patternEntry.isTopPatternEntry() == false) {
					patternEntry.setAttributes(attributes);
				}
			} else if (attributes.size() > 0) {
				StackPatternEntry patternEntry = new StackPatternEntry("*", fStackPatternRoot);
				patternEntry.setAttributes(attributes);
				fStackPatternRoot.addStackPatternEntry(patternEntry);
			}
			fStackPatternListViewer.refresh();
		}
		
		removeDuplicateSeparators();
	}
	
	/**
	 * Removes every selected entry except top entries, which are always kept.
	 */
	private void handleRemovePatternEntryButtonSelected() {
		ISelection selection = fStackPatternListViewer.getSelection();
		
		if (selection instanceof IStructuredSelection)  {
			IStructuredSelection ss = (IStructuredSelection) selection;
			Iterator it = ss.iterator();
			int numSelection = ss.size();
			int selectionIndex = -1;
			
			while (it.hasNext()) {
				Object item = it.next();
				if (item instanceof StackPatternEntry) {
					StackPatternEntry patternEntry = (StackPatternEntry) item;
					if (patternEntry.isTopPatternEntry() == false) {
						if (numSelection == 1) {
							// For a single selection the index is read before removal, so the
							// entry that moves into that slot can be selected next.
							selectionIndex = fStackPatternRoot.indexOf(patternEntry);
						}
						fStackPatternRoot.remove(patternEntry);
					}
				}
			}
			
			fStackPatternListViewer.refresh();
			
			StackPatternEntry newSelection = null;
			// Picks the next selection. For a single removal it is the entry now at the old index,
			// or the last entry if the old index is past the end: removing B from [top, A, B] at
			// index 2 leaves two entries, so A at index 1 is selected. After a multi-removal,
			// index 1 is chosen, or index 0 if only one entry is left.
			if (numSelection == 1) {
				if (fStackPatternRoot.size() > selectionIndex) {
					newSelection = fStackPatternRoot.getStackPatternEntry(selectionIndex);	
				} else {
					newSelection = fStackPatternRoot.getStackPatternEntry(fStackPatternRoot.size() - 1);
				}
			} else {
				if (fStackPatternRoot.size() > 1) {
					newSelection = fStackPatternRoot.getStackPatternEntry(1);
				} else {
					newSelection = fStackPatternRoot.getStackPatternEntry(0);	
				}				
			}

			if (newSelection != null) {
				StructuredSelection newStructuredSelection = new StructuredSelection(newSelection);
				fStackPatternListViewer.setSelection(newStructuredSelection, true);
			} else {
				// Resets the editor when there is no entry to select.
				fBuilder.getReconciler().initializeDefaults();
			}
			return;
		}
	}
	
	/**
	 * Walks the threads of every debug target known to the launch manager and keeps the suspended
	 * threads whose breakpoints include this exact breakpoint object.
	 */
	private IThread[] getThreadsSuspendedAtBreakpoint(IBreakpoint targetBreakpoint) {
		IDebugTarget[] targets = DebugPlugin.getDefault().getLaunchManager().getDebugTargets();
		ArrayList<IThread> suspendedThreads = new ArrayList<IThread>();
		for (IDebugTarget target : targets) {
			try {
				IThread[] threads = target.getThreads();
				for (IThread thread : threads) {
					if (thread.isSuspended() == true) {
						IBreakpoint[] breakpoints = thread.getBreakpoints();
						for (IBreakpoint breakpoint : breakpoints) {
							if (breakpoint == targetBreakpoint) {
								suspendedThreads.add(thread);
								// Stop at the first match so a thread is added only once.
								break;
							}
						}
					}
				}
			} catch (DebugException e) {				
			}
		}
		
		return suspendedThreads.toArray(new IThread[suspendedThreads.size()]);
	}
	
	/**
	 * With exactly one entry selected, import and append are enabled, and insert, remove and the
	 * editor controls are enabled only for non-top entries. With zero or several elements
	 * selected, only remove stays enabled and the editor controls keep their last state.
	 */
	private void updateButtonStatus(IStructuredSelection ss) {

		int numSelection = ss.size();
		if (numSelection == 1) {
			// The cast assumes every element in the list is an entry, which holds while the root
			// is the only content provider.
			StackPatternEntry selectedEntry = (StackPatternEntry) ss.getFirstElement();
			fImportButton.setEnabled(true);
			fAppendButton.setEnabled(true);
			if (selectedEntry.isTopPatternEntry()) {
				fInsertButton.setEnabled(false);
				fRemoveButton.setEnabled(false);				
				fReconciler.setEnabledAllControls(false);
			} else {
				fInsertButton.setEnabled(true);
				fRemoveButton.setEnabled(true);
				fReconciler.setEnabledAllControls(true);
			}
		} else {
			fImportButton.setEnabled(false);
			fAppendButton.setEnabled(false);
			fInsertButton.setEnabled(false);
			fRemoveButton.setEnabled(true);
		}
	}
	
	/**
	 * Keeps the first separator of each run of adjacent separators and removes the rest. For
	 * example, [A, S1, S2, S3, B] becomes [A, S1, B], while separators with other entries between
	 * them all stay.
	 */
	private void removeDuplicateSeparators() {		
		StackPatternEntry firstSeparator = null;
		for (int i=0; i< fStackPatternRoot.size(); i++) {
			StackPatternEntry pattern = fStackPatternRoot.getStackPatternEntry(i);
			if (pattern.isSeparator()) {
				if (firstSeparator == null) {
					firstSeparator = pattern;
				} else {
					fStackPatternRoot.remove(i);
					// Stepping back makes the next pass look at the element that shifted into the
					// removed slot.
					i--;
				}
			} else {
				if (firstSeparator != null) {
					firstSeparator = null;
				}
			}
		}
		fStackPatternListViewer.refresh();
	}
}
