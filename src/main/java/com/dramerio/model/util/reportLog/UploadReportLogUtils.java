package com.dramerio.model.util.reportLog;

/**
 * The report-log uploader. In this tree nothing of it is called: its class object is only the lock
 * under which UploadEventLogUtils.getInsance creates its single instance.
 */
public class UploadReportLogUtils {
}
