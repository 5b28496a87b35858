package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Base page that fills executable and object combos from the modules of the target's process.
 */
public abstract class BreakpointWizardPage extends WizardPage 
{
    /**
     * Debug target to which this breakpoint is associated.
     */
	protected PDTDebugTarget fDebugTarget = null;

    private static final String[] EMPTYSTRINGS = new String[0];
	
	boolean fEditing = false;
	
	protected Part[] fParts;
	
	/**
	 * @param pageName
	 * @param title
	 * @param titleImage
	 * @param tgt Debug target to which this breakpoint is associated.
	 * @param edit
	 */
	protected BreakpointWizardPage(String pageName, String title, ImageDescriptor titleImage,
			PDTDebugTarget tgt, boolean edit) {
		super(pageName, title, titleImage);
		fDebugTarget = tgt;
		fEditing = edit;
	}
	
	protected void fillExecutables(Combo field, boolean filter)
	{
		// Assumes the target's process is a DebuggeeProcess.
		Module[] fModules = ((DebuggeeProcess)fDebugTarget.getProcess()).getModules(filter);

		if (fModules.length == 0)
		{
			if (field != null)
			{
				field.setItems(new String[0]);
			}
			return;
		}

		Arrays.sort(fModules);
		
		if (field != null)
		{
			String[] returnList = new String[fModules.length];
			
			for (int j=0; j<returnList.length; j++)
			{
				returnList[j] = fModules[j].getLabel();
			}

			field.setItems(returnList);
		}


	}
	
	protected void fillObjects(Combo field, boolean filter, String chosenModule)
	{
		Module[] fModules = ((DebuggeeProcess)fDebugTarget.getProcess()).getModules(filter);

		Module module = null;
		for (int i=0; i<fModules.length; i++)
		{
			Module mod = fModules[i];
			
			// Modules are matched by name ignoring case, and the first match wins. A null
			// chosenModule matches nothing, so the field is cleared.
			if (mod.getName().equalsIgnoreCase(chosenModule))
			{
				module = mod;
				break;
			}
		}

		if (module == null)
		{
			if (field != null)
			{
				field.removeAll();
			}
			return;
		}

		// fParts is set even when field is null. When no module matches, fParts keeps its earlier
		// value.
		fParts = module.getParts (filter);

		if (fParts.length == 0)
		{
			if (field != null)
			{
				field.removeAll();
			}
			return;
		}

		// Sorted in place, so fParts[i] matches the combo item at index i.
		Arrays.sort(fParts);
		
		if (field != null)
		{
			String[] returnList = new String[fParts.length];
			
			for (int j=0; j<returnList.length; j++)
			{
				returnList[j] = fParts[j].getLabel();
			}

			field.setItems(returnList);
		}


	}
	
    /**
     * Returns the current ViewFile to use.  Typically this is the file in the active text editor.
     * If there is no active editor, it is the view file of the stopping thread.
     * 
     * @return The desired viewFile (could be <code>null</code> if none could be found.)
     */
    protected ViewFile getViewFile()
    {
		ITextEditor textEditor = PICLDebugPlugin.getActiveTextEditor();
		if (textEditor == null) {
			DebuggeeThread currentThread = fDebugTarget.getStoppingThread();
			if (currentThread == null) {
				return null;
			}
			Location loc = currentThread.getLocation();
			return (loc == null) ? null : loc.getViewFile();
		}
		return PICLUtils.getViewFile(textEditor.getEditorInput());
    }

	/** 
	 * Filter out list items which do not match the filter text, compared
	 * case-insensitively as a prefix.  Allow a '*' which matches any characters,
	 * and '?' which matches exactly one character.  Parentheses are treated
	 * as literal text.
	 *  
	 * @param fieldItems array of strings to filter.
	 * @param fieldText string used to filter the input array.
	 * @return a new filtered array.
	 */
	protected String[] filter(String[] fieldItems, String fieldText) 
	{
	    ArrayList<String> filteredItems = new ArrayList<String>();
	    
		String filterText = fieldText;
		
		// Wildcards are converted before parentheses are escaped. "foo*(int)" becomes
		// "foo.*\(int\)". Other regex characters such as '.', '[' and '+' keep their regex
		// meaning.
		filterText = filterText.replaceAll("\\*", ".*");  //$NON-NLS-1$ //$NON-NLS-2$
		filterText = filterText.replaceAll("\\?", "."); //$NON-NLS-1$ //$NON-NLS-2$
		filterText = filterText.replaceAll("\\(", "\\\\(");  //$NON-NLS-1$ //$NON-NLS-2$
		filterText = filterText.replaceAll("\\)", "\\\\)");  //$NON-NLS-1$ //$NON-NLS-2$
		
		// matches() needs the whole string, so the trailing ".*" turns this into a prefix match.
		// "foo.*\(int\).*" matches "FOO_x(int)y".
		String regex = filterText + ".*"; //$NON-NLS-1$
		Pattern pattern = null;
		try {
	    	pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		} catch (RuntimeException e) {
			// ignore any syntax exceptions; an invalid pattern matches nothing
		}

		if (pattern != null) {
		    Matcher matcher = null;
		    
            for (int i = 0; i < fieldItems.length; i++) {
            	matcher = pattern.matcher(fieldItems[i]);
        		if (matcher.matches()) {
        			filteredItems.add(fieldItems[i]);
        		}
        	}
		}
		
		if (filteredItems.isEmpty()) {
			// Returns a shared zero-length array, never null.
			return EMPTYSTRINGS;
		}
		return filteredItems.toArray(new String[filteredItems.size()]);
	}
	
}
