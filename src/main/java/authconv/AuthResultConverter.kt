/*
 * Builds a reply map with uid and email keys, where email may be null.
 */
package authconv

import authdata.AuthResultRaw

object AuthResultConverter {
    fun toMap(raw: AuthResultRaw): Map<String, Any?> = mapOf("uid" to raw.uid, "email" to raw.email)
}
