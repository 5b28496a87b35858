/*
 * Lets the user pick objects or source members of a connection's system from a list built from a
 * filter text. createInner builds the filter field, a List button and the list, and fills the list
 * at once. fill asks find for the matches and shows each with its description, keeping the matches
 * in listed in the same order as the list items. processOK maps the selected indices back through
 * listed into output, which getOutputObject and getOutputObjects return.
 */
package com.ibm.etools.iseries.rse.ui.dialogs;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.actions.select.QSYSSelectAbstractAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog to select objects (of one type) or members of a connection: a filter LIB/NAME (or
 * LIB/FILE(MEMBER) for members, * as a generic end, *LIBL for every library) lists what matches,
 * and the user selects from the list.
 */
public class SelectQSYSDialog extends SystemPromptDialog
{
	/** Select members of files. */
	public static final int SELECT_MEMBER = 16384;
	/** Select objects. */
	public static final int SELECT_OBJECT = 8192;

	/**
	 * Only SELECT_MEMBER switches to members; any other value lists objects.
	 */
	protected final int selectionType;
	protected final boolean mustExist;
	/**
	 * Must be set before the dialog opens; without it the list stays empty.
	 */
	private IHost host;
	private String objectType = "*ALL"; //$NON-NLS-1$
	private final List<String> filters = new ArrayList<String>();
	/**
	 * Read when the list is created, so it must be set before the dialog opens.
	 */
	private boolean multiple;

	private Text filterText;
	private org.eclipse.swt.widgets.List list;
	/**
	 * Holds each match at the same index as its list entry, which processOK relies on.
	 */
	private final List<Object> listed = new ArrayList<Object>();
	/**
	 * Stays empty unless OK succeeds, so a cancelled dialog yields no objects and a null first
	 * object.
	 */
	private Object[] output = new Object[0];

	public SelectQSYSDialog(Shell shell, String title, int selectionType, boolean mustExist)
	{
		super(shell, title, false);
		this.selectionType = selectionType;
		this.mustExist = mustExist;
	}

	public void setSystemConnection(IHost host)
	{
		this.host = host;
	}

	/** The type of the objects to list (*CMD, *PGM ...; *ALL for any). */
	public void setObjectType(String type)
	{
		objectType = type;
	}

	public void addFilter(String filter)
	{
		filters.add(filter);
	}

	public void setMultipleSelectionMode(boolean multiple)
	{
		this.multiple = multiple;
	}

	protected Control createInner(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(c, SWT.NONE).setText(selectionType == SELECT_MEMBER ? "Library/File(Member):" : "Library/Name:"); //$NON-NLS-1$ //$NON-NLS-2$
		filterText = new Text(c, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filterText.setText(filters.isEmpty() ? "*LIBL/*" : filters.get(0)); //$NON-NLS-1$
		Button listButton = new Button(c, SWT.PUSH);
		listButton.setText("List"); //$NON-NLS-1$
		listButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fill(filterText.getText());
			}
		});
		list = new org.eclipse.swt.widgets.List(c, SWT.BORDER | SWT.V_SCROLL | (multiple ? SWT.MULTI : SWT.SINGLE));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		gd.heightHint = 200;
		gd.widthHint = 400;
		list.setLayoutData(gd);
		// The list is filled once right away, with the starting filter.
		fill(filterText.getText());
		return c;
	}

	/** Lists what matches the filter on the connection's system. */
	void fill(String filter)
	{
		listed.clear();
		list.removeAll();
		// Both are cleared first, so a failed or connectionless listing leaves an empty list
		// rather than the previous entries.
		if (host == null)
			return;
		try
		{
			listed.addAll(find(IBMiConnection.getConnection(host), filter));
		}
		catch (Exception e)
		{
			// Since find returns its result only when it completes, a failure adds nothing: the
			// error is logged and the list stays empty.
			IBMiRSEPlugin.logError("SelectQSYSDialog: listing " + filter, e); //$NON-NLS-1$
		}
		for (Object o : listed)
		{
			String text = o instanceof IQSYSMember ? ((IQSYSMember) o).getAbsoluteName() : ((IQSYSObject) o).getAbsoluteName();
			String description = o instanceof IQSYSObject ? ((IQSYSObject) o).getDescription() : ((IQSYSMember) o).getDescription();
			// Each entry shows the absolute name, then two blanks and the description when there
			// is one.
			list.add(description == null || description.length() == 0 ? text : text + "  " + description); //$NON-NLS-1$
		}
	}

	/** The objects of the type, or the members, that match the filter. */
	List<Object> find(IBMiConnection connection, String filter) throws Exception
	{
		List<Object> result = new ArrayList<Object>();
		String f = QSYSSelectAbstractAction.normalize(filter);
		String rest = QSYSSelectAbstractAction.namePart(f);
		List<String> libraries = QSYSSelectAbstractAction.libraries(connection, QSYSSelectAbstractAction.libraryPart(f));
		QSYSObjectSubSystem objects = connection.getQSYSObjectSubSystem();
		for (String l : libraries)
		{
			if (selectionType == SELECT_MEMBER)
			{
				int open = rest.indexOf('(');
				String file = open < 0 ? rest : rest.substring(0, open);
				// For QRPGLESRC(ABC*) the paren sits at 9, so the file is QRPGLESRC and the member
				// ABC*; without a paren the member is *, and a missing closing paren is tolerated,
				// so SRC(X gives the member X.
				String member = open < 0 ? "*" : rest.substring(open + 1, rest.endsWith(")") ? rest.length() - 1 : rest.length()); //$NON-NLS-1$ //$NON-NLS-2$
				for (IQSYSObject o : objects.listObjects(l, file, "*FILE", "*", null)) //$NON-NLS-1$ //$NON-NLS-2$
					for (IQSYSMember m : objects.listMembers(l, o.getName(), member, null, null))
						result.add(m);
			}
			else
			{
				// An empty name part is replaced by *.
				for (IQSYSObject o : objects.listObjects(l, rest.length() == 0 ? "*" : rest, objectType, "*", null)) //$NON-NLS-1$ //$NON-NLS-2$
					result.add(o);
			}
		}
		return result;
	}

	protected Control getInitialFocusControl()
	{
		return filterText;
	}

	protected boolean processOK()
	{
		int[] indices = list.getSelectionIndices();
		List<Object> selected = new ArrayList<Object>();
		for (int i : indices)
			selected.add(listed.get(i));
		if (mustExist && selected.isEmpty())
		{
			setErrorMessage(new SimpleSystemMessage(IBMiRSEPlugin.PLUGIN_ID, org.eclipse.core.runtime.IStatus.ERROR, "Select an entry of the list.")); //$NON-NLS-1$
			// Returning false leaves output unchanged and shows the message; an empty selection is
			// accepted when mustExist is false.
			return false;
		}
		output = selected.toArray();
		return true;
	}

	/** The first entry selected, or null. */
	public Object getOutputObject()
	{
		return output.length == 0 ? null : output[0];
	}

	public Object[] getOutputObjects()
	{
		return output;
	}
}
