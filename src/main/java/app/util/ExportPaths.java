/*
 * Works out where exports are written and copies files there. appDir is computed when the class
 * loads and needs ContextHolder's context by then. getFileInDir checks the card, picks the
 * directory, creates it if missing and returns a File that need not exist yet.
 */
package app.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lgb.renrenia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExportPaths {

    /**
     * Default export names; they are public and not final, so callers may replace them.
     */
    public static  String xlsName = "Group00001.xls";
    public static  String pdfName = "Group00001.pdf";
    public static  String txtName = "Group00001.txt";
    public static  String pngName = "Group00001.png";

    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
            + ContextHolder.getInstance().getContext().getResources().getString(R.string.app_name) + "/";

    /**
     * Replaced by the app's own external files directory from Android 10 on, at the first
     * getFileInDir call.
     */
    public static String fileDir = appDir + "file/";

    public static String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static long copyStream(InputStream ins, File f)
            throws IOException {
        // Opened with append set to false, so an existing file is overwritten.
        FileOutputStream out = new FileOutputStream(f, false);
        try {
            long total = 0;
            byte[] b = new byte[1024];
            int len;
            // Reads until read returns -1, and the returned total counts the bytes written. The
            // input stream stays open for the caller to close.
            while ((len = ins.read(b)) > -1) {
                out.write(b, 0, len);
                total += len;
            }
            out.flush();
            return total;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        if (!src.exists()) {
            throw new IOException("The source file not exist: "
                    + src.getAbsolutePath());
        }
        FileInputStream ins = new FileInputStream(src);
        try {
            copyStream(ins, dest);
        } finally {
            if (ins != null)
                ins.close();
        }
    }

    private static long availableBytes() {
        StatFs stat = new StatFs(sdRoot);
        // Both factors are widened to long before multiplying: for example, 4096-byte blocks times
        // 1,000,000 free blocks is 4,096,000,000, which is beyond the int range.
        long freeBytes = (long) stat.getBlockSize()
                * (long) stat.getAvailableBlocks();
        return freeBytes;
    }

    public static String getCachePath() {
        File file = ContextHolder.getInstance().getContext().getCacheDir();
        return file.getPath();
    }

    public static boolean checkStorage() {
        // Fails when the card is not mounted or has 1,000,000 bytes or less free.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || availableBytes() <= 1000000L) {
            ToastUtils.getInstance().showToast("SD卡不可用");
            return false;
        }
        return true;
    }

    public static File getFileInDir(String file) {
        if (!checkStorage()) {
            // Null when the storage check fails, after its toast has been shown.
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileDir = ContextHolder.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath() + "/";
        }
        ensureDir(fileDir);
        File fd = new File(fileDir, file);
        return fd;
    }

    public static void ensureDir(String fileDir) {
        File dirs = new File(fileDir);
        if (!dirs.exists()) {
            // Creates missing parent directories as well.
            dirs.mkdirs();
            Log.e("file", "目录不存在  创建目录    ");
        } else {
            Log.e("file", "目录存在");
        }
    }
}
