package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

/** A preference specialization for a string */
public class PreferenceFieldString extends AbstractPreferenceField
{

   private StringPreferenceFieldEditor field = null;

   /**
    * These bounds limit the string's length, not its content.
    * It has no initializer, which would run after the superclass constructor and drop the range
    * that constructor has set.
    */
   private IntegerBounds range;

   /** The attribute that identifies the string element */
   public static final String ELEMENT_STRING_PREFERENCE = "string";

   /**
    * a PreferenceFieldString instance
    * 
    * @param parent
    * @param node
    * @throws InvalidElementException
    */
   public PreferenceFieldString(ElementPage parent, Node node) throws InvalidElementException
   {
      super(parent, node);

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#getElementName()
    */
   public String getElementName()
   {
      return ELEMENT_STRING_PREFERENCE;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField.VisualPreference#
    * createFieldEditor(org.eclipse.swt.widgets.Composite)
    */
   public FieldEditor createFieldEditor(Composite parent)
   {
      if (parent == null)
      {
         throw new NullPointerException();
      }
      field = new StringPreferenceFieldEditor(getId(), getLabel(), parent);
      syncControls();
      return field;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField.VisualPreference#
    * getFieldEditor()
    */
   public FieldEditor getFieldEditor()
   {
      return field;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField.VisualPreference#
    * syncControls()
    */
   protected void syncControls()
   {
      if (field == null)
      {
         // If the field editor hasn't been initialized we cannot sync
         // since until it is initialized we cannot set the label and tooltip.
         return;
      }
      field.syncFieldEditor();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#getRange()
    */
   public IValueBounds getRange()
   {
      if (range == null)
      {
         range = new IntegerBounds();
      }

      return range;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#setRange(java.lang.String)
    */
   protected void setRange(String range) throws RangeOutOfBoundsException,
         InvalidRangeSyntaxException
   {
      // Update the current range.
      IntegerBounds integerRange = (IntegerBounds) getRange();
      integerRange.setBounds(range);

      // Assure that the range contains only values that are
      // only large enough to store a string.
      int min = 0;
      // With an exclusive lower limit, -1 still admits length 0. For example, an exclusive -1
      // allows the empty string.
      if (!integerRange.isLowerLimitInclusive())
      {
         min = -1;
      }
      // A missing lower limit defaults to min. A limit below min throws after setBounds has
      // already applied the new bounds.
      Number lowerLimit = integerRange.getLowerLimit();
      if (lowerLimit == null)
      {
         // No lower limit given, so the minimum is used.
         integerRange.setLowerLimit(new Integer(min));
      }
      else if (lowerLimit.intValue() < min)
      {
         // The value is too small.
         throw new RangeOutOfBoundsException();
      }

      // Assure that the setting is still valid.
      try
      {
         // Rechecks the stored value against the new length bounds. A failure is reported and does
         // not abort setRange.
         setValue(getValue(), false);
      }
      catch (InvalidPreferenceArgumentException e)
      {
         // Display the error and continue.
         if (field != null)
         {
            field.setErrorMessage(e.getMessage());
         }
      }

      // Sync the changes with the field editor.
      syncControls();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#isValid(java
    * .lang.String)
    */
   public boolean isValid(String value)
   {
      if (value == null)
      {
         return false;
      }

      // Range contains the the lengths of the string, so take the length and
      // check it.
      Integer length = new Integer(value.length());
      // Checks the length; "abc" is checked as 3.
      return ((IntegerBounds) getRange()).inBounds(length);
   }

   /**
    * StringPreferenceFieldEditor */
   private class StringPreferenceFieldEditor extends StringFieldEditor
   {

      /**
       * @param name
       * @param label
       * @param parent
       */
      public StringPreferenceFieldEditor(String name, String label, Composite parent)
      {
         // No width limit is given here. Text is validated on every keystroke.
         super(name, label, UNLIMITED, VALIDATE_ON_KEY_STROKE, parent);
      }

      /**
       * Passes the typed text to the field's setValue. Its exception message becomes the error,
       * and the check fails.
       */
      protected boolean doCheckState()
      {
         Text text = getTextControl();
         if (text == null)
         {
            return false;
         }
         String stringValue = text.getText();
         try
         {
            PreferenceFieldString.this.setValue(stringValue, false);
         }
         catch (InvalidPreferenceArgumentException e1)
         {
            setErrorMessage(e1.getMessage());
            return false;
         }
         clearErrorMessage();
         return true;
      }

      /**
       * Syncronizes this field editor with the field data.
       */
      public void syncFieldEditor()
      {
         // Get the range specifier for the style.
         IntegerBounds range = (IntegerBounds) PreferenceFieldString.this.getRange();

         // Initialize the tool tip.
         String description = PreferenceFieldString.this.getDescription();
         if (description == null)
         {
            description = new String();
         }

         // Call the subclass implementation.
         if (getPreferenceStore() != null)
         {
            doLoad();
         }

         // Update things dependant on the control.
         Text text = getTextControl();
         if (text != null)
         {
            text.setToolTipText(description);
         }

         Label fieldLabel = getLabelControl();
         if (fieldLabel != null)
         {
            // Initialize the label.
            String labelText = PreferenceFieldString.this.getLabel();
            if (labelText == null)
            {
               labelText = new String();
            }
            // Set the new label & description.
            fieldLabel.setText(labelText);
            fieldLabel.setToolTipText(description);
         }

         // With no upper limit, no text limit is set.
         Number limit = range.getUpperLimit();
         if (limit != null)
         {
            // Caps typing at the upper length bound: an inclusive 10 allows 10 characters, an
            // exclusive 10 allows 9.
            this.setTextLimit(range.isUpperLimitInclusive() ? limit.intValue() : limit.intValue()
                  - 1);
         }
      }
   }

}
