package app;

/**
 * The pieces that AppConstants.joinArrayStrings joins into the secret key. They are hidden by the
 * code and are not in this source, so the array is empty.
 */
public class KeyData {
    public static String[] parts = {};
}
