/*
 * Success subscriber for the home request: it casts each emitted value to String and passes it to
 * MaterialNetManager.onHomeResponse, so the observable must emit strings.
 */
package cn.garmevio.pMix.material_center.net;

final class HomeSuccessAction implements rx.functions.Action1 {

    private final MaterialNetManager manager;

    private HomeSuccessAction(MaterialNetManager manager) {
        this.manager = manager;
    }

    public static rx.functions.Action1 create(MaterialNetManager manager) {
        return new HomeSuccessAction(manager);
    }

    @Override
    public void call(Object o) {
        manager.onHomeResponse((String)o);
    }

}
