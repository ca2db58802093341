/*
 * Lets a FrontMainLayout decide on tool-bar layout-finish events: intercept hands the tool-bar
 * enum to handleToolBar and returns its answer.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;

final class FrontMainToolBarListener implements ToolBarAssist.LayoutFinishInterceptListener {

    private final FrontMainLayout layout;

    private FrontMainToolBarListener(FrontMainLayout layout) {
        this.layout = layout;
    }

    public static ToolBarAssist.LayoutFinishInterceptListener create(FrontMainLayout layout) {
        return new FrontMainToolBarListener(layout);
    }

    @Override
    public boolean intercept(ToolBarEnum toolBarEnum) {
        // The boolean is passed back unchanged, so handleToolBar and ToolBarAssist decide what
        // true and false mean.
        return layout.handleToolBar(toolBarEnum);
    }
}
