package com.syrorix.xilin.utils;

/**
 * Codecs for the Base64 algorithm.
 *
 */
public final class Base64Codec {

    /**
     * decodeTable maps an ASCII code to its 6-bit value. Any character outside the alphabet maps
     * to -1, and that includes '='.
     */
    private static final byte[] decodeTable = new byte[128];
    private static final char[] encodeTable = new char[64];

    static {
        // Table for decoding
        for(int i = 0; i < 128; i++){
            // Every slot starts at -1, so characters not set below are rejected by isBase64Char.
            decodeTable[i] = (byte)(-1);
        }
        for(int c = 'Z'; c >= 'A'; c--){
            decodeTable[c] = (byte)(c-'A');
        }
        for(int c1 = 'z'; c1 >= 'a'; c1--){
            decodeTable[c1] = (byte)(c1-'a'+26);
        }
        for(int c2 = '9'; c2 >= '0'; c2--){
            decodeTable[c2] = (byte)(c2-'0'+52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // Table for encoding
        for(int i = 0; i <= 25; i++){
            encodeTable[i] = (char)('A'+i);
        }
        for(int i = 26, j = 0; i <= 51; i++, j++){
            encodeTable[i] = (char)('a'+j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char)('0'+j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Utility function
     */
    private static boolean isBase64Char(char c){
        // The c < 128 check keeps non-ASCII characters from indexing past the 128-entry table.
        return (c < 128 && decodeTable[c] != -1);
    }

    /**
     * Encodes binary data to Base64
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        int lengthInBits = binaryData.length * 8;
        if (lengthInBits == 0) {
            return "";
        }

        // Example: 5 input bytes are 40 bits, so b24Count is 1 and the remainder is 16. The output
        // then has 8 characters ending in one '='.
        final int fewerThan24Bits = lengthInBits % 24; // fewerThan24Bits is the number of bits beyond 24 bits boundary, can be 0, 8 or 16

        int b24Count = lengthInBits / 24; // the number of times needed to pack input data into 24 bits(3 bytes)
        int charactersCount = fewerThan24Bits != 0 ? (b24Count + 1) * 4 : b24Count * 4; // each 3 bytes will produce 4 Base64 chars

        char[] encodedData = new char[charactersCount];

        for (int i = 0, j = 0; i < b24Count; i++) {
            // Convert the every 3 bytes into a 24 bits representation
            byte byteA = binaryData[j++];
            byte byteB = binaryData[j++];
            byte byteC = binaryData[j++];

            // copy the lowest 4 bits, we need this middle part later on
            int low4 = byteB & 0xf;

            // copy the lowest 2 bits, we need this for the last char
            int low2 = byteA & 0x3;

            // Convert the signed byte to unsigned int
            byte character0 = (byte) ((byteA & 0x80) == 0 ? byteA >> 2 : (byteA >> 2) ^ 0xc0);
            // >> on a negative byte sign-extends, and the XOR clears the copied sign bits. For
            // 0xFF, (byteB >> 4) ^ 0xf0 cast to byte is 15, the unsigned top nibble.
            byte character1 = (byte) ((byteB & 0x80) == 0 ? byteB >> 4 : (byteB >> 4) ^ 0xf0);
            byte character2 = (byte) ((byteC & 0x80) == 0 ? byteC >> 6 : (byteC >> 6) ^ 0xfc);

            // The chars have already only 6 bits filled, so it only remains copying the 2 bits from the original byte into it
            encodedData[i * 4] = encodeTable[character0];
            // The index stays within 0..63 because low2 << 4 fills bits 4-5 and character1 fills
            // bits 0-3.
            encodedData[i * 4 + 1] = encodeTable[low2 << 4 | character1];
            encodedData[i * 4 + 2] = encodeTable[low4 << 2 | character2];
            encodedData[i * 4 + 3] = encodeTable[byteC & 0x3f];
        }
        int i = b24Count * 4; // The last char
        int j = b24Count * 3;
        // One leftover byte yields two characters plus "==". Two leftover bytes yield three
        // characters plus "=".
        if (fewerThan24Bits == 8) {
            byte byteA = binaryData[j];
            int k = byteA & 0x3; // copy the lowest 2 bits
            byte character0 = (byte) ((byteA & 0x80) == 0 ? byteA >> 2 : (byteA >> 2) ^ 0xc0); // Convert the signed byte to unsigned int
            encodedData[i++] = encodeTable[character0];
            encodedData[i++] = encodeTable[k << 4];
            encodedData[i++] = '=';
            encodedData[i] = '=';
        } else if (fewerThan24Bits == 16) {
            byte byteA = binaryData[j];
            byte byteB = binaryData[j + 1];
            int l = byteB & 0xf; // copy the lowest 4 bits
            int k = byteA & 0x3; // copy the lowest 2 bits
            byte character0 = (byte) ((byteA & 0x80) == 0 ? byteA >> 2 : (byteA >> 2) ^ 0xc0); // Convert the signed byte to unsigned int
            byte character1 = (byte) ((byteB & 0x80) == 0 ? byteB >> 4 : (byteB >> 4) ^ 0xf0); // Convert the signed byte to unsigned int
            encodedData[i++] = encodeTable[character0];
            encodedData[i++] = encodeTable[k << 4 | character1];
            encodedData[i++] = encodeTable[l << 2];
            encodedData[i] = '=';
        }
        return new String(encodedData);
    }

    /**
     * Decodes Base64 data
     */
    public static byte[] decode(String encoded) {
        // Check for null input
        if(encoded == null){
            return null;
        }
        char[] base64Data = encoded.toCharArray();
        // Remove the white spaces
        int len = removeWhitespace(base64Data);
        // check the lenght
        if (len % 4 != 0){
            return null;
        }
        int numberQuadruple = len / 4; // Number of groups
        if(numberQuadruple == 0){
            return new byte[0];
        }
        byte decodedData[] = null;
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte s0 = 0;
        byte s1 = 0;
        byte s2 = 0;
        byte s3 = 0;
        char c0 = 0;
        char c1 = 0;
        char c2 = 0;
        char c3 = 0;
        int i = 0;
        int j = 0;

        decodedData = new byte[numberQuadruple * 3];
        // All groups but the last are decoded here. '=' is not in the table, so padding inside an
        // earlier group returns null.
        for (; i < numberQuadruple - 1; i++) {
            //checking for possible invalid characters(NOT base64)
            if (!isBase64Char(c0 = base64Data[j++])
                    || !isBase64Char(c1 = base64Data[j++])
                    || !isBase64Char(c2 = base64Data[j++])
                    || !isBase64Char(c3 = base64Data[j++])) {
                return null;
            }

            s0 = decodeTable[c0];
            s1 = decodeTable[c1];
            s2 = decodeTable[c2];
            s3 = decodeTable[c3];

            // The casts keep only the low 8 bits, so bits shifted above bit 7 of s0 and s2 are
            // dropped.
            b1 = (byte) ((s0 << 2) | (s1 >> 4)); //fills the byte with the the 6 bits of s0 and 2 MSBs of s1
            b2 = (byte) (((s1 & 0xf) << 4) | ((s2 >> 2) & 0xf)); //fills second byte with 4 LSBs of s1 and 4 MSBs of s2/
            b3 = (byte) ((s2 << 6) | s3); //fills the last byte with 2 LSBs of s2 and all 6 bits of s3

            decodedData[i * 3] = b1;
            decodedData[i * 3 + 1] = b2;
            decodedData[i * 3 + 2] = b3;
        }

        //Checking for possible invalid characters
        if (!isBase64Char(c0 = base64Data[j++])
                || !isBase64Char(c1 = base64Data[j++])) {
            return null;
        }

        s0 = decodeTable[c0];
        s1 = decodeTable[c1];

        b1 = (byte) ((s0 << 2) | (s1 >> 4));

        //checking the last two of unencoded 24 bits
        if (!isBase64Char(c2 = base64Data[j++])
                || !isBase64Char(c3 = base64Data[j++])) {
            //both characters are '='.
            if (isPadding(c2) && isPadding(c3)) {
                //last four bits of s1 should be zeros
                if ((s1 & 0xf) != 0) {
                    // With "==" only one byte remains. The low 4 bits of s1 would belong to a
                    // missing byte, so they must be zero, and other encodings of the same byte are
                    // rejected.
                    return null;
                }
                // A final "==" group adds a single byte, giving (numberQuadruple - 1) * 3 + 1
                // bytes in all.
                byte[] _temp = new byte[(numberQuadruple - 1) * 3 + 1];
                System.arraycopy(decodedData, 0, _temp, 0, (numberQuadruple - 1) * 3);
                _temp[i * 3] = b1;
                return _temp;
                //the second last is not a '=' and last one is '='.
            } else if (!isPadding(c2) && isPadding(c3)) {
                //Checking the possible invalid character.
                if (!isBase64Char(c2 = base64Data[j - 2])) {
                    return null;
                }
                //two LSBs of s2 should be zero
                s2 = decodeTable[c2];
                // With one '=', the low 2 bits of s2 must be zero for the same reason.
                if ((s2 & 3) != 0) {
                    return null;
                }
                b2 = (byte) (((s1 & 0xf) << 4) | ((s2 >> 2) & 0xf));
                // Example "TWE=": T, W and E give 19, 22 and 4, so b1 = 77 and b2 = 97. The result
                // holds (numberQuadruple - 1) * 3 + 2 bytes.
                byte[] _temp = new byte[(numberQuadruple - 1) * 3 + 2];
                System.arraycopy(decodedData, 0, _temp, 0, (numberQuadruple - 1) * 3);
                _temp[i * 3] = b1;
                _temp[i * 3 + 1] = b2;
                return _temp;
            } else { //both are not '='
                // Checking for possible invalid characters
                if (!isBase64Char(c2 = base64Data[j - 2])
                        || !isBase64Char(c3 = base64Data[j - 1])) {
                    return null;
                }
            }
        } else {
            // A final group without padding fills the last three slots of the full-size array.
            s2 = decodeTable[c2];
            s3 = decodeTable[c3];

            b2 = (byte) (((s1 & 0xf) << 4) | ((s2 >> 2) & 0xf));
            b3 = (byte) ((s2 << 6) | s3);

            decodedData[i * 3] = b1;
            decodedData[i * 3 + 1] = b2;
            decodedData[i * 3 + 2] = b3;
        }
        return decodedData;
    }
    /**
     * Moves the non-whitespace characters to the front of data and returns their count. Null input
     * counts as 0.
     */
    private static int removeWhitespace(char[] data) {
        int index = 0;
        int newSize = 0;

        if(data == null){
            return 0;
        }

        int len = data.length;
        for (index = 0; index < len; index++) {
            if (!isWhitespace(data[index])) {
                data[newSize++] = data[index];
            }
        }
        return newSize;
    }

    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPadding(char ch) {
        return ch == '=';
    }
}
