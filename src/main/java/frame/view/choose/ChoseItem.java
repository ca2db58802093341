/*
 * Binds one icon and one ChoseTextCardView to a fixed index and turns their clicks and the card's
 * expand callbacks into ChoseItemListener calls carrying that index. It keeps its own selected
 * flag, so a selection request reaches the card only when the state really changes.
 */
package frame.view.choose;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ChoseItem {
    private boolean selected;
    private ImageView imageView;
    private ChoseTextCardView card;
    private int position;
    private ChoseItemListener listener;

    /**
     * Both views must be non-null, because bindListeners attaches listeners to them straight away.
     */
    public ChoseItem( ImageView imageView, ChoseTextCardView card, int position) {
        this.imageView = imageView;
        this.card = card;
        this.position = position;

        bindListeners();
    }

    public void setImage(Bitmap bitmap) {
        if (imageView != null){
            imageView.setImageBitmap(bitmap);
        }
    }

    public void reset() {
    }

    /**
     * @param selected 是否被选中
     * @param fromAnim 是否引发动画，是--手动，否--代码引发
     */
    public void setSelectedState(boolean selected, boolean fromAnim) {
        // Equal states are dropped, so the card never restarts an animation for a state it already
        // has.
        if (this.selected != selected) {
            this.selected = selected;
            if (card != null) {
                card.updateSelection(selected, fromAnim);
            }
        }
    }

    private void bindListeners() {
        // A tap on the icon goes through ItemClickListener to handleClick and is reported just
        // like a tap on the card, as onCardClick with this index.
        imageView.setOnClickListener(ItemClickListener.wrap(this));

        // The card's expand start is reported as onCardStateChanged and its expand end as
        // onCardSelected.
        card.setChoseTextViewListener(new ChoseTextCardView.CardListener() {
            @Override
            public void onCardTapped() {
                if (listener != null) {
                    listener.onCardClick(position);
                }
            }

            @Override
            public void onExpandEnd(boolean expand) {
                if (listener != null) {
                    listener.onCardSelected(position, expand);
                }
            }

            @Override
            public void onExpandStart(boolean expand) {
                if (listener != null) {
                    listener.onCardStateChanged(position, expand);
                }
            }
        });
    }

    void handleClick(View v) {
        if (listener != null) {
            listener.onCardClick(position);
        }
    }

    public void setChoseTextViewListener(ChoseItemListener choseTextViewListener) {
        this.listener = choseTextViewListener;
    }

    public interface ChoseItemListener {
        void onCardClick(int position);

        void onCardSelected(int position, boolean changedAfterAnim);

        void onCardStateChanged(int position, boolean changedBeforeAnim);
    }
}
