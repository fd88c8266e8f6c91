// Stand-in for the scanner plugin's a_2 (not served): a callback that takes a scan result.
package dev.steenbakker.mobile_scanner

fun interface a_2 {
    fun a(result: Any?)
}
