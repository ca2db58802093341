package cn.garmevio.pMix.main.output.fragment;

import com.elnenor.integration.bean.MyIntegrationBean;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Carries the bean given at construction and hands that same reference to
 * owner.lambda$onResponseSuccess$0 when run.
 */
final class SettingIntegrationTask implements Runnable {
  private final SettingFragment$1 owner;
  private final MyIntegrationBean bean;

  private SettingIntegrationTask(SettingFragment$1 owner, MyIntegrationBean bean) {
    this.owner = owner;
    this.bean = bean;
  }

  public static Runnable of(SettingFragment$1 owner, MyIntegrationBean bean) {
    return new SettingIntegrationTask(owner, bean);
  }

  private static Runnable create(SettingFragment$1 owner, MyIntegrationBean bean) {
    return new SettingIntegrationTask(owner, bean);
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    this.owner.lambda$onResponseSuccess$0(this.bean);
  }
}
