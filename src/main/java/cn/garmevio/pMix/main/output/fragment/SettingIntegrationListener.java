/*
 * Shows the user's free credit in the settings fragment once the integration repository has loaded
 * it; a load error is only logged.
 */
package cn.garmevio.pMix.main.output.fragment;

import cn.garmevio.pMix.CoreApplication;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.integration.bean.MyIntegrationBean;
import com.elnenor.integration.repository.IntegrationRepository;

class SettingIntegrationListener implements IntegrationRepository.IntegrationListener {
  final SettingFragment settingFragment;

  SettingIntegrationListener(SettingFragment fragment) {
    this.settingFragment = fragment;
  }

  @Override
  public void onIntegrationLoaded(MyIntegrationBean integrationBean) {
    Logger2.log("SettingFragment", "onIntSuccess: data = " + integrationBean);
    // The text view is changed in a runnable posted to the application's handler, not directly in
    // this callback.
    CoreApplication.getInstance().handler.post(() -> updateIntegralValue(integrationBean));
  }

  final void updateIntegralValue(MyIntegrationBean integrationBean) {
    // A null bean or null data leaves the shown value unchanged.
    if (integrationBean != null && integrationBean.getData() != null) {
      settingFragment.tvIntegralValue.setText(integrationBean.getData().getFreeCredit());
    }
  }

  @Override
  public void onIntegrationError(String msg) {
    Logger2.log("SettingFragment", "onIntFaild: errorMsg = " + msg);
  }
}
