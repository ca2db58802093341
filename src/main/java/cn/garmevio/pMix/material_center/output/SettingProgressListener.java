/*
 * Relays a full-screen dialog's action code to the MaterialCenterSettingActivity$3 instance given
 * to create, adding the PlayType captured at creation so the owner knows which play type the
 * action concerns.
 */
package cn.garmevio.pMix.material_center.output;

import cn.garmevio.pMix.material.model.PlayType;

import com.elnenor.frame.c.FullScreenDialog;

final class SettingProgressListener implements FullScreenDialog.DialogListener {
    private final MaterialCenterSettingActivity$3 owner;
    private final PlayType playType;

    private SettingProgressListener(MaterialCenterSettingActivity$3 settingActivity3, PlayType playType) {
        this.owner = settingActivity3;
        this.playType = playType;
    }

    public static FullScreenDialog.DialogListener create(MaterialCenterSettingActivity$3 settingActivity3, PlayType playType) {
        return new SettingProgressListener(settingActivity3, playType);
    }

    @Override
    public void onAction(int action) {
        // The action code is passed through unchanged; this class gives its values no meaning.
        this.owner.onDialogAction(this.playType, action);
    }
}
