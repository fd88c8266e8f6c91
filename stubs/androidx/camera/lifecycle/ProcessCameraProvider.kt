// Stand-in for CameraX's ProcessCameraProvider (not served): the member this project calls.
package androidx.camera.lifecycle

class ProcessCameraProvider {
    companion object {
        fun a(f: b_2, input: Any?) = f.invoke(input)
    }
}
