// Stand-in for the LPEX editor's ViewParserPreferencePage (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Preference page for the parser of one LpexView: the name of the parser the view uses.
 */
public class ViewParserPreferencePage extends PreferencePage
{
  private final LpexView fLpexView;
  private Text fParserText;

  public ViewParserPreferencePage(LpexView lpexView)
  {
    super();
    fLpexView = lpexView;
  }

  protected Control createContents(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    new Label(composite, SWT.NONE).setText("Parser:"); //$NON-NLS-1$
    fParserText = new Text(composite, SWT.BORDER);
    fParserText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    performReset();
    return composite;
  }

  /** Shows the installed parser. */
  protected void performDefaults()
  {
    setParserText(fLpexView.query("install.updateProfile.parser")); //$NON-NLS-1$
    super.performDefaults();
  }

  /** Sets the parser shown and applies it to the view. */
  public boolean performOk()
  {
    if (fParserText != null && !fParserText.isDisposed())
    {
      fLpexView.doCommand("set updateProfile.parser " + fParserText.getText().trim()); //$NON-NLS-1$
      fLpexView.doCommand("updateProfile"); //$NON-NLS-1$
    }
    return true;
  }

  /** Shows the parser the view uses now. */
  protected void performReset()
  {
    setParserText(fLpexView.query("current.updateProfile.parser")); //$NON-NLS-1$
  }

  private void setParserText(String parser)
  {
    if (fParserText != null && !fParserText.isDisposed())
      fParserText.setText((parser == null)? "" : parser); //$NON-NLS-1$
  }
}
