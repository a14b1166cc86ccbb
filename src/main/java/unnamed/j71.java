package unnamed;

/**
 * The draw scope of a draw node: the canvas draw scope (o), the node drawing (p) and the content
 * below it (drawn by c()).
 */
public final class j71 {
    public final DrawCanvas o;
    public ce0 p;
    public Task content;

    public j71(DrawCanvas scope, Task content) {
        this.o = scope;
        this.content = content;
    }

    public final float U(float dp) {
        return this.o.toPx(dp);
    }

    public final LayoutDir getLayoutDirection() {
        return this.o.getLayoutDirection();
    }

    public final void c() {
        if (this.content != null) {
            this.content.invoke();
        }
    }
}
