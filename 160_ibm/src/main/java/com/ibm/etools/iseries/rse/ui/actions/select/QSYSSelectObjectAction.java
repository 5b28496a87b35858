package com.ibm.etools.iseries.rse.ui.actions.select;

import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user select objects of a connection: the filter LIB/NAME lists the objects of any type
 * whose name matches.
 */
public class QSYSSelectObjectAction extends QSYSSelectAbstractAction
{
	public QSYSSelectObjectAction(Shell shell)
	{
		super("Select Object", shell); //$NON-NLS-1$
	}

	protected String getFilterLabel()
	{
		return "Library/Object:"; //$NON-NLS-1$
	}

	protected String getInitialFilter()
	{
		return "*LIBL/*"; //$NON-NLS-1$
	}

	protected List<Object> list(IBMiConnection connection, String filter) throws Exception
	{
		String f = normalize(filter);
		String name = namePart(f);
		List<Object> result = new ArrayList<Object>();
		QSYSObjectSubSystem objects = connection.getQSYSObjectSubSystem();
		for (String library : libraries(connection, libraryPart(f)))
			for (IQSYSObject o : objects.listObjects(library, name.length() == 0 ? "*" : name, "*ALL", "*", null)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				result.add(o);
		return result;
	}
}
