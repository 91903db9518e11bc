package pinyin

import android.icu.text.Transliterator
import java.text.Normalizer
import java.util.Locale

/**
 * The pinyin code of a Chinese character: the index of its (most common) reading in
 * [PinyinTable.PINYIN_ARRAY], found through ICU's Han-Latin transliteration.
 */
object PinyinCodes {
    private val hanToLatin: Transliterator by lazy { Transliterator.getInstance("Han-Latin") }

    private val codes: Map<String, Int> by lazy {
        val map = HashMap<String, Int>()
        PinyinTable.PINYIN_ARRAY.forEachIndexed { index, syllable -> if (index > 0) map[syllable] = index }
        map
    }

    /**
     * 0 when the character has no reading. Example: '中' gives the index of "ZHONG", '绿' that
     * of "LV".
     */
    @JvmStatic
    fun getPinyinCode(c: Char): Int {
        val latin = synchronized(this) { hanToLatin.transliterate(c.toString()) }
        // A character without a Chinese reading comes back as it is.
        if (latin == c.toString()) {
            return 0
        }
        // Tone marks are dropped and "ü" is written "v", as in the table.
        val syllable = Normalizer.normalize(latin, Normalizer.Form.NFD)
            .replace("u\u0308", "v")
            .replace(Regex("\\p{Mn}"), "")
            .uppercase(Locale.ROOT)
        return codes[syllable] ?: 0
    }
}
