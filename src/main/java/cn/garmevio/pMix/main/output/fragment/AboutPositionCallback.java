package cn.garmevio.pMix.main.output.fragment;

import frame.dialog.DebugDialog;


/**
 * Confirm listener that passes the chosen position straight to AboutFragment.handleDebugAction for the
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
  public void onConfirmed(int position) {
    this.fragment.handleDebugAction(position);
  }
}
