/*
 * Receives MaterialManager's initialization progress and hands it to the fragment, which reposts
 * it through the application handler before any view is touched.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import cn.garmevio.pMix.material.manager.listener.OnInitListener;

final class GuideVp3InitListener implements OnInitListener
{
	private final GuideVp3Fragment fragment;

	private GuideVp3InitListener(GuideVp3Fragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void onInit(int progress)
	{
		// The view is not updated here; onMaterialInitProgress defers that to the handler.
		fragment.onMaterialInitProgress(progress);
	}

	public static OnInitListener create(GuideVp3Fragment fragment)
	{
		return new GuideVp3InitListener(fragment);
	}
}
