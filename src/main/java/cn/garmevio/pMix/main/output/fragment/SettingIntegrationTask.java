/*
 * Defers one call of SettingIntegrationListener.updateIntegralValue. of pairs a listener with a
 * bean, and run makes the call on whatever thread executes the Runnable.
 */
package cn.garmevio.pMix.main.output.fragment;

import com.elnenor.integration.bean.MyIntegrationBean;


/**
 * Carries the bean given at construction and hands that same reference to
 * owner.updateIntegralValue when run.
 */
final class SettingIntegrationTask implements Runnable {
  /**
   * Both fields are final and set only by the constructor, so running the task again repeats the
   * same call with the same bean.
   */
  private final SettingIntegrationListener owner;
  private final MyIntegrationBean bean;

  private SettingIntegrationTask(SettingIntegrationListener owner, MyIntegrationBean bean) {
    this.owner = owner;
    this.bean = bean;
  }

  public static Runnable of(SettingIntegrationListener owner, MyIntegrationBean bean) {
    return new SettingIntegrationTask(owner, bean);
  }

  private static Runnable create(SettingIntegrationListener owner, MyIntegrationBean bean) {
    return new SettingIntegrationTask(owner, bean);
  }

  @Override
  public void run() {
    this.owner.updateIntegralValue(this.bean);
  }
}
