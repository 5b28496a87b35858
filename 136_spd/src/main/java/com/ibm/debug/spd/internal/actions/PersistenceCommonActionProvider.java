/*
 * Watches a DB2 routine's first extended-options object as an EMF adapter. When its forDebug
 * attribute changes while the routine carries a ROUTINE_FORDEBUG_CHANGE detail set to true, it
 * removes that detail and saves the routine to its project. addAdapterToRoutine must run first,
 * since it sets the routine that notifyChanged reads; until then notifications are ignored. The
 * save is queued with Display.asyncExec, so it runs later on the UI thread.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.dbservices.util.APIUtil;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Routine;

import org.eclipse.core.resources.IProject;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.impl.EAttributeImpl;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.navigator.CommonActionProvider;

public class PersistenceCommonActionProvider extends CommonActionProvider
		implements Adapter {

	protected Routine routine;
	
	/**
	 * Non-DB2 routines and routines without extended options are ignored and leave the routine
	 * field unchanged.
	 */
	protected void addAdapterToRoutine(Routine r) {
		if ( !(r instanceof DB2Routine) ) return;
		DB2Routine db2Routine = (DB2Routine) r;
		EList opts = db2Routine.getExtendedOptions();
		if (opts.size() > 0) {
			DB2ExtendedOptions opt = (DB2ExtendedOptions) opts.get(0);
			opt.eAdapters().add(this);
			routine = r;
		}
	}
	
	@Override
	public void notifyChanged(Notification notification) {
		// The changed feature's name tells which attribute of the options object fired the
		// notification.
		EAttributeImpl eImpl = (EAttributeImpl)notification.getFeature();
		String name = eImpl.getName();
		if("forDebug".equals(name) && routine != null) { //$NON-NLS-1$
				EAnnotation eAnnotation = routine
						.getEAnnotation(APIUtil.ROUTINE_FORDEBUG_CHANGE);
				if (eAnnotation == null)
					return;
				EMap map = eAnnotation.getDetails();
				if (map == null)
					return;

				// Only a value that Boolean.parseBoolean reads as true, the string "true" in any
				// case, goes on. A missing detail or any other value changes nothing.
				Object forDebug = map.get(APIUtil.ROUTINE_FORDEBUG_CHANGE);
				if (forDebug == null
						|| !Boolean.parseBoolean(forDebug.toString())) {
					return;
				}
				// forDebug has been changed to true, remove the change detail and save
				routine.removeEAnnotationDetail(eAnnotation,
						APIUtil.ROUTINE_FORDEBUG_CHANGE);
				final IProject project = ProjectHelper.getProject(routine);
				Display display = Display.getDefault();
				if (display != null) {
					display.asyncExec(new Runnable() {
						public void run() {
							RoutinePersistence.save(routine, project);
						}
					});
				}

			}
	}

	@Override
	public Notifier getTarget() {
		return null;
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return false;
	}

	@Override
	public void setTarget(Notifier newTarget) {
	}


}
