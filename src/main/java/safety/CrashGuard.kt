/*
 * Marks live in one concurrent set shared by the whole process. Only the type is kept, the
 * throwable is dropped, and nothing here clears a mark.
 */
package safety

import java.util.concurrent.ConcurrentHashMap

// Remembers the types whose code threw, so that their code is skipped from then on.
object CrashGuard {
    private val crashing = ConcurrentHashMap.newKeySet<Class<*>>()

    fun isCrashing(type: Class<*>) = type in crashing

    fun handleThrowable(type: Class<*>, t: Throwable) {
        crashing.add(type)
    }
}
