/*
 * Hides error list markers whose severity the user has turned off. The viewer calls select for
 * each element, which reads the marker's severity letter through the shared marker utility and
 * looks up the matching show flag set by the constructor or the setters. Information through
 * terminating start visible, while the special EL severity starts hidden until
 * setShowAllLinesFilteredMessage turns it on.
 */
package com.ibm.etools.iseries.rse.ui.view.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter for the ErrorList view.
 */
public class QSYSErrorListFilter extends ViewerFilter {
	
	public static final String	Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
	
	private boolean showInformation = true;
	private boolean showWarning = true;
	private boolean showError = true;
	private boolean showSevere = true;
	private boolean showTerminating = true;
	private boolean showSpecial = false;
	/**
	 * The shared default utility, also used by the label provider and the sorter, supplies the
	 * severity text.
	 */
	private QSYSMarkerUtil util = QSYSMarkerUtil.getDefault();

	/**
	 * Only the five standard levels are set here; the EL flag keeps its false default.
	 */
	public QSYSErrorListFilter(boolean showInformation, boolean showWarning, boolean showError, boolean showSevere, boolean showTerminating) {
		super();
		setShowInformation(showInformation);
		setShowWarning(showWarning);
		setShowError(showError);
		setShowSevere(showSevere);
		setShowTerminating(showTerminating);
	}

	/**
	 * @see ViewerFilter#select(Viewer, Object, Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean hasSelection = true;

		// Each element is cast to IMarker without a check, so the viewer must supply only markers.
		IMarker marker = (IMarker) element;
		String sevText = util.getSeverityText(marker);
		hasSelection = includeSeverity(sevText);
		
		return hasSelection;
	}
	
	/**
	 * Matches the letter case-insensitively, so "w" or "W" returns showWarning; any severity
	 * outside I, W, E, S, T and EL, including an empty string, is kept.
	 */
	public boolean includeSeverity (String severity) {
		boolean include = true;
		
		if (severity.equalsIgnoreCase("I")) {
			include = showInformation;
		} else if (severity.equalsIgnoreCase("W")){
			include = showWarning;
		} else if (severity.equalsIgnoreCase("E")){
			include = showError;
		} else if (severity.equalsIgnoreCase("S")) {
			include = showSevere;
		} else if (severity.equalsIgnoreCase("T")) {
			include = showTerminating;
		} else if (severity.equalsIgnoreCase("EL")) {
			include = showSpecial;
		}
		return include;	
	}

	
	public void setShowInformation(boolean showInformation) {
		this.showInformation = showInformation;
	}
	
	public boolean getShowInformation() {
		return showInformation;
	}

	public void setShowWarning(boolean showWarning) {
		this.showWarning = showWarning;
	}
	
	public boolean getShowWarning() {
		return showWarning;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}
	
	public boolean getShowError() {
		return showError;
	}

	public void setShowSevere(boolean showSevere) {
		this.showSevere = showSevere;
	}
	
	public boolean getShowSevere() {
		return showSevere;
	}
	public void setShowTerminating(boolean showTerminating) {
		this.showTerminating = showTerminating;
	}


	public boolean getShowTerminating() {
		return showTerminating;
	}
	/**
	 * Sets whether messages of severity "EL" are shown.
	 */
	public void setShowAllLinesFilteredMessage(boolean value) {
		showSpecial = value;
		
	}

}
