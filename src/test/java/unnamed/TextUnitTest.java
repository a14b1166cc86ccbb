package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUnitTest {
    /** TextUnit.describe: the unit bits pick sp, em or unspecified; 16 sp packs as 0x141800000. */
    @Test
    public void describeNamesTheUnit() {
        assertEquals("16.0.sp", TextUnit.describe(0x141800000L));
        assertEquals("1.5.em", TextUnit.describe(TextUnitPacking.pack(8589934592L, 1.5F)));
        assertEquals("Unspecified", TextUnit.describe(TextUnit.Unspecified));
    }
}
