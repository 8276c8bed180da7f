// Stand-in for Walle's apk.ApkBlockReader (reads values packed into the APK Signing Block): a small working reader.
package apk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ApkBlockReader {
    private static final int EOCD_SIG = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * Returns the value stored under id in the APK Signing Block of apkFile, decoded as UTF-8,
     * or null when the file cannot be read, has no signing block, or has no such id.
     */
    public static String readString(File apkFile, int id) {
        try (RandomAccessFile raf = new RandomAccessFile(apkFile, "r")) {
            byte[] value = readValue(raf, id);
            return value == null ? null : new String(value, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readValue(RandomAccessFile raf, int id) throws IOException {
        long cdOffset = findCentralDirectoryOffset(raf);
        if (cdOffset < 32) {
            return null;
        }
        // Footer of the block: uint64 size, then the 16-byte magic, right before the central directory.
        ByteBuffer footer = read(raf, cdOffset - 24, 24);
        long sizeInFooter = footer.getLong(0);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockStart = cdOffset - sizeInFooter - 8;
        if (sizeInFooter < 24 || blockStart < 0 || sizeInFooter > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer block = read(raf, blockStart, (int) (sizeInFooter + 8));
        if (block.getLong(0) != sizeInFooter) {
            return null;
        }
        // The id-value pairs sit between the leading size and the footer.
        int pos = 8;
        int end = block.capacity() - 24;
        while (pos + 12 <= end) {
            long length = block.getLong(pos);
            if (length < 4 || length > end - pos - 8) {
                return null;
            }
            int pairId = block.getInt(pos + 8);
            if (pairId == id) {
                byte[] value = new byte[(int) length - 4];
                block.position(pos + 12);
                block.get(value);
                return value;
            }
            pos += 8 + (int) length;
        }
        return null;
    }

    // Scans back from the end for the End of Central Directory record (it may be followed by a comment).
    private static long findCentralDirectoryOffset(RandomAccessFile raf) throws IOException {
        long fileLength = raf.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxCommentLength = (int) Math.min(0xffff, fileLength - EOCD_MIN_SIZE);
        ByteBuffer tail = read(raf, fileLength - EOCD_MIN_SIZE - maxCommentLength, EOCD_MIN_SIZE + maxCommentLength);
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            int eocd = tail.capacity() - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(eocd) == EOCD_SIG && (tail.getShort(eocd + 20) & 0xffff) == commentLength) {
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
