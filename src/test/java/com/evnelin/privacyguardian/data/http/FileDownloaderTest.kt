/*
 * Tests FileDownloader.download against a local MockWebServer by collecting its whole flow. The
 * cases are progress events followed by one success event, an apk download that sends no
 * Authorization header, and an HTTP error that gives a single failure and removes the file. The
 * token is stored through SPUtils before the download reads it.
 */
package com.evnelin.privacyguardian.data.http

import com.blankj.utilcode.util.SPUtils
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {
    /**
     * Port 0 takes a free port on loopback; JUnit creates a new instance, and so a new server and
     * temp file, for each test.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }
    private val file = File.createTempFile("download", ".bin")

    @After
    fun tearDown() {
        server.shutdown()
        file.delete()
    }

    private fun download(path: String) = runBlocking { FileDownloader.download(server.url(path).toString(), file).toList() }

    @Test
    fun reportsProgressThenSuccessWithTokenHeader() {
        SPUtils.getInstance().put("Token", "secret-token")
        // 20,000 bytes that cycle through the byte values, compared byte for byte after the
        // download.
        val body = ByteArray(20_000) { it.toByte() }
        server.enqueue(MockResponse().setBody(okio.Buffer().write(body)))

        val events = download("/report.pdf")

        // Every event but the last must be progress, or the cast fails; the values must never
        // decrease and must end at exactly 100.
        val progress = events.dropLast(1).map { (it as AuditResponse.DownloadProgress).process }
        assertEquals(100.0, progress.last(), 0.0)
        assertEquals(progress.sorted(), progress)
        assertEquals(file, (events.last() as AuditResponse.DownloadSuccess).file)
        assertArrayEquals(body, file.readBytes())
        assertEquals("secret-token", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun apkDownloadSendsNoToken() {
        SPUtils.getInstance().put("Token", "secret-token")
        server.enqueue(MockResponse().setBody("apk"))

        assertTrue(download("/app.apk").last() is AuditResponse.DownloadSuccess)
        assertNull(server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun httpErrorGivesFailureAndDeletesFile() {
        server.enqueue(MockResponse().setResponseCode(404))

        assertTrue(download("/missing.pdf").single() is AuditResponse.DownloadFailure)
        assertFalse(file.exists())
    }
}
