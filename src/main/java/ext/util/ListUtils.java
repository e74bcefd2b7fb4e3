/*
 * Joins the ids of a list of files with commas, as in "3,7,12"; a null or empty list gives an
 * empty string.
 */
package ext.util;

import com.velvirio.pgceditor.video.bean.file.BaseFile;

import java.util.List;

/**
 * 列表工具
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * 文件的 id，以逗号分隔
     */
    public static String join(List<? extends BaseFile> files) {
        StringBuilder builder = new StringBuilder();
        if (files != null) {
            for (BaseFile file : files) {
                // A comma goes before every id but the first, so none trails.
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(file.getId());
            }
        }
        return builder.toString();
    }
}
