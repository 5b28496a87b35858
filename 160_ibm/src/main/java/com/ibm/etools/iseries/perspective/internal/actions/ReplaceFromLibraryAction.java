package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * A specialization of the Add to Project action that replaces from the library
 * rather than adding to the project.
 **/
public class ReplaceFromLibraryAction extends AddToProjectAction
{
  static public final String Copyright = "(C) Copyright IBM Corp. 2003, 2010.  All Rights Reserved.";

  /**
   * This constructor should be used when instantiating this action directly.
   * It sets the target of the action to the given <code>ISeriesNavigator</code>.
   * @param navigator The navigator in which this action is performed.
   */
  public ReplaceFromLibraryAction(ISeriesNavigator navigator) {
    // The label differs from Add to Project, and the action has its own help context.
    super(navigator, IPStrings.Navigator_Actions_replaceFromLibrary);
    setHelp("com.ibm.etools.iseries.projects.act11");
  }

  /**
   * No additional processing is done after the replace.
   * @param navigator The ISeries Navigator hosting the action.
   */
  @Override
  protected void endRun(ISeriesNavigator navigator) 
  {    
  }

  /**
   * This method validates the current selection.  Either all selected objects
   * are members (type 256), or the selection must be a valid save file or
   * binary object selection.
   * @param selection The selection to validate.
   * @return An indication if the selection is or is not valid.
   */
  @Override
  protected boolean updateSelection(IStructuredSelection selection) 
  {
    // Stays false for an empty selection or a selection mixing object types.
    boolean valid = false;

    // If there's a selection...
    if(!selection.isEmpty() && singleTypeSelection(selection)) 
    {
      // Check to see if all selected objects are members.
      boolean allMembers = ISeriesModelUtil.allISeriesResourcesAreOfType(selection, 256);
      // Reset the list of RSE members so it is regenerated from the current selection.
      rseMemberArray = null;
      // Member selections (type 256) are validated as members. Anything else must pass as a save
      // file or binary object selection.
      if(!allMembers) 
      {
    	  // Validate a save file or binary object selection.
    	  valid = validateSAVFOrBinaryObjectSelection(selection);
      } 
      else
      {
        // Verify that the member selection is valid.        
        	valid = validateMemberSelection(selection);
      }    
    }

    return valid;
  }
  
  /**
   * Indicates whether the given resource has a location mask this action
   * can replace.
   * @return true, if and only if the resource's location mask is 3.
   */
  @Override
  protected boolean hasValidLocationMask(AbstractISeriesResource resource)
  {
	  // Only a location mask of exactly 3 qualifies. Every other mask value rejects the resource.
	  if (resource.getLocationMask() == 3)
	  {
		  return true;
	  }
	  else
	  {
		return false;
	  }
  }
}
