package identifikatori;

/**
 * The opening of one frame: its border widths in the 640-px design the frame art is drawn for.
 */
public class FrameMargins {
    private int marginLeft, marginTop, marginRight, marginBottom;

    public FrameMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }
}
