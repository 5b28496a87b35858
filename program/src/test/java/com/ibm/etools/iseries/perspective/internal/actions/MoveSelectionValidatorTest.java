/*
 * Puts a project proxy under a root proxy and validates an empty destination list for a move of
 * that project, expecting an error status with the destination-invalid message.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

import com.ibm.etools.iseries.perspective.IPStrings;

/**
 * The move dialog checks each chosen destination against the resources being moved.
 */
public class MoveSelectionValidatorTest {

	@Test
	public void projectToMoveWithNoDestinationChosenIsReportedInvalid() {
		IContainer root = resource(IContainer.class, null);
		IProject project = resource(IProject.class, root);
		// An empty array means no destination is chosen in the dialog.
		IStatus status = new MoveSelectionValidator(Collections.singletonList(project)).validate(new Object[0]);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(IPStrings.Message_Select_Destination_Invalid, status.getMessage());
	}

	/**
	 * A null parent marks the root, whose full path is Path.ROOT; any other resource reports /P1.
	 * Boolean queries answer false and everything else null.
	 */
	private static <T> T resource(Class<T> type, IContainer parent) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getParent": return parent;
			case "getFullPath": return parent == null ? Path.ROOT : new Path("/P1"); //$NON-NLS-1$
			default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		}));
	}
}
