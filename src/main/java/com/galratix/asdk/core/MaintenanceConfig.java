package com.galratix.asdk.core;

import com.galratix.asdk.core.util.Util;

import java.util.Map;

/**
 * Maintenance section ("mente") of the Config.Get answer.
 */
public class MaintenanceConfig {

    private final int flag;

    public MaintenanceConfig(Map<String, Object> config) {
        // A missing "flag" key reads as 0, which means not under maintenance.
        this.flag = Util.getInt(config, "flag", 0);
    }

    /**
     * @return 1 while the platform is under maintenance
     */
    public int getFlag() {
        return flag;
    }
}
