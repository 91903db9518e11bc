package com.welvelix.message.common.model

/**
 * 气泡颜色自定义值
 */
class BubbleColorCustomize
