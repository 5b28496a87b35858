package com.ibm.debug.wsa.migration.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ibm.debug.wsa.migration.internal.model.IBreakpointMigrationProperties;
import com.ibm.etools.common.migration.framework.IMigrationStatus;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelProperties;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JSP breakpoint migration model is nested in the migration wizard's model, where the page
 * and the migrator read it; a migration with nothing selected succeeds and detaches the model.
 */
public class JSPBreakpointMigratorTest {

	/** The migration wizard's own model, which has no properties of its own. */
	public interface WizardProperties extends IDataModelProperties {
		Class _provider_class = WizardProvider.class;
	}

	public static class WizardProvider extends AbstractDataModelProvider {
	}

	@BeforeClass
	public static void debugPlugin() {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@Test
	public void migrationWithNothingSelectedSucceedsAndDetachesTheModel() {
		IDataModel wizardModel = DataModelFactory.createDataModel(WizardProperties.class);
		IDataModel jspModel = DataModelFactory.createDataModel(IBreakpointMigrationProperties.class);
		wizardModel.addNestedModel(Constants.WSA_MODEL_KEY, jspModel);

		// both lists start empty and are reached through the wizard's model
		assertArrayEquals(new Object[0], (Object[]) wizardModel.getProperty(IBreakpointMigrationProperties.CANDIDATE_BREAKPOINTS));
		assertArrayEquals(new Object[0], (Object[]) wizardModel.getProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE));

		JSPBreakpointMigrator migrator = new JSPBreakpointMigrator();
		migrator.setDataModel(wizardModel);
		IMigrationStatus status = migrator.migrateWorkspaceMetadata(null, new NullProgressMonitor());

		assertEquals(IStatus.OK, status.getStatus().getSeverity());
		assertFalse(wizardModel.isProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE));
		assertNull(jspModel.getProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE));
	}
}
