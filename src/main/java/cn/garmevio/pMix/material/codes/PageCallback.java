package cn.garmevio.pMix.material.codes;

/**********
 * 描述：通用触发回调
 **********/
public abstract class PageCallback
{
    //触发事件
    public abstract void onTrigger();
}
