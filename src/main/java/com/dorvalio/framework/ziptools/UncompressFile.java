/*
 * Extracts a .zip or .jar archive on external storage into a folder named after the archive
 * without its extension. Each unCompress overload turns its arguments into a full path through
 * CompressTools and calls unzip. unzip first sets the type field from the file suffix, then
 * dispatches to unZipCompress or unJarCompress. Every file entry is written through buildPathFile,
 * which creates any missing parent folders. The single instance comes from getInstance, and type
 * lives on it, overwritten by each call.
 */
package com.dorvalio.framework.ziptools;

import com.dorvalio.framework.tools.Utils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 解压缩类 */
public class UncompressFile {

    private static final String ZIP = "zip";
    private static final String JAR = "jar";
    /**
     * Set by getType at the start of each unzip call. It stays null when the name ends in neither
     * .zip nor .jar, and then nothing is extracted.
     */
    private String type;
    private static UncompressFile instance = null;

    private UncompressFile() {
        instance = this;
    }

    public static UncompressFile getInstance() {
        if (instance == null) {
            new UncompressFile();
        }
        return instance;
    }

    /**
     * 文件解压缩
     * 
     * @throws IOException
     *             出现IO异常时抛出给上层及进行处理
     */
    public void unCompress(String path, String filename) throws IOException {
        // An empty name only reaches pathError; IO errors during extraction are thrown on to the
        // caller.
        if (filename == null || "".equals(filename)) {
            pathError();
            return;
        }
        String fullName = CompressTools.builderCompressFileFullName(path,
                filename);
        unzip(fullName);
    }

    public void unCompress(String fileFullName) throws IOException {
        if (fileFullName == null || "".equals(fileFullName)) {
            pathError();
            return;
        }
        String fullName = CompressTools
                .builderCompressFileFullName(fileFullName);
        unzip(fullName);

    }

    private void unzip(String fileName) throws IOException {
        // Must run before the checks below, which read the type it sets. The suffix test is
        // case-sensitive, so a.ZIP is ignored.
        getType(fileName);
        if (ZIP.equals(type)) {
            unZipCompress(fileName);
        } else if (JAR.equals(type)) {
            unJarCompress(fileName);
        }
    }

    /**
     * 对Zip压缩包进行解压缩
     * 
     * @throws IOException
     *             当遇到IO异常时抛出
     */
    private void unZipCompress(String fileName) throws IOException {
        File file = new File(fileName);
        if (!file.exists()) {
            fileError(fileName);
            return;
        }
		/* 根据传入文件名得到解压缩后存放文件的位置路径 */
        int index = fileName.lastIndexOf('.');
        // unzip only reaches this point for names ending in .zip, so the last '.' is that
        // extension: <root>/d/a.zip extracts into <root>/d/a.
        String zipFilePath = fileName.substring(0, index);
        FileInputStream fis = new FileInputStream(file);
        ZipInputStream zis = new ZipInputStream(fis);
        byte[] buffer = new byte[8192];
        DataInputStream dis = null;
        while (true) {
            ZipEntry zipEntry = zis.getNextEntry();
            if (zipEntry == null) {
                break;
            }
            // Directory entries are skipped; folders are instead created from each file entry's
            // path.
            if (!zipEntry.isDirectory()) {
                // Wrapping the name in '/' lets a single contains check catch a '..' segment at
                // the start, middle or end, such as ../x or a/../b, while a name like a..b still
                // passes.
                String zipEntryName = zipEntry.getName();
                // 跳过试图写到解压目录之外的条目
                if (("/" + zipEntryName + "/").contains("/../")) {
                    continue;
                }
                File outFile = buildPathFile(zipFilePath + "/" + zipEntryName);
                if (outFile == null) {
                    continue;
                }
                // A file that already exists is truncated and overwritten.
                FileOutputStream fos = new FileOutputStream(outFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                int len = -1;
                // zis returns -1 at the end of the current entry, so this loop copies exactly one
                // entry. dis is not closed per entry because closing it would also close zis.
                dis = new DataInputStream(zis);
                while ((len = dis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                fos.close();
            }
        }
        // Closing dis closes zis and fis beneath it.
        if (dis != null) {
            dis.close();
        }
        zis.close();
    }

    /**
     * 创建输出文件路径
     */
    private File buildPathFile(String fileFullPath) {
        File file = null;
        Utils.D("输出文件路径-->" + fileFullPath);
        if (fileFullPath == null || "".equals(fileFullPath)) {
            return null;
        }
        String outPath = fileFullPath;
        StringBuilder sb = new StringBuilder();
        // Each prefix ending in '/' is created if missing, one level at a time, so .../d/a/ and
        // .../d/a/sub/ exist before y.txt is created.
        String[] pathSpilts = outPath.split("/");
        int len = pathSpilts.length;
        if (len == 0) {
            return null;
        }
        for (int i = 0; i < len - 1; i++) {
            String temp = pathSpilts[i];
            sb.append(temp + "/");
            File f = new File(sb.toString());
            if (!f.exists()) {
                f.mkdir();
            }
        }
        sb.append(pathSpilts[len - 1]);
        System.out.println("dd== " + sb.toString());
        file = new File(sb.toString());
        // If creation fails, null is returned and the caller skips that entry.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                file = null;
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 解压缩Jar包格式文件
     * 
     * @throws IOException
     *             当遇到IO异常时抛出
     */
    private void unJarCompress(String fileName) throws IOException {
        // Same steps as unZipCompress, except entries are read through JarInputStream.
        File file = new File(fileName);
        if (!file.exists()) {
            fileError(fileName);
            return;
        }
		/* 根据传入文件名得到解压缩后存放文件的位置路径 */
        int index = fileName.lastIndexOf('.');
        String zipFilePath = fileName.substring(0, index);
        FileInputStream fis = new FileInputStream(file);
        JarInputStream jars = new JarInputStream(fis);
        byte[] buffer = new byte[8192];
        DataInputStream dis = null;
        while (true) {
            // JarInputStream consumes a leading manifest entry itself, so that entry is not
            // returned here and is not extracted.
            JarEntry jarEntry = jars.getNextJarEntry();
            if (jarEntry == null) {
                break;
            }
            if (!jarEntry.isDirectory()) {
                String zipEntryName = jarEntry.getName();
                // 跳过试图写到解压目录之外的条目
                if (("/" + zipEntryName + "/").contains("/../")) {
                    continue;
                }
                File outFile = buildPathFile(zipFilePath + "/" + zipEntryName);
                if (outFile == null) {
                    continue;
                }
                FileOutputStream fos = new FileOutputStream(outFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                int len = -1;
                dis = new DataInputStream(jars);
                while ((len = dis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                fos.close();
            }
        }
        if (dis != null) {
            dis.close();
        }
        jars.close();
    }

    /**
     * 筛选解压缩的类型（主要用于标识当前解压缩的文件格式（zip、jar等））
     */
    private void getType(String fileName) {
        // Reset first so that a type set by an earlier call does not carry over.
        type = null;
        if (fileName.endsWith(".zip")) {
            type = ZIP;
        } else if (fileName.endsWith(".jar")) {
            type = JAR;
        }
    }

    private void pathError() {
        Utils.D("解压缩文件的路径错误！");
    }

    private void fileError(String fileName) {
        Utils.D("压缩文件：" + fileName + "-->不存在");
    }
}
