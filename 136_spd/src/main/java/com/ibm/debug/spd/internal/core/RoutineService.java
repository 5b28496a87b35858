package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.services.IRoutineService;
import com.ibm.debug.spd.internal.services.RoutineServiceExtensionManager;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * Facade over the routine services of the supported languages (extension point
 * com.ibm.debug.spd.routineService): the routine types and languages are those of all services,
 * and a routine is run by the service of its language.
 */
public class RoutineService implements IRoutineService {

	private static RoutineService instance = new RoutineService();

	public static RoutineService getInstance() {
		return instance;
	}

	private RoutineService() {
	}

	public void getRoutineType(ArrayList<String> types) {
		Collection<IRoutineService> services = RoutineServiceExtensionManager.getInstance().getAllServices();
		for (IRoutineService service : services) {
			service.getRoutineType(types);
		}
	}

	public void getRoutineLanguage(ArrayList<String> languages) {
		Collection<IRoutineService> services = RoutineServiceExtensionManager.getInstance().getAllServices();
		for (IRoutineService service : services) {
			service.getRoutineLanguage(languages);
		}
	}

	/**
	 * Nothing is run when no service is registered for the routine's language.
	 */
	public void runRoutine(Routine routine, SPDThread spdThread) {
		IRoutineService service = RoutineServiceExtensionManager.getInstance().getService(routine.getLanguage());
		if (service != null) {
			service.runRoutine(routine, spdThread);
		} else {
			SPDUtils.logText("RoutineService.runRoutine: no routine service for language " + routine.getLanguage()); //$NON-NLS-1$
		}
	}
}
