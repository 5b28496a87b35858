/*
 * Declares callbacks through which a listener is given a component's language and error messages
 * for components, packages within components, and whole reports.
 */
package com.ibm.debug.pdt.codecoverage.core.internal.model;

public interface ILanguageAndErrorComponentListener {

    public void setLanguage(String componentName, int language);

    public void setErrorComponent(String componentName, String errorMessage);

    public void setErrorPackage(String componentName, String packageName, String errorMessage);

    /**
     * Takes a report-wide error message that has no component or package name.
     */
    public void setReportError(String reportError);
}
