/*
 * A ViewInfo under its own name, with no fields or methods added.
 */
package frame.view.transition;

public class TransitionInfo extends ViewInfo {
}
