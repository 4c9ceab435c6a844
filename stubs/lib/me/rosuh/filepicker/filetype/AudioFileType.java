// Stand-in for AndroidFilePicker (me.rosuh.filepicker), written for this project; not the original
// library. Only the members the app calls.
package me.rosuh.filepicker.filetype;

import java.util.Locale;

/** Audio files, recognised by their extension. */
public class AudioFileType implements FileType {
    private static final String[] EXTENSIONS =
            {"mp3", "wav", "amr", "m4a", "aac", "ogg", "oga", "opus", "flac", "wma", "mid", "midi", "ape", "3gpp"};

    public AudioFileType() {
    }

    @Override
    public boolean verify(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : EXTENSIONS) {
            if (e.equals(ext)) return true;
        }
        return false;
    }
}
