/*
 * Computes the MD5 of a file's contents as a 32-character lowercase hex string. It maps the whole
 * file read-only into memory and hands that buffer to MessageDigest. A missing file, an I/O error
 * or a missing MD5 provider gives an empty string instead of an exception.
 */
package com.syrorix.xilin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String computeFileMd5(File file) {
        // The stream is declared outside the try so that the finally block can close it on every
        // path.
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The mapping spans from offset 0 to the file length, so the whole file is hashed in a
            // single buffer.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());

            // The finally block still closes the stream before this value reaches the caller.
            return digestToHex(byteBuffer);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    private static String digestToHex(ByteBuffer byteBuffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(byteBuffer);
            byte[] md5bytes = digest.digest();
            
            // MD5 yields 16 bytes, and each byte becomes two hex characters, giving 32.
            char[] buf = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md5bytes[i];
                // A byte is sign-extended when shifted, so the 0xf mask is needed. For example,
                // 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xa, and the
                // low nibble masks to 0xb, giving "ab".
                buf[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                buf[k++] = HEX_DIGITS[byte0       & 0xf];
            }            
            return new String(buf);
            
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
