/*
 * A data class, so errors compare equal by code, message and cause.
 */
package signin

data class SignInError(val code: ErrorCode, val message: String?, val cause: Throwable?)
