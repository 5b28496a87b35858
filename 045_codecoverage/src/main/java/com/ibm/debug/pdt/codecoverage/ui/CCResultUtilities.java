package com.ibm.debug.pdt.codecoverage.ui;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCZipResultAdapter;

/**
 * The utilities for the project using the code coverage result view.
 */
public final class CCResultUtilities
{

    /**
     * Opens a code coverage zip result from specified path.
     * 
     * @param resultPath A full path of the container.
     * @return A zip result.
     * @throws CCResultsViewException If the path is unreachable or if the
     * result was not correctly loaded.
     */
    public static ICCResultAdapter getResult(String resultPath) throws CCResultsViewException
    {
        
        CCZipResultAdapter result = new CCZipResultAdapter(resultPath);

        // Existence is checked before loading, so a missing path fails with a fixed message rather
        // than a load error.
        if (!result.exists())
        {
            throw new CCResultsViewException(CCResultViewMessages.CRRDG9321);
        }

        // The returned result is ignored; the call is made to load the result so that
        // getResultError reports any problem.
        result.getResult();

        // Any error text from the load counts as a failure and becomes the exception message.
        if (!result.getResultError().isEmpty())
        {
            throw new CCResultsViewException(result.getResultError());
        }

        return result;
    }
    
    
}
