// Stand-in for the Remote System Explorer's SystemConnectionForm (outside code, not on any registry): the form that names a connection
package org.eclipse.rse.ui;

public class SystemConnectionForm {
}
