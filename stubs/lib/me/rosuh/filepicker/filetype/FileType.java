// Stand-in for AndroidFilePicker (me.rosuh.filepicker), written for this project; not the original
// library. Only the members the app calls.
package me.rosuh.filepicker.filetype;

/** A kind of file the picker lists. Implementations need a public no-arg constructor. */
public interface FileType {
    boolean verify(String fileName);
}
