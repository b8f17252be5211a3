/*
 * Download outcomes emitted by FileDownloader: progress as a percentage, the failure cause, or the
 * finished file.
 */
package com.evnelin.privacyguardian.data.http

import java.io.File

sealed class AuditResponse {
    class DownloadProgress(val process: Double) : AuditResponse()//process取值0-100
    class DownloadFailure(val cause: Throwable) : AuditResponse()
    class DownloadSuccess(val file: File) : AuditResponse()
}
