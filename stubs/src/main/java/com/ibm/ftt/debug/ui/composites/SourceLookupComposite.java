// Stand-in for the remote-system tools' SourceLookupComposite (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.ftt.debug.ui.Labels;

/**
 * An editable list of the data sets (and, if allowed, z/OS UNIX paths) searched for source. The
 * list is exchanged as one string, the entries joined by {@link #SEPARATOR}. With no remote system
 * to browse, names are typed in a field and added.
 */
public class SourceLookupComposite extends Composite {

	/** Separates the entries of the list string. */
	public static final String SEPARATOR = ","; //$NON-NLS-1$

	private final ISourceLookupCompositeListener fListener;
	private final boolean fIsUssAllowed;
	private final Text fEntry;
	private final org.eclipse.swt.widgets.List fList;
	private final Button fAdd;
	private final Button fRemove;
	private boolean fAlwaysAllowBrowse;
	private IConnectionProvider fConnectionProvider;
	private String fSystemName;

	public SourceLookupComposite(ISourceLookupCompositeListener listener, Composite parent, int style) {
		this(listener, parent, style, false);
	}

	public SourceLookupComposite(ISourceLookupCompositeListener listener, Composite parent, int style,
			boolean isUssAllowed) {
		super(parent, style);
		fListener = listener;
		fIsUssAllowed = isUssAllowed;
		setLayout(new GridLayout(2, false));

		Label label = new Label(this, SWT.NONE);
		label.setText(Labels.SOURCE_LOOKUP);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		fEntry = new Text(this, SWT.BORDER);
		fEntry.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		fAdd = new Button(this, SWT.PUSH);
		fAdd.setText(Labels.ADD);
		fAdd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		fList = new org.eclipse.swt.widgets.List(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true);
		listData.heightHint = 80;
		fList.setLayoutData(listData);
		fRemove = new Button(this, SWT.PUSH);
		fRemove.setText(Labels.REMOVE);
		fRemove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		fEntry.addModifyListener(e -> updateButtons());
		fList.addListener(SWT.Selection, e -> updateButtons());
		fAdd.addListener(SWT.Selection, e -> addEntry());
		fRemove.addListener(SWT.Selection, e -> removeSelected());
		updateButtons();
	}

	/**
	 * The connection the entries are checked against, through the listener's validation; the
	 * stand-in keeps it for its callers.
	 */
	public void setConnectionProvider(IConnectionProvider provider) {
		fConnectionProvider = provider;
	}

	/** @return the connection provider set, or null */
	public IConnectionProvider getConnectionProvider() {
		return fConnectionProvider;
	}

	/** Lets entries be added even when the composite has no connection to check them against. */
	public void setAlwaysAllowBrowse(boolean alwaysAllowBrowse) {
		fAlwaysAllowBrowse = alwaysAllowBrowse;
		updateButtons();
	}

	/** Shows the entries of a list string. */
	public void setInitialValues(String listString) {
		fList.setItems(split(listString));
		updateButtons();
	}

	/** The entries shown, joined by the separator. */
	public String getListString() {
		return join(fList.getItems());
	}

	@Override
	public boolean setFocus() {
		return fEntry.setFocus();
	}

	private void addEntry() {
		String name = fEntry.getText().trim();
		if (name.isEmpty() || name.contains(SEPARATOR) || fList.indexOf(name) >= 0)
			return;
		if (fListener != null && !fListener.validate(fEntry, fIsUssAllowed))
			return;
		fList.add(name);
		fEntry.setText(""); //$NON-NLS-1$
		changed();
	}

	private void removeSelected() {
		int[] selection = fList.getSelectionIndices();
		if (selection.length == 0)
			return;
		fList.remove(selection);
		changed();
	}

	private void changed() {
		updateButtons();
		if (fListener != null)
			fListener.sourceLookupListChanged();
	}

	private void updateButtons() {
		fAdd.setEnabled((fAlwaysAllowBrowse || isEnabled()) && !fEntry.getText().trim().isEmpty());
		fRemove.setEnabled(fList.getSelectionCount() > 0);
	}

	/** Splits a list string into its entries; empty entries are dropped. */
	public static String[] split(String listString) {
		List<String> entries = new ArrayList<String>();
		if (listString != null) {
			for (String entry : listString.split(SEPARATOR)) {
				if (!entry.trim().isEmpty())
					entries.add(entry.trim());
			}
		}
		return entries.toArray(new String[entries.size()]);
	}

	/** Joins entries into a list string. */
	public static String join(String[] entries) {
		return String.join(SEPARATOR, entries);
	}

	/** Sets the remote system whose data sets are entered; kept for the browse of the entries. */
	public void setConnection(String systemName) {
		fSystemName = systemName;
	}

	public String getConnection() {
		return fSystemName;
	}

	/**
	 * @param isCompatibility whether the job is debugged in compatibility mode, which reads the
	 *            source lookup data sets from an EQADEBUG DD
	 * @return the EQADEBUG DD statements of the data sets (z/OS UNIX paths left out), or empty
	 */
	public String getDDString(boolean isCompatibility) {
		StringBuilder dd = new StringBuilder();
		if (isCompatibility) {
			for (String entry : split(getListString())) {
				if (entry.startsWith("/")) //$NON-NLS-1$
					continue;
				dd.append(dd.length() == 0 ? "//EQADEBUG DD DISP=SHR,DSN=" : "\n//         DD DISP=SHR,DSN=") //$NON-NLS-1$ //$NON-NLS-2$
						.append(entry.toUpperCase());
			}
		}
		return dd.toString();
	}

	/**
	 * @param isCompatibility whether the job is debugged in compatibility mode (then the DD carries
	 *            the list)
	 * @return the runtime option that names the source lookup entries to the integrated debugger,
	 *         or empty
	 */
	public String getCEEOPTSString(boolean isCompatibility) {
		String list = getListString();
		if (isCompatibility || list.isEmpty())
			return ""; //$NON-NLS-1$
		return "ENVAR(\"EQA_SRC_LOOKUP=" + list + "\")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
