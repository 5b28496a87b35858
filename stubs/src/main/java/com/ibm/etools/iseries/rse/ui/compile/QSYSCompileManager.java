// Stand-in for the IBM i RSE compile support's QSYSCompileManager (outside code, not on any registry): the compile
// manager of IBM i connections; a new profile starts with the create commands of each source type; a member's compile
// runs through its connection's command subsystem.
package com.ibm.etools.iseries.rse.ui.compile;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.useractions.ui.compile.ISystemCompileCommandSubstitutor;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileManager;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileProfile;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileType;

import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystemConfiguration;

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

	@Override
	public String getSourceType(Object element) {
		return element instanceof IQSYSMember ? ((IQSYSMember) element).getType() : null;
	}

	/**
	 * Runs the command for the member through the connection's command subsystem (which shows the compile's events
	 * file in the error list): &amp;L is the member's library, &amp;F its file, &amp;N and &amp;M its name, &amp;X its
	 * text, &amp;O the subsystem's object library (*SRCLIB: the member's library), &amp;R its replace setting.
	 */
	@Override
	public void runCompileCommand(IHost connection, Object element, SystemCompileCommand command, Shell shell, IProgressMonitor monitor) throws Exception {
		final IQSYSMember member = (IQSYSMember) element;
		QSYSCommandSubSystem commands = null;
		for (ISubSystem s : connection.getSubSystems())
			if (s instanceof QSYSCommandSubSystem) commands = (QSYSCommandSubSystem) s;
		if (commands == null) {
			commands = (QSYSCommandSubSystem) new QSYSCommandSubSystemConfiguration().createSubSystem(connection);
			if (connection instanceof Host) ((Host) connection).addSubSystem(commands);
		}
		final QSYSCommandSubSystem subsystem = commands;
		String run = command.doVariableSubstitution(member, new ISystemCompileCommandSubstitutor() {
			public void setConnection(IHost host) {
			}

			public String getSubstitutionValue(String variable, Object provider) {
				switch (variable.toUpperCase(java.util.Locale.ROOT)) {
				case "&L": return member.getLibrary(); //$NON-NLS-1$
				case "&F": return member.getFile(); //$NON-NLS-1$
				case "&N": //$NON-NLS-1$
				case "&M": return member.getName(); //$NON-NLS-1$
				case "&X": return "'" + (member.getDescription() == null ? "" : member.getDescription().replace("'", "''")) + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				case "&O": return "*SRCLIB".equalsIgnoreCase(subsystem.getObjectLibrary()) ? member.getLibrary() : subsystem.getObjectLibrary(); //$NON-NLS-1$
				case "&R": return subsystem.getReplaceObject() ? "*YES" : "*NO"; //$NON-NLS-1$ //$NON-NLS-2$
				default: return null;
				}
			}
		});
		subsystem.runCommand(run, shell, monitor);
	}

	/** A member can be compiled when its source type has create commands. */
	@Override
	public boolean isCompilable(Object element) {
		if (!(element instanceof IQSYSMember)) return false;
		String type = ((IQSYSMember) element).getType();
		return QSYSCompileCommands.getIBMCompileCommands().getDefaultCommandStrings(type).length > 0;
	}
}
