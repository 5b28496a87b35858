/*
 * Supplies the count column text, the tooltip text and the delta icon for method rows in a
 * coverage report tree. It compares the count from the report control with a count read from a
 * second result. That second result is loaded lazily, from the backing store of the report's
 * second coverage launch, and its files are indexed by name in fFileMap. A count of -1 on either
 * side means the method was not found there, and every method here branches on that sentinel.
 * Showing a count can also widen a count column that has zero width.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;

import java.text.MessageFormat;
import java.util.HashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

public class CountLabelProvider extends CLCoverageReportLabelProvider{
	
	private static final String EMPTY = ""; //$NON-NLS-1$
	private final CLCoverageReportControl fControl;
	/**
	 * Parsed second result. It stays null until getOldFunctionCount loads it successfully; a
	 * failed load leaves it null, so the next call tries again.
	 */
	private ICCResult fResult;
	/**
	 * Maps each file name in fResult to its file. It is built together with fResult and only read
	 * afterwards; when names repeat, the last file wins.
	 */
	private HashMap<String,ICCFile> fFileMap;
	/**
	 * These icons are fetched on the first image request for a merged row and are cached here.
	 */
	private Image fDeltaIncrease;
	private Image fDeltaDecrease;
	private Image fDeltaAdded;
	private Image fDeltaRemoved;
	
	public CountLabelProvider(CLCoverageReportControl control) {
		super(control,control.getCountColumnIndex());
		fControl = control;
	}

	/**
	 * Only method rows get text. Other columns go to the superclass, and merged rows show a
	 * comparison. A plain method shows its count, or nothing when the control returns -1.
	 */
	protected String getColumnText(Object element, int column) {
		if(element instanceof ICoverableMethod){
			if(column != fControl.getCountColumnIndex()){
				return super.getColumnText(element, column);
			}
			if(element instanceof IMergedCoverableElement){
				return getMergedText((ICoverableMethod) element);
			}
			
			int count = fControl.getFunctionCount((ICoverableMethod) element);
			if(count > -1){
				forceColumnVisible();
				return Integer.toString(count);
			}
		}		
		return EMPTY;
	}

	/**
	 * Builds merged-row text from the control's count and the second result's count. Examples: old
	 * -1 and new 5 give "5"; old 3 and new -1 give "(-3)"; old 3 and new 7 give "7 (4)"; old 7 and
	 * new 7 give "7"; both -1 give the empty string.
	 */
	private String getMergedText(ICoverableMethod element) {
		int newC = fControl.getFunctionCount(element);
		int oldC = getOldFunctionCount(element);
		// The column is widened only when both counts exist.
		if(oldC > -1 && newC > -1){
			forceColumnVisible();
		}
		if(oldC < 0 && newC > -1){
			return Integer.toString(newC);
		}else if(oldC > -1 && newC < 0){
			return '(' + "-" + oldC + ')'; //$NON-NLS-1$
		}else{
			int diff = newC - oldC;
			if(diff != 0){
				return newC + " (" + diff + ')'; //$NON-NLS-1$
			}else{
				if(oldC >= 0){
					return Integer.toString(newC);
				}
				return EMPTY;
			}
		}
	}

	/**
	 * Sets a width of 100 on the count column when it is zero wide. The guard on the column count
	 * stops an index past the tree's last column.
	 */
	private void forceColumnVisible() {
		TreeColumn[] cols = fControl.getTreeViewer().getTree().getColumns();
		if(cols.length > fControl.getCountColumnIndex()){
			if(cols[fControl.getCountColumnIndex()].getWidth() == 0){
				cols[fControl.getCountColumnIndex()].setWidth(100);
			}
		}
	}

	/**
	 * Looks up the file by the method's parent name, then returns the count of the first flow
	 * point whose name, followed by a space, starts the method's name. It returns -1 when the
	 * result cannot be read, the file is absent, or no flow point matches.
	 */
	private int getOldFunctionCount(ICoverableMethod method) {
		if(fResult == null){
			String resultPath = method.getReport().getCoverageLaunches()[1].getBackingStore();
			try {
				fResult = CCResultsFactory.getInstance().createResult(new String[]{resultPath});
			} catch (CCResultException e) {
				//Cannot read the old result
				return -1;
			}
			fFileMap = new HashMap<String,ICCFile>();
			for(ICCFile file : fResult.getFiles()){
				fFileMap.put(file.getName(),file);
			}
		}
		
		String name = method.getParent().getName();
		ICCFile file = fFileMap.get(name);
		if(file != null){
			for(ICCFlowPoint function : file.getFlowPoints()){
				// The trailing space stops a flow point named "ab" from matching a method named
				// "abc x". Only a name that ends right before a space matches.
				if(method.getName().startsWith(function.getName()+' ')){
					return CLCoverageReportControl.getCount(function);
				}
			}
			//could not find functions
			return -1;
		}
		//Cannot find file
		return -1; 
	}

	/**
	 * Builds tooltip text. A count missing on one side is treated as 0 so the change can still be
	 * formatted: old -1 and new 4 become 0 and 4, which gives the changed message with 4 and 4.
	 * When both counts are missing, the result is empty and no newline is added.
	 */
	protected String getCountData(Object item) {
		if(item instanceof ICoverableMethod){
			ICoverableMethod element = (ICoverableMethod)item;
			int newC = fControl.getFunctionCount(element);
			int oldC = getOldFunctionCount(element);
			StringBuilder resultStr = new StringBuilder();
			if(newC > -1 || oldC > -1){
				if(newC == -1){
					newC = 0;
				}
				if(oldC == -1){
					oldC = 0;
				}
				int diff = newC - oldC;
				if(diff != 0){
					resultStr.append(
							MessageFormat.format(com.ibm.debug.pdt.codecoverage.internal.ui.Labels.TT_COUNT_CHANGED,newC,diff)
							);
				}else{
					resultStr.append(
							MessageFormat.format(com.ibm.debug.pdt.codecoverage.internal.ui.Labels.TT_COUNT,newC)
							);					
				}
				//Add new line for additional information
				resultStr.append('\n');
			}
			return resultStr.toString();
		}
		return EMPTY;
	}

	/**
	 * Only merged method rows get a delta icon. For them, the image depends on which counts exist
	 * and how they differ; otherwise the superclass image is used.
	 */
	protected Image getColumnImage(Object element, int column) {
		if(element instanceof ICoverableMethod && element instanceof IMergedCoverableElement){
			
			if (fDeltaIncrease == null) {
				fDeltaIncrease = CoverageUIPlugin.getImage("$nl$/icons/obj16/coverage_increase.gif"); //$NON-NLS-1$
			}
			if (fDeltaDecrease == null) {
				fDeltaDecrease = CoverageUIPlugin.getImage("$nl$/icons/obj16/coverage_decrease.gif"); //$NON-NLS-1$
			}
			if (fDeltaAdded == null) {
				fDeltaAdded = CoverageUIPlugin.getImage("$nl$/icons/obj16/coverage_new_item.gif"); //$NON-NLS-1$
			}
			if (fDeltaRemoved == null) {
				fDeltaRemoved = CoverageUIPlugin.getImage("$nl$/icons/obj16/coverage_removed_item.gif"); //$NON-NLS-1$
			}
			int newC = fControl.getFunctionCount((ICoverableMethod) element);
			int oldC = getOldFunctionCount((ICoverableMethod) element);
			// The difference is counted only when both sides exist. An added or removed method
			// therefore keeps result 0 and shows its added or removed icon.
			int result = (oldC > -1 && newC > -1) ? newC - oldC : 0;
			
			Image image = null;
			if(oldC == -1 && newC > -1){
				image = fDeltaAdded;
			}else if(oldC > -1 && newC < 0){
				image = fDeltaRemoved;
			}
			// A nonzero difference between two present counts picks the increase or decrease icon.
			// With no icon, the superclass decides.
			if(result > 0){
				image = fDeltaIncrease;
			}else if(result < 0){
				image = fDeltaDecrease;
			}
			if(image != null){
				return image;
			}
			
		}
		return super.getColumnImage(element, column);
	}

	/**
	 * Uses the same rule as getCountData: a missing count becomes 0. So new 2 with no old count is
	 * a difference, while both counts missing is not.
	 */
	public boolean isDiffCount(Object item) {
		if(item instanceof ICoverableMethod){
			ICoverableMethod element = (ICoverableMethod)item;
			int newC = fControl.getFunctionCount(element);
			int oldC = getOldFunctionCount(element);
			if(newC > -1 || oldC > -1){
				if(newC == -1){
					newC = 0;
				}
				if(oldC == -1){
					oldC = 0;
				}
				int diff = newC - oldC;
				if(diff != 0){
					return true;
				}
			}
		}
		return false;
	}
	
}
