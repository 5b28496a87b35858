/*
 * Lazy content provider that lists model items carrying error messages. Under the model it shows
 * category rows: both Tests and Files in baseline mode, and only Files otherwise. Each category's
 * items are gathered and sorted once, when the category is first counted, and cached until the
 * input changes. An empty category shows a single message row.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.core.model.TattSortUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.ITattSearchListener;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.ITattSearchProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattErrorCategory;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilMessages;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TattTreeErrorContentProvider extends AbstractTattTreeContentProvider implements ILazyTreeContentProvider, ITattSearchProvider{

	/**
	 * Indices into CATEGORIES.
	 */
	public static final int TEST_IDX=0;
	public static final int  FILES_IDX=1;
	
	private static final TattErrorCategory[] CATEGORIES = {
			new TattErrorCategory(TattUIUtilsLabels.TESTS,"icons/palette/test_case.gif"), //$NON-NLS-1$
			new TattErrorCategory(TattUIUtilsLabels.FILES,"icons/obj16/file_obj.gif")}; //$NON-NLS-1$
	
	/**
	 * Returns null for any index outside CATEGORIES.
	 */
	public static TattErrorCategory getCategory(int index) {
		if (index > -1 && index < CATEGORIES.length) {
			return CATEGORIES[index];
		}
		return null;
	}
	
	private int fSortOrder = 0;
	private boolean fAscending = true;
	private List<ITattTest> fTestCases;
	private List<ITattFile> fFiles;
	
	
	public void dispose() {
	}

	/**
	 * The caches are cleared so that the next count rebuilds them from the new model.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		super.inputChanged(viewer, oldInput, newInput);
		fFiles = null;
		fTestCases = null;
		if (fModel != null) {
			fModel.setSortOrder(fSortOrder, fAscending);
		}

	}

	public void updateElement(Object parent, int index) {

		if(parent==fModel){
			
			
			// Example: outside baseline mode the model has one child, so index 0 maps to
			// CATEGORIES[1], the Files category.
			int aIndex = index;
			if (!TattModelUtils.isBaselineMode()) {
				aIndex = index + 1; // in compare mode jump from tests to
									// files
			}
			
			fViewer.replace(parent, index, CATEGORIES[aIndex]);
			// Passing 0 as the current count makes the category always receive its real count,
			// which is at least 1.
			updateChildCount(CATEGORIES[aIndex], 0);	
		}
		else if(parent.equals(CATEGORIES[TEST_IDX])){
			
			// The list is filled by getChildCount, which the viewer calls before asking for
			// children.
			List<ITattTest> tests = fTestCases;
			if(tests.size()==0){				
				fViewer.replace(parent, index, TattUIUtilMessages.CRRDG7601);
			}else{
				fViewer.replace(parent, index, tests.toArray()[index]);
			}
			
		}else if(parent.equals(CATEGORIES[FILES_IDX])){
						
			List<ITattFile> files = fFiles;
			if(files.size()==0){				
				fViewer.replace(parent, index, TattUIUtilMessages.CRRDG7600);
			}else{
				fViewer.replace(parent, index, files.toArray()[index]);
			}
		}
	}

	public void updateChildCount(Object element, int currentChildCount) {

		if (element instanceof ITattModel) {
			int count = CATEGORIES.length;
			if (!TattModelUtils.isBaselineMode()) {
				count--; // in compare mode do not show tests category
			}
			if (currentChildCount != count) {
				fViewer.setChildCount(element, count);
			}

		} else if (element instanceof TattErrorCategory) {			
			int count = getChildCount((TattErrorCategory) element);
			if(count==0){
				// One row is reserved for the "no errors" message.
				count=1; // room for the "no errors" message item
			}
			
			if (count != currentChildCount) {				
				fViewer.setChildCount(element, count);
			}
		}
	}

	/**
	 * Builds the cache for a category on first use and returns its size; any other category counts
	 * as 0.
	 */
	private int getChildCount(TattErrorCategory category) {
		
		if(category==CATEGORIES[TEST_IDX]){
			initTestcases();
			return fTestCases.size();
		}
		if(category==CATEGORIES[FILES_IDX]){
			initFiles();
			return fFiles.size();
		}
		
		return 0;
	}

	private void initFiles() {
		if(fFiles==null){
			fFiles = new ArrayList<ITattFile>();
			// Walks every file reported with all three flags false and keeps those with a
			// non-null, non-empty error message array.
			for(int i=0;i<fModel.getNumberOfFiles(false, false, false);i++){
				ITattFile f = fModel.getFile(i, false, false, false);
				if(f.getErrorMessage()!=null&&f.getErrorMessage().length>0){
					fFiles.add(f);
				}
			}
			TattSortUtilities.sort(fFiles, true, 0);
			return;
		}		
	}

	private void initTestcases() {
		if(fTestCases==null){
			fTestCases = new ArrayList<ITattTest>();
			// Sets the model's sort order to 0 ascending before tests are read by index; the kept
			// tests are then sorted again.
			fModel.setSortOrder(0, true);
			for(int i=0;i<fModel.getNumberOfTests();i++){
				ITattTest t = fModel.getTest(i);
				if(t.getErrorMessage()!=null&&t.getErrorMessage().length>0){
					fTestCases.add(t);
				}
				
			}
			TattSortUtilities.sort(fTestCases, true, 0);
			return;
		} 
	}

	public Object getParent(Object element) {
		return null;
	}

	public void setSearch(String searchText, long searchOptions, ITattSearchListener listener) {
		
	}
	/**
	 * When a test is enabled or disabled, only that test row is refreshed.
	 */
	@Override
	protected boolean isModelNeedRefreshing() {
		return false;
	}
	@Override
	protected boolean isTestFilesNeedRefreshing() {
		return false;
	}
	@Override
	protected boolean isTestNeedRefreshing() {
		return true;
	}
	

}
