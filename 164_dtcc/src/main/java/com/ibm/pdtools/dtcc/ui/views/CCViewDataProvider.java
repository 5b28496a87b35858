package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.common.ui.views.ViewName;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.util.ArrayList;
import java.util.List;

public class CCViewDataProvider {

	public static final String COPY_RIGHT = "" //$NON-NLS-1$
		+ " Licensed Materials - Property of Acme Systems" //$NON-NLS-1$
		+ " 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
		+ " Copyright Acme Systems 2009, 2014" //$NON-NLS-1$
		+ " All Rights Reserved." //$NON-NLS-1$
		+ " US Government Users Restricted" //$NON-NLS-1$
		+ " Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule" //$NON-NLS-1$
		+ " Contract with Acme Systems."; //$NON-NLS-1$
	
	public CCViewDataProvider(){
		
	}
	
	/**
	 * Returns three entries, data collection, observation selection (a new selection criteria) and
	 * report generation, each with one tooltip string as its only child. The list and its entries
	 * are built anew on each call.
	 */
	public List<ViewName> getViewName(){
		List<ViewName>  viewNames = new ArrayList<ViewName>();
		ViewName vn = new ViewName();
		vn.setName(DTCCUIMessages.DATA_COLLECT_WIZARD_NAME);
		viewNames.add(vn);
		
		String tip = new String(DTCCUIMessages.DATA_COLLECT_WIZARD_NAME_TOOLTIP);
		vn.getTip().add(tip);
		
		vn = new ViewName();
		vn.setName(DTCCUIMessages.CC_OBSERV_SELECTION);
		viewNames.add(vn);
		vn.getTip().add(DTCCUIMessages.CC_OBSERV_SELECTION_TOOLTIP);
		vn = new ViewName();
		vn.setName(DTCCUIMessages.CC_REPORT_GENERTATION);
		viewNames.add(vn);
		tip = new String(DTCCUIMessages.CC_REPORT_GENERTATION_TOOLTIP);
		vn.getTip().add(tip);
		
		return viewNames;
	}
}
