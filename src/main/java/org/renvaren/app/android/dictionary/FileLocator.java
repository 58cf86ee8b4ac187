package org.renvaren.app.android.dictionary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.common.model.RecordType;

/**
 * Finds where the files of an audio source are: in the app's assets, in a folder of the app's
 * external files (downloads) or in a folder named by the source.
 */
public class FileLocator
{
    private final Context context;

    // Folder paths by source id, kept until a refresh is needed.
    private final Map<String, String> folders = new HashMap<>();

    public FileLocator(Context context)
    {
        this.context = context;
    }

    /**
     * The folder of a DOWNLOAD source (the app's external files folder, then the source id) or
     * of a FOLDER source (its name); null for other sources.
     */
    public String getFolderPath(Record source)
    {
        String path = folders.get(source.getId());
        if (path == null) {
            if (source.getType() == RecordType.DOWNLOAD) {
                path = context.getExternalFilesDir(null).getAbsolutePath() + "/" + source.getId();
            } else if (source.getType() == RecordType.FOLDER) {
                path = source.getName();
            }
            if (path != null) {
                folders.put(source.getId(), path);
            }
        }
        return path;
    }

    public String getAssetPath(String file)
    {
        return "audio/" + file;
    }

    public String getFilePath(Record source, String file)
    {
        return getFolderPath(source) + "/" + file;
    }

    /**
     * Drops the kept folder paths, so the next look-up finds them again.
     */
    public void setRefreshNeeded(boolean value)
    {
        if (value) {
            folders.clear();
        }
    }
}
