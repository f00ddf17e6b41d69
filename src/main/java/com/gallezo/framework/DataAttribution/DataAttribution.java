/*
 * Holds a lazily created singleton whose init builds new Tenjin and AppsFlyer wrappers on each
 * call, Tenjin first.
 */
package com.gallezo.framework.DataAttribution;

import com.gallezo.framework.Core.Tools.ToolBase;

/**
 * 数据归因
 */

public class DataAttribution extends ToolBase {
    private static DataAttribution _ins = null;
    public static DataAttribution ins() {
        if (_ins==null){
            _ins = new DataAttribution();
        }
        return _ins;
    }

    /**
     * 初始化数据归因
     */
    public void init(){
        new TenJin();
        new AppsFlyer();
    }

}
