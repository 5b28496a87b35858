/*
 * Lets the source editor ask whether a breakpoint may go on a line and then create it. Both entry
 * points resolve a path from the editor input, preferring a workspace file's location and
 * otherwise using the storage's full path. For .js and .vbs files they drop the DOM so no
 * script-block lookup happens, then defer to the location verifier and the debug model.
 * setSourceEditingTextTools hands the editor's text tools to the plugin, where the verifier and
 * marker updater read them back.
 */
package com.ibm.debug.activescript.ui.breakpointprovider;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;
import com.ibm.sed.editor.extensions.BreakpointProvider;
import com.ibm.sed.editor.extensions.SourceEditingTextTools;

import java.util.HashMap;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class BreakpointProviderImpl implements BreakpointProvider{

	/**
	 * lineNumber arrives 1-based; a line is allowed only when no breakpoint exists at that path
	 * and line and the verifier accepts it.
	 */
	public boolean canAddBreakpoint(Document document, IDocument iDocument, IEditorInput editorInput, Node node, int lineNumber, int format_type) {
		//resolve the path of the edited file
		IResource resource = getResource(editorInput);
		IPath path = null;
		if ( resource != null )
			path = resource.getLocation();
		else
			path = getPathForStorageEditorInput(editorInput);
		// Inputs that are neither file nor storage inputs, or whose storage cannot be read, yield
		// no path and are refused.
		if (path == null)
			return false;
		String ext = path.getFileExtension();
		// For JavaScript or VBScript files no DOM model is needed to validate
		if (ext != null) {
			if ((ext.equals("vbs")) || (ext.equals("js"))) {
				// With a null DOM, the verifier returns the zero-based line unchanged instead of
				// checking script blocks.
				document = null;
			}
		}
		
		return (!isBreakpointExist(path,lineNumber) && isValidPosition(document, iDocument, lineNumber));
	}
	
	public void addBreakpoint(Document document, IDocument iDocument, IEditorInput editorInput, Node node, int lineNumber, int format_type) throws CoreException{
		//resolve the path of the edited file
		IResource resource = getResource(editorInput);
		IPath path = null;
		if ( resource != null )
			path = resource.getLocation();
		else
			path = getPathForStorageEditorInput(editorInput);
		if (path == null)
			return;
		String ext = path.getFileExtension();
		// For JavaScript or VBScript files no DOM model is needed to validate
		if (ext != null) {
			if ((ext.equals("vbs")) || (ext.equals("js"))) {
				document = null;
			}
		}
		try {
			//convert to a zero-based line number
			lineNumber--;
			HashMap attributes = new HashMap(10);
			// Uses the zero-based number; a line past the end throws BadLocationException, and no
			// breakpoint is created.
			IRegion lineRegion = iDocument.getLineInformation(lineNumber);
			String target = path.toOSString();
			String scriptContent = null;
			int scriptCharStart = -1;
			// Script content and start are looked up only when a DOM is present; otherwise null
			// and -1 reach the model.
			if (document != null) {
				BreakpointLocationVerifier verifier = new BreakpointLocationVerifier();
				scriptContent = verifier.getScriptBlockContent(document, iDocument, lineNumber);
				scriptCharStart = verifier.getScriptBlockCharStart(document, iDocument, lineNumber);
			}
			//line number is stored 1-based as with markers
			ActiveScriptDebugModel.createBreakpoint(resource, target, lineNumber+1, lineRegion.getOffset(), lineRegion.getOffset() + lineRegion.getLength(), scriptContent, scriptCharStart, attributes);
		} catch (BadLocationException ble) {
			// do nothing!
		}	
	}
	
	/**
	 * @see com.ibm.sed.editor.extensions.BreakpointProvider#setSourceEditingTextTools(SourceEditingTextTools)
	 */
	public void setSourceEditingTextTools(SourceEditingTextTools st) {
		// Stored on the plugin, where the verifier and marker updater fetch the tools through its
		// getter.
		ActiveScriptDebugUIPlugin.setSourceEditingTextTools(st);
	}
		
	private boolean isBreakpointExist(IPath path, int lineNumber){
		String target = path.toOSString();
		try {
			// Checked with the 1-based line as callers pass it; a CoreException counts as no
			// existing breakpoint.
			return ActiveScriptDebugModel.breakpointExists(target, lineNumber);
		} catch (CoreException e) {
			return false;
		}
	}
	
	private boolean isValidPosition(Document document, IDocument iDocument, int lineNumber){
		// The verifier's answer must be above 0, so -1 is refused, and so is the first line:
		// 1-based 1 becomes 0 and fails the test.
		lineNumber--;
		return (new BreakpointLocationVerifier()).getValidBreakpointLocation(document, iDocument, lineNumber) > 0;
	}
	
	/**
	 * Only workspace file inputs yield a resource; a null result sends callers to the storage path
	 * instead.
	 */
	private final IResource getResource(IEditorInput editorInput) {
		IResource resource = null;
		if (editorInput instanceof IFileEditorInput)
			resource = ((IFileEditorInput) editorInput).getFile();
		return resource;
	}
	
	private final IPath getPathForStorageEditorInput(
			IEditorInput editorInput) {
		if (!(editorInput instanceof IStorageEditorInput)) 
			return null;
		IStorageEditorInput sei = (IStorageEditorInput) editorInput;
		try {
			IStorage storage = sei.getStorage();
			return storage.getFullPath();
		} catch (CoreException ce) {
			return null;
		}
	}
	
	/**
	 * This overload returns the workspace root whatever the input is; the methods above call the
	 * private IEditorInput version.
	 */
	public IResource getResource(IStorageEditorInput edinput)
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
}
