/*
 * Shows one coverage result, held as an IResultAdapter, as read-only rows in the Eclipse
 * Properties view. getPropertyDescriptors builds nine fixed descriptors, seven of them in the
 * coverage statistics category, and then appends the descriptors from each registered
 * IResultSource provider. getPropertyValue answers the fixed ids from the adapter and passes any
 * other id to the providers in turn. isPropertySet always returns false, and resetPropertyValue
 * and setPropertyValue do nothing.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class CCResultSource implements IPropertySource {

	private final static String NAME_ID = "CCResultSource.name"; //$NON-NLS-1$ 
	private final static String TESTCASE_ID = "CCResultSource.testcaseid"; //$NON-NLS-1$ 
	private final static String COVERAGE_ID = "CCResultSource.coverage"; //$NON-NLS-1$ 
	/**
	 * getPropertyValue matches ids with equals, so each id string must differ from the others; the
	 * prefix plays no part.
	 */
	private final static String DATE_ID = "CLCoverageLaunchSource.date"; //$NON-NLS-1$ 
	private final static String ELAPSED_TIME_ID = "CLCoverageLaunchSource.elapsedTime"; //$NON-NLS-1$ 
	private final static String DATAFILE_ID = "CCResultSource.resultfile"; //$NON-NLS-1$ 
	private final static String TAGS = "CCResultSource.tags"; //$NON-NLS-1$ 
	private final static String METADATAFILE_ID = "CCResultSource.metadata"; //$NON-NLS-1$ 
	private final static String LEVEL_ID = "CCResultSource.cclevel"; //$NON-NLS-1$ 

	/**
	 * Source of every fixed value, and also passed to each provider so that provider rows describe
	 * the same result.
	 */
	private IResultAdapter fAdapter;

	
	public CCResultSource(IResultAdapter adapter) {
		fAdapter = adapter;
	}
	

	@Override
	public Object getEditableValue() {
		return this;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {

		List<IPropertyDescriptor> descriptors = new ArrayList<>();

		PropertyDescriptor desc = new PropertyDescriptor(NAME_ID, Labels.NAME_NO_COLON);
		// An always-incompatible descriptor is dropped from the view when several objects are
		// selected at once, so these rows appear only for a single result.
		desc.setAlwaysIncompatible(true);
		desc.setCategory(Labels.CoverageStatisticsFormPage_name);
		descriptors.add(desc);

		desc = new PropertyDescriptor(TESTCASE_ID, Labels.TESTCASEID);
		desc.setAlwaysIncompatible(true);
		desc.setCategory(Labels.CoverageStatisticsFormPage_name);
		descriptors.add(desc);
	
		desc = new PropertyDescriptor(COVERAGE_ID, Labels.COVERAGE);
		desc.setAlwaysIncompatible(true);
		desc.setCategory(Labels.CoverageStatisticsFormPage_name);
		descriptors.add(desc);
		
		desc = new PropertyDescriptor(LEVEL_ID, Labels.LEVEL);
		desc.setAlwaysIncompatible(true);
		desc.setCategory(Labels.CoverageStatisticsFormPage_name);
		descriptors.add(desc);

		desc = new PropertyDescriptor(DATE_ID, Labels.ANALYZED_DATE);
		desc.setAlwaysIncompatible(true);
		desc.setCategory(Labels.CoverageStatisticsFormPage_name);
		descriptors.add(desc);

		// With no category set, the baseline file row appears outside the statistics category when
		// the view is shown by category; the data file row below is the same.
		desc = new PropertyDescriptor(METADATAFILE_ID, Labels.BASELINE_FILE);
		desc.setAlwaysIncompatible(true);
		descriptors.add(desc);
		
		desc = new PropertyDescriptor(ELAPSED_TIME_ID, Labels.ELAPSED_TIME);
		desc.setAlwaysIncompatible(true);
		desc.setCategory(Labels.CoverageStatisticsFormPage_name);
		descriptors.add(desc);

		desc = new PropertyDescriptor(DATAFILE_ID, Labels.CoverageLaunch_datafile);
		desc.setAlwaysIncompatible(true);
		descriptors.add(desc);
		
		desc = new PropertyDescriptor(TAGS, Labels.CoverageLaunch_tags);
		desc.setAlwaysIncompatible(true);
		desc.setCategory(Labels.CoverageStatisticsFormPage_name);
		descriptors.add(desc);
		
		// Provider rows follow the fixed rows, in the order that getSourceProviders returns the
		// providers.
		for (IResultSource provider : ResultsViewContentProviders.getSourceProviders()) {
			for (IPropertyDescriptor d : provider.getPropertyDescriptors(fAdapter)) {
				descriptors.add(d);
			}
		}
		
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals(NAME_ID)) {
			return fAdapter.getName();
		}
		else if (id.equals(TESTCASE_ID)) {
			return fAdapter.getTestcaseID();
		}
		else if (id.equals(COVERAGE_ID)) {
			int coverage = fAdapter.getPercentCoverage();
			// A negative percentage becomes null, so the cell is left blank: -1 gives null and 75
			// gives "75".
			return coverage >= 0 ? String.valueOf(coverage) : null;
		}
		else if (id.equals(DATE_ID)) {
			Date date = fAdapter.getAnalyzedDate();
			// Formatted with the default locale's date and time style; a missing date leaves the
			// cell blank.
			return (date != null ? DateFormat.getDateTimeInstance().format(date) : null);
		}
		else if (id.equals(ELAPSED_TIME_ID)) {
			long elapsedTime =  fAdapter.getElapsedTime();
			// Negative elapsed times are blanked in the same way as coverage.
			return elapsedTime >= 0 ? String.valueOf(elapsedTime) : null;
		}
		else if (id.equals(DATAFILE_ID)) {
			return fAdapter.getDataFileName();
		}
		else if (id.equals(METADATAFILE_ID)) {
			return fAdapter.getBaselineFileName();
		}
		else if (id.equals(TAGS)) {
			return fAdapter.getTags();
		}
		else if (id.equals(LEVEL_ID)) {
			return fAdapter.getLevel();
		}
		
		// Ids not matched above go to the providers, and the first non-null answer wins. Provider
		// order therefore decides ties, and if no provider knows the id the result is null.
		Object value = null;
		for (IResultSource provider : ResultsViewContentProviders.getSourceProviders()) {
			value = provider.getPropertyValue(fAdapter, id);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	@Override
	public boolean isPropertySet(Object id) {
		// Always false, so the view never treats a row as changed from a default and has nothing
		// to reset.
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
	}

}
