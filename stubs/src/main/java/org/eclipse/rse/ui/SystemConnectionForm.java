// Stand-in for the Remote System Explorer's SystemConnectionForm (outside code, not on any registry): the form that names a connection; here the check of a
// new connection's name.
package org.eclipse.rse.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ISystemValidator;

public class SystemConnectionForm {

	/** A validator of new connection names: not empty and not the name of a connection of the profile. */
	public static ISystemValidator getConnectionNameValidator(final ISystemProfile profile) {
		return new ISystemValidator() {
			private SystemMessage message;

			public String isValid(String input) {
				message = null;
				String name = input == null ? "" : input.trim(); //-NLS-1$
				if (name.isEmpty())
					message = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1006", IStatus.ERROR, "Enter a connection name"); //-NLS-1$ //-NLS-2$ //-NLS-3$
				else if (profile != null)
					for (IHost host : profile.getHosts())
						if (host.getAliasName().equalsIgnoreCase(name)) {
							message = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1007", IStatus.ERROR, "A connection named " + name + " exists already"); //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$
							break;
						}
				return message == null ? null : message.getLevelOneText();
			}

			public String isValid(Object value) {
				return isValid(value == null ? null : value.toString());
			}

			public int getMaximumNameLength() {
				return 100;
			}

			public SystemMessage getSystemMessage() {
				return message;
			}
		};
	}
}
