/*
 * Builds absolute paths under SDCardUtils.getSDPath() for both compression and decompression. Both
 * methods dereference fileName, so it must not be null.
 */
package com.dorvalio.framework.ziptools;

import com.dorvalio.framework.sdcardtools.SDCardUtils;

/** 压缩处理类（对压缩和解压缩都有用） */
class CompressTools {

    /**
     * 构建出压缩文件的完全路径
     */
    public static String builderCompressFileFullName(String path,
            String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(SDCardUtils.getSDPath());
        // A leading '/' on fileName is dropped, and path gets exactly one leading and one trailing
        // '/'. For example, path docs with fileName /a.txt gives <root>/docs/a.txt, and an empty
        // path gives <root>/a.txt.
        if (fileName.indexOf('/') == 0) {
            fileName = fileName.substring(1);
        }
        if (path != null && !"".equals(path)) {
            if (path.lastIndexOf('/') != path.length() - 1) {
                path += "/";
            }
            if (path.indexOf('/') == 0) {
                sb.append(path + fileName);
            } else {
                sb.append('/' + path + fileName);
            }
        } else {
            sb.append("/" + fileName);
        }
        return sb.toString();
    }

    /**
     * 构建出完全路径
     */
    public static String builderCompressFileFullName(String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(SDCardUtils.getSDPath());
        // A '/' is added only when missing, so docs/a.zip and /docs/a.zip both give
        // <root>/docs/a.zip.
        if (fileName.indexOf('/') == 0) {
            sb.append(fileName);
        } else {
            sb.append("/" + fileName);
        }
        return sb.toString();
    }
}
