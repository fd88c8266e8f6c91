/*
 * A lookup of services by class that gives a nullable value.
 */
package app.bridge

// What a component registry hands to a factory: the services a component may ask for.
interface ServiceContainer {
    fun get(type: Class<*>): Any?
}
