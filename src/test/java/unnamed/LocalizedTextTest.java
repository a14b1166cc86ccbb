package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class LocalizedTextTest {

    @Test
    public void labelsCompareByNormalizedLanguage() {
        LocalizedText underscore = new LocalizedText("en_US", "English");
        LocalizedText hyphen = new LocalizedText("EN-us", "English");
        assertEquals(underscore, hyphen);
        assertEquals(underscore.hashCode(), hyphen.hashCode());
        assertNotEquals(underscore, new LocalizedText("fr", "English"));
    }
}
