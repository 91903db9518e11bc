package cameraparams

/**
 * A picture or preview size in pixels.
 */
data class CameraResolution(@JvmField val width: Int, @JvmField val height: Int)
