/*
 * Holds one set of conversation bubble style values and compares two sets field by field.
 * isEqualTo checks opacity, then type, then the four color arrays in a fixed order, and returns
 * false at the first difference. isDefaultBubbleInfo and bubbleColorCustomizeValue take no part in
 * the comparison.
 */
package com.welvelix.message.common.model

import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme

/**
 * 会话气泡颜色和样式信息
 */
class ConversationBubbleBackgroundInfo {
    /**
     * 是否为默认气泡背景信息
     */
    var isDefaultBubbleInfo = false

    /**
     * 气泡颜色自定义值
     */
    var bubbleColorCustomizeValue: BubbleColorCustomize = BubbleColorCustomize()

    /**
     * 发送气泡颜色list
     */
    var bubbleSendColor: Array<String> = emptyArray()

    /**
     * 接收气泡颜色list
     */
    var bubbleReceiveColor: Array<String> = emptyArray()

    /**
     * 发送气泡文字颜色list
     */
    var bubbleSendTextColor: Array<String> = emptyArray()

    /**
     * 接收气泡文字颜色list
     */
    var bubbleReceiveTextColor: Array<String> = emptyArray()

    /**
     * 气泡样式类型 使用BubbleTheme中的定义
     */
    var bubbleType: String? = BubbleTheme.ROUNDED.value

    /**
     * 气泡透明度
     */
    var bubbleOpacity = 1.0f

    /**
     * 比较两个字符串数组是否相同
     *
     * @param ss1 字符串数组1
     * @param ss2 字符串数组2
     * @return true: 相同 false: 不同
     */
    private fun compareStringArrays(ss1: Array<String>, ss2: Array<String>): Boolean {
        // A length mismatch returns false before any element is read, so arrays of sizes 1 and 2
        // are never equal.
        if (ss1.size != ss2.size) {
            return false
        }
        for (i in ss1.indices) {
            // Elements are compared by string content at the same index, so the same colors in
            // another order count as different.
            if (ss1[i] != ss2[i]) {
                return false
            }
        }
        return true
    }

    /**
     * isEqualTo is an extension declared in the companion, so callers outside the class must bring
     * it into scope from the companion; being inside the class body lets it call the private
     * compareStringArrays.
     */
    companion object {
        /**
         * 比较两个气泡信息的透明度、样式类型及各颜色list是否一致
         *
         * @param info2 比较对象
         * @return true: 相同 false: 不同
         */
        fun ConversationBubbleBackgroundInfo.isEqualTo(info2: ConversationBubbleBackgroundInfo?): Boolean {
            if (info2 == null) {
                return false
            }
            if (this.bubbleOpacity != info2.bubbleOpacity) {
                return false
            }
            if (this.bubbleType != info2.bubbleType) {
                return false
            }
            if (!this.compareStringArrays(this.bubbleSendColor, info2.bubbleSendColor)) {
                return false
            }
            if (!this.compareStringArrays(this.bubbleReceiveColor, info2.bubbleReceiveColor)) {
                return false
            }
            if (!this.compareStringArrays(this.bubbleSendTextColor, info2.bubbleSendTextColor)) {
                return false
            }
            return this.compareStringArrays(this.bubbleReceiveTextColor, info2.bubbleReceiveTextColor)
        }
    }
}
