/*
 * The same function type as CredentialCallback, so the two are interchangeable.
 */
package credentials

typealias ResultHandler = (Any?) -> Unit
