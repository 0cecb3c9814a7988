/*
 * Accepts files whose name begins with pc; npc names fail, since their pc starts at index one.
 */
package com.velsalio.paycubec.utils;

import java.io.File;
import java.io.FileFilter;

final class PcPrefixFileFilter implements FileFilter {
    /**
     * 判断文件名是否以“pc”开头。
     */
    @Override
    public final boolean accept(File file) {
        return file.getName().indexOf("pc") == 0;
    }
}
