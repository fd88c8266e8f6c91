/*
 * Holds the one charset to use, Kotlin's UTF_8 constant.
 */
package encoding

import java.nio.charset.Charset

object Encodings {
    val charset: Charset = Charsets.UTF_8
}
