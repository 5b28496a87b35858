package com.ibm.etools.iseries.rse.ui.actions.select;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user select members of files of a connection: the filter LIB/FILE(MEMBER) lists the
 * members whose name matches, in the files whose name matches and whose type and attribute are
 * among the file types set.
 */
public class QSYSSelectMemberAction extends QSYSSelectAbstractAction
{
	private String[] fileTypes = new String[] {"*FILE"}; //$NON-NLS-1$

	public QSYSSelectMemberAction(Shell shell)
	{
		super("Select Member", shell); //$NON-NLS-1$
	}

	/**
	 * The kinds of files whose members are listed, each TYPE or TYPE:ATTRIBUTE, such as *FILE:PF-SRC
	 * for source physical files.
	 */
	public void setFileTypes(String[] types)
	{
		fileTypes = types;
	}

	protected String getFilterLabel()
	{
		return "Library/File(Member):"; //$NON-NLS-1$
	}

	protected String getInitialFilter()
	{
		return "*LIBL/*(*)"; //$NON-NLS-1$
	}

	protected List<Object> list(IBMiConnection connection, String filter) throws Exception
	{
		String f = normalize(filter);
		String rest = namePart(f);
		int open = rest.indexOf('(');
		String file = open < 0 ? rest : rest.substring(0, open);
		String member = open < 0 ? "*" : rest.substring(open + 1, rest.endsWith(")") ? rest.length() - 1 : rest.length()); //$NON-NLS-1$ //$NON-NLS-2$
		if (file.length() == 0)
			file = "*"; //$NON-NLS-1$
		if (member.length() == 0)
			member = "*"; //$NON-NLS-1$
		List<Object> result = new ArrayList<Object>();
		QSYSObjectSubSystem objects = connection.getQSYSObjectSubSystem();
		for (String library : libraries(connection, libraryPart(f)))
			for (String fileType : fileTypes)
			{
				int colon = fileType.indexOf(':');
				String type = colon < 0 ? fileType : fileType.substring(0, colon);
				String attribute = colon < 0 ? "*" : fileType.substring(colon + 1); //$NON-NLS-1$
				for (IQSYSObject o : objects.listObjects(library, file, type, attribute, null))
					for (IQSYSMember m : objects.listMembers(library, o.getName(), member, null, null))
						result.add(m);
			}
		return result;
	}
}
