/*
 * A fun interface that maps any value to any value, so lambdas fit.
 */
package transform

fun interface Mapper {
    fun mapFunction(input: Any?): Any?
}
