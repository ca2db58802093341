/*
 * Pen kinds; each kind but NONE carries its own single bit, and NONE carries -1.
 */
package cn.garmevio.graffiti;

public enum PenType {
	NONE(-1), IMAGE(1 << 0), LINE_COLOR(1 << 1), LINE_IMAGE(1 << 2), MOSAIC(1 << 3), ERASE(1 << 4);

	private final int m_value;

	private PenType(int value) {
		m_value = value;
	}

	public int getValue() {
		return m_value;
	}
}
