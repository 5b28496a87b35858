/*
 * Supplies the text, icon and foreground color that the debug views show for variables, registers
 * and expression nodes, and computes detail strings for values. The type-name switch in fShowTypes
 * is set through setAttribute and read on each getText call, so a change shows up the next time
 * labels are computed. getText picks one of four label forms, depending on whether a value is
 * shown and whether a type name is present. getImage and getForeground use each element's changed
 * state to mark values the debug model reports as changed.
 */
package com.ibm.debug.internal.pdt.ui.views;

import com.ibm.debug.internal.pdt.IValueDetail;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.model.elements.VariableLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;

/**
 * Provides the labels, images and colors for PDT variables.
 */
@SuppressWarnings("restriction")
public class PDTVariableLabelProvider extends VariableLabelProvider implements IDebugModelPresentation, IColorProvider
{
  private boolean fShowTypes = false; // true when the reference type name of the value is shown in the label

  /**
   * Updates whether type names are shown in the variable labels.
   */
  @Override
  public void setAttribute(String property, Object value)
  {
    // Other properties are ignored; for this key the value must be a Boolean, or the cast throws.
    if (property.equals("org.eclipse.debug.ui.displayVariableTypeNames"))
    {
      fShowTypes = ((Boolean) value).booleanValue();

    }
  }

  /**
   * Computes the detail text of the value and passes it to the listener.
   */
  @Override
  public void computeDetail(IValue value, IValueDetailListener listener)
  {
    String valueString = null;
    try
    {
      // Values that implement IValueDetail supply a separate detail string, and other values fall
      // back to their plain value string. If either call throws, valueString stays null and the
      // listener is still called, with null.
      if (value instanceof IValueDetail)
      {
        valueString = ((IValueDetail) value).getDetailsValue();
      }

      else
      {
        valueString = value.getValueString();
      }
    }
    catch (DebugException e)
    {
    }

    listener.detailComputed(value, valueString);
  }

  @Override
  public IEditorInput getEditorInput(Object element)
  {
    return null;
  }

  @Override
  public String getEditorId(IEditorInput input, Object element)
  {
    return null;
  }

  @Override
  public Color getForeground(Object element)
  {
    // Registers also reach this branch, since IRegister extends IVariable. Returning null keeps
    // the viewer's default color, including when the change query fails.
    if (element instanceof IVariable)
    {
      try
      {
        // IVariable may be for a register
        if (!((IVariable) element).hasValueChanged())
          return null;
        return DebugUITools.getPreferenceColor("org.eclipse.debug.ui.changedDebugElement");
      }
      catch (DebugException e)
      {
      }
    }
    return null;
  }

  /**
   * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
   */
  @Override
  public Color getBackground(Object element)
  {
    return null;
  }

  @Override
  public Image getImage(Object element)
  {
    // Registers are tested before the IVariable branch because every IRegister is also an
    // IVariable. A failed change query falls back to the plain register icon.
    if (element instanceof IRegister)
    {
      try
      {
        if (((IRegister) element).hasValueChanged())
        {
          return PICLUtils.getImage("PICL_ICON_REGISTER_CHANGED");
        }
        else
        {
          return PICLUtils.getImage("PICL_ICON_REGISTER");
        }
      }
      catch (DebugException e)
      {
        return PICLUtils.getImage("PICL_ICON_REGISTER");
      }
    }
    if (element instanceof IVariable)
    {
      // expressions may be disabled
      if (element instanceof ExprNodeBase)
      {
        // The enabled test comes first, so a disabled expression gets the disabled icon even when
        // it has changed.
        ExprNodeBase node = (ExprNodeBase) element;
        if (!node.getExpression().isEnabled())
        {
          return PICLUtils.getImage("PICL_ICON_VARIABLE_DISABLED");
        }
        if (node.isChanged())
        {
          return PICLUtils.getImage("PICL_ICON_VARIABLE_CHANGED");
        }

      }
      return PICLUtils.getImage("PICL_ICON_VARIABLE");
    }

    return null;
  }

  @Override
  public String getText(Object element)
  {
    String labelString;
    if (element instanceof IVariable)
    {
      try
      {
        IVariable var = (IVariable) element;

        // Any DebugException from getValue or from the value's queries replaces the whole label
        // with the unknown-label text.
        IValue val = var.getValue();
        String typeName = val.getReferenceTypeName();

        // show the value if there are no variables or showing values is set in the preferences.
        boolean shouldShowValue = !val.hasVariables() || PICLDebugPlugin.getPrefDisplayValues();

        // an empty value string counts as no value
        boolean hasValue = shouldShowValue && val.getValueString().length() != 0;

        // For example, name "count", value "5" and type "int" with types shown binds
        // {"int","count","5"} to the type-name-value template. With types hidden, or with an empty
        // type name, only {"count","5"} is bound.
        if (hasValue)
        {
          String valueText = val.getValueString();
          if (fShowTypes && typeName.length() != 0)
          {
            labelString = PICLMessages.bind(PICLMessages.picl_variable_label_type_name_value, new String[] { typeName, var.getName(), valueText });
          }
          else
          {
            labelString = PICLMessages.bind(PICLMessages.picl_variable_label_name_value, new String[] { var.getName(), valueText });
          }
        }
        else
        // no value available
        {
          // Without a value, a non-empty type name with types shown still gives a type-and-name
          // label. Otherwise the label is the bare name, or the no-value message when the name is
          // empty too.
          if (fShowTypes && typeName.length() != 0)
          {
            labelString = PICLMessages.bind(PICLMessages.picl_variable_label_type_name, new String[] { typeName, var.getName() });
          }
          else
          {
            if (var.getName().length() == 0)
            {
              labelString = PICLMessages.picl_value_error_no_value_available;
            }
            else
            {
              labelString = var.getName();
            }
          }
        }

      }
      catch (DebugException de)
      {
        labelString = PICLMessages.picl_label_provider_unknown;
      }
    }
    else
    {
      // Non-variable elements are labelled with their toString text.
      labelString = element.toString();
    }
    return labelString;
  }

  /**
   * The value text is the raw value string; the variable and the presentation context do not
   * affect it.
   */
  protected String getValueText(IVariable variable, IValue value, IPresentationContext ctxt) throws CoreException
  {
    String valueText = null;
    valueText = value.getValueString();
    return valueText;
  }

  /*
   * @see org.eclipse.debug.ui.IDebugModelPresentation#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
   * 
   * Not required
   */
  @Override
  public void addListener(ILabelProviderListener listener)
  {
  }

  /*
   * @see org.eclipse.debug.ui.IDebugModelPresentation#dispose()
   */
  @Override
  public void dispose()
  {
  }

  /*
   * @see org.eclipse.debug.ui.IDebugModelPresentation#isLabelProperty(java.lang.Object, java.lang.String)
   */
  @Override
  public boolean isLabelProperty(Object element, String property)
  {
    // Returning true for every property means any property change may alter the label.
    return true;
  }

  /*
   * @see org.eclipse.debug.ui.IDebugModelPresentation#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  @Override
  public void removeListener(ILabelProviderListener listener)
  {
  }

}
