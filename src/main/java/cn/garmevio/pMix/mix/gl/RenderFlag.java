/*
 * Process-wide boolean flag with set, clear and query; reset does the same as clear, and the flag
 * starts false.
 */
package cn.garmevio.pMix.mix.gl;

public class RenderFlag
{
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile RenderFlag instance;
    private boolean flag;

    public static RenderFlag getInstance()
    {
        if (instance == null)
        {
            synchronized (RenderFlag.class)
            {
                if (instance == null)
                {
                    instance = new RenderFlag();
                }
            }
        }
        return instance;
    }

    private RenderFlag()
    {
    }

    public void reset()
    {
        clear();
    }

    public void clear()
    {
        this.flag = false;
    }

    public void set()
    {
        this.flag = true;
    }

    public boolean isSet()
    {
        return flag;
    }
}
