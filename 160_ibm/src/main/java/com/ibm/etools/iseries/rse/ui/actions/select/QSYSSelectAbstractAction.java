package com.ibm.etools.iseries.rse.ui.actions.select;

import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.validators.IValidatorRemoteSelection;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.widgets.Shell;

/**
 * The base of the actions that let the user select remote QSYS resources (objects, members) of a
 * connection in a dialog: a filter (LIB/NAME, * as a generic end, *LIBL or *ALL for every library)
 * lists what matches, the user selects from the list, and the selection validator, if any, must
 * accept the selection before the dialog closes.
 */
public abstract class QSYSSelectAbstractAction extends SystemBaseAction
{
	private IHost host;
	private String dialogTitle;
	private String message;
	private boolean multipleSelection;
	private IValidatorRemoteSelection validator;
	private Object[] selected;

	protected QSYSSelectAbstractAction(String label, Shell shell)
	{
		super(label, shell);
	}

	/** The connection whose resources are listed. */
	public void setDefaultConnection(IHost host)
	{
		this.host = host;
	}

	public IHost getDefaultConnection()
	{
		return host;
	}

	public void setDialogTitle(String title)
	{
		dialogTitle = title;
	}

	public String getDialogTitle()
	{
		return dialogTitle != null ? dialogTitle : getText();
	}

	/** The message shown above the entries of the dialog. */
	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	/**
	 * @param multiple whether more than one entry may be selected
	 * @param acrossContainers whether such a selection may come from more than one library or file;
	 *        the dialog lists what one filter matches, which may span libraries and files
	 */
	public void setMultipleSelectionMode(boolean multiple, boolean acrossContainers)
	{
		multipleSelection = multiple;
	}

	public boolean isMultipleSelectionMode()
	{
		return multipleSelection;
	}

	/**
	 * The dialog of this form has no property sheet pane, so there is nothing to show or hide.
	 */
	public void setShowPropertySheet(boolean show, boolean initiallyShown)
	{
	}

	/** Checks each selection before the dialog accepts it. */
	public void setSelectionValidator(IValidatorRemoteSelection validator)
	{
		this.validator = validator;
	}

	public void run()
	{
		selected = null;
		QSYSSelectDialog dialog = new QSYSSelectDialog(getShell(), this, IBMiConnection.getConnection(host));
		if (dialog.open() == Window.OK)
			selected = dialog.getOutputObjects();
	}

	/** The resources selected, or null when the dialog was cancelled. */
	public Object[] getSelectedObjects()
	{
		return selected;
	}

	/** The first resource selected, or null. */
	public Object getSelectedObject()
	{
		return selected == null || selected.length == 0 ? null : selected[0];
	}

	/** The label of the filter entry. */
	protected abstract String getFilterLabel();

	/** The filter the dialog starts with. */
	protected abstract String getInitialFilter();

	/** The resources of the connection that match the filter. */
	protected abstract List<Object> list(IBMiConnection connection, String filter) throws Exception;

	/** The message telling why the selection is refused, or null when it is accepted. */
	SystemMessage validate(Object[] selection)
	{
		if (validator == null)
			return null;
		ISystemRemoteElementAdapter[] adapters = new ISystemRemoteElementAdapter[selection.length];
		for (int i = 0; i < selection.length; i++)
			adapters[i] = SystemAdapterHelpers.getRemoteAdapter(selection[i]);
		return validator.isValid(host, selection, adapters);
	}

	/** The filter in upper case, without blanks around it. */
	public static String normalize(String filter)
	{
		return filter == null ? "" : filter.trim().toUpperCase(Locale.ENGLISH); //$NON-NLS-1$
	}

	/** The library part of a LIB/REST filter; *LIBL when the filter names none. */
	public static String libraryPart(String filter)
	{
		int slash = filter.indexOf('/');
		return slash < 0 ? "*LIBL" : filter.substring(0, slash); //$NON-NLS-1$
	}

	/** The part after the library of a LIB/REST filter. */
	public static String namePart(String filter)
	{
		int slash = filter.indexOf('/');
		return slash < 0 ? filter : filter.substring(slash + 1);
	}

	/** The names of the libraries of the system that the library filter names (*LIBL, *ALL, ABC*, ABC). */
	public static List<String> libraries(IBMiConnection connection, String library) throws Exception
	{
		List<String> result = new ArrayList<String>();
		if (library.equals("*LIBL") || library.equals("*ALL") || library.endsWith("*")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			String prefix = library.startsWith("*") ? "" : library.substring(0, library.length() - 1); //$NON-NLS-1$ //$NON-NLS-2$
			for (IQSYSLibrary l : connection.getHostFactory().listLibraries())
				if (l.getName().startsWith(prefix))
					result.add(l.getName());
		}
		else if (library.length() > 0)
			result.add(library);
		return result;
	}
}
