// Stand-in for the Remote System Explorer's ISystemMassager (outside code, not on any registry): turns user text into the form a system needs.
package org.eclipse.rse.ui;

public interface ISystemMassager {

	String massage(String text);
}
