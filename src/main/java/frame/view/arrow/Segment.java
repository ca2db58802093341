package frame.view.arrow;

/**
 * A line from (x1, y1) to (x2, y2), moved in place.
 */
public class Segment {

    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public static Segment of(float x1, float y1, float x2, float y2) {
        Segment segment = new Segment();
        segment.x1 = x1;
        segment.y1 = y1;
        segment.x2 = x2;
        segment.y2 = y2;
        return segment;
    }

    public void translate(float dx, float dy) {
        x1 += dx;
        y1 += dy;
        x2 += dx;
        y2 += dy;
    }

    /**
     * Turns both ends by degrees (clockwise on screen) around (px, py).
     */
    public void rotate(float px, float py, float degrees) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float nx1 = px + (x1 - px) * cos - (y1 - py) * sin;
        float ny1 = py + (x1 - px) * sin + (y1 - py) * cos;
        float nx2 = px + (x2 - px) * cos - (y2 - py) * sin;
        float ny2 = py + (x2 - px) * sin + (y2 - py) * cos;
        x1 = nx1;
        y1 = ny1;
        x2 = nx2;
        y2 = ny2;
    }
}
