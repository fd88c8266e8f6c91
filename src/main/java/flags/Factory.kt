/*
 * Two calls: build an object from a container, and take a boolean flag.
 */
package flags

import app.bridge.ServiceContainer

interface Factory {
    fun create(container: ServiceContainer): Any?

    fun handleFlag(enabled: Boolean)
}
