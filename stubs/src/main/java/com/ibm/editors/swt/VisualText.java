// Stand-in for the BIDI editors' VisualText (outside product, not on any registry): only the members this program calls.
package com.ibm.editors.swt;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * An SWT text field for visual-order text. When shaping is on, Arabic letters are shown in their
 * shaped (presentation) forms and given back in their base forms.
 */
public class VisualText extends Text
{
  private int fCodePage;
  private boolean fShapeNeeded;

  public VisualText(Composite parent, int style)
  {
    super(parent, style);
  }

  /** Sets the code page of the text held, e.g. 420 for Arabic EBCDIC. */
  public void setCodePage(int codePage)
  {
    checkWidget();
    fCodePage = codePage;
  }

  /** Turns the shaping of Arabic letters on or off; the text shown is shaped again at once. */
  public void setShapeNeeded(boolean shapeNeeded)
  {
    checkWidget();
    String text = getText();
    fShapeNeeded = shapeNeeded;
    setText(text);
  }

  public void setText(String string)
  {
    super.setText(fShapeNeeded ? shape(string, ArabicShaping.LETTERS_SHAPE) : string);
  }

  public String getText()
  {
    String text = super.getText();
    return fShapeNeeded ? shape(text, ArabicShaping.LETTERS_UNSHAPE) : text;
  }

  private String shape(String string, int letters)
  {
    if (string == null || string.isEmpty())
      return string;
    try
    {
      return new ArabicShaping(letters | ArabicShaping.TEXT_DIRECTION_VISUAL_LTR).shape(string);
    }
    catch (ArabicShapingException e)
    {
      return string;
    }
  }

  protected void checkSubclass()
  {
  }
}
