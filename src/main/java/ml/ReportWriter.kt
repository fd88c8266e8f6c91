/*
 * write creates the folder if needed and overwrites any file of the same name with UTF-8 text.
 */
package ml

import java.io.File

// Writes reports into their folder.
object ReportWriter {
    fun directory(): File = File(System.getProperty("java.io.tmpdir"), "reports").apply { mkdirs() }

    fun write(name: String, content: String) = File(directory(), name).writeText(content)
}
