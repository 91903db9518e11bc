package cameraparams

import android.hardware.Camera
import capability.CameraZoom

/**
 * What a camera supports, read from its parameters. Lists that the camera leaves unset read as
 * their neutral value (flash "off", anti-banding "off", no ISO values).
 */
@Suppress("DEPRECATION")
class SupportedCameraParameters(private val parameters: Camera.Parameters) {
    val zoom: CameraZoom
        get() = if (parameters.isZoomSupported) {
            CameraZoom.VariableZoom(parameters.maxZoom, parameters.zoomRatios ?: emptyList())
        } else {
            CameraZoom.FixedZoom
        }

    val flashModes: List<String>
        get() = parameters.supportedFlashModes ?: listOf(Camera.Parameters.FLASH_MODE_OFF)

    val focusModes: List<String>
        get() = parameters.supportedFocusModes ?: emptyList()

    val maxFocusAreas: Int
        get() = parameters.maxNumFocusAreas

    val smoothZoomSupported: Boolean
        get() = parameters.isSmoothZoomSupported

    val maxMeteringAreas: Int
        get() = parameters.maxNumMeteringAreas

    /** JPEG quality is always 0..100. */
    val jpegQualityRange: IntRange
        get() = 0..100

    val exposureCompensationRange: IntRange
        get() = parameters.minExposureCompensation..parameters.maxExposureCompensation

    val antiBandingModes: List<String>
        get() = parameters.supportedAntibanding ?: listOf(Camera.Parameters.ANTIBANDING_OFF)

    /**
     * The ISO values the camera lists, e.g. "auto,100,200,400" gives 100, 200, 400. Cameras name
     * the key differently; the first one present is read.
     */
    val sensorSensitivities: List<Int>
        get() {
            for (key in ISO_VALUES_KEYS) {
                val values = parameters.get(key) ?: continue
                return values.split(',').mapNotNull { it.trim().removePrefix("ISO").toIntOrNull() }
            }
            return emptyList()
        }

    /** Each range is {min, max} in frames per second × 1000. */
    val previewFpsRanges: List<IntArray>
        get() = parameters.supportedPreviewFpsRange ?: emptyList()

    val pictureSizes: List<Camera.Size>
        get() = parameters.supportedPictureSizes ?: emptyList()

    val previewSizes: List<Camera.Size>
        get() = parameters.supportedPreviewSizes ?: emptyList()

    private companion object {
        val ISO_VALUES_KEYS = arrayOf("iso-values", "iso-mode-values", "iso-speed-values", "nv-picture-iso-values")
    }
}
