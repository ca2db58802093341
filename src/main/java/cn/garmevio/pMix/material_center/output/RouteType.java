package cn.garmevio.pMix.material_center.output;

/**
 * Where the material center home goes once opened: stay on the list, or go on to a detail page
 * with the home underneath it.
 */
public enum RouteType {
    HOME,
    DETAIL_BACKHOME
}
