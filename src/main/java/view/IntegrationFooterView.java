/*
 * A centered TextView whose text and visibility follow a Status. setStatus picks the text for each
 * state and hides the view only for GONE. canLoadMore lets a list check the status before asking
 * for the next page.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Load-more footer of the integration lists: shows what the list is doing at its end.
 */
public class IntegrationFooterView extends TextView {

    public enum Status {
        LOADING, GONE, THE_END, ERROR
    }

    private Status status = Status.GONE;

    public IntegrationFooterView(Context context) {
        this(context, null);
    }

    public IntegrationFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Starts hidden with empty text, which matches the field's initial GONE.
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        this.status = status;
        switch (status) {
            case LOADING:
                setText("加载中…");
                break;
            case THE_END:
                setText("没有更多了");
                break;
            case ERROR:
                setText("加载失败");
                break;
            default:
                setText("");
                break;
        }
        setVisibility(status == Status.GONE ? GONE : VISIBLE);
    }

    /** Not loading now and not at the end. */
    public boolean canLoadMore() {
        // ERROR counts as loadable so that a failed page can be tried again, while LOADING and
        // THE_END block a new request.
        return status == Status.GONE || status == Status.ERROR;
    }
}
