package app.quiz.common.data;

/**
 * Decrypts the stored question bank. The bank and its decoder are hidden by the code and are not
 * in this source, so no working decoder is written here.
 */
public class DataUtils {

    public static String decrypt(String key, String iv, String data) {
        throw new UnsupportedOperationException("the question bank's decoder is not part of this source");
    }
}
