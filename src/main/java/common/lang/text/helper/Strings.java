/*
 * Concatenates two strings with +, so a null argument appears as the text "null".
 */
package common.lang.text.helper;

public class Strings {

    public static String join(String a, String b) {
        return a + b;
    }
}
