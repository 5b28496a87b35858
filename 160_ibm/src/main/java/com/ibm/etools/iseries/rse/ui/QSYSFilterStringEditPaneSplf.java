package com.ibm.etools.iseries.rse.ui;

import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiObject;

import java.util.Locale;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.filters.ISystemFilterStringEditPaneListener;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a spooled file filter string, USER(user): the spooled files of the user that the spooled
 * file table and subsystem list. The user is a user profile name, *CURRENT for the signed-on user
 * or *ALL.
 */
public class QSYSFilterStringEditPaneSplf extends SystemFilterStringEditPane {

	public static final String DEFAULT_USER = "*CURRENT"; //$NON-NLS-1$

	private Text userText;
	private String user = DEFAULT_USER;

	public QSYSFilterStringEditPaneSplf(Shell shell) {
		super(shell);
	}

	/**
	 * @param listener told each time the filter string changes, with its error
	 */
	public QSYSFilterStringEditPaneSplf(Shell shell, ISystemFilterStringEditPaneListener listener) {
		this(shell);
		addChangeListener(listener);
	}

	@Override
	public void setFilterString(String filterString) {
		super.setFilterString(filterString);
		user = filterString == null ? DEFAULT_USER : getUser(filterString);
	}

	/**
	 * The user a filter string names: the value of USER(...), else the whole string; *CURRENT for an
	 * empty string.
	 */
	public static String getUser(String filterString) {
		String s = filterString.trim();
		int start = s.toUpperCase(Locale.ROOT).indexOf("USER("); //$NON-NLS-1$
		if (start >= 0 && s.indexOf(')', start) > 0)
			return s.substring(start + 5, s.indexOf(')', start)).trim();
		return s.length() == 0 ? DEFAULT_USER : s;
	}

	@Override
	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText(IBMiUIResources.RESID_SPLF_FILTER_USER_LABEL);
		userText = new Text(composite, SWT.BORDER);
		userText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userText.setTextLimit(ValidatorIBMiObject.MAX_NAME_LENGTH);
		userText.setToolTipText(IBMiUIResources.RESID_SPLF_FILTER_USER_TOOLTIP);
		userText.setText(user);
		userText.addModifyListener(e -> {
			user = userText.getText().trim();
			fireChangeEvent();
		});
		return composite;
	}

	@Override
	public String getFilterString() {
		return "USER(" + user.toUpperCase(Locale.ROOT) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the error of the user entry, null when it is a user profile name or a special value
	 */
	@Override
	public SystemMessage verify() {
		ValidatorIBMiObject validator = new ValidatorIBMiObject(false, false);
		validator.setSpecialNamesAllowed(true);
		validator.setQuotesAllowed(false);
		return validator.validate(user);
	}
}
