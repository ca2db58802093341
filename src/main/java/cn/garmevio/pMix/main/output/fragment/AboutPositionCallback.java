package cn.garmevio.pMix.main.output.fragment;

import frame.dialog.DebugDialog;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Confirm listener that passes the chosen position straight to AboutFragment.access$2800 for the
 * held fragment, with no checks.
 */
final class AboutPositionCallback implements DebugDialog.OnConfirmListener {
  private final AboutFragment fragment;

  private AboutPositionCallback(AboutFragment fragment) {
    this.fragment = fragment;
  }

  public static DebugDialog.OnConfirmListener of(AboutFragment fragment) {
    return new AboutPositionCallback(fragment);
  }

  private static DebugDialog.OnConfirmListener create(AboutFragment fragment) {
    return new AboutPositionCallback(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onConfirmed(int position) {
    AboutFragment.access$2800(this.fragment, position);
  }
}
