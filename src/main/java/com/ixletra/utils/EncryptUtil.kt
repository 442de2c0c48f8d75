/*
 * Decrypts AES-CBC data with PKCS7 padding, using a key built from a fixed string's bytes and an
 * IV from the caller.
 */
package com.ixletra.utils

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptUtil {
    companion object {

        fun aesDecode2String(value:ByteArray, iv: ByteArray):String{
            val code = aesDecode(value, iv)
            // A null result from a failed decrypt becomes "", so callers can't tell a failure from
            // an empty plaintext.
            return  code?.let { String(it) } ?: ""
        }

        fun aesDecode(value:ByteArray, iv: ByteArray): ByteArray? {
            try {
                var mode = "AES"
                var type = "AES/CBC/PKCS7Padding"
                //解密
                val cipher = Cipher.getInstance(type)
                val keySpec = SecretKeySpec("AES_KEY_PLACEHOLDER".toByteArray(),mode)
                // The IV must be 16 bytes, the AES block size; otherwise init throws and null is
                // returned.
                val ivSpec = IvParameterSpec(iv)
                cipher.init(Cipher.DECRYPT_MODE, keySpec,ivSpec)
                return cipher.doFinal(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
