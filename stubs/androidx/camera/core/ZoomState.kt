// Stand-in for CameraX's ZoomState (not served): a zoom ratio.
package androidx.camera.core

/**
 * A data class that holds only the ratio, whereas CameraX's ZoomState is an interface that also
 * reports min, max and linear zoom.
 */
data class ZoomState(val zoomRatio: Float)
