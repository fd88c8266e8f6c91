/*
 * Values start at zero; shape [2,2] gives 4 values, and an empty shape gives 1.
 */
package ml

// A float tensor: data holds as many values as the product of the shape.
class Tensor(val shape: IntArray) {
    val data = FloatArray(shape.fold(1) { count, size -> count * size })
}
