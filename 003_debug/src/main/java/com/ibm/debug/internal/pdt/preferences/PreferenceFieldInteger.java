package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

/** A preference specialization for an integer */
public class PreferenceFieldInteger extends AbstractPreferenceField
{

   private IntegerPreferenceFieldEditor field = null;

   /**
    * Created on first use by getRange and shared with the editor's checks.
    * It has no initializer, which would run after the superclass constructor and drop the range
    * that constructor has set.
    */
   private IntegerBounds range;

   /** The attribute that identifies the interger element */
   public static final String ELEMENT_INTEGER_PREFERENCE = "integer";

   /**
    * a PreferenceFieldInteger instance
    * 
    * @param parent
    * @param node
    * @throws InvalidElementException
    */
   public PreferenceFieldInteger(ElementPage parent, Node node) throws InvalidElementException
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
      return ELEMENT_INTEGER_PREFERENCE;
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
      field = new IntegerPreferenceFieldEditor(getId(), getLabel(), parent);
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
   public void setRange(String range) throws InvalidRangeSyntaxException
   {

      IntegerBounds integerRange = (IntegerBounds) getRange();
      // A syntax error throws here, before the current value is rechecked or the editor synced.
      integerRange.setBounds(range);

      // Assure that the setting is still valid.
      try
      {
         // Rechecks the stored value against the new bounds. A failure does not abort setRange; it
         // is only reported.
         setValue(getValue(), false);
      }
      catch (InvalidPreferenceArgumentException e)
      {
         // Display the error and continue.
         if (field != null)
         {
            // The error can be shown only once an editor has been created.
            field.setErrorMessage(e.getMessage());
         }
      }

      // Sync the changes with the field editor.
      syncControls();
   }

   /**
    * Defers validation to the preference field, so the field's bounds decide what input is valid.
    */
   private class IntegerPreferenceFieldEditor extends IntegerFieldEditor
   {

      /**
       * IntegerFieldEditor
       * 
       * @param name
       * @param label
       * @param parent
       */
      public IntegerPreferenceFieldEditor(String name, String label, Composite parent)
      {
         super(name, label, parent);

         // Text is validated every time it changes.
         setValidateStrategy(VALIDATE_ON_KEY_STROKE);
      }

      /**
       * Replaces the editor's own check. Each check passes the typed text to the field's setValue,
       * and the exception message is shown as the page's error.
       */
      protected boolean checkState()
      {
         Text text = getTextControl();
         if (text == null)
         {
            // With no text control there is nothing to check, so the state is invalid.
            return false;
         }
         String numberString = text.getText();
         try
         {
            PreferenceFieldInteger.this.setValue(numberString, false);
         }
         catch (InvalidPreferenceArgumentException e)
         {
            setErrorMessage(e.getMessage());
            showErrorMessage();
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
         // Initialize the tool tip.
         String description = PreferenceFieldInteger.this.getDescription();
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

         // The label text is set on the control directly, and only when the label control exists.
         Label fieldLabel = getLabelControl();
         if (fieldLabel != null)
         {
            // Initialize the label.
            String labelText = PreferenceFieldInteger.this.getLabel();
            if (labelText == null)
            {
               labelText = new String();
            }
            // Set the new label & description.
            fieldLabel.setText(labelText);
            fieldLabel.setToolTipText(description);
         }
      }

   }

}
