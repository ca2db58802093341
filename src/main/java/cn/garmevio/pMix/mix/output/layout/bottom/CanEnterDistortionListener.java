/*
 * Adapts a DistortionLayout to ToolBarAssist's layout-finish interceptor. intercept hands the
 * ToolBarEnum to canEnterDistortion and returns that boolean unchanged, so only the layout decides
 * the result for each toolbar value.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;

final class CanEnterDistortionListener implements ToolBarAssist.LayoutFinishInterceptListener {
  private final DistortionLayout layout;

  private CanEnterDistortionListener(DistortionLayout layout) {
    this.layout = layout;
  }

  public static ToolBarAssist.LayoutFinishInterceptListener create(DistortionLayout layout) {
    return new CanEnterDistortionListener(layout);
  }

  @Override
  public boolean intercept(ToolBarEnum toolBarEnum) {
    return layout.canEnterDistortion(toolBarEnum);
  }
}
