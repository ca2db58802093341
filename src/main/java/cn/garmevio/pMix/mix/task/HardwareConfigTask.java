/*
 * Sorts the device into a memory level once, when the single instance is first built, and turns
 * that level into a maximum height of 480, 720 or 1080. Hardware support is asked of HardwareUtils
 * directly.
 */
package cn.garmevio.pMix.mix.task;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.HardwareUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.SystemInfo;

public class HardwareConfigTask {
    public static HardwareConfigTask instance;

    public static HardwareConfigTask getInstance() {
        if (instance == null) {
            synchronized (AppStorage.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building an instance.
                    instance = new HardwareConfigTask();
                }
            }
        }
        return instance;
    }

    enum MemLevel{
        HIGH,
        MID,
        LOW
    }

    private MemLevel memLevel = MemLevel.MID;

    private HardwareConfigTask(){
        // The total memory value is divided by 1024; for example, 1536 gives 1.5, which is below 2
        // and so gives MID.
        float mem = SystemInfo.getTotalMemory() * 1.0f / 1024f;
        Logger2.log("HardwareConfigTask","memory: " + mem);
        if (mem < 1) {
            memLevel = MemLevel.LOW;
        } else if (mem < 2) {
            memLevel = MemLevel.MID;
        } else {
            memLevel = MemLevel.HIGH;
        }
        Logger2.log("HardwareConfigTask","memLevel: " + memLevel);
    }

    public MemLevel getMemLevel(){
        return memLevel;
    }

    /**
     * 根据机型内存获取最大尺寸
     *
     * @return 480, 720(默认), 1080
     */
    public int getMaxHeight() {
        // MID has no case and keeps the 720 default.
        int size = 720;
        switch (memLevel) {
            case HIGH:
                size = 1080;
                break;
            case LOW:
                size = 480;
                break;
        }
        return size;
    }

    public boolean isHardwareSupported() {
        return HardwareUtils.isHardwareSupported();
    }
}
