/*
 * Accepts files whose name begins with pc or npc, the union of the two prefix filters.
 */
package com.velsalio.paycubec.utils;

import java.io.File;
import java.io.FileFilter;

final class PcOrNpcFileFilter implements FileFilter {

    /**
     * 判断文件名是否以“pc”或“npc”开头
     */
    @Override
    public final boolean accept(File file) {
        return file.getName().indexOf("pc") == 0 || file.getName().indexOf("npc") == 0;
    }
}
