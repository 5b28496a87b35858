package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteriaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a new category tree on every call from the manager's selection list and the data-set
 * folder.
 */
public class SelectionTreeDataProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. All Rights Reserved.";

	/**
	 * Will return list of SelectionCriteria category's
	 *
	 * @return selection criteria tree categories
	 */
	public ArrayList<SelectionCriteriaTreeCategory> getCategories() {
		ArrayList<SelectionCriteriaTreeCategory> categories = new ArrayList<SelectionCriteriaTreeCategory>();
		
		// now create list of selections 
		List<SelectionCriteria> selections = SelectionCriteriaManager.getSingleton().getSelectionList();
		
		// manually create null selection
		SelectionCriteria s = new SelectionCriteria("No selection criteria", "don't apply any selection criterias");
		
		// Makes the list start with the "No selection criteria" placeholder. Only the first
		// element is checked, ignoring case.
		if(selections != null && selections.size() > 0){
			if(!selections.get(0).getName().equalsIgnoreCase("No selection criteria")){
				// The insert changes the list returned by getSelectionList itself, not a copy. An
				// unmodifiable list would throw UnsupportedOperationException.
				selections = addToListStart(selections,s);
			}
		}else{
			if(selections == null){
				selections = new ArrayList<SelectionCriteria>();
			}
			selections = addToListStart(selections,s);
		}

		// After the branches above, the list holds at least one entry.
		if(selections != null && selections.size() > 0){
			for(SelectionCriteria selection: selections){
				// setup selection category
				SelectionCriteriaTreeCategory selCategory  = new SelectionCriteriaTreeCategory(selection.getName());
				
				// set is selection to true for all selections SelectionCriteriaTreeCategory objects
				selCategory.setSelection(true);
				
				// setup selections attribute
				SelectionCriteria sel  = new SelectionCriteria(selection.getName(),selection.getDescription());
				selCategory.getSelections().add(sel);
				
				// now process the child categories for the selection category
				categories.add(selCategory);
				
				SelectionCriteriaTreeCategory dataSetFileCategory = new SelectionCriteriaTreeCategory("Data sets");
				selCategory.getCategories().add(dataSetFileCategory);
				
				// look into the data set folder for all generated report files
				ArrayList<File> files = FileUtil.getListFile(new File(CodeCoverageTags.DATASET_FOLDER_NAME));
				if(files != null && files.size() > 0){
					for(File file: files){
						dataSetFileCategory.getFiles().add(file);
					}
				}
			}
		}
		
		return categories;
	}
	
	/**
	 * Inserts in place at index 0 and returns the same list.
	 */
	private List<SelectionCriteria> addToListStart(List<SelectionCriteria> list, SelectionCriteria obj){
		list.add(0, obj);
		return list;
	}
}
