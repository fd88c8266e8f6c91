/*
 * Every lookup reads one fixed map and gives null for an absent key.
 */
package di

import app.bridge.ServiceContainer
import app.bridge.ServiceKey

// Serves only the services it was built with.
class RestrictedContainer(private val services: Map<ServiceKey, Any?>) : ServiceContainer {
    /**
     * Uses the unqualified key, so a qualified service never comes back here or from lazyOf.
     */
    override fun get(type: Class<*>) = services[ServiceKey.of(type)]

    fun providerOf(key: ServiceKey): () -> Any? = { services[key] }

    fun lazyOf(type: Class<*>): Lazy<Any?> = lazy { get(type) }

    fun qualified(key: ServiceKey) = services[key]
}
