package orientation

/**
 * The screen's orientation, by how far it is turned from natural portrait.
 */
sealed class ScreenOrientation {
    sealed class Vertical : ScreenOrientation() {
        object Portrait : Vertical()

        object ReversePortrait : Vertical()
    }

    sealed class Horizontal : ScreenOrientation() {
        object Landscape : Horizontal()

        object ReverseLandscape : Horizontal()
    }
}
