/*
 * Writes a file or directory tree into a zip archive. zip opens the output, zipFiles walks
 * directories recursively and builds each entry name, and zipFile copies one file's bytes into its
 * entry; if the source does not exist, nothing is written.
 */
package com.brivofen.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static final int BUFF_SIZE = 1024 * 1024;

    // 压缩文件
    public static void zip(File srcFile, File destFile) throws IOException {

        if (srcFile.exists()) {
            ZipOutputStream out = new ZipOutputStream(
                    new BufferedOutputStream(new FileOutputStream(destFile),
                            BUFF_SIZE));
            zipFiles(srcFile, out, "");
            out.flush();
            out.close();
        }

    }

    static void zipFile(File file, ZipOutputStream zout, String root)
            throws IOException {

        byte[] buffer = new byte[BUFF_SIZE];

        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(

                file), BUFF_SIZE);

        String entryName;
        // An empty root means the source itself is a single file, so its own name is used;
        // otherwise root already ends with the file name.
        if ("".equals(root))
            entryName = root + file.getName();
        else
            entryName = root;

        // 条目名使用上面确定的 entryName
        ZipEntry entry = new ZipEntry(entryName);

        // 定位到该压缩条目位置，开始写入文件到压缩包中
        zout.putNextEntry(entry);

        int len = 0;
        while ((len = bis.read(buffer)) != -1) {
            zout.write(buffer, 0, len);
        }

        bis.close();

        zout.flush();

        zout.closeEntry();
    }

    static void zipFiles(File file, ZipOutputStream zout, String root)
            throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) { // 如果是文件夹,则使用递归

                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // Names grow as root plus a backslash and the child name, and the top
                        // directory's own name is left out, so dir/x/y.txt becomes entry
                        // "\x\y.txt"; empty directories add no entry.
                        zipFiles(f, zout, root + "\\" + f.getName());
                    }
                }
            } else { // 如果是文件,则直接压缩该文件
                zipFile(file, zout, root);
            }
        }
    }
}
