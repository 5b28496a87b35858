/*
 * Creates a bordered single-line SWT text field that fills its row horizontally and re-checks its
 * content on every modification. The built-in ParseValidator always runs first; when an IValidator
 * is given, it receives that verdict and its return value becomes the stored flag. Call
 * createControls before the getters, which otherwise return null.
 */
package com.ibm.debug.internal.daemon.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class PortComposite {
	private boolean isValid = false;
	private Text text;
	private ParseValidator defaultValidator = new ParseValidator();
	private GridData data;
	
	public void createControls(Composite parent, String initialValue, final IValidator v) {
		text = new Text(parent, SWT.BORDER | SWT.SINGLE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		text.setLayoutData(data);
		
		if ( v == null) {
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					isValid = defaultValidator.validate(text.getText()); 
				}
			});
		} else {
			final IValidator validator = v;
			
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					isValid = defaultValidator.validate(text.getText()); 
					// The supplied validator may override the default result either way.
					isValid = validator.validate(text.getText(), isValid);
				}
			});
		}
		
		// Setting text fires the modify listener, so the initial value gets validated; without
		// one, isValid stays false.
		if (initialValue != null) {
			text.setText(initialValue);
		}
	}
	
	public boolean isValid() {
		return isValid;
	}
	
	public String getErrorMessage() {
		return defaultValidator.getErrorMessage();
	}
	
	public Text getText() {
		return text;
	}

	public GridData getLayoutData() {
		return data;
	}
}
