package app.core.main.scatter;

/**
 * One kind of scatter particle: a drawable tinted with a colour.
 */
public class ScatterItem {
    public final int color;
    public final int drawableRes;

    public ScatterItem(int color, int drawableRes) {
        this.color = color;
        this.drawableRes = drawableRes;
    }
}
