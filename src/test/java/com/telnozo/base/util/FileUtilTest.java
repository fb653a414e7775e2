/*
 * Checks that FileUtil.copyFile leaves an existing destination alone when its third argument is
 * false and overwrites it when it is true.
 */
package com.telnozo.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyFileReplacesAnExistingFileOnlyWhenToldTo() throws Exception {
        File src = folder.newFile("new.db");
        Files.write(src.toPath(), "new".getBytes("UTF-8"));
        File des = folder.newFile("backup.db");
        Files.write(des.toPath(), "old".getBytes("UTF-8"));

        // The destination already holds "old", so with false it must still read "old"; with true
        // it must then read "new".
        FileUtil.copyFile(src, des, false);
        assertEquals("old", new String(Files.readAllBytes(des.toPath()), "UTF-8"));
        FileUtil.copyFile(src, des, true);
        assertEquals("new", new String(Files.readAllBytes(des.toPath()), "UTF-8"));
    }
}
