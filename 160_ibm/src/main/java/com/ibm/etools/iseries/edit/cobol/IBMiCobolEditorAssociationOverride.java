package com.ibm.etools.iseries.edit.cobol;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.IEditorAssociationOverride;

/**
 * Steers COBOL files that this plugin handles (support level 2) to the systems editor and away
 * from the listed editors. An editor the user has set on the file itself always wins.
 */
public class IBMiCobolEditorAssociationOverride implements
		IEditorAssociationOverride {
	
	/**
	 * Editors offered for supported COBOL files
	 */
	private final static String[] EDITOR_IDS = {"com.ibm.etools.systems.editor" }; //$NON-NLS-1$
	private final static String DEFAULT_EDITOR_ID = "com.ibm.etools.systems.editor"; //$NON-NLS-1$
	/**
	 * Editors listed here are removed from the choices, and replaced when they are the default,
	 * for files this plugin handles.
	 */
	private final static String[] INVALID_EDITOR_IDS = {"com.ibm.systemz.cobol.editor.jface.editor.CobolEditorID","com.ibm.systemz.cobol.editor.jface.editor.CobolEditor","com.ibm.ftt.lpex.systemz.SystemzLpex" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private final static String[] CONTENT_TYPE_IDS = {"com.ibm.ftt.language.cobol.core.CobolLanguage", "com.ibm.ftt.language.cobol.core.CobolCopybookLanguage" }; //$NON-NLS-1$ //$NON-NLS-2$

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ide.IEditorAssociationOverride#overrideDefaultEditor(org.eclipse.ui.IEditorInput,
	 *      org.eclipse.core.runtime.content.IContentType,
	 *      org.eclipse.ui.IEditorDescriptor)
	 */
	public IEditorDescriptor overrideDefaultEditor(IEditorInput editorInput,
			IContentType contentType, IEditorDescriptor editorDescriptor) {
		//First we really want to check if this is a Cobol file
		//The only problem is that file might not exist, so we have to
		//look for the extension as well
		if (!isCobolContentType(contentType))
		{	
				// The content type may be null for a file that does not exist yet, so a
				// case-insensitive ".cbl" suffix also qualifies ("PROG.CBL" passes). A name that
				// matches neither test leaves the descriptor unchanged.
				if (editorInput.getName() != null
						&& editorInput.getName().length() >= 4
						&& editorInput.getName().substring(
								editorInput.getName().length() - 4)
								.equalsIgnoreCase(".cbl")){ //$NON-NLS-1$
					//continue
				}
				else
				{
						return editorDescriptor;
				}
		}
		IFile file = null;
		// Inputs that are not workspace files keep the given descriptor.
		if (editorInput instanceof IFileEditorInput) {
			file = ((IFileEditorInput) editorInput).getFile();
			return overrideDefaultEditor(file, editorDescriptor);
		}
		return editorDescriptor;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ide.IEditorAssociationOverride#overrideDefaultEditor(java.lang.String,
	 *      org.eclipse.core.runtime.content.IContentType,
	 *      org.eclipse.ui.IEditorDescriptor)
	 */
	public IEditorDescriptor overrideDefaultEditor(String fileName,
			IContentType contentType, IEditorDescriptor editorDescriptor) {
		//First we really want to check if this is a Cobol file
				//The only problem is that file might not exist, so we have to
				//look for the extension as well
				if (!isCobolContentType(contentType))
				{	
						if (fileName != null
								&& fileName.length() >= 4
								&& fileName.substring(
										fileName.length() - 4)
										.equalsIgnoreCase(".cbl")){ //$NON-NLS-1$
							//continue
						}
						else
						{
								return editorDescriptor;
						}
				}
				// IWorkspaceRoot.getFile needs at least a project and a file segment. A bare name
				// such as "prog.cbl" has one segment and is left unchanged.
				Path path = new Path(fileName);
				if (path.segmentCount() < 2)
				{	
						return editorDescriptor;
				}
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
				return overrideDefaultEditor(file, editorDescriptor);
	}
	
	private IEditorDescriptor overrideDefaultEditor(IFile file, IEditorDescriptor editorDescriptor)
	{
		try {
			// The per-file editor property takes priority. findEditor returns null when that
			// editor id is not registered, and that null is passed back.
			if (file != null && file.exists()
					&& file.getPersistentProperty(IDE.EDITOR_KEY) != null) {
				IEditorRegistry editorRegistry = PlatformUI.getWorkbench()
						.getEditorRegistry();
				return editorRegistry.findEditor(file
						.getPersistentProperty(IDE.EDITOR_KEY));
			} else if (file != null && platformSupportsFile (file ) && isKnownInvalidEditor (editorDescriptor)) {
				editorDescriptor = getDefaultEditor ();
			}
		} catch (CoreException e) {
			//continue
		}
		return editorDescriptor;
	}
	
	/**
	 * Since returning null from overrideDefaultEditor doesn't change the default editor
	 * we need the actual editor descriptor for the default editor.
	 * @return descriptor of the default editor
	 */
	private IEditorDescriptor getDefaultEditor()
	{
		IEditorRegistry editorRegistry = PlatformUI.getWorkbench()
									.getEditorRegistry();
                        // This is null when the systems editor is not registered.
                        return editorRegistry.findEditor (DEFAULT_EDITOR_ID);
	}
	
	private boolean isKnownInvalidEditor(IEditorDescriptor editorDescriptor) {
		if (editorDescriptor == null) return false;
		for (String editorID : INVALID_EDITOR_IDS) {
			if (editorID.equals(editorDescriptor.getId())) {
				return true;
			}
		}		
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ide.IEditorAssociationOverride#overrideEditors(org.eclipse.ui.IEditorInput,
	 *      org.eclipse.core.runtime.content.IContentType,
	 *      org.eclipse.ui.IEditorDescriptor[])
	 */
	public IEditorDescriptor[] overrideEditors(IEditorInput editorInput,
			IContentType contentType, IEditorDescriptor[] editorDescriptors) 
	{
		//First we really want to check if this is a Cobol file
				//The only problem is that file might not exist, so we have to
				//look for the extension as well
				if (!isCobolContentType(contentType))
				{	
						if (editorInput.getName() != null
								&& editorInput.getName().length() >= 4
								&& editorInput.getName().substring(
										editorInput.getName().length() - 4)
										.equalsIgnoreCase(".cbl")){ //$NON-NLS-1$
							//continue
						}
						else
						{
								return editorDescriptors;
						}
				}
				IFile file = null;
				if (editorInput instanceof IFileEditorInput) {
					file = ((IFileEditorInput) editorInput).getFile();
					return overrideEditors(file, editorDescriptors);
				}
				return editorDescriptors;			
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ide.IEditorAssociationOverride#overrideEditors(java.lang.String,
	 *      org.eclipse.core.runtime.content.IContentType,
	 *      org.eclipse.ui.IEditorDescriptor[])
	 */
	public IEditorDescriptor[] overrideEditors(String fileName,
			IContentType contentType, IEditorDescriptor[] editorDescriptors)
	{
		//First we really want to check if this is a Cobol file
				//The only problem is that file might not exist, so we have to
				//look for the extension as well
				if (!isCobolContentType(contentType))
				{	
						if (fileName != null
								&& fileName.length() >= 4
								&& fileName.substring(
										fileName.length() - 4)
										.equalsIgnoreCase(".cbl")){ //$NON-NLS-1$
							//continue
						}
						else
						{
								return editorDescriptors;
						}
				}
				Path path = new Path(fileName);
				if (path.segmentCount() < 2)
				{	
						return editorDescriptors;
				}
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
				return overrideEditors(file, editorDescriptors);
	}
	
	private IEditorDescriptor[] overrideEditors(IFile file, IEditorDescriptor[] editorDescriptors)
	{		
		// For supported files, the original order of the remaining editors is kept, invalid
		// editors are dropped, and missing platform editors are appended at the end. Other files
		// get the array back unchanged.
		if (platformSupportsFile (file)) {
			List<IEditorDescriptor> allEditors = new ArrayList<IEditorDescriptor>(Arrays
					.asList(editorDescriptors));
			// Removal uses descriptor equality and only covers invalid editors that are actually
			// registered.
			allEditors.removeAll(getInvalidEditors());
			List<IEditorDescriptor> platformEditors  =  getPlatformEditors();
			for (IEditorDescriptor platformEditor : platformEditors)
			{
				if (! allEditors.contains(platformEditor) )
				{
					allEditors.add(platformEditor);
				}
			}
			editorDescriptors = allEditors
					.toArray(new IEditorDescriptor[allEditors.size()]);
		}
		
		return editorDescriptors;
	}
	
	private List<IEditorDescriptor> getPlatformEditors()
	{
		List<IEditorDescriptor> editors = new ArrayList<IEditorDescriptor>();
		IEditorRegistry editorRegistry = PlatformUI.getWorkbench()
		.getEditorRegistry();
		// Unregistered ids are skipped, so the list may be empty.
		for (int i = 0; i < EDITOR_IDS.length; i ++)
		{
			IEditorDescriptor editor = editorRegistry.findEditor(EDITOR_IDS[i]);
			if (editor != null)
			{
				editors.add(editor);
			}
		}
		return editors;
	}
	
	private List<IEditorDescriptor> getInvalidEditors()
	{
		List<IEditorDescriptor> editors = new ArrayList<IEditorDescriptor>();
		IEditorRegistry editorRegistry = PlatformUI.getWorkbench()
		.getEditorRegistry();
		for (int i = 0; i < INVALID_EDITOR_IDS.length; i ++)
		{
			IEditorDescriptor editor = editorRegistry.findEditor(INVALID_EDITOR_IDS[i]);
			if (editor != null)
			{
				editors.add(editor);
			}
		}
		return editors;
	}
	
	private boolean platformSupportsFile (IFile file)
	{
		int resultSupport = IBMiEditPlugin.supportLevelDeterministic(file.getProject(), file);
		// 2 is the support level at which this plugin handles the file
		if ( resultSupport == 2)
		{
			return true;
		}
		return false;
	}
	
	private boolean isCobolContentType (IContentType contentType)
	{
		if (contentType == null)
		{
			return false;
		}
		for (String contentTypeId : CONTENT_TYPE_IDS)
		{
			// Only the content type's own id is compared, so a type derived from these COBOL types
			// does not match.
			if (contentTypeId.equals(contentType.getId()))
			{
				return true;
			}
		}
	
		return false;
	}
}
