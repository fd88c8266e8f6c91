/*
 * Fetches on the calling thread. An IOException, including a malformed URL, deletes the target
 * file and skips the listener.
 */
package download

import java.io.File
import java.io.IOException
import java.net.URL

// Copies a URL into a file, then hands the file to the listener. A failed fetch hands nothing on.
class DownloadTask(val url: String, val file: File, val listener: DownloadListener) {
    fun execute() {
        try {
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: IOException) {
            file.delete()
            return
        }
        // Reached only after both streams are closed, so the file is complete when the listener
        // reads it.
        listener.loadRules(file)
    }
}
