/*
 * Device and app helpers: reads ANDROID_ID, derives a name-based UUID from it, builds a signature
 * from MD5 and SHA-1 hex digests, and queries the version code, a tablet resource flag and camera
 * features. The hash helpers encode input as UTF-8 and return lowercase hex, or null after passing
 * the failure to CrashlyticsManager.logThrowable.
 */
package com.norneno.domain.utility

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.norneno.R
import com.norneno.domain.Globals
import com.norneno.domain.managers.CrashlyticsManager
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID

/**
 * CHARSET encodes all hash input; BYTE_MASK and FULL_HEX serve only md5's hex conversion.
 */
internal const val CHARSET = "UTF-8"
internal const val BYTE_MASK = 0xFF
internal const val FULL_HEX = 16

object DomainUtils {

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Name-based (MD5, version 3) UUID built from the ANDROID_ID bytes, so the same device id
     * always yields the same UUID string.
     */
    fun createNewUUID(context: Context): String {
        return UUID.nameUUIDFromBytes(getDeviceId(context).toByteArray()).toString()
    }

    // sha1(md5(uuid) + md5(first half)) followed by md5(second half)
    fun getSign(uuid: String): String {
        // For a 36-character UUID string half is 18; an odd length such as 5 gives 2, leaving 3
        // characters to the second part. The result is 40 hex characters from SHA-1 followed by 32
        // from MD5, 72 in all.
        val half = uuid.length / 2
        val builder = StringBuilder()
                .append(sha1(StringBuilder().append(md5(uuid)!!).append(md5(uuid.substring(0, half))!!).toString())!!)
                .append(md5(uuid.substring(half))!!)
        return builder.toString()
    }

    private fun sha1(toHash: String): String? {
        val hash: String?
        try {
            val digest = MessageDigest.getInstance("SHA-1")
            val bytes = toHash.toByteArray(Charset.forName(CHARSET))
            digest.update(bytes, 0, bytes.size)
            val sha1hash = digest.digest()
            // %02X pads each byte to two hex digits and prints negative bytes as unsigned (-1
            // becomes FF), so the 20 digest bytes give 40 characters.
            hash = sha1hash.joinToString("") { String.format("%02X", it) }.lowercase(Locale.getDefault())
        } catch (err: UnsupportedEncodingException) {
            CrashlyticsManager.logThrowable(err)
            return null
        } catch (err: NoSuchAlgorithmException) {
            CrashlyticsManager.logThrowable(err)
            return null
        }
        return hash
    }

    private fun md5(toHash: String): String? {
        val hash: String?
        try {
            val bytes = toHash.toByteArray(Charset.forName(CHARSET))
            val digest = MessageDigest.getInstance("MD5")
            digest.reset()
            digest.update(bytes)
            val messageDigest = digest.digest()

            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking turns a signed byte into 0..255, e.g. -16 into 240 ("f0"); values below
                // 16, such as 10, get a leading zero and become "0a".
                val h = BYTE_MASK and aMessageDigest.toInt()
                if (h < FULL_HEX) hexString.append("0")
                hexString.append(Integer.toHexString(h))
            }
            hash = hexString.toString().lowercase(Locale.getDefault())
        } catch (err: UnsupportedEncodingException) {
            CrashlyticsManager.logThrowable(err)
            return null
        } catch (err: NoSuchAlgorithmException) {
            CrashlyticsManager.logThrowable(err)
            return null
        }
        return hash
    }

    fun getCurrentAppVersionCode(context: Context): Int {
        // Returns the versionCode of this app's package, or -1 if the package lookup fails.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            CrashlyticsManager.logThrowable(e)
            -1
        }
    }

    fun isTablet(): Boolean = Globals.instance.resources.getBoolean(R.bool.isTablet)

    fun isHaveCamera(): Boolean {
        val context = Globals.instance
        // True when either a back-facing or a front-facing camera feature is reported.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }
}
