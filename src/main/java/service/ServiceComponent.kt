/*
 * Holds a component's inputs; listeners is a provider called on demand, and extension resolves
 * lazily.
 */
package service

import android.content.Context
import java.util.concurrent.Executor

class ServiceComponent(
    val context: Context,
    val identifier: String,
    val listeners: () -> Any?,
    val extension: Lazy<Any?>,
    val executor: Executor,
)
