// Stand-in for the scanner plugin's MobileScanner (not served): the members this project calls.
package dev.steenbakker.mobile_scanner

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner

object MobileScanner {
    // Closes the scanner once its scan task has completed.
    fun i(scanner: BarcodeScanner, task: Task<*>) {
        if (task.isComplete) scanner.close()
    }

    fun k(handler: (String?) -> Unit, e: Exception) = handler(e.message)

    fun b(callback: a_2, result: Any?) = callback.a(result)

    fun l(callback: d_2, result: Any?) = callback.a(result)
}
