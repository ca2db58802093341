package cn.garmevio.framework2.data;

/**
 * The kinds of page jumps, one per SiteJump subclass.
 */
public enum SiteJumpType {
	open, popup, closePopup, openAndClosePopup, backTo, backAndOpen
}
