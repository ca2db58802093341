/*
 * Holds padding, margins, a gap and a divider size as public fields; subclasses supply attachStyle
 * and detachStyle.
 */
package cn.garmevio.recycleview;

public abstract class ListStyle {

    public int gap;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public int marginStart = 0;
    public int marginEnd = 0;
    public int dividerSize = 0;

    public abstract void attachStyle();

    public abstract void detachStyle();
}
