package cn.garmevio.dlg;

/**
 * Settings shared by the library's dialogs and reports.
 */
public class DlgFactory
{
	/** The product name the app sets at start (BaseFrameworkActivity.getMpnName). */
	public static String MPN;
}
