// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile).
package io.objectbox.exception;

public class NonUniqueResultException extends DbException {
    public NonUniqueResultException(String message) {
        super(message);
    }
}
