/*
 * The email data of an action code; email() returns the same value as email, and previousEmail
 * defaults to null.
 */
package authdata

class EmailActionInfo(val email: String?, val previousEmail: String? = null) {
    fun email(): String? = email
}
