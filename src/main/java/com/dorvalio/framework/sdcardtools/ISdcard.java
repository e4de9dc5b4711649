package com.dorvalio.framework.sdcardtools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 手机SdCard读写工具接口
 */
public interface ISdcard {

    /**
     * 获取SDcard的文件对象
     * 
     * @return File对象
     */
    File getSdcardPathFile();

    /**
     * SD卡是否存在(并检测是否可以读写)
     * 
     * @return true:读写可用；false:不可读写
     */
    boolean hasSdcard();

    /**
     * 判断手机是否有SD卡。
     * 
     * @return 有SD卡返回true，没有返回false。
     */
    boolean isSdcardInvented();

    /**
     * 获取SD卡的完整空间大小
     */
    long getSdcardTotalSize();

    /**
     * 获取SD卡的剩余空间大小
     */
    long getSurplusSpace();

    /**
     * 获取SD卡已使用空间大小
     */
    long getUseSpace();

    /**
     * 获取系统文件空间大小
     */
    long getSystemFileSpaceSize();

    /**
     * 获取系统文件空间总数
     */
    long getSystemFileSpaceTotalSize();

    /**
     * 获取系统文件空间使用数
     */
    long getSystemFileSpaceUseSize();

    /**
     * 释放资源
     */
    void release();

    /**
     * 判断文件是否可读
     */
    boolean isReadable();

    /**
     * 判断文件是否可写
     */
    boolean isWritedable();

    /**
     * 读文件名为fileName的原始字节文件(如声音，视频，图像等原始数据)
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return 原始数据，当读取出错时为Null.
     */
    byte[] getBytes(String pathName, String fileName);

    /**
     * 读文件名为fileName的文件内容字符串
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return 读取出来的String，当读取出错时为Null.
     */
    String getString(String pathName, String fileName);

    /**
     * 读文件名为fileName的时文件内容转换成 inputstream读取方式返回
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return InputStream读取出来的，当读取出错时为Null.
     */
    InputStream getInputStream(String pathName, String fileName);

    /**
     * 读文件名为fileName的时文件内容转换成 File读取方式返回
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return File 读取出来的，当读取出错时为Null.
     */
    File getFile(String pathName, String fileName);

    /**
     * 读文件名为fileName的时文件内容转换成Bitmap读取方式返回
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return Bitmap读取出来的，当读取出错时为Null.
     */
    Bitmap getBitmap(String pathName, String fileName);

    /**
     * 读文件名为fileName的时文件内容转换成OutPutStream读取方式返回
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return OutPutStream读取出来的，当读取出错时为Null.
     */
    OutputStream getOutputStream(String pathName, String fileName);

    /**
     * 读文件名为fileName的文件内容对象
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return 读取出来的对象，当读取出错时为Null.
     */
    Object getObject(String pathName, String fileName);

    /**
     * 保存 fileName文件在SDcard 上
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @param inputStream
     *            保存的数据流 创建目录
     * @param exist
     *            Sdcard中存在就覆盖 true；不覆盖false
     * @return true成功，false失败.
     */
    boolean save(String pathName, String fileName, InputStream inputStream, boolean exist);

    /**
     * Same as the four-argument save without the overwrite flag, so the implementation decides
     * what happens to an existing file. A bare null as the third argument does not compile,
     * because it matches every three-argument save equally.
     */
    boolean save(String pathName, String fileName, InputStream inputStream);

    /**
     * 保存 fileName文件在SDcard 上
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @param bytes
     *            保存的数据
     * @param exist
     *            Sdcard中存在就覆盖 true；不覆盖false
     * @return true成功，false失败.
     */
    boolean save(String pathName, String fileName, byte[] bytes, boolean exist);

    /**
     * Byte-array form of the three-argument save; callers that need to control overwriting must
     * use the overload taking exist.
     */
    boolean save(String pathName, String fileName, byte[] bytes);

    /**
     * 保存 fileName文件在SDcard 上
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @param text
     *            保存的数据
     * @param exist
     *            Sdcard中存在就覆盖 true；不覆盖false
     * @return true成功，false失败.
     */
    boolean save(String pathName, String fileName, String text, boolean exist);

    /**
     * The String overload is chosen over the Object one whenever the argument's declared type is
     * String, since String is the more specific match.
     */
    boolean save(String pathName, String fileName, String text);

    /**
     * 保存位图文件 fileName在SDcard 上
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @param bitmap
     *            保存的数据
     * @param exist
     *            Sdcard中存在就覆盖 true；不覆盖false
     * @return true成功，false失败.
     */
    boolean save(String pathName, String fileName, Bitmap bitmap, boolean exist);

    /**
     * Bitmap form of the three-argument save; the overwrite flag is not taken here.
     */
    boolean save(String pathName, String fileName, Bitmap bitmap);

    /**
     * 保存文件 fileName在SDcard 上
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @param file
     *            保存的数据
     * @param exist
     *            Sdcard中存在就覆盖 true；不覆盖false
     * @return true成功，false失败.
     */
    boolean save(String pathName, String fileName, File file, boolean exist);

    /**
     * File form of the three-argument save; the file argument is the data to store, not the target
     * location.
     */
    boolean save(String pathName, String fileName, File file);

    /**
     * 保存对象文件 fileName在SDcard 上
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @param object
     *            保存的数据
     * @param exist
     *            Sdcard中存在就覆盖 true；不覆盖false
     * @return true成功，false失败.
     */
    boolean save(String pathName, String fileName, Object object, boolean exist);

    /**
     * Overloads are picked by the argument's compile-time type, so a String, byte[], Bitmap, File
     * or InputStream held in a variable declared as Object lands here instead of in its typed
     * overload.
     */
    boolean save(String pathName, String fileName, Object object);

    /**
     * Removes the single file named by directory and file name, reporting the outcome as a
     * boolean.
     */
    boolean deleteFile(String pathName, String fileName);

    /**
     * Unlike deleteFile, this takes no directory argument, only a name.
     */
    boolean deleteFiles(String fileName);

    /**
     * 根据给定的路径和文件类型数组直到其下子目录是否有其文件类型的文件的列表
     * 
     * @param pathName
     *            要搜索文件的目录
     * @param fileExt
     *            查找的后缀名
     * @return 返回结果
     */
    List<Object> searchFiles(String pathName, final String[] fileExt);

    /**
     * 在SD卡上创建文件 fileName
     * 
     * @param pathName
     *            文件所在路径名
     * @param fileName
     *            文件名
     * @return File，创建的文件 创建目录
     */
    File createFileOnSD(String pathName, String fileName);

    /**
     * String form of the location returned by getSdcardPathFile.
     */
    String getSdcardPath();

}
