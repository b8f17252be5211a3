package com.evnelin.privacyguardian.data.http

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

// Copies the stream and reports the total number of bytes copied after each chunk
@Throws(IOException::class)
inline fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE, progress: (Long) -> Unit): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
        progress(bytesCopied)
    }
    return bytesCopied
}
