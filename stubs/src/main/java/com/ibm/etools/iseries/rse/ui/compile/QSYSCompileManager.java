// Stand-in for the IBM i RSE compile support's QSYSCompileManager (outside code, not on any registry): the compile
// manager of IBM i connections; a new profile starts with the create commands of each source type.
package com.ibm.etools.iseries.rse.ui.compile;

import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileManager;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileProfile;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileType;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

public class QSYSCompileManager extends SystemCompileManager {

	@Override
	protected void addDefaultCompileTypes(SystemCompileProfile profile) {
		QSYSCompileCommands ibm = QSYSCompileCommands.getIBMCompileCommands();
		for (String sourceType : ibm.getSourceTypes()) {
			SystemCompileType type = profile.addCompileType(sourceType);
			for (String s : ibm.getDefaultCommandStrings(sourceType)) {
				String label = s.substring(0, s.indexOf(' '));
				type.addCompileCommand(new SystemCompileCommand(type, label, SystemCompileCommand.NATURE_IBM, s, s));
			}
		}
	}

	/** A member can be compiled when its source type has create commands. */
	@Override
	public boolean isCompilable(Object element) {
		if (!(element instanceof IQSYSMember)) return false;
		String type = ((IQSYSMember) element).getType();
		return QSYSCompileCommands.getIBMCompileCommands().getDefaultCommandStrings(type).length > 0;
	}
}
