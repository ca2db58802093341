/*
 * Checks that limitLength and truncate keep at most n leading characters, and that filter drops
 * punctuation and the surrogate pair.
 */
package frame.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InputTextUtilTest {

    @Test
    public void cutKeepsTheFirstCharactersAndFilterKeepsWordsAndSpaces() {
        assertEquals("abcd", InputTextUtil.limitLength("abcdef", 4));
        assertEquals("abc", InputTextUtil.truncate("abc", 4));
        assertEquals("小明 _7", InputTextUtil.filter("小明!@ _7\uD83D\uDE00"));
    }
}
