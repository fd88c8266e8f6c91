/*
 * Any (Any?) -> Unit function, and interchangeable with ResultHandler since both are the same
 * type.
 */
package credentials

typealias CredentialCallback = (Any?) -> Unit
