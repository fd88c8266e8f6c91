/*
 * Three ways to settle a request: a bare completion, a result, or an exception.
 */
package messaging

// Handed in by the caller: settled once, with a result or an error.
interface Reply {
    fun complete()

    fun success(result: Any?)

    fun error(e: Exception?)
}
