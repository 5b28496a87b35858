package com.ibm.etools.iseries.dds.tui.assembly;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesSequence;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;

/**
 * The controls below a design page for working with the assemblies of the file: design all
 * records or the assemblies, a list of the assemblies with buttons to create and delete one, and
 * a tab folder of pages a designer adds.
 */
public class AssemblyControls extends Composite implements SelectionListener, ISelectionProvider, IAssemblyManagerAssemblyListener
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	protected AssemblyManager _assemblyManager = null;
	protected Button _buttonDelete = null;
	protected Button _buttonNew = null;
	protected List _listAssemblies = null;
	protected Button _radioDesignAllRecords = null;
	protected Button _radioDesignAssemblies = null;
	protected TabFolder _tabFolder = null;
	protected boolean _bReadOnly = false;
	protected Assembly _assemblySelected = null;
	protected ListenerList<ISelectionChangedListener> _listSelectionListeners = new ListenerList<ISelectionChangedListener>();

	public AssemblyControls(Composite compositeParent, int iStyle)
	{
		super(compositeParent, iStyle);
	}

	/**
	 * Make the controls: the assembly choice on the left, the designer's pages on the right.
	 */
	public void createControls()
	{
		setLayout(new GridLayout(2, false));

		Composite compositeAssemblies = new Composite(this, SWT.NONE);
		compositeAssemblies.setLayout(new GridLayout(2, false));
		compositeAssemblies.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		_radioDesignAllRecords = new Button(compositeAssemblies, SWT.RADIO);
		_radioDesignAllRecords.setText(Messages.NL_Design_records);
		_radioDesignAllRecords.setLayoutData(spanTwo());
		_radioDesignAllRecords.addSelectionListener(this);

		_radioDesignAssemblies = new Button(compositeAssemblies, SWT.RADIO);
		_radioDesignAssemblies.setLayoutData(spanTwo());
		_radioDesignAssemblies.addSelectionListener(this);

		_listAssemblies = new List(compositeAssemblies, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData gridData = spanTwo();
		gridData.heightHint = 80;
		gridData.widthHint = 120;
		_listAssemblies.setLayoutData(gridData);
		_listAssemblies.addSelectionListener(this);

		_buttonNew = new Button(compositeAssemblies, SWT.PUSH);
		_buttonNew.setText(Messages.NL_New);
		_buttonNew.addSelectionListener(this);

		_buttonDelete = new Button(compositeAssemblies, SWT.PUSH);
		_buttonDelete.setText(Messages.NL_Delete);
		_buttonDelete.addSelectionListener(this);

		_tabFolder = new TabFolder(this, SWT.NONE);
		_tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		_tabFolder.addSelectionListener(this);

		createPages();

		_radioDesignAllRecords.setSelection(true);
		createControlsStringsAndHelp(_tabFolder, _buttonNew, _listAssemblies, _buttonDelete, _radioDesignAssemblies);
		updateControls();
	}

	private static GridData spanTwo()
	{
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		return gridData;
	}

	/**
	 * A designer may add pages for testing when the document is its test document.
	 */
	protected void checkForTestMode(String strDocumentName)
	{
	}

	/**
	 * A designer sets the texts and help of the assembly controls.
	 */
	protected void createControlsStringsAndHelp(TabFolder tabFolder, Button buttonNew, List listAssemblies, Button buttonDelete, Button radioDesignAssemblies)
	{
	}

	/**
	 * A designer adds its pages to the tab folder.
	 */
	protected void createPages()
	{
	}

	/**
	 * Put the focus where the name of a new assembly is typed.
	 */
	protected void focusOnScreenNameWidget()
	{
	}

	/**
	 * Tell the selection listeners that an assembly was chosen.
	 */
	protected void fireSelectionChange(Assembly assembly)
	{
		_assemblySelected = assembly;
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener listener : _listSelectionListeners) {
			listener.selectionChanged(event);
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		_listSelectionListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		_listSelectionListeners.remove(listener);
	}

	/**
	 * @return the assembly chosen last; empty before one is
	 */
	public ISelection getSelection()
	{
		return _assemblySelected == null ? StructuredSelection.EMPTY : new StructuredSelection(_assemblySelected);
	}

	public void setSelection(ISelection selection)
	{
		Object objFirst = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		if (objFirst instanceof Assembly && _assemblyManager != null) {
			int iIndex = java.util.Arrays.asList(_assemblyManager.getAssemblies()).indexOf(objFirst);
			if (iIndex >= 0) {
				_assemblyManager.setActiveAssemblyIndex(iIndex, ((Assembly) objFirst).getFirstRecordAdapter());
				fireSelectionChange((Assembly) objFirst);
			}
		}
	}

	/**
	 * Create an assembly: a new sequence of the record sequences with the first name "Untitled"
	 * followed by a number that no sequence has; then design it.
	 */
	protected void performActionAssemblyNew()
	{
		RecordSequences recordSequences = _assemblyManager.getRecordSequences();
		if (recordSequences == null) {
			return;
		}
		String strName = null;
		for (int i = 1; strName == null; i++) {
			String strCandidate = Messages.NL_Untitled + i;
			if (recordSequences.getSequence(strCandidate) == null) {
				strName = strCandidate;
			}
		}
		RecordSequencesSequence sequence = new RecordSequencesSequence();
		sequence.setName(strName);
		recordSequences.addSequence(sequence);
		recordSequences.save();
		_assemblyManager.setRecordSequences(recordSequences);

		_radioDesignAssemblies.setSelection(true);
		_radioDesignAllRecords.setSelection(false);
		_listAssemblies.setData(Integer.valueOf(_assemblyManager.getAssemblies().length - 1));
		performActionAssemblySelect();
		focusOnScreenNameWidget();
	}

	/**
	 * Delete the assembly chosen in the list, with its sequence; then design all records.
	 */
	protected void performActionAssemblyDelete()
	{
		int iIndex = _listAssemblies.getSelectionIndex() + 1;
		if (iIndex < 1 || iIndex >= _assemblyManager.getAssemblies().length) {
			return;
		}
		RecordSequences recordSequences = _assemblyManager.getRecordSequences();
		recordSequences.removeSequence(_assemblyManager.getAssembly(iIndex).getSequence());
		recordSequences.save();
		_assemblyManager.setRecordSequences(recordSequences);
		_listAssemblies.setData(null);
		_radioDesignAllRecords.setSelection(true);
		_radioDesignAssemblies.setSelection(false);
		performActionAssemblySelect();
	}

	/**
	 * Design the assembly of all records, or the one chosen in the list.
	 */
	protected void performActionAssemblySelect()
	{
		int iAssemblyIndex = 0;
		if (_radioDesignAssemblies.getSelection()) {
			if (_listAssemblies.getData() != null)
				iAssemblyIndex = ((Integer) _listAssemblies.getData()).intValue();
			else if (_assemblyManager.getAssemblies().length > 1)
				iAssemblyIndex = 1;
		}
		Assembly assembly = _assemblyManager.getAssembly(iAssemblyIndex);
		_assemblyManager.setActiveAssemblyIndex(iAssemblyIndex, assembly.getFirstRecordAdapter());
		fireSelectionChange(assembly);
	}

	/**
	 * An adapter was selected on the design page; a designer shows it on its pages.
	 */
	public void adapterSelected(DesignerAdapter adapter)
	{
	}

	/**
	 * The assembly being designed changed.
	 */
	public void activeAssemblyChanged(Assembly assembly, DesignerAdapterRecord recordAdapter)
	{
		if (isDisposed()) {
			return;
		}
		updateAssemblyList();
		updateControls();
	}

	public void setAssemblyManager(AssemblyManager assemblyManager)
	{
		_assemblyManager = assemblyManager;
		_assemblyManager.addAssemblyManagerAssemblyListener(this);
		updateContent();
	}

	public void setReadOnly(boolean bReadOnly)
	{
		_bReadOnly = bReadOnly;
		updateControls();
	}

	/**
	 * A designer sets the help of the tab folder by its page shown.
	 */
	protected void setTabFolderHelp(TabFolder tabFolder)
	{
	}

	/**
	 * List the names of the assemblies other than the one of all records, and choose the one
	 * designed. The list's data holds the index of the chosen assembly.
	 */
	protected void updateAssemblyList()
	{
		if (_listAssemblies == null || _listAssemblies.isDisposed() || _assemblyManager == null) {
			return;
		}
		Assembly[] assemblies = _assemblyManager.getAssemblies();
		_listAssemblies.removeAll();
		for (int i = 1; i < assemblies.length; i++) {
			String strName = assemblies[i].getName();
			_listAssemblies.add(strName == null ? "" : strName); //$NON-NLS-1$
		}
		int iActive = _assemblyManager.getActiveAssemblyIndex();
		if (iActive > 0 && iActive < assemblies.length) {
			_listAssemblies.select(iActive - 1);
			_listAssemblies.setData(Integer.valueOf(iActive));
		}
	}

	/**
	 * Enable the controls for what can be done now.
	 */
	protected void updateControls()
	{
		if (_listAssemblies == null || _listAssemblies.isDisposed()) {
			return;
		}
		boolean bAssemblies = _radioDesignAssemblies.getSelection();
		_listAssemblies.setEnabled(bAssemblies);
		_buttonNew.setEnabled(!_bReadOnly && _assemblyManager != null && _assemblyManager.getRecordSequences() != null);
		_buttonDelete.setEnabled(!_bReadOnly && bAssemblies && _listAssemblies.getSelectionIndex() >= 0);
	}

	/**
	 * Show the content of the assembly manager.
	 */
	public void updateContent()
	{
		updateAssemblyList();
		updateControls();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	public void widgetSelected(SelectionEvent e)
	{
		if (e.widget == _buttonNew) {
			performActionAssemblyNew();
		} else if (e.widget == _buttonDelete) {
			performActionAssemblyDelete();
		} else if (e.widget == _listAssemblies) {
			int iIndex = _listAssemblies.getSelectionIndex();
			_listAssemblies.setData(iIndex < 0 ? null : Integer.valueOf(iIndex + 1));
			performActionAssemblySelect();
		} else if ((e.widget == _radioDesignAssemblies || e.widget == _radioDesignAllRecords) && ((Button) e.widget).getSelection()) {
			performActionAssemblySelect();
		} else if (e.widget == _tabFolder) {
			setTabFolderHelp(_tabFolder);
		}
		updateControls();
	}
}
