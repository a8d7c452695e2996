// Stand-in for the AquaLogic portal's LoggingHelperModel: holds the ID under which the current search is logged.
package com.plumtree.portalpages.browsing.search.results;

public class LoggingHelperModel {

    private final String m_loggingID;

    public LoggingHelperModel(String loggingID) {
        m_loggingID = loggingID;
    }

    /** The logging ID, or null. */
    public String GetLoggingID() {
        return m_loggingID;
    }
}
