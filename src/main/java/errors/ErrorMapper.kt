/*
 * A null exception gives the fallback message and no cause; otherwise e becomes the cause.
 */
package errors

// Turns a task's exception into an error a reply can carry, keeping its message.
object ErrorMapper {
    fun fromException(e: Exception?): Exception = Exception(e?.message ?: "An unknown error occurred", e)
}
