/*
 * Declares the single call that takes in rules from a weights file.
 */
package app.bridge

import java.io.File

// Takes a weights file and loads the rules it holds.
interface RuleSink {
    fun loadRules(file: File)
}
