/*
 * Supplies the image, text, styled text and tooltip for each row of the results tree, where a row
 * is a result location, a single result or a plain string. A location shows its custom name when
 * it has one and its path otherwise. When the custom name is shown, the path moves into the
 * tooltip, so the label and the tooltip never both show the name.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

class ResultColumnLabelProvider extends ColumnLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	@Override
	public Image getImage(Object element) {
		// Locations are tested before results. Any other element, such as a plain string row, gets
		// no image.
		if (element instanceof IResultLocation) {
			return ((IResultLocation)element).getImage();
		}
		else if (element instanceof IResultAdapter) {
			return ((IResultAdapter)element).getImage();
		}
		
		return null;
	}

	@Override
	public String getText(Object element){
		if (element instanceof IResultLocation) {
			return getResultLocationText((IResultLocation)element);
		}
		else if (element instanceof IResultAdapter) {
			return ((IResultAdapter)element).getName();
		}
		else if (element instanceof String) {
			return (String)element;
		}
		
		// Unknown element types get empty text rather than null, so getStyledText never wraps a
		// null.
		return "";
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipText(java.lang.Object)
	 */
	@Override
	public String getToolTipText(Object element){
		if (element instanceof IResultLocation){
			// if custom name exists for result location, display the path as a tooltip here
		    IResultLocation resultLocation = (IResultLocation) element;
		    String customName = resultLocation.getName();
		    // A name made only of whitespace counts as no name, the same test
		    // getResultLocationText uses. The tooltip therefore appears exactly when the label is
		    // not the path.
		    if (customName!=null && customName.trim().length()>0){
		    	return resultLocation.getPath();
		    }
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipTimeDisplayed(java.lang.Object)
	 * sets the tooltip timeout
	 */
	public int getToolTipTimeDisplayed(Object object){
		// The value is in milliseconds: once shown, a tooltip stays up for 2000 ms, or 2 seconds.
		return 2000;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipDisplayDelayTime(java.lang.Object)
	 * sets the tooltip Display Delay Time
	 */
	public int getToolTipDisplayDelayTime(Object object){
		// The tooltip appears after the pointer has rested for 200 ms.
		return 200;
	}
	
	private String getResultLocationText(IResultLocation location) {
		String customName = location.getName();
		// Example: a name of "  " trims to length 0, so the path is returned instead.
		if (customName != null && customName.trim().length() > 0) {
			return customName;
		}
		return location.getPath();
	}

	@Override
	public StyledString getStyledText(Object element) {		
		// The styled text carries no styling; it just wraps getText, so both label paths show the
		// same text.
		return new StyledString(getText(element));
	}
	
	
}
