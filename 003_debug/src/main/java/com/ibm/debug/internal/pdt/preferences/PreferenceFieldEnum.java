package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.w3c.dom.Node;

/** A preference specialization for a enumeration of strings */
public class PreferenceFieldEnum extends AbstractPreferenceField
{
   /** The attribute that identifies the enum element */
   public static final String ELEMENT_ENUM_PREFERENCE = "enum";

   private EnumPreferenceFieldEditor field = null;

   /**
    * Created on first use by getRange. setRange, isValid and the editor all share this one list.
    * It has no initializer, which would run after the superclass constructor and drop the range
    * that constructor has set.
    */
   private ListBounds range;

   /**
    * a PreferenceFieldEnum instance
    * 
    * @param parent
    * @param node
    * @throws InvalidElementException
    */
   public PreferenceFieldEnum(ElementPage parent, Node node) throws InvalidElementException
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
      return ELEMENT_ENUM_PREFERENCE;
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
      // The radio choices come from the bounds as they are now. syncFieldEditor does not rebuild
      // them later.
      field = new EnumPreferenceFieldEditor(getId(), getLabel(), getRangeLabelAndValues(), parent);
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

      // Sync the field.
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
      // just update the current range
      ListBounds listBounds = (ListBounds) getRange();
      // Replaces the whole list; a null range is rejected by setBounds with
      // InvalidRangeSyntaxException.
      listBounds.setBounds(range);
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
      // A value may hold several comma-separated items; "a,b" is valid only when both a and b are
      // in the range.
      return ((ListBounds) getRange()).inBounds(value);
   }

   /*
    * Converts the range list to an array of label value pairs. @return returns
    * an array of label, value pairs represented as a two dimensional array of
    * strings.
    */
   private String[][] getRangeLabelAndValues()
   {
      ListBounds listBounds = (ListBounds) getRange();
      String[] items = listBounds.getBounds();

      if (items == null)
      {
         return null;
      }
      // Empty bounds give a zero-length array, so the group has no radio buttons.
      String[][] rc = new String[items.length][2];

      for (int i = items.length - 1; i >= 0; i--)
      {
         // Store the item as both the label and value.
         String item = items[i];
         // Each item serves as both label and stored value; bounds "low, high" give
         // {{"low","low"},{"high","high"}}.
         rc[i] = new String[] { new String(item), new String(item) };
      }

      // Return the value.
      return rc;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.debug.internal.pdt.preferences.AbstractPreferenceField#getRange()
    */
   public IValueBounds getRange()
   {
      if (range == null)
      {
         range = new ListBounds();
      }
      return range;
   }

   /** Extension of the RadioGroupFieldEditor. */
   private class EnumPreferenceFieldEditor extends RadioGroupFieldEditor
   {

      /**
       * Parent composite used for finding the proper children composite for
       * that index. Class does not expose parent.
       */
      private Composite parent = null;

      /**
       * @param name
       * @param label
       * @param labelAndValues
       * @param parent
       */
      public EnumPreferenceFieldEditor(String name, String label, String labelAndValues[][],
            Composite parent)
      {
         // One column, with the buttons inside a Group (last argument), which is why
         // syncFieldEditor checks for Group.
         super(name, label, 1, labelAndValues, parent, true);
         Assert.isNotNull(parent, "Parent is null."); //$NON-NLS-1$
         // Kept because getRadioBoxControl needs the parent to find the button box.
         this.parent = parent;
      }

      /**
       * Syncronizes this field editor with the field data.
       */
      public void syncFieldEditor()
      {
         // Initialize the label.
         String labelText = PreferenceFieldEnum.this.getLabel();
         if (labelText == null)
         {
            labelText = new String();
         }

         // Initialize the tool tip.
         String description = PreferenceFieldEnum.this.getDescription();
         if (description == null)
         {
            description = new String();
         }

         // Sync the control.
         if (getPreferenceStore() != null)
         {
            doLoad();
         }
         // The label is applied after doLoad.
         setLabelText(labelText);

         // Update things dependant on the control.
         Composite composite = getRadioBoxControl(parent);
         if (composite != null)
         {
            // Set the tool tip.
            composite.setToolTipText(description);

            // With the group style the box is a Group, so its title also shows the label.
            if (composite instanceof Group)
            {
               ((Group) composite).setText(labelText);
            }
         }
      }
   }
}
