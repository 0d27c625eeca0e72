/*
 * Reuses HuntingGroupGeneralExtraHandler's behaviour unchanged and only binds it to config 10214.
 */
package com.welmerex.biz.anm.extrahandle.voice;

/**
 * Q850规格关联码配置（10214）
 */
public class Q850ReleaseCodeConfigExtraHandler extends HuntingGroupGeneralExtraHandler {
    
    private static final int CONFIG_ID = 10214;

    @Override
    public int[] getConfigIds() {
        return new int[] { CONFIG_ID };
    }
    

}
