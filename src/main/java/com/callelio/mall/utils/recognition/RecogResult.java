/*
 * Holds one recognition outcome, immutable once built: the candidate texts as an array, plus an
 * error code where 0 means success.
 */
package com.callelio.mall.utils.recognition;

import java.util.ArrayList;

/**
 * One recognition outcome: the candidate texts, or an error code.
 */
public class RecogResult {
    private final String[] results;
    private final int error;

    public RecogResult(ArrayList<String> results, int error) {
        // A null list becomes an empty array, so getResultsRecognition never returns null.
        this.results = results == null ? new String[0] : results.toArray(new String[0]);
        this.error = error;
    }

    public String[] getResultsRecognition() {
        return results;
    }

    public int getError() {
        return error;
    }
}
