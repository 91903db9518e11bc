/*
 * Encodes text three values at a time into two output characters. The same class also supplies
 * billing data, error text and ARGB color interpolation. encode reads characters from the shared
 * EncoderState and turns each into small values with encodeChar. It tracks how many output
 * characters the complete triplets will need. It stops when input runs out or when ModeSelector
 * picks another mode. rewind takes back the last character's values when the tail would not fit.
 * finishEncoding then pads the buffer, writes triplets through writeTriplet, appends the 0xFE
 * marker where needed and sets the state's mode to 0.
 */
package app.billing

import catalog.BillingSource
import constants.ErrorText
import encoder.Encoder
import encoder.EncoderState
import evaluator.ColorEvaluator
import markers.Marker
import modes.ModeSelector
import markers.NamedSymbol

import xyz.fenvaria.messenger.R

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

open class BillingEncoder : BillingSource, Encoder, ColorEvaluator, Marker {

    companion object {
        @JvmField
        val RESUME_TOKEN = NamedSymbol("RESUME_TOKEN", 1)

        // Styleable attributes of the bottom bar
        @JvmField
        val BOTTOM_BAR_ATTRS = intArrayOf(
            R.attr.bb_activeTabAlpha, R.attr.bb_activeTabColor, R.attr.bb_badgeBackgroundColor,
            R.attr.bb_badgesHideWhenActive, R.attr.bb_behavior, R.attr.bb_inActiveTabAlpha, R.attr.bb_inActiveTabColor,
            R.attr.bb_longPressHintsEnabled, R.attr.bb_showShadow, R.attr.bb_tabXmlResource, R.attr.bb_tabletMode,
            R.attr.bb_titleTextAppearance, R.attr.bb_titleTypeFace
        )

        @JvmField
        val INSTANCE = BillingEncoder()

        // Packs the first three buffered values into two output characters
        @JvmStatic
        fun writeTriplet(p0: EncoderState, p1: StringBuilder) {
            // The three values act as base-40 digits plus one. Values 14, 15, 16 give 14*1600 +
            // 15*40 + 16 + 1 = 23017, which splits into high 89 (23017/256) and low 233
            // (23017%256). encodeChar keeps every value below 40, so the largest triplet, 39, 39,
            // 39, gives 64000 and the high character stays below 256.
            val charVal = p1[0].code * 1600 + p1[1].code * 40 + p1[2].code + 1
            val high = (charVal / 256).toChar()
            val low = (charVal % 256).toChar()
            val charArray = CharArray(2).apply {
                this[0] = high
                this[1] = low
            }

            val resultStr = String(charArray)
            p0.output.append(resultStr)

            // Only the three consumed values are removed, so callers loop while at least three
            // remain.
            p1.delete(0, 3)
        }
    }

    override fun encode(p0: EncoderState) {
        val buffer = StringBuilder()

        while (p0.hasRemaining()) {
            val nextChar = p0.nextChar()
            p0.position++

            var lastCharSize = encodeChar(nextChar, buffer)
            // Each complete triplet becomes two output characters, so 7 buffered values give
            // (7/3)*2 = 4. advanceTo receives the position those characters will reach.
            val outputSize = (buffer.length / 3) shl 1

            val bitsLeft = p0.offset() + outputSize
            p0.advanceTo(bitsLeft)

            // lengthLimit is the room left in the state's window past that position, and the tail
            // handling below chooses its path by it.
            val lengthLimit = p0.window.end - bitsLeft
            if (p0.hasRemaining()) {
                // Another mode is considered only at a triplet boundary, so breaking with mode 0
                // never leaves a partial triplet in the buffer.
                if (buffer.length % 3 == 0) {
                    val step = ModeSelector.selectMode(p0.input, p0.position, getVersion())
                    if (step != getVersion()) {
                        p0.mode = 0
                        break
                    }
                }
                continue
            }

            val stringBuilder = StringBuilder()
            // At end of input with two leftover values, the last character is taken back for any
            // lengthLimit other than exactly 2.
            if (buffer.length % 3 == 2) {
                if ((lengthLimit < 2 || lengthLimit > 2)) {
                    lastCharSize = rewind(
                        p0,
                        buffer,
                        stringBuilder,
                        lastCharSize
                    )
                }
            }

            // A single leftover value cannot form a triplet, so characters are taken back while it
            // remains. The exception is when the last character used at most three values and
            // exactly one unit of room is left, which finishEncoding's one-leftover branch
            // handles.
            while (buffer.length % 3 == 1 && (lastCharSize <= 3 && lengthLimit != 1 || lastCharSize > 3)) {
                lastCharSize = rewind(
                    p0,
                    buffer,
                    stringBuilder,
                    lastCharSize
                )
            }
            break
        }

        // This is also reached after the mode break, where the buffer length is a multiple of
        // three.
        finishEncoding(p0, buffer)
    }

    open fun finishEncoding(p0: EncoderState, p1: StringBuilder) {
        val sizeValue = (p1.length / 3) shl 1
        val modulo = p1.length % 3

        val offset = p0.offset()
        val totalOffset = offset + sizeValue
        p0.advanceTo(totalOffset)
        val remainingBits = p0.window.end - totalOffset

        // Two leftovers are padded with a zero value into one last triplet. Values 4 and 5 become
        // 4, 5, 0, which gives 4*1600 + 5*40 + 0 + 1 = 6601.
        if (modulo == 2) {
            p1.append('\u0000')
            while (p1.length >= 3) {
                writeTriplet(p0, p1)
            }

            if (p0.hasRemaining()) {
                p0.output.append('\u00FE')
            }
        } else if (remainingBits == 1 && modulo == 1) {
            while (p1.length >= 3) {
                writeTriplet(p0, p1)
            }

            if (p0.hasRemaining()) {
                p0.output.append('\u00FE')
            }

            p0.position--
        } else if (modulo == 0) {
            while (p1.length >= 3) {
                writeTriplet(p0, p1)
            }

            // With no leftover, the marker is written when room remains in the window or input
            // remains.
            if (remainingBits > 0 || p0.hasRemaining()) {
                p0.output.append('\u00FE')
            }
        } else {
            // Any other combination, such as one leftover with room other than one, ends here.
            throw IllegalStateException("Unexpected case. Please report!")
        }

        p0.mode = 0
    }

    /**
     * Deletes the last p3 values from the buffer and moves the position back one. It then encodes
     * the character read next into p2 rather than the buffer, clears the window, and returns that
     * character's value count, which the next call uses as its p3.
     */
    open fun rewind(
        p0: EncoderState,
        p1: StringBuilder,
        p2: StringBuilder,
        p3: Int
    ): Int {
        var step = p3
        val beforeStep = p1.length
        p1.delete(beforeStep - step, beforeStep)
        p0.position--
        val charAt = p0.nextChar()
        step = encodeChar(charAt, p2)
        p0.window = null
        return step
    }

    /**
     * Maps one character to values below 40 and returns how many it appended. Space is 3, '0'..'9'
     * are 4..13 and 'A'..'Z' are 14..39. Other characters get a prefix of 0, 1 or 2 followed by an
     * offset, so 'a' becomes 2, 1 and '!' becomes 1, 0.
     */
    open fun encodeChar(p0: Char, p1: StringBuilder): Int {
        if (p0 == ' ') {
            p1.append('\u0003')
            return 1
        }

        if (p0 in '0'..'9') {
            p1.append((p0.code - 48 + 4).toChar())
            return 1
        } else if (p0 in 'A'..'Z') {
            p1.append((p0.code - 65 + 14).toChar())
            return 1
        }
        // Control characters follow prefix 0 with their own code, which is already below 32.
        if (p0.code < 32) {
            p1.append('\u0000')
            p1.append(p0)
            return 2
        } else if (p0 in '!'..'/') {
            p1.append('\u0001')
            p1.append((p0.code - 33).toChar())
            return 2
        } else if (p0 in ':'..'@') {
            p1.append('\u0001')
            p1.append((p0.code - 58 + 15).toChar())
            return 2
        } else if (p0 in '['..'_') {
            p1.append('\u0001')
            p1.append((p0.code - 91 + 22).toChar())
            return 2
        } else if (p0 in '`'..'\u007f') {
            p1.append('\u0002')
            p1.append((p0.code - 96).toChar())
            return 2
        }

        // Codes above 127 get the prefix 1, 30, and then the code minus 128 is encoded again. Code
        // 193 becomes 1, 30, 14 and the method returns 3. Codes of 256 and up recurse more than
        // once.
        p1.append("\u0001\u001e")
        return 2 + encodeChar((p0.code - 128).toChar(), p1)
    }

    /**
     * Returns empty text for a null argument or when any throwable in the cause chain is an
     * UnknownHostException. Otherwise it returns the full stack trace of the outermost throwable.
     * A non-null argument that is not a Throwable fails the cast.
     */
    override fun describeError(p0: Any?): String {
        val currentCause: Throwable? = p0 as Throwable?
        val defaultText = ErrorText.DEFAULT

        var cause: Throwable? = currentCause
        while (cause != null) {
            if (cause is UnknownHostException) {
                return ""
            } else {
                cause = cause.cause
            }
        }

        if (currentCause != null) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            currentCause.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }

        return ""
    }

    // Interpolates each ARGB channel separately
    override fun evaluate(p0: Float, p1: Any?, p2: Any?): Any {
        // ushr keeps alpha in 0..255 even when the top bit is set. Both color arguments must be
        // Int, or the casts fail.
        val alpha = (p1 as Int) ushr 24
        val red = p1 shr 16 and 255
        val green = p1 shr 8 and 255
        val blue = p1 and 255

        val alpha2 = (p2 as Int) ushr 24
        val red2 = p2 shr 16 and 255
        val green2 = p2 shr 8 and 255
        val blue2 = p2 and 255

        // shl binds more loosely than +, so each channel is interpolated first and shifted after.
        // Red going from 0 to 255 at fraction 0.5 gives 0 + 127 = 127 before the shift.
        val alpha3 = alpha + ((alpha2 - alpha) * p0).toInt() shl 24
        val red3 = red + ((red2 - red) * p0).toInt() shl 16
        val green3 = green + ((green2 - green) * p0).toInt() shl 8
        val blue3 = blue + ((blue2 - blue) * p0).toInt()

        return alpha3 or red3 or green3 or blue3
    }

    /**
     * Returns a fixed key string held in code.
     */
    override fun getPublicKey(): String {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsCT717Vez3aeZOgNmrhZTzNCUofXYwan6bM81qsN/1MxgQLGCdw1ag+gxKJKCeEzVvsHfUvyfJVyxYhdem8eHW/cNvwZzWBzRkztMP1vFo2+36flLiknqBeyRQ9002dBx9gv8TUZoIcHQ4n9qStzHyA2ECc7MIJm7sYUNpkUwnhUjmyDLbsQXG6+XI+HIWALU5qr/T2qD2k43nnigXATC0/+rktDX4tEDzeNDD/RbnVTCadpbNPRrrGAOcpVhLWOQalVkxYOK/RIn7T+ODMOvMWwool4q8bcVSX5d/wvWvC8Sdf1Cdi1Xa5MPnQ2ndriWMrzgAWxSDotm/DNAZV35QIDAQAB"
    }

    /**
     * Returns JSON text listing two yearly subscription items, only the second of which has a
     * three-day free trial, and names that trial item as recommended.
     */
    override fun getYearlyCatalog(): String {
        return """{
  "iab_product_items": [
    {
      "iab_item_type": "subs",
      "product_item_id": "messageone.subscription_1y_02",
      "subscription_period": "1y",
      "support_free_trial": false,
      "discount_percent": 0.6
    },
    {
      "iab_item_type": "subs",
      "product_item_id": "messageone.subscription_1y_01",
      "subscription_period": "1y",
      "support_free_trial": true,
      "free_trial_days": 3,
      "discount_percent": 0.6
    }
  ],
  "recommended_iab_item_id": "messageone.subscription_1y_01"
}"""
    }

    /**
     * Has the same shape as the yearly catalog, but a monthly item without trial takes the first
     * slot. The recommended item is the same yearly trial item.
     */
    override fun getMonthlyCatalog(): String {
        return """{
  "iab_product_items": [
    {
      "iab_item_type": "subs",
      "product_item_id": "messageone.subscription_1m_01",
      "subscription_period": "1m",
      "support_free_trial": false
    },
    {
      "iab_item_type": "subs",
      "product_item_id": "messageone.subscription_1y_01",
      "subscription_period": "1y",
      "support_free_trial": true,
      "free_trial_days": 3,
      "discount_percent": 0.6
    }
  ],
  "recommended_iab_item_id": "messageone.subscription_1y_01"
}"""
    }

    /**
     * The mode number this encoder stands for. encode compares ModeSelector's choice against it,
     * so a subclass overriding it changes when encoding hands over.
     */
    open fun getVersion(): Int {
        return 1
    }
}
