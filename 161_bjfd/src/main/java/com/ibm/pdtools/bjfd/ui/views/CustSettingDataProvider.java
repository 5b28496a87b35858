package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.ui.views.ViewName;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: CustSettingDataProvider
 * </p>
 * <p>
 * Description: This class maintains the update items that can be seen in the
 * Setting Property view.
 * </p>
 * 
 * 
 */
public class CustSettingDataProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " + //$NON-NLS-1$
			"5655-W70: Debug Tool for z/OS "+ //$NON-NLS-1$
			"Copyright Acme Corp. 2009, 2012 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * @return the list of customer setting items to be maintained.
	 */
	public List<ViewName> getCustSetting() {
		// A fresh list and fresh ViewName objects are built on every call. The order of the
		// entries below is the order shown in the tree.
		final List<ViewName> settings = new ArrayList<ViewName>();

		ViewName setting = new ViewName();
		// The label provider and the view's actions choose icons and editors by name prefix
		// ("User", "System", "Debug", "Prepare", "FTP"). The message texts must keep those
		// prefixes.
		setting.setName(BJFDUIMessages.USER_SETTING);
		settings.add(setting);
		/*
		 * Set the tool tip for each element only once
		 */
		String tip = new String(BJFDUIMessages.USER_SETTING_TIP);
		// This single tip becomes the setting's only child row.
		setting.getTip().add(tip);

		setting = new ViewName();
		setting.setName(BJFDUIMessages.SYSTEM_SETTING);
		settings.add(setting);
		/*
		 * Set the tool tip for each element only once
		 */
		tip = new String(BJFDUIMessages.SYSTEM_SETTING_TIP);
		setting.getTip().add(tip);

		setting = new ViewName();
		setting.setName(BJFDUIMessages.DEBUG_INFO_SRC_LIST);
		settings.add(setting);
		/*
		 * Set the tool tip for each element only once
		 */
		tip = new String(BJFDUIMessages.DEBUG_INFO_SRC_LIS_TIP);
		setting.getTip().add(tip);
		
		setting = new ViewName();
		setting.setName(BJFDUIMessages.PREPARE_START_DEBUG);
		settings.add(setting);
		/*
		 * Set the tool tip for each element only once
		 */
		tip = new String(BJFDUIMessages.DEBUG_SESSION_VIEW_TOOLTIP);
		setting.getTip().add(tip);
		
		setting = new ViewName();
		setting.setName(BJFDUIMessages.FTP_CONNECTION_VIEW);
		settings.add(setting);
		/*
		 * Set the tool tip for each element only once
		 */
		tip = new String(BJFDUIMessages.FTP_CONNECTION_INFO_TOOLTIP);
		setting.getTip().add(tip);

		return settings;
	}

}
