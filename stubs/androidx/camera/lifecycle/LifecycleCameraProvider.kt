// Stand-in for CameraX's LifecycleCameraProvider (not served): the member this project calls.
package androidx.camera.lifecycle

interface LifecycleCameraProvider {
    companion object {
        fun b(transform: (Any?) -> Any?, input: Any?) = transform(input)
    }
}
