/*
 * Accepts files whose name begins with npc; a name such as xnpc is rejected.
 */
package com.velsalio.paycubec.utils;

import java.io.File;
import java.io.FileFilter;

final class NpcPrefixFileFilter implements FileFilter {
    /**
     * 判断文件名是否以“npc”开头。
     */
    @Override
    public final boolean accept(File file) {
        return file.getName().indexOf("npc") == 0;
    }
}
