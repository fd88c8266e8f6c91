/*
 * Stamps whole seconds and names the file from that same stamp, so 1234567 ms gives 1234 and
 * report_1234.json.
 */
package report

import org.json.JSONObject

// A report of a string, stamped with the second it was made.
class ReportEntry(str: String) {
    /**
     * An empty string becomes null, and org.json drops a null-valued key from the output.
     */
    val content: String? = str.ifEmpty { null }
    val timestamp: Long? = System.currentTimeMillis() / 1000
    val name = "report_$timestamp.json"

    override fun toString() = JSONObject().put("content", content).put("timestamp", timestamp).toString()
}
