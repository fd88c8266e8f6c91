/*
 * Any one-argument function from a nullable value to a nullable value.
 */
package func

typealias Transform = (Any?) -> Any?
