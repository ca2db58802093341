/*
 * A click listener that hands every click on a card back to that card's package-private
 * onCardClicked, which reports a tap and redraws.
 */
package frame.view.choose;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
    private final ChoseTextCardView target;

    static View.OnClickListener wrap(ChoseTextCardView target) {
        return new CardClickListener(target);
    }

    private CardClickListener(ChoseTextCardView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onCardClicked(v);
    }
}
