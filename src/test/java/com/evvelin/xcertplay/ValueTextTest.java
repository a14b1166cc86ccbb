package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;

import com.evvelin.xcertplay.fisker.PowerMode;
import com.evvelin.xcertplay.update.SentIssue;

import org.junit.Test;

public class ValueTextTest {

    @Test
    public void valueTypesPrintAndHashTheirFieldsInDeclarationOrder() {
        KeyPress press = new KeyPress(3, 7, 100L);
        assertEquals("Press(device=3, key=7, downTime=100)", press.toString());
        assertEquals((3 * 31 + 7) * 31 + Long.hashCode(100L), press.hashCode());

        SentIssue sent = new SentIssue(12, "u", true);
        assertEquals("Sent(number=12, url=u, added=true)", sent.toString());
        assertEquals((12 * 31 + "u".hashCode()) * 31 + Boolean.hashCode(true), sent.hashCode());

        assertEquals("PowerMode(mode=3)", new PowerMode(3).toString());
    }
}
