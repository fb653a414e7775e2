/*
 * Checks that FileDecEncUtil.INSTANCE encrypts a file into a sibling with the ".telnozo" suffix
 * and decrypts it back byte for byte, and that a key of the wrong length produces neither an
 * encrypted file nor a restored one.
 */
package com.telnozo.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

public class FileDecEncUtilTest {

    /**
     * A 48-character key, the only length these tests expect to be accepted; the second test cuts
     * one character off it to get a refused key.
     */
    private static final String KEY = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptThenDecryptGivesTheFileBack() throws Exception {
        // 2500 bytes: two whole 1024-byte blocks and a short last one.
        byte[] content = new byte[2500];
        // The fixed seed gives the same 2500 bytes on every run, so a failure can be reproduced.
        new Random(7).nextBytes(content);
        File plain = folder.newFile("video.mp4");
        Files.write(plain.toPath(), content);

        FileDecEncUtil.INSTANCE.encrypt(plain, KEY);
        // Encryption writes its output next to the source, named by appending ".telnozo" to the
        // source path.
        File encrypted = new File(plain.getPath() + ".telnozo");
        assertFalse(Arrays.equals(content, Files.readAllBytes(encrypted.toPath())));

        File restored = new File(folder.getRoot(), "restored.mp4");
        assertTrue(FileDecEncUtil.INSTANCE.decrypt(encrypted, KEY, restored));
        assertArrayEquals(content, Files.readAllBytes(restored.toPath()));
    }

    @Test
    public void keyThatIsNot48CharactersLongIsRefused() throws Exception {
        File plain = folder.newFile("doc.txt");
        Files.write(plain.toPath(), "secret".getBytes("UTF-8"));
        String shortKey = KEY.substring(1);

        // With the 47-character key, encryption must write nothing at all.
        FileDecEncUtil.INSTANCE.encrypt(plain, shortKey);
        assertFalse(new File(plain.getPath() + ".telnozo").exists());

        // A real encrypted file is made with the good key first, so the refusal below comes from
        // the key and not from a missing input.
        FileDecEncUtil.INSTANCE.encrypt(plain, KEY);
        File restored = new File(folder.getRoot(), "restored.txt");
        // Decryption with the short key must report false and leave no output file behind.
        assertFalse(FileDecEncUtil.INSTANCE.decrypt(new File(plain.getPath() + ".telnozo"), shortKey, restored));
        assertFalse(restored.exists());
    }
}
