/*
 * Each call creates the rules folder under java.io.tmpdir when it is absent, then returns it.
 */
package ml

import java.io.File

// Where rule files are kept.
object ModelStore {
    fun directory(): File = File(System.getProperty("java.io.tmpdir"), "rules").apply { mkdirs() }
}
