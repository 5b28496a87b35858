/*
 * Labels routines for list dialogs as schema-qualified names, so a routine SP1 in schema ADMIN
 * shows as ADMIN.SP1, or as the bare name when no schema is set. Other elements get a null label,
 * and no images, listeners or label properties are supported.
 */
package com.ibm.debug.spd.internal.dialogs;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SPDRoutineLabelProvider implements ILabelProvider {

	public Image getImage(Object element) {
		return null;
	}

	public String getText(Object element) {
		if(element instanceof Routine){
			Routine routine = (Routine)element;
			Schema schema = routine.getSchema();
			if( schema != null){
				return schema.getName() + "." + routine.getName();
			}
			else{
				return routine.getName();
			}
		}
		else
			return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
