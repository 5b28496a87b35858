/*
 * Lets the user edit variable-view filtering through two sections. The first is a checkbox and
 * text field for name patterns; the second is a checklist of the contributed IEGLVariableFilter
 * objects, with a read-only description of the selected one. The constructor's pattern values seed
 * the widgets, and okPressed copies the widget values back, so getPatterns and patternsAreEnabled
 * report the user's choice. After Cancel they still return the constructor values. Checkbox
 * toggles are tracked in a change list that the caller reads through getChangedFilters once the
 * dialog closes.
 */
package com.ibm.debug.egl.common.internal.dialogs;

import com.ibm.debug.egl.common.core.IEGLVariableFilter;
import com.ibm.debug.egl.common.internal.core.EGLCommonMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

public class EGLVariableFiltersDialog extends SelectionDialog
{
	private CheckboxTableViewer tableViewer;
	private Button enablePatternsButton;
	private Text patternsField;
	/**
	 * Filters whose check state now differs from their initial state; a filter toggled twice is
	 * removed again.
	 */
	private List changes;
	private String patterns;
	private IEGLVariableFilter[] filters;
	private boolean enablePatterns;

	public EGLVariableFiltersDialog(Shell parentShell, String patterns, boolean enablePatterns, IEGLVariableFilter[] filters)
	{
		super(parentShell);
		this.patterns = patterns;
		this.enablePatterns = enablePatterns;
		this.filters = filters;
		this.changes = new ArrayList();
	}

	protected void configureShell(Shell shell)
	{
		setTitle(EGLCommonMessages.egl_vv_filter_dialog_title);
		setMessage(EGLCommonMessages.egl_vv_filter_dialog_message);
		
		super.configureShell(shell);
		
		// Links the shell to its context help entry, so the help key opens the filter dialog
		// topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, "com.ibm.etools.egl.cshelp.variable_filters_dialog");
	}
	
	protected Control createDialogArea(Composite parent)
	{
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		Composite group = composite;
		createPatternSection(group);
		// An empty label acts as a spacer between the pattern section and the filter table.
		new Label(group, SWT.NONE);
		createCheckboxSection(group);
		applyDialogFont(parent);
		return parent;
	}

	// Checkbox and text field for the name patterns
	private void createPatternSection(Composite parent)
	{
		enablePatternsButton = new Button(parent, SWT.CHECK);
		enablePatternsButton.setFocus();
		enablePatternsButton.setText(EGLCommonMessages.egl_vv_filter_dialog_pattern_checkbox_label);

		patternsField = new Text(parent, SWT.BORDER | SWT.SINGLE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Sizes the field to about 59 average characters of the dialog font.
		data.widthHint = convertWidthInCharsToPixels(59);
		patternsField.setLayoutData(data);
		// Null patterns show as an empty field; the text is only read back in okPressed.
		patternsField.setText(patterns == null ? "" : patterns);
		patternsField.getAccessible().addAccessibleListener(new AccessibleAdapter()
		{
			public void getName(AccessibleEvent e)
			{
				e.result = EGLCommonMessages.egl_vv_filter_dialog_accessibility;
			}
		});
	
		final Label info = new Label(parent, SWT.LEFT);
		info.setText(EGLCommonMessages.egl_vv_filter_dialog_pattern_info);
		
		// The field and its hint start enabled or disabled to match the initial flag, and the
		// listener below keeps them in step with the checkbox.
		enablePatternsButton.setSelection(enablePatterns);
		patternsField.setEnabled(enablePatterns);
		info.setEnabled(enablePatterns);
	
		enablePatternsButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				boolean state = enablePatternsButton.getSelection();
				patternsField.setEnabled(state);
				info.setEnabled(state);
	
				if (state)
				{
					// Focus moves to the field only when patterns are switched on, so the user can
					// type at once.
					patternsField.setFocus();
				}
			}
		});

	}

	// To add/edit IEglVariableFilters using checkboxes
	private void createCheckboxSection(Composite parent)
	{
		Label info = new Label(parent, SWT.LEFT);
		info.setText(EGLCommonMessages.egl_vv_filter_dialog_table_info);

		tableViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Reserves room for ten rows before the table scrolls.
		data.heightHint = tableViewer.getTable().getItemHeight() * 10;
		tableViewer.getTable().setLayoutData(data);
		tableViewer.setLabelProvider(new FilterLabelProvider());
		tableViewer.setContentProvider(new ArrayContentProvider());
		// Each filter in the array becomes one row, labelled by FilterLabelProvider with the
		// filter's name.
		tableViewer.setInput(filters);

		//Label above description field
		info = new Label(parent, SWT.LEFT);
		info.setText(EGLCommonMessages.egl_vv_filter_dialog_desc_info);
		
		//Description field
		final Text description = new Text(parent, SWT.BORDER | SWT.LEFT | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = convertHeightInCharsToPixels(3);
		description.setLayoutData(data);
		
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				ISelection selection = event.getSelection();
				if (selection instanceof IStructuredSelection)
				{
					Object selectedElement = ((IStructuredSelection) selection).getFirstElement();
					// Selections that are not a filter leave the previous description text in
					// place.
					if (selectedElement instanceof IEGLVariableFilter)
					{
						description.setText(((IEGLVariableFilter) selectedElement).getDescription());
					}
				}
			}
		});

		tableViewer.addCheckStateListener(new ICheckStateListener()
		{
			public void checkStateChanged(CheckStateChangedEvent event)
			{
				Object element = event.getElement();
				
				if (element instanceof IEGLVariableFilter)
				{
					// Toggling records or cancels a change. If filter A starts checked, unchecking
					// it adds it, and checking it again removes it, so only net changes remain.
					if (changes.contains(element))
					{
						changes.remove(element);
					}
					else
					{
						changes.add(element);
					}
				}
			}
		});
		
		// Runs after setInput so the table items already exist. The initial checks are set on the
		// items directly, which does not fire the check-state listener, so the change list starts
		// empty.
		initializeCheckboxSelections();
	}

	//Based on the current states of the filters, set the checkboxes
	private void initializeCheckboxSelections()
	{
		TableItem[] items = tableViewer.getTable().getItems();
		
		for (int i = 0; i < items.length; i++)
		{
			Object data = items[i].getData();
			
			if (data instanceof IEGLVariableFilter)
			{
				// Each row starts checked exactly when its filter reports itself enabled.
				items[i].setChecked(((IEGLVariableFilter) data).isEnabled());
			}
		}
	}

	public boolean patternsAreEnabled()
	{
		return enablePatterns;
	}

	public String getPatterns()
	{
		return patterns;
	}

	/*
	 * @return the filters that changed state or an empty array
	 */
	public IEGLVariableFilter[] getChangedFilters()
	{
		// Builds a fresh array on each call; it is empty when no filter changed.
		return (IEGLVariableFilter[]) changes.toArray(new IEGLVariableFilter[changes.size()]);
	}

	public void okPressed()
	{
		// The widget values must be read before super.okPressed closes the dialog and disposes the
		// widgets.
		patterns = patternsField.getText();
		enablePatterns = enablePatternsButton.getSelection();
		super.okPressed();
	}

	class FilterLabelProvider extends LabelProvider
	{
		public String getText(Object element)
		{
			// Non-filter elements fall back to the default label text.
			if (element instanceof IEGLVariableFilter)
			{
				return ((IEGLVariableFilter) element).getName();
			}
			return super.getText(element);
		}
	}
}
