package capability

import cameraparams.CameraResolution

/**
 * Everything a camera can do, in typed form.
 */
data class CameraCapabilities(
    val zoom: CameraZoom,
    val flashModes: Set<FlashMode>,
    val focusModes: Set<FocusMode>,
    val canSmoothZoom: Boolean,
    val maxFocusAreas: Int,
    val maxMeteringAreas: Int,
    val jpegQualityRange: IntRange,
    val exposureCompensationRange: IntRange,
    val previewFpsRanges: Set<FpsRange>,
    val antiBandingModes: Set<AntiBandingMode>,
    val pictureResolutions: Set<CameraResolution>,
    val previewResolutions: Set<CameraResolution>,
    val sensorSensitivities: Set<Int>
)

/** Whether the camera zooms, and if so how far (ratios in hundredths: 100 is 1x). */
sealed class CameraZoom {
    object FixedZoom : CameraZoom()

    data class VariableZoom(val maxZoom: Int, val zoomRatios: List<Int>) : CameraZoom()
}

enum class FlashMode { OFF, ON, AUTO, AUTO_RED_EYE, TORCH }

enum class FocusMode { FIXED, INFINITY, MACRO, AUTO, CONTINUOUS_PICTURE, CONTINUOUS_VIDEO, EDOF }

enum class AntiBandingMode { AUTO, HZ50, HZ60, NONE }

/** A preview frame rate range in frames per second × 1000. */
data class FpsRange(val min: Int, val max: Int)
