// Stand-in for CameraX's b_2 (not served): a function of one input.
package androidx.camera.lifecycle

fun interface b_2 {
    fun invoke(input: Any?): Any?
}
