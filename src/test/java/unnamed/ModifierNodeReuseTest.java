package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModifierNodeReuseTest {
    /** NodeElement: equal only for the same mapper; a new mapper updates the existing node in place. */
    @Test
    public void nodeElementKeepsItsNodeAndTakesTheNewMapper() {
        LayoutNode layout = new LayoutNode(RuntimeEnvironment.getApplication());
        UnaryFunction first = scope -> Unit.INSTANCE;
        UnaryFunction second = scope -> Unit.INSTANCE;
        layout.setModifier(new NodeElement(first));
        ContentNode node = (ContentNode) layout.nodes[0];
        layout.setModifier(new NodeElement(first));
        assertSame(node, layout.nodes[0]);
        layout.setModifier(new NodeElement(second));
        assertSame(node, layout.nodes[0]);
        assertSame(second, node.mapper);
    }
}
