/*
 * A marker type with no members, looked up as a service by its class.
 */
package extension

interface ExtensionPoint
