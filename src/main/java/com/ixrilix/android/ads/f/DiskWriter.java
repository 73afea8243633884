/*
 * Writes a stream, a string or a byte array to a file, replacing the file's contents, and returns
 * the file's absolute path. Each method throws IOException before opening the file if the input is
 * null, and the string and byte methods also reject empty input. Each method closes its output in
 * a finally block, so the file is flushed and closed even when a write fails.
 */
package com.ixrilix.android.ads.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 磁盘写入工具类
 */
public class DiskWriter {
    
    public static String writeStream(InputStream aInData, File aOutFile) throws IOException {
        int data = -1;
        byte[] transferData = new byte[1024];
        
        if (aInData == null) {
            throw new IOException("NULL input stream in writeToDisk");
        }
        
        FileOutputStream output = new FileOutputStream(aOutFile);
        
        try {
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((data = aInData.read(transferData)) > 0) {
                output.write(transferData, 0, data);
            }
        } finally {
            // The input stream is closed here as well, so callers cannot read from it after this
            // call.
            aInData.close();

            if (output != null) {
                output.flush();
                output.close();
            }
        }

        return aOutFile.getAbsolutePath();
    }
    
    public static String writeString(String aInData, File aOutFile) throws IOException {
        if (aInData == null||aInData.length()<=0) {
            throw new IOException("NULL input stream in writeToDisk");
        }

        FileOutputStream output = new FileOutputStream(aOutFile);
        
        try {
            // getBytes() uses the platform default charset, so the bytes written depend on that
            // setting.
            output.write(aInData.getBytes());
        } finally {
            if (output != null) {
                output.flush();
                output.close();
            }
        }

        return aOutFile.getAbsolutePath();
    }
    
    public static String writeBytes(byte[] aInData, File aOutFile) throws IOException {
        if (aInData == null||aInData.length<=0) {
            throw new IOException("NULL input stream in writeToDisk");
        }

        FileOutputStream output = new FileOutputStream(aOutFile);
        
        try {
            output.write(aInData);
        } finally {
            if (output != null) {
                output.flush();
                output.close();
            }
        }

        return aOutFile.getAbsolutePath();
    }
}
