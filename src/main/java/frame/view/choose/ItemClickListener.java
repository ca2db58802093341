/*
 * A click listener that forwards every click on an item's icon to ChoseItem.handleClick, which
 * reports it as a card click for that item's index.
 */
package frame.view.choose;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final ChoseItem target;

    static View.OnClickListener wrap(ChoseItem target) {
        return new ItemClickListener(target);
    }

    private ItemClickListener(ChoseItem target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.handleClick(v);
    }
}
