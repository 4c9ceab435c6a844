// Stand-in for AndroidFilePicker (me.rosuh.filepicker), written for this project; not the original
// library. Only the members the app calls.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.FilePickerActivity;
import me.rosuh.filepicker.filetype.FileType;

/** Starts FilePickerActivity for a result and keeps the paths it picked for obtainData. */
public final class FilePickerManager {

    private static final List<String> sPicked = new ArrayList<>();

    private FilePickerManager() {
    }

    public static Config from(Activity activity) {
        return new Config(activity);
    }

    /** The picked paths (empty if none); release clears them afterwards. */
    public static synchronized List<String> obtainData(boolean release) {
        List<String> result = new ArrayList<>(sPicked);
        if (release) sPicked.clear();
        return result;
    }

    /** Called by the picker screen. */
    public static synchronized void savePicked(List<String> paths) {
        sPicked.clear();
        sPicked.addAll(paths);
    }

    public static final class Config {
        private final Activity mActivity;
        private int mTheme;
        private final ArrayList<String> mFileTypes = new ArrayList<>();

        Config(Activity activity) {
            mActivity = activity;
        }

        public Config setTheme(int themeId) {
            mTheme = themeId;
            return this;
        }

        /** The picker screen here always picks a single file, so nothing needs changing. */
        public Config enableSingleChoice() {
            return this;
        }

        public Config registerFileType(List<? extends FileType> types) {
            for (FileType t : types) mFileTypes.add(t.getClass().getName());
            return this;
        }

        public void forResult(int requestCode) {
            savePicked(new ArrayList<String>());
            Intent intent = new Intent(mActivity, FilePickerActivity.class)
                    .putExtra(FilePickerActivity.EXTRA_THEME, mTheme)
                    .putStringArrayListExtra(FilePickerActivity.EXTRA_FILE_TYPES, mFileTypes);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
