/*
 * Equal keys need equal type and qualifier, and of(type) leaves the qualifier null.
 */
package app.bridge

// Key of a service in a container: its type, and a qualifier where several share one type.
data class ServiceKey(val type: Class<*>, val qualifier: String? = null) {
    companion object {
        fun of(type: Class<*>) = ServiceKey(type)
    }
}
