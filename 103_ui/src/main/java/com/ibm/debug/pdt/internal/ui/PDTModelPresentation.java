package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.core.breakpoints.PICLBaseBreakpoint;
import com.ibm.debug.pdt.internal.core.EngineEditorFile;
import com.ibm.debug.pdt.internal.core.LocalEditorFile;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.sourcelocator.PDTLookupResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Gives the editor input and the editor of the debugger's source files: a view file is shown
 * from the engine in the debugger editor, or, where the default editor of its file is mapped to a
 * source viewer of the debugger (extension point defaulteditor), in that viewer on the engine
 * file's local copy. A breakpoint is labelled by its own label; other labels and images are left
 * to the debug elements.
 */
public class PDTModelPresentation implements IDebugModelPresentation
{
	/** The id of the debugger editor */
	public static final String DEBUGGER_EDITOR_ID = "com.ibm.debug.pdt.ui.DebuggerEditor"; //$NON-NLS-1$

	/**
	 * @return the editor input for a view file or a lookup result naming one, null for anything
	 *         else
	 */
	public IEditorInput getEditorInput(Object element)
	{
		ViewFile viewFile = null;
		if (element instanceof ViewFile)
		{
			viewFile = (ViewFile) element;
		}
		else if (element instanceof PDTLookupResult)
		{
			viewFile = ((PDTLookupResult) element).getViewFile();
		}
		if (viewFile == null)
		{
			return null;
		}
		if (element instanceof PDTLookupResult && ((PDTLookupResult) element).getSourceElement() instanceof LocalFileStorage)
		{
			// found in the launch's source lookup path: shown from that file
			LocalEditorFile localFile = new LocalEditorFile(viewFile, (LocalFileStorage) ((PDTLookupResult) element).getSourceElement(), false);
			viewFile.setEditorFile(localFile);
			return new EngineSuppliedViewEditorInput(localFile, viewFile);
		}
		EngineEditorFile engineFile = new EngineEditorFile(viewFile, true);
		if (EditorMapping.isEnabled() && viewFile.getPart().getLanguage() != null
				&& mappedEditorId(viewFile.getPart().getLanguage().appendFileExtension(engineFile.getName()), viewFile) != null)
		{
			IFile copy = engineFile.getFile();
			if (copy != null)
			{
				viewFile.setEditorFile(engineFile);
				return new FileEditorInput(copy);
			}
		}
		return new EngineSuppliedViewEditorInput(engineFile, viewFile);
	}

	/**
	 * @return the debugger's editor that the default editor of the file name is mapped to for the
	 *         view file's engine, or null
	 */
	private static String mappedEditorId(String fileName, ViewFile viewFile)
	{
		IEditorDescriptor editor = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(fileName);
		if (editor == null || viewFile == null || !EditorMapping.isMapped(editor.getId(), viewFile.getDebugEngine()))
			return null;
		return EditorMapping.getMappedEditorId(editor.getId(), viewFile.getDebugEngine());
	}

	/**
	 * @return the id of the editor for the input, null without input
	 */
	public String getEditorId(IEditorInput input, Object element)
	{
		if (input instanceof IFileEditorInput)
			return mappedEditorId(input.getName(), PICLUtils.getViewFile(input));
		return input == null ? null : DEBUGGER_EDITOR_ID;
	}

	public Image getImage(Object element)
	{
		return null;
	}

	public String getText(Object element)
	{
		if (element instanceof PICLBaseBreakpoint)
			return ((PICLBaseBreakpoint) element).getLabel();
		return null;
	}

	public void computeDetail(IValue value, IValueDetailListener listener)
	{
		String detail = null;
		try
		{
			detail = value.getValueString();
		}
		catch (DebugException e)
		{
			// no detail
		}
		listener.detailComputed(value, detail);
	}

	public void setAttribute(String attribute, Object value)
	{
	}

	public void addListener(ILabelProviderListener listener)
	{
	}

	public void dispose()
	{
	}

	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}
}
