/*
 * Holds fixed strings: an environment name, a Jira REST base address, a result-import path and a
 * progress-tracking query fragment.
 */
package com.taltelin.qmetry.apihelper;

/**
 * List of Jira End Points
 *
 */
public class JiraEndpoints {

    public static final String ENV = "PRODUCTION";

    public static final String JIRA_API_URL = "https://jira.example/jira/rest/";

    public static final String IMPORT_URL = "qtm4j/automation/latest/importresult";

    public static final String PROGRESS_TRACK = "/track?trackingId";


}
