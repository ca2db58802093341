/*
 * Keeps a checked flag for a linear layout and pushes it to its direct children. setCheck stores
 * the value, then walks each immediate child and forwards it to any CheckImageView or
 * CheckTextView. Other children and deeper descendants are left alone, and isChecked returns the
 * stored flag.
 */
package cn.garmevio.pMix.mix.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import frame.view.alpha.AlphaLinearLayout;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

/**
 * 将选中状态同步给子控件的布局
 */

public class CheckLinearLayout extends AlphaLinearLayout {
    private boolean checked;
    public CheckLinearLayout(Context context) {
        super(context);
    }

    public CheckLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children added after this call keep their own state until setCheck runs again.
     */
    public void setCheck(boolean check) {
        checked = check;
        View view;

        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);

            if(view instanceof CheckImageView) {
                ((CheckImageView) view).setCheck(check);
            }else if(view instanceof CheckTextView){
                ((CheckTextView) view).setCheck(check);
            }
        }
    }

    public boolean isChecked(){
        return checked;
    }
}
