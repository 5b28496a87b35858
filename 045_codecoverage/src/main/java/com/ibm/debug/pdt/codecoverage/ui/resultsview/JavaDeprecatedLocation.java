package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;

/**
 * Implements an <code>IResultLocation</code> that represents a Java workspace
 * project.
 */
public class JavaDeprecatedLocation extends LocalResultLocation implements IJavaResultLocation
{
	private static final String MEMENTO_KEY_LOCATION_IS_JAVA = "isJava"; //$NON-NLS-1$

	/**
	 * Constructs a new instance of a <code>JavaDeprecatedLocation</code>.
	 *
	 * @param path path to the location
	 * @param isDefault whether this is the default location
	 * @param provider results location provider for this location
	 */
	public JavaDeprecatedLocation(String path, boolean isDefault, IResultContentProvider provider){
		// The name is always this label, so the cache directory name combines the normalized label
		// with the path-based ID.
		super(path, Labels.JAVA_WORKSPACE_DEPRECATED, isDefault, provider);
	}

	@Override
	public Image getImage()
	{
		return ResultsViewPlugin.getDefault().getImageRegistry().get("java_workspace_key"); //$NON-NLS-1$
	}

	@Override
	protected void addSaveProperties(IMemento child)
	{
		// Only the Java flag is added here. No provider or remote key is written, unlike remote
		// locations.
		child.putBoolean(MEMENTO_KEY_LOCATION_IS_JAVA, true);		
	}
}
