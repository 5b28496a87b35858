package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Node;

/** A preference specialization for a boolean */
public class PreferenceFieldBoolean extends AbstractPreferenceField
{

   /**
    * Stays null until createFieldEditor runs; syncControls depends on this.
    */
   private BooleanPreferenceFieldEditor field = null;

   /**
    * Created on first use by getRange, then reused by isValid, setValue and setDefault.
    */
   private BooleanBounds bounds = null;

   /** The attribute that identifies the boolean element */
   public static String ELEMENT_BOOLEAN_PREFERENCE = "boolean";

   /**
    * a PreferenceFieldBoolean instance
    * 
    * @param parent
    * @param node
    * @throws InvalidElementException
    */
   public PreferenceFieldBoolean(ElementPage parent, Node node) throws InvalidElementException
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
      return ELEMENT_BOOLEAN_PREFERENCE;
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
      // Fails before anything is built, so no half-made editor is stored in field.
      if (parent == null)
      {
         throw new NullPointerException();
      }
      field = new BooleanPreferenceFieldEditor(getId(), getLabel(), parent);
      // Must come after field is assigned, because syncControls returns early while field is null.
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
      // This can be called before any editor exists; nothing is synced then.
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
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#setRange(java.lang.String)
    */
   protected void setRange(String range) throws RangeOutOfBoundsException,
         InvalidRangeSyntaxException
   {
      /* noop */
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
      // The cast holds because getRange here only ever returns a BooleanBounds.
      return ((BooleanBounds) getRange()).inBounds(value);
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#setValue(java
    * .lang.String)
    */
   public void setValue(String input) throws InvalidPreferenceArgumentException
   {
      // Convert the intput using the boolean range.
      String value = ((BooleanBounds) getRange()).toBoolean(input) ? "true" : "false";
      // The stored value is always exactly "true" or "false", whatever form the input took.
      super.setValue(value);
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#setDefault(java
    * .lang.String)
    */
   public void setDefault(String input) throws InvalidPreferenceArgumentException
   {
      // Convert the intput using the boolean range.
      String value = ((BooleanBounds) getRange()).toBoolean(input) ? "true" : "false";
      // Defaults are normalized the same way as values.
      super.setDefault(value);
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#getRange()
    */
   public IValueBounds getRange()
   {
      // Lazy creation keeps one bounds instance for the life of this field.
      if (bounds == null)
      {
         bounds = new BooleanBounds();
      }
      return bounds;
   }

   /**
    * BooleanPreferenceFieldEditor */
   private class BooleanPreferenceFieldEditor extends BooleanFieldEditor
   {
      private Composite parent = null;

      /**
       * @param name
       * @param label
       * @param parent
       */
      public BooleanPreferenceFieldEditor(String name, String label, Composite parent)
      {
         super(name, label, BooleanFieldEditor.DEFAULT, parent);
         Assert.isNotNull(parent, "Parent is null."); //$NON-NLS-1$
         // Kept because getChangeControl needs the parent to find the check button.
         this.parent = parent;
      }

      /**
       * Syncronizes this field editor with the field data.
       */
      public void syncFieldEditor()
      {
         // Initialize the label.
         String labelText = PreferenceFieldBoolean.this.getLabel();
         if (labelText == null)
         {
            // An empty string is used in place of null, so the label and tooltip are never null.
            labelText = new String();
         }

         // Initialize the tool tip.
         String description = PreferenceFieldBoolean.this.getDescription();
         if (description == null)
         {
            description = new String();
         }

         // Set the new label & description.
         setLabelText(labelText);

         // Sync the control.
         if (getPreferenceStore() != null)
         {
            doLoad();
         }

         // Update things dependant on the control.
         Button button = getChangeControl(parent);
         // The tooltip goes on both the button and the label, so hovering either shows the
         // description.
         if (button != null)
         {
            // Set the new description.
            button.setToolTipText(description);
         }
         Label fieldLabel = getLabelControl();
         if (fieldLabel != null)
         {
            // Set the new description.
            fieldLabel.setToolTipText(description);
         }
      }
   }
}
