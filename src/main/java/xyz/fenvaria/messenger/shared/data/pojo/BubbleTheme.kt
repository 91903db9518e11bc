/*
 * Bubble shapes, each with the string value that names it.
 */
package xyz.fenvaria.messenger.shared.data.pojo

/**
 * 气泡样式类型
 */
enum class BubbleTheme(val value: String) {
    ROUNDED("rounded"),
    CIRCLE("circle"),
    SQUARE("square")
}
