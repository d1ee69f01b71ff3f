/*
 * Shared holder that gathers the library's app-info, device and screen utility singletons into one
 * lazily created instance, so callers reach them through public fields.
 */
package com.bralevo.data;

import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.DeviceUtil;
import com.bralevo.lib.util.ScreenUtility;

public class GlobalData {
    private static GlobalData instance;
    public AppInfoUtil appInfoUtil = AppInfoUtil.getInstance();
    public DeviceUtil deviceData = DeviceUtil.getInstance();
    public ScreenUtility screenData = ScreenUtility.getInstance();

    public static GlobalData getInstance() {
        if (instance == null) instance = new GlobalData();
        return instance;
    }
}
