package com.ibm.debug.common.sourcelocation;

import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for the CommonSourceNotFoundEditor: the object whose source could not be
 * found (a stack frame, a marker, a file or another debug element) and, when the object is
 * a stack frame, that stack frame. Its tool tip text is the message the editor shows.
 */
public class CommonSourceNotFoundEditorInput extends PlatformObject implements IEditorInput {

	/**
	 * The object whose source could not be found
	 */
	private Object fObject;

	/**
	 * The stack frame, or null if the object is no stack frame
	 */
	private IStackFrame fStackFrame;

	/**
	 * Label of the object, from the debug model presentation
	 */
	private String fObjectLabel;

	/**
	 * Creates an input for the given object whose source could not be found.
	 */
	public CommonSourceNotFoundEditorInput(Object object) {
		fObject = object;
		if (object instanceof IStackFrame) {
			fStackFrame = (IStackFrame) object;
		}
		IDebugModelPresentation presentation = DebugUITools.newDebugModelPresentation();
		fObjectLabel = presentation.getText(object);
		presentation.dispose();
		if (fObjectLabel == null) {
			fObjectLabel = String.valueOf(object);
		}
	}

	/**
	 * Returns the object whose source could not be found.
	 */
	public Object getObject() {
		return fObject;
	}

	/**
	 * Returns the stack frame whose source could not be found, or null.
	 */
	public IStackFrame getStackFrame() {
		return fStackFrame;
	}

	/**
	 * @see IEditorInput#exists()
	 */
	public boolean exists() {
		return false;
	}

	/**
	 * @see IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return DebugUITools.getDefaultImageDescriptor(fObject);
	}

	/**
	 * @see IEditorInput#getName()
	 */
	public String getName() {
		return fObjectLabel;
	}

	/**
	 * @see IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * @see IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return CommonUtils.getFormattedString("sourceNotFound.message", fObjectLabel); //$NON-NLS-1$
	}
}
