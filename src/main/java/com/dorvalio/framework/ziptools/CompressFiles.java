/*
 * Packs a file or folder under the external storage root into a .zip or .jar archive. A public
 * create method rejects an empty fileName and passes on to createCompressFile. That method builds
 * the source path through CompressTools and collects relative entry names with getFileNames. It
 * then derives the archive path with builderZipPackageFullName and splipExtensionName, and calls
 * makeCompressFile, which prepares the target file and hands its stream to zipCompress or
 * jarCompress. A missing source or a folder with no files produces nothing, and IO exceptions are
 * printed rather than rethrown.
 */
package com.dorvalio.framework.ziptools;

import com.dorvalio.framework.sdcardtools.SDCardUtils;
import com.dorvalio.framework.tools.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip/Jar文件压缩类
 */
public class CompressFiles {

    /**
     * Chooses the archive format; createCompressFile uses it for the extension it appends, and
     * makeCompressFile uses it to pick the stream writer.
     */
    private static final byte COMPRESS_TYPE_ZIP = 0;
    private static final byte COMPRESS_TYPE_JAR = 1;
    private static CompressFiles instance = null;

    private CompressFiles() {
        instance = this;
    }

    /**
     * The constructor stores itself in instance, so the first call creates the object and every
     * later call returns that same one.
     */
    public static CompressFiles getInstance() {
        if (instance == null) {
            // 注意：此处不必关注instance对象，构造函数已经将instance赋值为指向新的实例。
            new CompressFiles();
        }
        return instance;
    }

    /**
     * Zip包压缩（会先在外存卡上转换为实际可使用的文件路径，然后将进行压缩处理）
     *
     * @param zipPackageName 如果该参数为null或者""，压缩包存放路径为: /外存储卡/path/fileName.zip
     *                       如果该参数以"/"开头，压缩包存放路径为：/外存储卡/zipPackageName.zip
     *                       否则压缩包存放路径为：/外存储卡/path/zipPackageName.zip
     */
    public void createZipFile(String path, String fileName, String zipPackageName) {
        // A null or empty fileName returns without doing anything; a null zipPackageName is
        // allowed, and the archive is then named after fileName.
        if (fileName != null && !"".equals(fileName)) {
            createCompressFile(path, fileName, zipPackageName, COMPRESS_TYPE_ZIP);
        }
    }

    /**
     * Jar包压缩（会先在外存卡上转换为实际可使用的文件路径，然后将进行压缩处理）
     */
    public void createJarFile(String path, String fileName, String jarPackageName) {
        if (fileName != null && !"".equals(fileName)) {
            createCompressFile(path, fileName, jarPackageName, COMPRESS_TYPE_JAR);
        }
    }

    private void createCompressFile(String path, String fileName, String zipPackageName, byte compressType) {
        // 构建出压缩文件的完全路径
        String zipFileFullName = CompressTools.builderCompressFileFullName(path, fileName);
        Utils.D("压缩文件的完整路径为：" + zipFileFullName);
        File file = new File(zipFileFullName);
        if (file.exists()) {
            // 存放所有被压缩文件的路径（包括所有内容文件和文件夹的路径）
            List<String> fileNames = new ArrayList<String>();
            // Names are relative to the source: a folder holding x.txt and sub/y.txt gives [x.txt,
            // sub/y.txt], and a single file gives just its own name. Empty folders add nothing, so
            // a folder containing only empty subfolders also ends here.
            getFileNames(file, "", fileNames);
            if (fileNames.size() == 0) {
                // 文件夹下没有文件可供压缩
                return;
            } else {
                // 构建压缩打包后的完全路径
                String packageFullName = builderZipPackageFullName(
                        path, fileName, zipPackageName);
                // The extension is appended after any extension in the package name has been
                // stripped, so a package name of pack.tmp ends up as pack.zip.
                switch (compressType) {
                    case COMPRESS_TYPE_ZIP:
                        packageFullName += ".zip";
                        break;
                    case COMPRESS_TYPE_JAR:
                        packageFullName += ".jar";
                        break;
                    default:
                        break;
                }
                try {
                    // The base directory must be the one the relative names were taken from: the
                    // parent for a single file and the folder itself otherwise. That way base +
                    // "/" + name points back at each source file.
                    makeCompressFile(file.isFile() ? file.getParent() : zipFileFullName, fileNames, packageFullName,
                            compressType);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成压缩文件
     *
     * @param strFileNames    所有要进行压缩的文件名列表
     */
    private boolean makeCompressFile(String path, List<String> strFileNames,
                                     String compressFileName, byte compressType) throws IOException {
        // Returns false only when the target file could not be prepared; stream errors propagate
        // to createCompressFile as IOException.
        boolean makeSuccess = false;
        File compressFileObj = getCompressFileObj(compressFileName);
        if (compressFileObj == null) {
            return makeSuccess;
        }
        FileOutputStream fos = new FileOutputStream(compressFileObj);
        switch (compressType) {
            case COMPRESS_TYPE_ZIP:
                zipCompress(path, strFileNames, fos);
                break;
            case COMPRESS_TYPE_JAR:
                jarCompress(path, strFileNames, fos);
                break;
            default:
                break;
        }
        makeSuccess = true;
        return makeSuccess;
    }

    /**
     * 创建Jar文件
     *
     * @param strFileNames 创建Jar所需的原始文件路径名
     * @param fos          文件输出流
     * @throws IOException 当出现IO异常时抛出
     */
    private void jarCompress(String path, List<String> strFileNames,
                             FileOutputStream fos) throws IOException {
        // Every name becomes an entry, including one whose source file no longer exists, which
        // then stays empty.
        JarOutputStream zos = new JarOutputStream(fos);
        // 创建压缩文件
        byte[] buffer = new byte[8192];
        // bos buffers writes into zos. The flush after each file matters because putNextEntry for
        // the next name closes the current entry, and bytes still held in bos would otherwise land
        // in the wrong entry.
        BufferedOutputStream bos = new BufferedOutputStream(zos);
        for (String i : strFileNames) {
            JarEntry jarEntry = new JarEntry(i);
            zos.putNextEntry(jarEntry);
            File fileIn = new File(path + "/" + i);
            if (fileIn.exists()) {
                if (fileIn.isFile()) {
                    FileInputStream fin = new FileInputStream(fileIn);
                    BufferedInputStream bis = new BufferedInputStream(fin);
                    int len = -1;
                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                    bis.close();
                    fin.close();
                }
            }
        }
        // Closing bos closes zos, which writes the archive's central directory and closes fos
        // underneath.
        bos.close();
        zos.close();
        fos.close();
    }

    /**
     * 创建Zip压缩格式文件
     *
     * @param strFileNames 被压缩文件的路径名（包括压缩原件，一旦包括压缩后的文件将进行递归压缩，导致磁盘爆满或暗无（SD卡应用不可用））
     * @param fos          文件输出流
     * @throws IOException 当操作时，出现异常时抛出
     */
    private void zipCompress(String path, List<String> strFileNames,
                             FileOutputStream fos) throws IOException {
        // Same loop as jarCompress, but it writes plain ZipEntry records through a
        // ZipOutputStream.
        ZipOutputStream zos = new ZipOutputStream(fos);
        // 创建压缩文件
        byte[] buffer = new byte[8192];
        BufferedOutputStream bos = new BufferedOutputStream(zos);
        for (String i : strFileNames) {
            ZipEntry zipEntry = new ZipEntry(i);
            zos.putNextEntry(zipEntry);
            File fileIn = new File(path + "/" + i);
            if (fileIn.exists()) {
                if (fileIn.isFile()) {
                    FileInputStream fin = new FileInputStream(fileIn);
                    BufferedInputStream bis = new BufferedInputStream(fin);
                    int len = -1;
                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                    bis.close();
                    fin.close();
                }
            }
        }
        bos.close();
        zos.close();
        fos.close();
    }

    /**
     * 构建出压缩文件对象
     */
    private File getCompressFileObj(String compressFileName) {
        File file = null;
        if (compressFileName == null || "".equals(compressFileName)) {
            return file;
        }
        String zipName = compressFileName;
        // Rebuilds the path piece by piece so that each missing ancestor folder is made with
        // mkdir, which creates only one level at a time. For example, /sd/out/pack.zip creates /sd
        // and then /sd/out before the file itself.
        String[] strNames = zipName.split("/");
        if (strNames == null || strNames.length == 0) {
            return file;
        }
        StringBuilder sb = new StringBuilder();
        int len = strNames.length - 1;
        for (int i = 0; i < len; i++) {
            sb.append(strNames[i]);
            File f = new File(sb.toString());
            if (!f.exists()) {
                f.mkdir();
            }
            sb.append("/");
        }
        sb.append(strNames[strNames.length - 1]);
        file = new File(sb.toString());
        // An existing file is reused and then truncated by the FileOutputStream. If creation
        // fails, null is returned and makeCompressFile writes nothing.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * 构建Zip压缩包的完全路径（不含扩展名）
     */
    private String builderZipPackageFullName(String path, String fileName,
                                             String zipPackageName) {
        StringBuilder sb = new StringBuilder();
        // Example with path docs, fileName a.txt and no package name: the result is <root>/docs/a,
        // and createCompressFile then adds .zip or .jar.
        sb.append(SDCardUtils.getSDPath());
        String packageName = "";
        /**
         * 如果zip包的存放路径以"/"开头（直接位于SD卡根目录下）
         */
        if (zipPackageName != null && zipPackageName.indexOf('/') == 0) {
            sb.append(zipPackageName);
            packageName = splipExtensionName(sb);
            return packageName;
        }
        /**
         * 否则存放在SD卡的path目录下
         */
        if (path != null && !"".equals(path)) {
            if (path.indexOf('/') == 0) {
                sb.append(path);
            } else {
                sb.append("/" + path);
            }
        }
        // Ensures exactly one separator before the name, whether path was empty, absent, or
        // already ended with '/'.
        if (sb.lastIndexOf("/") != sb.length() - 1) {
            sb.append("/");
        }
        if (zipPackageName != null && !"".equals(zipPackageName)) {
            sb.append(zipPackageName);
            packageName = splipExtensionName(sb);
            return packageName;
        }
        // With no package name, the archive is named after fileName. A leading '/' in fileName
        // replaces the separator added above, so /a.txt still gives <root>/docs/a.
        if (fileName.indexOf('/') == 0) {
            sb.deleteCharAt(sb.length() - 1);
            sb.append(fileName);
        } else {
            sb.append(fileName);
        }

        packageName = splipExtensionName(sb);
        return packageName;
    }

    /**
     * 筛除压缩包文件名中的扩展名
     */
    private String splipExtensionName(StringBuilder sb) {
        // Only a dot after the last '/' counts as an extension: <root>/d/a.tar.gz becomes
        // <root>/d/a.tar, while <root>/my.dir/file stays unchanged.
        int docIndex = sb.lastIndexOf(".");
        String packageName = "";
        if (docIndex != -1 && docIndex > sb.lastIndexOf("/")) {
            packageName = sb.substring(0, docIndex);
        } else {
            packageName = sb.toString();
        }
        return packageName;
    }

    /**
     * 递归遍历文件夹下的文件名。注意其中的相对路径的组建
     */
    private void getFileNames(File file, String fi, List<String> list) {
        // 相对路径的组建
        File[] files = file.isFile() ? new File[] { file } : file.listFiles();
        // A plain file is treated as a one-element listing. Directories recurse with fi extended
        // by their name and a '/', and fi is restored afterwards so that siblings keep only the
        // parent's prefix. Files are added as prefix + name.
        for (File f : files) {
            if (f.isDirectory()) { // 文件夹
                String oldFi = fi;
                fi += f.getName() + "/";
                getFileNames(f, fi, list);
                fi = oldFi;
            } else if (!"".equals(fi)) {
                list.add(fi + f.getName()); // 加入到集合中
            } else {
                list.add(f.getName()); // 加入到集合中
            }
        }
    }
}
