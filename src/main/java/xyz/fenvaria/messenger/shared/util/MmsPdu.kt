package xyz.fenvaria.messenger.shared.util

import java.io.ByteArrayOutputStream

/**
 * Writes a multimedia message as the MMS format encodes it (OMA-WAP-MMS-ENC, with the WSP value
 * encodings it builds on): an m-send-req's headers, then a multipart body with one entry per part.
 */
object MmsPdu {

    /** One part of a message: its MIME type, its name (its Content-Location) and its bytes. */
    class Part(val mimeType: String, val name: String, val data: ByteArray)

    /** The m-send-req to the numbers [to], asking for a delivery report when [deliveryReport]. */
    fun sendRequest(to: List<String>, parts: List<Part>, deliveryReport: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x8C.toByte(), 0x80.toByte()))                       // X-Mms-Message-Type: m-send-req
        out.write(0x98)                                                             // X-Mms-Transaction-Id
        text(out, "T" + java.lang.Long.toHexString(System.currentTimeMillis()))
        out.write(byteArrayOf(0x8D.toByte(), 0x92.toByte()))                       // X-Mms-MMS-Version: 1.2
        out.write(byteArrayOf(0x89.toByte(), 0x01, 0x81.toByte()))                 // From: filled in by the MMSC
        for (address in to) {
            out.write(0x97)                                                         // To
            text(out, "$address/TYPE=PLMN")
        }
        out.write(byteArrayOf(0x86.toByte(), (if (deliveryReport) 0x80 else 0x81).toByte())) // X-Mms-Delivery-Report
        out.write(byteArrayOf(0x84.toByte(), 0xA3.toByte()))                       // Content-Type: multipart/mixed
        uintvar(out, parts.size)
        for (part in parts) {
            val type = ByteArrayOutputStream()
            text(type, part.mimeType)
            if (part.mimeType.startsWith("text/")) type.write(byteArrayOf(0x81.toByte(), 0xEA.toByte())) // charset=utf-8
            val headers = ByteArrayOutputStream()
            if (type.size() < 31) headers.write(type.size()) else { headers.write(31); uintvar(headers, type.size()) }
            type.writeTo(headers)
            headers.write(0x8E)                                                     // Content-Location
            text(headers, part.name)
            uintvar(out, headers.size())
            uintvar(out, part.data.size)
            headers.writeTo(out)
            out.write(part.data)
        }
        return out.toByteArray()
    }

    /** A text string: quoted when its first byte is above 127, ended by a zero. */
    private fun text(out: ByteArrayOutputStream, value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        if (bytes.isNotEmpty() && bytes[0] < 0) out.write(0x7F)
        out.write(bytes)
        out.write(0)
    }

    /** An unsigned number in 7-bit groups, the highest first, each but the last with its top bit set. */
    private fun uintvar(out: ByteArrayOutputStream, value: Int) {
        var shift = 28
        while (shift > 0 && value ushr shift == 0) shift -= 7
        while (shift > 0) {
            out.write(((value ushr shift) and 0x7F) or 0x80)
            shift -= 7
        }
        out.write(value and 0x7F)
    }
}
