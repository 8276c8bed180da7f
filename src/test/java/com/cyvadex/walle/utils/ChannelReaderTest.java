/*
 * Builds a small APK in a temp file and points the Robolectric application at it. The file is an
 * empty zip whose end record points at an empty central directory, with an optional APK Signing
 * Block of Base64 channel pairs placed before it. The tests then expect ChannelReader.get and get2
 * to return each channel's text, or empty strings when no signing block is there.
 */
package com.cyvadex.walle.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {

    /**
     * Installs an empty zip as the app's APK; with channels given, an APK Signing Block holding
     * them Base64-encoded, as Walle packs them ({id, value} pairs), sits before the central
     * directory.
     */
    private static Application install(Object... idValuePairs) throws IOException {
        ByteBuffer pairs = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // Arguments come as id, value pairs, so i steps by two and the value is read at i + 1.
        for (int i = 0; i < idValuePairs.length; i += 2) {
            byte[] value = Base64.encodeToString(((String) idValuePairs[i + 1]).getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP).getBytes(StandardCharsets.UTF_8);
            // Each pair is a little-endian 8-byte length covering the 4-byte id plus the value,
            // then the id, then the Base64 bytes; "toutiao_01" is 10 bytes, or 16 Base64
            // characters, so its length field is 20 and the pair takes 28 bytes.
            pairs.putLong(4 + value.length).putInt((Integer) idValuePairs[i]).put(value);
        }
        ByteBuffer apk = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);
        if (pairs.position() > 0) {
            // The block size counts everything after the leading size field: the pairs, the
            // trailing 8-byte size and the 16-byte magic; in the first test the pairs take 28 + 24
            // = 52 bytes, giving 76.
            long size = pairs.position() + 24;
            apk.putLong(size).put(pairs.array(), 0, pairs.position()).putLong(size)
                    .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        }
        // The end record's central-directory offset is taken here, so a signing block that was
        // written ends exactly where that directory starts.
        int centralDirectory = apk.position();
        // End of central directory: no entries, the (empty) central directory starts right here.
        apk.putInt(0x06054b50).putLong(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        File file = File.createTempFile("app", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk.array(), 0, apk.position());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Setting sourceDir to the temp zip means the app handed to ChannelReader names this file
        // as its APK.
        app.getApplicationInfo().sourceDir = file.getPath();
        return app;
    }

    @Test
    public void readsBothChannelsFromTheSigningBlock() throws IOException {
        Application app = install(1896449981, "toutiao_01", 2024121116, "渠道二");
        assertEquals("toutiao_01", ChannelReader.get(app));
        assertEquals("渠道二", ChannelReader.get2(app));
    }

    @Test
    public void apkWithoutSigningBlockGivesNoChannel() throws IOException {
        Application app = install();
        assertEquals("", ChannelReader.get(app));
        assertEquals("", ChannelReader.get2(app));
    }
}
