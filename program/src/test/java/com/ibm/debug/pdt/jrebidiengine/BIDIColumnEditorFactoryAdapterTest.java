/*
 * Checks that the adapter hands out the same cell modifier for different columns, and that this
 * modifier gives no value for the variable name column. It also checks that an element gets the
 * adapter's own editor id.
 */
package com.ibm.debug.pdt.jrebidiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.eclipse.jface.viewers.ICellModifier;
import org.junit.Test;

public class BIDIColumnEditorFactoryAdapterTest
{
  @Test
  public void cellModifierIsSharedAndServesOnlyTheValueColumn()
  {
    BIDIColumnEditorFactoryAdapter adapter = new BIDIColumnEditorFactoryAdapter();
    ICellModifier modifier = adapter.getCellModifier(null, "a");
    assertSame(modifier, adapter.getCellModifier(null, "b"));
    assertNull(modifier.getValue("element", "org.eclipse.debug.ui.VARIALBE_COLUMN_PRESENTATION.COL_VAR_NAME"));
    assertEquals(BIDIColumnEditorFactoryAdapter.BIDI_COLUMN_EDITOR_FACTORY_ADAPTER_ID, adapter.getColumnEditorId(null, "element"));
  }
}
